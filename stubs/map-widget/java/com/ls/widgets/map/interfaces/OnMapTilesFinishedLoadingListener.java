// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

public interface OnMapTilesFinishedLoadingListener {
    void onMapTilesFinishedLoading();
}
