// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.events;

/** A scroll of the map: the change of the widget's scroll offset, in screen pixels. */
public class MapScrolledEvent {
    private final int dx;
    private final int dy;

    public MapScrolledEvent(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public int getDX() {
        return dx;
    }

    public int getDY() {
        return dy;
    }
}
