/*
 * Describes one media file and copies its fields into ContentValues keyed by Z-prefixed column
 * names; preview and type are not written, and physicalfilename is not used as given.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;

public class FILE  implements Serializable {

      public Integer bytesize;
      public Integer sort;
      public Integer timestamp;
      public Object preview;
      public String descr;
      public String file;
      public String fileid;
      public String physicalfilename;
      public String type;
      public ContentValues getvalues() {
        ContentValues dbvalues=new ContentValues();
        dbvalues.put("ZBYTESIZE", bytesize);
        dbvalues.put("ZSORT", sort);
        dbvalues.put("ZTIMESTAMP", timestamp);
        dbvalues.put("ZDESCR",descr);
        dbvalues.put("ZFILE",file);
        dbvalues.put("ZFILEID",fileid);
        // Built from the fields as fileid-timestamp-file, e.g. fileid a1, timestamp 5 and file
        // x.jpg give a1-5-x.jpg, the same name DownloadFiles gives the local copy.
        dbvalues.put("ZPHYSICALFILENAME",fileid+"-"+timestamp+"-"+file);
        return dbvalues;
    }
}
