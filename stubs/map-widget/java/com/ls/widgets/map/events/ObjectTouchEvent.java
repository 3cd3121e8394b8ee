// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.events;

/** One object hit by a tap. */
public class ObjectTouchEvent {
    private final long layerId;
    private final Object objectId;

    public ObjectTouchEvent(long layerId, Object objectId) {
        this.layerId = layerId;
        this.objectId = objectId;
    }

    public long getLayerId() {
        return layerId;
    }

    public Object getObjectId() {
        return objectId;
    }
}
