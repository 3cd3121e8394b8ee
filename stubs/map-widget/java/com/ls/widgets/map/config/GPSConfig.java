// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.config;

/** GPS settings; only kept, the stand-in does no GPS of its own. */
public class GPSConfig {
    private boolean passiveMode;
    private int updateInterval;
    private int minDistance;

    public void setPassiveMode(boolean passiveMode) {
        this.passiveMode = passiveMode;
    }

    public void setGPSUpdateInterval(int updateInterval, int minDistance) {
        this.updateInterval = updateInterval;
        this.minDistance = minDistance;
    }
}
