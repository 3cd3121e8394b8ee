/*
 * Describes a point with string coordinates, its pages, files, links and quizzes, plus a list
 * image and a pin image. getSize counts its own files and both images, getTotalSize adds the
 * recursive totals of its pages, and getvalues copies the text fields and image fileids into
 * ContentValues. The double_ fields, int_poi_id, route_pk and the lists are not written there.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class POINTSOFINTEREST implements Serializable{
    public List<PAGE> pages;
    public List<FILE> files;
    public List<LINK> links;
    public List<QUIZ> quizes;
    public FILE listimg;
    public FILE pinimg;
    public String route_id;
    public int Z_PK;

    public Integer sort;
    public Integer timestamp;
    public String byline;
    public String descr;
    public String displayname;
    public String displaynumber;
    public String latitude;
    public String longitude;
    public String name;
    public String poiid;
    public String pointerType;
    public String pointintime;

    public double double_lat;
    public double double_lng;
    public double double_left;
    public double double_top;
    public int int_poi_id;

    public long route_pk=0L;

    public String ZRLISTIMG;
    public String ZRPINIMG;

    public int getSize() {
        int totalsize=0;
        for (int f=0;f<files.size();f++) {
            totalsize+=files.get(f).bytesize;
        }
        // Both images are added without a null check, so listimg, pinimg, files and every bytesize
        // must be set; e.g. files of 200 and 300 with images of 10 and 20 give 530.
        return totalsize+listimg.bytesize+pinimg.bytesize;
    }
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

        // Only the image fileid is stored, and the key is left out of the map when the image is
        // null.
        if (listimg!=null)
            dbvalues.put("ZRLISTIMG", listimg.fileid);
        if (pinimg!=null)
            dbvalues.put("ZRPINIMG", pinimg.fileid);

        dbvalues.put("ZBYLINE",byline);
        dbvalues.put("ZDESCR",descr);
        dbvalues.put("ZDISPLAYNAME",displayname);
        dbvalues.put("ZDISPLAYNUMBER",displaynumber);
        dbvalues.put("ZLATITUDE",latitude);
        dbvalues.put("ZLONGITUDE",longitude);
        dbvalues.put("ZNAME",name);
        dbvalues.put("ZPOIID",poiid);
        dbvalues.put("ZPOINTERTYPE",pointerType);
        dbvalues.put("ZPOINTINTIME",pointintime);

        return dbvalues;
    }
}
