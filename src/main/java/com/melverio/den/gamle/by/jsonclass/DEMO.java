/*
 * Plain holder for lists of routes and pages, a basicroute number and a timestamp, with no
 * behavior.
 */
package com.melverio.den.gamle.by.jsonclass;

import java.util.List;

public class DEMO {
    public List<ROUTE> routes;
    public Integer basicroute;
    public List<PAGE> pages;
    public Double timestamp;
}
