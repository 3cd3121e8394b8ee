/*
 * Describes a link entry and copies its scalar fields into ContentValues under Z-prefixed column
 * keys. Z_PK and the poi_pk, listimg_pk and pinimg_pk fields, which start at 0, are kept on the
 * object but left out of getvalues.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;

public class LINK implements Serializable{

    public String Z_PK;

    public String name;
    public int sort;
    public double timestamp;
    public String displayname;
    public Integer linkid;
    public String type;
    public String parameter;

    public long poi_pk=0;
    public long listimg_pk=0;
    public long pinimg_pk=0;

    public ContentValues getvalues() {
        ContentValues dbvalues=new ContentValues();
        dbvalues.put("ZSORT", sort);
        dbvalues.put("ZTIMESTAMP", timestamp);
        dbvalues.put("ZDISPLAYNAME",displayname);
        dbvalues.put("ZLINKID",linkid);
        dbvalues.put("ZNAME",name);
        dbvalues.put("ZPARAMETER",parameter);
        dbvalues.put("ZTYPE",type);
        return dbvalues;
    }


}
