// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.events;

import java.util.ArrayList;

/** A tap on the map: where it landed (map pixels at scale 1.0, and view pixels) and what it hit. */
public class MapTouchedEvent {
    private final int mapX;
    private final int mapY;
    private final int screenX;
    private final int screenY;
    private final ArrayList<ObjectTouchEvent> touchedObjectIds;

    public MapTouchedEvent(int mapX, int mapY, int screenX, int screenY, ArrayList<ObjectTouchEvent> touchedObjectIds) {
        this.mapX = mapX;
        this.mapY = mapY;
        this.screenX = screenX;
        this.screenY = screenY;
        this.touchedObjectIds = touchedObjectIds;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    /** Empty when the tap hit no touchable object. */
    public ArrayList<ObjectTouchEvent> getTouchedObjectIds() {
        return touchedObjectIds;
    }
}
