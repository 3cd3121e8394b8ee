// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapTouchedEvent;

public interface OnMapTouchListener {
    void onTouch(MapWidget v, MapTouchedEvent event);
}
