/*
 * Scratch-off view that draws an overlay image over a background image and erases circles of the
 * overlay where the user touches. A coarse grid of cells, Radius pixels on each side, records
 * which areas were touched. When no cell is left, the PaintListener is called once with the period
 * and touches are ignored until setPeriod loads the next image pair. The lock keeps a period
 * switch and the completion check from running at the same time.
 */
package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.den.gamle.by.R;

public class TouchView extends View {
    int X = -100;
    int Y = -100;
    private int Radius;
    private Paint paint;
    Bitmap bgr;
    Bitmap overlay;
    Canvas c2;
    int width;
    /**
     * View size in pixels as set by onMeasure; setPeriod uses the values from the most recent
     * measure.
     */
    int height;
    /**
     * Ratio of the bitmap width to the view width, used to map touch points and grid cells from
     * view pixels into bitmap pixels.
     */
    double scale = 1;
    int period = 1;
    /**
     * Grid of width / Radius columns by height / Radius rows, each cell holding the background
     * pixel sampled at its corner. A cell counts as cleared when it equals Color.TRANSPARENT, so
     * an already transparent sampled pixel starts cleared.
     */
    int[][] table;
    int[] drawables;
    Paint pTouch_rsc_in;
    PaintListener mpaintlistener;
    Boolean fill_all = false;
    Object lock = new Object();

    public TouchView(Context context) {
        super(context);
        // 30 dp in pixels, e.g. 60 at a density of 2.
        Radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        bgr = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
        overlay = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1).copy(Bitmap.Config.ARGB_8888, true);
        c2 = new Canvas(overlay);
        pTouch_rsc_in = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN with a transparent colour keeps the source, which is fully transparent, wherever
        // it draws, so circles drawn with this paint erase the overlay.
        pTouch_rsc_in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pTouch_rsc_in.setColor(Color.TRANSPARENT);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Radius = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
        bgr = BitmapFactory.decodeResource(getResources(), R.drawable.sc_2);
        overlay = BitmapFactory.decodeResource(getResources(), R.drawable.sc_1).copy(Bitmap.Config.ARGB_8888, true);
        c2 = new Canvas(overlay);

        bgr.getPixel(0, 0);
        pTouch_rsc_in = new Paint(Paint.ANTI_ALIAS_FLAG);
        pTouch_rsc_in.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        pTouch_rsc_in.setColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setTextSize(paint.getTextSize() * 2.0F);
    }

    public void SetPaintListener(PaintListener l) {
        mpaintlistener = l;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Period i shows image i as the background and image i-1 as the overlay, so only 1 through 4
     * fit the five-entry array; 0 throws ArrayIndexOutOfBoundsException. Before the first measure,
     * width is 0, so scale becomes infinite and the grid is empty until onMeasure rebuilds it.
     */
    public void setPeriod(int i) {
        synchronized (lock) {
            int[] drawables = new int[]{R.drawable.sc_1,
                    R.drawable.sc_2,
                    R.drawable.sc_3,
                    R.drawable.sc_4,
                    R.drawable.sc_5};

            period = i;

            bgr = BitmapFactory.decodeResource(getResources(), drawables[i]);
            // The overlay is copied into a mutable ARGB_8888 bitmap so that c2 can erase pixels
            // from it.
            overlay = BitmapFactory.decodeResource(getResources(), drawables[i - 1]).copy(Bitmap.Config.ARGB_8888, true);
            c2 = new Canvas(overlay);
            scale = (double) (bgr.getWidth()) / width;

            table = new int[width / Radius][];
            for (int a = 0; a < width / Radius; a++) {
                table[a] = new int[height / Radius];
                for (int b = 0; b < height / Radius; b++) {
                    table[a][b] = bgr.getPixel((int) (scale * a * Radius), (int) (scale * b * Radius));
                }
            }
            // Clearing fill_all re-enables touches and lets the next completion fire the listener
            // again.
            fill_all = false;
        }
    }

    public void setDrawables(int[] d) {
        drawables = d;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _width = MeasureSpec.getSize(widthMeasureSpec);
        int _height = MeasureSpec.getSize(heightMeasureSpec);
        // Fits a 640:832 rectangle into the space given. For example, 1080 x 2000 gives 1080 x
        // (1080 * 832 / 640) = 1080 x 1404, while 1080 x 1200 is height-bound and gives (1200 *
        // 640 / 832) = 923 x 1200.
        if (_height >= _width * 832 / 640) {
            width = _width;
            height = _width * 832 / 640;
        } else {
            width = _height * 640 / 832;
            height = _height;
        }
        scale = (double) (bgr.getWidth()) / width;

        // The grid is built anew only for a new size, so a re-measure keeps the cleared cells.
        if (table == null || table.length != width / Radius) {
            table = new int[width / Radius][];
            for (int a = 0; a < width / Radius; a++) {
                table[a] = new int[height / Radius];
                for (int b = 0; b < height / Radius; b++) {
                    // Samples the background at the cell corner in bitmap pixels, e.g. with Radius
                    // 90 and scale 0.6 cell (2, 1) reads pixel (108, 54).
                    table[a][b] = bgr.getPixel((int) (scale * a * Radius), (int) (scale * b * Radius));
                }
            }
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Always returns true so the view keeps receiving the move events of a gesture; once the grid
     * is finished, positions stop updating.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!fill_all) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    X = (int) ev.getX();
                    Y = (int) ev.getY();
                    invalidate();
                    break;
                }
            }
        }
        return true;
    }


    public void onDraw(Canvas can) {
        super.onDraw(can);

        Rect src = new Rect(0, 0, bgr.getWidth(), bgr.getHeight());
        // The background is stretched to the view size; the overlay below uses the same
        // rectangles, so both line up.
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        can.drawBitmap(bgr, src, dst, null);
        try {
            // Clears the touched cell and its four side neighbours, e.g. Radius 90 and a touch at
            // (200, 95) clears (2,1), (1,1), (3,1), (2,0) and (2,2). Indices outside the grid
            // throw and are ignored, and so is the initial -100 position.
            table[(X) / Radius][(Y) / Radius] = Color.TRANSPARENT;
        } catch (Exception ex) {
        }

        try {
            table[(X) / Radius - 1][(Y) / Radius] = Color.TRANSPARENT;
        } catch (Exception ex) {
        }

        try {
            table[(X) / Radius + 1][(Y) / Radius] = Color.TRANSPARENT;
        } catch (Exception ex) {
        }

        try {
            table[(X) / Radius][(Y) / Radius - 1] = Color.TRANSPARENT;
        } catch (Exception ex) {
        }

        try {
            table[(X) / Radius][(Y) / Radius + 1] = Color.TRANSPARENT;
        } catch (Exception ex) {
        }
        // Erases a circle from the overlay at the touch point, converted from view pixels to
        // bitmap pixels through scale.
        c2.drawCircle((int) (X * scale), (int) (Y * scale), (int) (Radius * scale), pTouch_rsc_in);

        can.drawBitmap(overlay, src, dst, null);

        boolean nofound = true;
        // break leaves only the inner loop, but one remaining cell is enough to keep nofound
        // false.
        for (int a = 0; a < table.length; a++) {
            for (int b = 0; b < table[a].length; b++) {
                if (table[a][b] != Color.TRANSPARENT) {
                    nofound = false;
                    break;
                }
            }
        }

        synchronized (lock) {
            // fill_all is set before the call, so the listener fires only once per period even
            // though every later draw repeats this check.
            if (nofound && !fill_all && mpaintlistener != null) {

                fill_all = true;
                mpaintlistener.OnCompletedFill(period);
            }
        }
    }
}
