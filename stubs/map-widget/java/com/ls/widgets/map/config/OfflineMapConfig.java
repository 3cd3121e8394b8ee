// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.config;

/** Map settings. The widget reads the zoom limits; the other values are only kept. */
public class OfflineMapConfig {
    private final GPSConfig gpsConfig = new GPSConfig();
    private final MapGraphicsConfig graphicsConfig = new MapGraphicsConfig();
    private boolean zoomBtnsVisible;
    private boolean pinchZoomEnabled;
    private boolean flingEnabled;
    private boolean mapCenteringEnabled;
    private int minZoomLevelLimit;
    private int maxZoomLevelLimit;

    public GPSConfig getGpsConfig() {
        return gpsConfig;
    }

    public MapGraphicsConfig getGraphicsConfig() {
        return graphicsConfig;
    }

    public void setZoomBtnsVisible(boolean visible) {
        zoomBtnsVisible = visible;
    }

    public void setPinchZoomEnabled(boolean enabled) {
        pinchZoomEnabled = enabled;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    public void setMapCenteringEnabled(boolean enabled) {
        mapCenteringEnabled = enabled;
    }

    public int getMinZoomLevelLimit() {
        return minZoomLevelLimit;
    }

    public void setMinZoomLevelLimit(int level) {
        minZoomLevelLimit = level;
    }

    /** The level drawn at scale 1.0. */
    public int getMaxZoomLevelLimit() {
        return maxZoomLevelLimit;
    }

    public void setMaxZoomLevelLimit(int level) {
        maxZoomLevelLimit = level;
    }
}
