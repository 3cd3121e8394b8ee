// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

import android.location.Location;

import com.ls.widgets.map.MapWidget;

public interface OnLocationChangedListener {
    void onLocationChanged(MapWidget v, Location location);
}
