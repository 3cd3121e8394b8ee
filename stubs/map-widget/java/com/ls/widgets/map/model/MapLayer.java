// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.model;

import android.view.View;

import com.ls.widgets.map.interfaces.Layer;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map objects by id; adding an object with an id already present replaces it. Visible at first. */
public class MapLayer implements Layer {
    private final View owner;
    private final Map<Object, MapObject> objects = new LinkedHashMap<>();
    private boolean visible = true;

    /** owner is the widget that draws the layer. */
    public MapLayer(View owner) {
        this.owner = owner;
    }

    public void addMapObject(MapObject object) {
        object.owner = owner;
        objects.put(object.id, object);
        owner.invalidate();
    }

    public void removeMapObject(Object id) {
        objects.remove(id);
        owner.invalidate();
    }

    public int getMapObjectCount() {
        return objects.size();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        owner.invalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    /** The objects by id, in the order added; the widget draws and hit-tests them. */
    public Map<Object, MapObject> getMapObjects() {
        return objects;
    }
}
