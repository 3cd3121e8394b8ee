// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTilesFinishedLoadingListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapLayer;
import com.ls.widgets.map.model.MapObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain-coloured map, the size of the asset "<mapName>.png", with layers of objects drawn over
 * it. The scale is 1.0 at the config's max zoom level and halves for each level below. Object
 * positions are map pixels at scale 1.0; on screen an object sits at position * scale - scroll,
 * less its pivot, at the drawable's intrinsic size. A drag scrolls the map; a tap reports the
 * touchable objects of the visible layers under the finger.
 */
public class MapWidget extends View {
    private static final String KEY_ZOOM = "MapWidget.zoom";
    private static final String KEY_X = "MapWidget.x";
    private static final String KEY_Y = "MapWidget.y";

    private final OfflineMapConfig config = new OfflineMapConfig();
    private final Map<Long, MapLayer> layers = new LinkedHashMap<>();
    private final List<MapEventsListener> eventsListeners = new ArrayList<>();
    private final Paint mapPaint = new Paint();
    private final int fullWidth;
    private final int fullHeight;
    private final int touchSlop;
    private int zoomLevel;
    private boolean showMyPosition;
    private OnLocationChangedListener locationListener;
    private OnMapScrollListener scrollListener;
    private OnMapTouchListener touchListener;
    private OnMapTilesFinishedLoadingListener tilesListener;
    private boolean tilesReported;
    private float downX, downY;
    private int downScrollX, downScrollY;
    private boolean dragging;

    /** savedState, when not null, restores the zoom and scroll kept by saveState. */
    public MapWidget(Bundle savedState, Context context, String mapName, int zoomLevel) {
        super(context);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(mapName + ".png")) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            throw new IllegalArgumentException("No map asset " + mapName + ".png", e);
        }
        fullWidth = opts.outWidth;
        fullHeight = opts.outHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mapPaint.setColor(0xFFE8E4D8);
        this.zoomLevel = zoomLevel;
        if (savedState != null && savedState.containsKey(KEY_ZOOM)) {
            this.zoomLevel = savedState.getInt(KEY_ZOOM);
            scrollTo(savedState.getInt(KEY_X), savedState.getInt(KEY_Y));
        }
    }

    public void saveState(Bundle outState) {
        outState.putInt(KEY_ZOOM, zoomLevel);
        outState.putInt(KEY_X, getScrollX());
        outState.putInt(KEY_Y, getScrollY());
    }

    public OfflineMapConfig getConfig() {
        return config;
    }

    public MapLayer createLayer(long id) {
        MapLayer layer = new MapLayer(this);
        layers.put(id, layer);
        return layer;
    }

    public Layer getLayer(long id) {
        return layers.get(id);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public float getScale() {
        return Math.scalb(1f, zoomLevel - config.getMaxZoomLevelLimit());
    }

    public int getMapWidth() {
        return (int) (fullWidth * getScale());
    }

    public int getMapHeight() {
        return (int) (fullHeight * getScale());
    }

    public void zoomIn() {
        zoom(1);
    }

    public void zoomOut() {
        zoom(-1);
    }

    /** One level in or out within the config's limits, keeping the map point at the view's centre in place. */
    private void zoom(int step) {
        int level = zoomLevel + step;
        if (level < config.getMinZoomLevelLimit() || level > config.getMaxZoomLevelLimit()) {
            return;
        }
        for (MapEventsListener listener : eventsListeners) {
            if (step > 0) {
                listener.onPreZoomIn();
            } else {
                listener.onPreZoomOut();
            }
        }
        float factor = step > 0 ? 2f : 0.5f;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        zoomLevel = level;
        scrollTo(Math.round((getScrollX() + cx) * factor) - cx, Math.round((getScrollY() + cy) * factor) - cy);
        invalidate();
        for (MapEventsListener listener : eventsListeners) {
            if (step > 0) {
                listener.onPostZoomIn();
            } else {
                listener.onPostZoomOut();
            }
        }
    }

    /** Scrolls so that the map point (x, y), in map pixels at scale 1.0, is at the view's top-left. */
    public void scrollMapTo(int x, int y) {
        scrollTo((int) (x * getScale()), (int) (y * getScale()));
    }

    public void centerMap() {
        scrollTo((getMapWidth() - getWidth()) / 2, (getMapHeight() - getHeight()) / 2);
    }

    /** Every scroll (scrollTo, scrollMapTo, centerMap, zoom, drag) reports the change of the scroll offset. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolledEvent(this, new MapScrolledEvent(l - oldl, t - oldt));
        }
    }

    public void addMapEventsListener(MapEventsListener listener) {
        eventsListeners.add(listener);
    }

    public void setOnMapScrolledListener(OnMapScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapTilesFinishLoadingListener(OnMapTilesFinishedLoadingListener listener) {
        tilesListener = listener;
    }

    /** Only kept: the widget does no GPS of its own. */
    public void setOnLocationChangedListener(OnLocationChangedListener listener) {
        locationListener = listener;
    }

    /** Only kept: the widget does no GPS of its own. */
    public void setShowMyPosition(boolean show) {
        showMyPosition = show;
    }

    /** The placeholder map has nothing to load: "finished loading" is posted once, after the first layout. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!tilesReported) {
            tilesReported = true;
            post(() -> {
                if (tilesListener != null) {
                    tilesListener.onMapTilesFinishedLoading();
                }
            });
        }
    }

    /** The object's rectangle in content coordinates (view coordinates plus scroll). */
    private Rect bounds(MapObject object, float scale) {
        int left = (int) (object.position.x * scale) - object.pivot.x;
        int top = (int) (object.position.y * scale) - object.pivot.y;
        return new Rect(left, top, left + object.drawable.getIntrinsicWidth(), top + object.drawable.getIntrinsicHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is already shifted by the scroll.
        float scale = getScale();
        canvas.drawRect(0, 0, getMapWidth(), getMapHeight(), mapPaint);
        for (MapLayer layer : layers.values()) {
            if (layer.isVisible()) {
                for (MapObject object : layer.getMapObjects().values()) {
                    object.drawable.setBounds(bounds(object, scale));
                    object.drawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downScrollX = getScrollX();
                downScrollY = getScrollY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event);
                return true;
            case MotionEvent.ACTION_UP:
                drag(event);
                if (!dragging && touchListener != null) {
                    touchListener.onTouch(this, tap(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Once the finger has gone farther than the touch slop from where it went down, the map follows it. */
    private void drag(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
            dragging = true;
        }
        if (dragging) {
            scrollTo(downScrollX - Math.round(dx), downScrollY - Math.round(dy));
        }
    }

    /** The touchable objects of the visible layers whose rectangles contain the view point (x, y). */
    private MapTouchedEvent tap(float x, float y) {
        float scale = getScale();
        int contentX = (int) x + getScrollX();
        int contentY = (int) y + getScrollY();
        ArrayList<ObjectTouchEvent> hits = new ArrayList<>();
        for (Map.Entry<Long, MapLayer> layer : layers.entrySet()) {
            if (layer.getValue().isVisible()) {
                for (MapObject object : layer.getValue().getMapObjects().values()) {
                    if (object.touchable && bounds(object, scale).contains(contentX, contentY)) {
                        hits.add(new ObjectTouchEvent(layer.getKey(), object.id));
                    }
                }
            }
        }
        return new MapTouchedEvent((int) (contentX / scale), (int) (contentY / scale), (int) x, (int) y, hits);
    }
}
