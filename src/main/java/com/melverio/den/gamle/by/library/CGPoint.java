/*
 * A mutable coordinate holder whose public fields are written in place.
 */
package com.melverio.den.gamle.by.library;

/**
 * A plain x, y pair in map image pixels, used by Maplocation's rotation maths.
 */
public class CGPoint {
    public double x;
    public double y;

    public CGPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
