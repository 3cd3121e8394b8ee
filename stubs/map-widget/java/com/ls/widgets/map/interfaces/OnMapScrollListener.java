// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.events.MapScrolledEvent;

public interface OnMapScrollListener {
    void onScrolledEvent(MapWidget v, MapScrolledEvent event);
}
