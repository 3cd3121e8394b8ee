/*
 * Pairs an int route id with an int size, with no behavior.
 */
package com.melverio.den.gamle.by.jsonclass;

public class RouteInfo {
    public int routeId;
    public int routeSize;
}
