/*
 * Wraps a list of RouteInfo entries, with no behavior.
 */
package com.melverio.den.gamle.by.jsonclass;

import java.util.List;

public class RoutesInfo {
    public List<RouteInfo> routes;
}
