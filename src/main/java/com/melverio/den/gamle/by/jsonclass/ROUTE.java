/*
 * Describes a route with its pages, points, icon, inactive icon and image files, sums the bytes of
 * every file beneath it, and copies its scalar fields into ContentValues with each image stored as
 * its fileid when present.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class ROUTE  implements Serializable{
    public List<Object> MapImages;
    public List<PAGE> pages;
    public List<POINTSOFINTEREST> pointsofinterest;
    public Integer sort;
    public Integer timestamp;
    public String descr;
    public FILE icon;
    public FILE iconInactive;
    public String displayname;
    public FILE image;
    public String name;
    public String routeid;

    public int Z_PK;

    public int getTotalSize() {
        int totalsize=0;
        for (int p=0;p<pages.size();p++) {
            totalsize+=pages.get(p).getTotalSize();
        }
        for (int p=0;p<pointsofinterest.size();p++) {
            totalsize+=pointsofinterest.get(p).getTotalSize();
        }
        // Adds each page's recursive total, each point's total and the three images, so pages,
        // pointsofinterest, icon, iconInactive and image must all be non-null here.
        return totalsize+icon.bytesize+iconInactive.bytesize+image.bytesize;
    }

    public ContentValues getvalues() {
        ContentValues dbvalues=new ContentValues();
        dbvalues.put("ZSORT", sort);
        dbvalues.put("ZTIMESTAMP", timestamp);

        if (icon!=null)
            dbvalues.put("ZRICON", icon.fileid);
        if (iconInactive!=null)
            dbvalues.put("ZRICONINACTIVE", iconInactive.fileid);
        if (image!=null)
            dbvalues.put("ZRIMAGE", image.fileid);

        dbvalues.put("ZDESCR", descr);
        dbvalues.put("ZDISPLAYNAME",displayname);
        dbvalues.put("ZNAME",name);
        dbvalues.put("ZROUTEID",routeid);
        return dbvalues;
    }
}
