// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.interfaces;

/** Called around each zoom step. */
public interface MapEventsListener {
    void onPreZoomIn();

    void onPostZoomIn();

    void onPreZoomOut();

    void onPostZoomOut();
}
