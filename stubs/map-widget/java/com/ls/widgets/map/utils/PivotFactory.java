// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.utils;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class PivotFactory {
    public enum PivotPosition { PIVOT_CENTER, PIVOT_BOTTOM_CENTER }

    /** The point of the drawable (at its intrinsic size) that sits on the object's position. */
    public static Point createPivotPoint(Drawable drawable, PivotPosition position) {
        int height = drawable.getIntrinsicHeight();
        return new Point(drawable.getIntrinsicWidth() / 2, position == PivotPosition.PIVOT_CENTER ? height / 2 : height);
    }
}
