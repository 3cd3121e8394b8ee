// Stand-in for the third-party offline map widget, written from its callers.
package com.ls.widgets.map.config;

/** Colours of the accuracy area; only kept. */
public class MapGraphicsConfig {
    private int accuracyAreaColor;
    private int accuracyAreaBorderColor;

    public void setAccuracyAreaColor(int color) {
        accuracyAreaColor = color;
    }

    public void setAccuracyAreaBorderColor(int color) {
        accuracyAreaBorderColor = color;
    }
}
