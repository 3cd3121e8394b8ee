/*
 * Progress bar drawn from two bitmaps: the full first image, with the left part of the second
 * image painted over it in proportion to a percentage. The view is always sized to the first
 * image, whatever its parent allows.
 */
package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.melverio.den.gamle.by.R;

public class FixProgressBar extends ProgressBar {
    private int percent = 0;
    /**
     * Both bitmaps are decoded once per instance as field initialisers, before any constructor
     * body runs.
     */
    Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.dl_black2);
    Bitmap blue = BitmapFactory.decodeResource(getResources(), R.drawable.dl_blue);

    public FixProgressBar(Context context) {
        super(context);
    }

    public FixProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Stores the percentage and asks for a redraw; values are not clamped.
     */
    public void Setpercent(int p) {
        percent = p;
        this.invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so layout weights and match_parent have no effect on this
        // view's size.
        setMeasuredDimension(arrow.getWidth(), arrow.getHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas can) {
        Rect src = new Rect(0, 0, arrow.getWidth(), arrow.getHeight());
        Rect dst = new Rect(0, 0, arrow.getWidth(), arrow.getHeight());
        // The overlay covers percent of the first image's width, e.g. width 200 and percent 35
        // give (200 * 35) / 100 = 70 pixels; the same rectangle serves as source and destination,
        // so the second image is not scaled.
        Rect src1 = new Rect(0, 0, (int) (arrow.getWidth() * percent) / 100, arrow.getHeight());
        Rect dst1 = new Rect(0, 0, (int) (arrow.getWidth() * percent) / 100, arrow.getHeight());
        Paint pTouch_rsc_in = new Paint();
        pTouch_rsc_in.setColor(0xFF424242);
        pTouch_rsc_in.setAntiAlias(true);
        can.drawARGB(0x0, 0x0, 0x0, 0x0);
        can.drawBitmap(arrow, src, dst, pTouch_rsc_in);
        can.drawBitmap(blue, src1, dst1, pTouch_rsc_in);
    }
}
