/*
 * Holds a timestamp and a size as longs, with no behavior.
 */
package com.melverio.den.gamle.by.jsonclass;

public class UPDATE {
    public long timestamp;
    public long size;
}
