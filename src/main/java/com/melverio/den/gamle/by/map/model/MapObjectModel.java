/*
 * Holds one map marker: an id, a caption and a Maplocation position, plus public poi and PinHeight
 * fields that callers set directly. getX and getY cast the location's left and top to int.
 */
package com.melverio.den.gamle.by.map.model;

import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.library.Maplocation;

public class MapObjectModel {
    private int id;
    private Maplocation location;
    private String caption;
    public POINTSOFINTEREST poi;
    public int PinHeight;

    /**
     * Stores the given location reference, so later changes to it show in getX and getY.
     */
    public MapObjectModel(int id, Maplocation location, String caption) {
        this.location = location;
        this.caption = caption;
        this.id = id;
    }

    /**
     * Creates a fresh Maplocation with left = x and top = y.
     */
    public MapObjectModel(int id, int x, int y, String caption) {
        this.id = id;
        location = new Maplocation();
        location.left = x;
        location.top = y;
        this.caption = caption;
    }

    public int getId(){
        return id;
    }

    public int getX() {
        return (int) location.left;
    }

    public int getY() {
        return (int) location.top;
    }

    public Maplocation getLocation(){
        return location;
    }

    public String getCaption() {
        return caption;
    }
}
