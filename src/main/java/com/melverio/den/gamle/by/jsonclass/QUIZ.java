/*
 * Describes a question with three answer texts, a correctanswer number and the texts for correct
 * and wrong responses, and copies these with headline, displayname, quizid and sort into
 * ContentValues; name, route_id, poi_pk and files are not written.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

public class QUIZ implements Serializable {

    public String Z_PK;
    public int correctanswer;
    public String answer1;
    public String answer2;
    public String answer3;
    public String displayname;
    public String headline;
    public String name;
    public String question;
    public int quizid;
    public String responsecorrect;
    public String responsewrong;
    public Double timestamp;
    public int sort;
    public String route_id;

    public long poi_pk=0L;

    public List<FILE> files;

    public ContentValues getvalues() {
        ContentValues dbvalues=new ContentValues();
        dbvalues.put("ZSORT", sort);
        dbvalues.put("ZTIMESTAMP", timestamp);
        // correctanswer and quizid are primitive ints, so an unset value is written as 0, never as
        // null.
        dbvalues.put("ZCORRECTANSWER",correctanswer);
        dbvalues.put("ZANSWER1",answer1);
        dbvalues.put("ZANSWER2",answer2);
        dbvalues.put("ZANSWER3",answer3);
        dbvalues.put("ZDISPLAYNAME",displayname);
        dbvalues.put("ZHEADLINE",headline);
        dbvalues.put("ZQUESTION",question);
        dbvalues.put("ZQUIZID",quizid);
        dbvalues.put("ZRESPONSECORRECT",responsecorrect);
        dbvalues.put("ZRESPONSEWRONG",responsewrong);
        return dbvalues;
    }

}
