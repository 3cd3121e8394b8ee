// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.model;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A drawable placed on the map; drawn at its intrinsic size, with its pivot on the position. */
public class MapObject {
    public final Object id;
    public final Drawable drawable;
    /** Position in map pixels at scale 1.0. */
    public final Point position;
    /** Offset from the drawable's top-left corner to the point placed on the position. */
    public final Point pivot;
    public final boolean touchable;
    /** The widget to redraw on a move; set when the object is added to a layer. */
    View owner;

    /** The last flag is accepted as the callers pass it; the stand-in gives it no meaning. */
    public MapObject(Object id, Drawable drawable, Point position, Point pivot, boolean touchable, boolean flag) {
        this.id = id;
        this.drawable = drawable;
        this.position = new Point(position);
        this.pivot = pivot;
        this.touchable = touchable;
    }

    public void moveTo(int x, int y) {
        position.set(x, y);
        if (owner != null) {
            owner.invalidate();
        }
    }
}
