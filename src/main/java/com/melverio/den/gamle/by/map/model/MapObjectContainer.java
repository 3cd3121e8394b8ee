/*
 * Indexes map object models in a HashMap by their getId value, for lookup by id.
 */
package com.melverio.den.gamle.by.map.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The map objects' models by id. A later add with the same id replaces the earlier model.
 */
public class MapObjectContainer {
    private final Map<Integer, MapObjectModel> objects = new HashMap<Integer, MapObjectModel>();

    public void addObject(MapObjectModel object) {
        objects.put(object.getId(), object);
    }

    /**
     * Null when no model has this id.
     */
    public MapObjectModel getObjectById(int id) {
        // The int is boxed to an Integer, so it matches keys stored from getId.
        return objects.get(id);
    }
}
