// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.model.MapObject;

public interface Layer {
    void addMapObject(MapObject object);

    void removeMapObject(Object id);

    int getMapObjectCount();

    void setVisible(boolean visible);
}
