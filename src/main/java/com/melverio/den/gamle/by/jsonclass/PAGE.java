/*
 * Describes a page that nests further pages, files and links, sums the byte sizes of its files
 * with or without its sub-pages, and copies its scalar fields into ContentValues without the
 * nested lists.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class PAGE implements Serializable {
    public List<PAGE> pages;
    public List<FILE> files;
    public List<LINK> links;
    public String content;
    public String displayname;
    public Integer sort;
    public Integer timestamp;
    public String name;
    public String pageid;

    public String Z_PK;
    /**
     * Transient, so Java serialization skips these; after deserialization route_id is null and
     * both keys are 0.
     */
    public transient String route_id;
    public transient long route_pk=0L;
    public transient long poi_pk=0L;

    public int getSize() {
        int totalsize=0;
        for (int f=0;f<files.size();f++) {
            totalsize+=files.get(f).bytesize;
        }
        return totalsize;
    }
    /**
     * Recurses through sub-pages, e.g. own files of 100 and 50 plus one sub-page totalling 30 give
     * 180; files and pages must be non-null at every level.
     */
    public int getTotalSize() {
        int totalsize=0;
        totalsize+=getSize();
        for (int p=0;p<pages.size();p++) {
            totalsize+=pages.get(p).getTotalSize();
        }
        return totalsize;
    }

    public ContentValues getvalues() {
        ContentValues dbvalues=new ContentValues();
        dbvalues.put("ZSORT", sort);
        dbvalues.put("ZTIMESTAMP", timestamp);
        dbvalues.put("ZCONTENT", content);
        dbvalues.put("ZDISPLAYNAME",displayname);
        dbvalues.put("ZNAME",name);
        dbvalues.put("ZPAGEID",pageid);
        return dbvalues;
    }

}
