/*
 * Installs a prebuilt SQLite database copied from the app's assets, opens it read-write, rebuilds
 * its whole content from a JSON document, and reads rows back into model objects. Callers run
 * createDataBase and then openDataBase, because Update and every getter work through mDatabase,
 * which stays null until openDataBase sets it. Update parses the JSON with Gson into DEMO and
 * walks it top-down: UpdateROUTE, UpdatePOI, UpdatePAGE, UpdateQUIZ and UpdateLINK each insert one
 * row and pass its row id to the children as a foreign key column. Route and POI image rows get
 * the parent's key, and the parent row then gets the image keys in a second update. The getters
 * run raw SQL on the same tables and copy columns into FILE, PAGE, QUIZ, LINK, POINTSOFINTEREST
 * and ROUTE objects.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper to create the file and for close, but every query and write goes
 * through the separate handle that openDataBase opens on the copied file.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Strips ".jsonclass" from this class's package. "com.melverio.den.gamle.by.jsonclass" becomes
     * "com.melverio.den.gamle.by". DB_PATH points at the app's own data directory only while that
     * result equals the application id.
     */
    private static String PACKAGE_NAME = DatabaseOpenHelper.class.getPackage()
            .getName().toString().replace(".jsonclass", "");

    // The Android's default system path of your application database.
    @SuppressLint("SdCardPath")
    private static String DB_PATH = "/data/data/" + PACKAGE_NAME + "/databases/";

    /**
     * Used three ways: as the helper's database name, as the file name under DB_PATH, and with
     * ".jpg" appended as the asset that copyDataBase reads. Renaming it changes all three.
     */
    private static String DB_NAME = "dgb.sqlite";

    /**
     * Null until openDataBase runs. Update and the getters dereference it, so calling them earlier
     * throws NullPointerException, and getDB returns null.
     */
    private SQLiteDatabase mDatabase;

    private final Context mContext;

    /**
     * Set by Update from the parsed JSON before any route is written. UpdateROUTE compares each
     * route id with it to fill ZISBASICROUTE. It starts at 0 and keeps the last Update's value.
     */
    private int basic_route;

    public SQLiteDatabase getDB () {
        return mDatabase;
    }
    /**
     * Passes version 1 with no cursor factory. With onCreate and onUpgrade empty, the helper
     * itself never builds or migrates tables.
     */
    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.mContext = context;

        Log.d("DEBUG", "The database path is: " + DB_PATH);
    }

    /***********************************
     * Creates an empty database on the system and rewrites it with your own
     * database.
     * ********************************
     * @throws IOException 
     */
    public final void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        // If the database does not exist, copy it from the assets.

        if (!dbExist) {
            // Creates an empty database in the default system folder,
            // which is overwritten by the copy below.
            this.getReadableDatabase().close();

            try {
                copyDataBase();
            } catch (IOException e) {
                // A copy failure is rethrown as Error, not IOException. A caller catching
                // IOException or Exception won't catch it. The partial file is removed, so the
                // next start copies again.
                new File(DB_PATH + DB_NAME).delete();
                throw new Error("Error copying database: " + e.getMessage());
            }
        }
    }

    /*
     * replace the offline database content with the given JSON data
     */
    public boolean Update(String jsonstring) {

        // Every delete and insert below runs in one transaction. A failing page or route prints
        // its stack trace and the loading goes on, but then nothing is committed and the method
        // returns false. JSON that cannot be read throws, also leaving the old content in place.
        mDatabase.beginTransaction();
        // Stays true only if every page and route was written without an exception. It decides
        // both the commit and the return value.
        boolean isOK = true;
        try {

            // The where clause "1" is true for each row, so these six deletes empty every table
            // the inserts below fill. They run inside the same transaction, so a rollback brings
            // the old rows back.
            mDatabase.delete("ZCONTENT","1", null);
            mDatabase.delete("ZFILE","1", null);
            mDatabase.delete("ZLINK","1", null);
            mDatabase.delete("ZPOI","1", null);
            mDatabase.delete("ZROUTE","1", null);
            mDatabase.delete("ZQUIZ", "1", null);

            Gson gson = new Gson();
            // Gson returns null for a null or empty string, and demo.pages then throws
            // NullPointerException. That exception leaves Update after the finally block has ended
            // the transaction uncommitted. Malformed JSON throws from fromJson with the same
            // effect.
            DEMO demo=gson.fromJson(jsonstring, DEMO.class);
            int i = 0;
            for(i=0;i<demo.pages.size();i++) {
                try {
                    // Top-level pages belong to no route. route_pk 0 makes UpdatePAGE skip
                    // ZRROUTE, and route_id "0" is written into their files' ZROUTEID, which the
                    // getFileByRoute queries match with ZROUTEID=0, so these files come back for
                    // every route.
                    demo.pages.get(i).route_pk = 0;
                    demo.pages.get(i).route_id = "0";
                    UpdatePAGE(demo.pages.get(i));
                } catch (Exception e) {
                    // The failure is recorded, but the loop moves on, so later pages are still
                    // tried before the rollback.
                    e.printStackTrace();
                    isOK = false;
                }
            }
            // Must be assigned before the route loop, because UpdateROUTE reads it for each route.
            // Pages never use it.
            basic_route=demo.basicroute;

            for (i=0;i<demo.routes.size();i++)
                try {
                    UpdateROUTE(demo.routes.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                    isOK = false;
                }

            // One failed page or route means no commit. endTransaction then also rolls back the
            // deletes, so the previous content stays.
            if (isOK) mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
        return isOK;
    }
    /**
     * Public, but it relies on mDatabase being open and on basic_route, which outside Update still
     * holds the last Update's value. It opens no transaction of its own.
     */
    public void UpdateROUTE(ROUTE route) {
        ContentValues routevalues = route.getvalues();
        // ZISBASICROUTE is 1 only when the route id string equals the decimal text of basic_route.
        // With basic_route 3, routeid "3" gives 1, while "03" gives 0. A null routeid throws
        // NullPointerException.
        routevalues.put("ZISBASICROUTE", route.routeid.compareTo(""+basic_route)==0?1:0);
        // insert returns the new row id, or -1 if the row fails. That value becomes the key for
        // POIs, pages and this route's files. With -1, POIs and pages get no ZRROUTE, since they
        // only store positive keys.
        long route_rowid=mDatabase.insert("ZROUTE",null, routevalues);

        // -1 marks "no file row", the same value insert returns on failure, so a failed file
        // insert is also left out of the later update.
        long icon_rowid=-1;
        long iconInactive_rowid=-1;
        long image_rowid=-1;
        // The route row already exists here, so the file can point back through ZRROUTEICON. The
        // route's own ZRICON pointer can only be set once this insert returns the file's id.
        if (route.icon!=null) {
            ContentValues icon = route.icon.getvalues();
            icon.put("ZRROUTEICON", route_rowid);
            icon.put("ZROUTEID", route.routeid);
            icon_rowid = mDatabase.insert("ZFILE", null, icon);
        }
        if (route.iconInactive!=null) {
            ContentValues iconInactive = route.iconInactive.getvalues();
            iconInactive.put("ZRROUTEICONINACTIVE", route_rowid);
            iconInactive.put("ZROUTEID", route.routeid);
            iconInactive_rowid = mDatabase.insert("ZFILE", null, iconInactive);
        }
        if (route.image!=null) {
            ContentValues image = route.image.getvalues();
            image.put("ZRROUTEIMAGE", route_rowid);
            image.put("ZROUTEID", route.routeid);
            image_rowid = mDatabase.insert("ZFILE", null, image);
        }

        // Pages of a route get its row id and route id, so UpdatePAGE fills ZRROUTE and tags their
        // files with this route's id.
        for(int i=0;i<route.pages.size();i++) {
            route.pages.get(i).route_pk = route_rowid;
            route.pages.get(i).route_id = route.routeid;

            UpdatePAGE(route.pages.get(i));
        }

        // POIs get the same pair. UpdatePOI stores route_pk in ZRROUTE, the column getPOIbyRoute
        // filters on.
        for(int i=0;i<route.pointsofinterest.size();i++) {
            route.pointsofinterest.get(i).route_pk = route_rowid;
            route.pointsofinterest.get(i).route_id = route.routeid;

            UpdatePOI(route.pointsofinterest.get(i));
        }
        // Second pass on the route row, setting pointers only to file rows actually inserted. For
        // a route whose only file is an icon saved as row 12, this writes ZRICON=12 and leaves the
        // other two columns as inserted.
        ContentValues value = new ContentValues();
        if (icon_rowid!=-1) {
            value.put("ZRICON", icon_rowid);
        }
        if (iconInactive_rowid!=-1) {
            value.put("ZRICONINACTIVE", iconInactive_rowid);
        }
        if (image_rowid!=-1) {
            value.put("ZRIMAGE", image_rowid);
        }

        // Skips the update when no file was inserted, since SQLiteDatabase.update throws on an
        // empty ContentValues.
        if (value.size() > 0) {
            // Selects the new route row only where Z_PK holds the rowid returned by insert.
            // UpdatePOI matches by rowid instead.
            mDatabase.update("ZROUTE", value, "Z_PK=" + route_rowid, null);
        }
    }

    /**
     * Same two-step scheme as UpdateROUTE, but 0 rather than -1 marks "no image inserted".
     */
    private void UpdatePOI( POINTSOFINTEREST poi) {
        ContentValues valuespoi = poi.getvalues();
        long listimg_id=0;
        long pinimg_id=0;
        // ZRROUTE is written only for a positive route key. A POI with route_pk 0 or -1 has no
        // route link and never appears in getPOIbyRoute.
        if (poi.route_pk>0) valuespoi.put("ZRROUTE", poi.route_pk);
        long poi_rowid=mDatabase.insert("ZPOI",null, valuespoi);

        if (poi.listimg!=null) {
            ContentValues listimg = poi.listimg.getvalues();
            listimg.put("ZRPOILISTIMG", poi_rowid);
            listimg.put("ZROUTEID",poi.route_id);
            listimg_id = mDatabase.insert("ZFILE", null, listimg);
        }
        if (poi.pinimg!=null) {
            ContentValues pinimg = poi.pinimg.getvalues();
            pinimg.put("ZRPOIPINIMG", poi_rowid);
            pinimg.put("ZROUTEID",poi.route_id);
            pinimg_id = mDatabase.insert("ZFILE", null, pinimg);
        }

        // Gallery files point at the POI through ZRPOIGALLERY, which getGalleryByPoiId reads, and
        // carry the POI's route id.
        for(int i=0;i<poi.files.size();i++) {
            ContentValues file=poi.files.get(i).getvalues();
            file.put("ZRPOIGALLERY",poi_rowid);
            file.put("ZROUTEID",poi.route_id);
            mDatabase.insert("ZFILE", null, file);
        }

        // Pages under a POI get its row id and route id, so UpdatePAGE stores ZRPOI and
        // getPagesByPoiId finds them.
        for(int i=0;i<poi.pages.size();i++) {
            poi.pages.get(i).poi_pk = poi_rowid;
            poi.pages.get(i).route_id = poi.route_id;
            UpdatePAGE(poi.pages.get(i));
        }

        // Quizzes get the same pair, and getQuizesByPoiId reads them back by ZRPOI.
        for(int i=0;i<poi.quizes.size();i++) {
            poi.quizes.get(i).poi_pk = poi_rowid;
            poi.quizes.get(i).route_id = poi.route_id;

            UpdateQUIZ(poi.quizes.get(i));
        }

        // Links take only the POI key. No route id is passed to them.
        for(int i=0;i<poi.links.size();i++) {
            poi.links.get(i).poi_pk=poi_rowid;
            UpdateLINK(poi.links.get(i));
        }
        // Runs only after the POI row exists and its images are inserted. It writes ZRLISTIMG and
        // ZRPINIMG just for images that got a row id.
        if ( ( listimg_id!=0 ) || ( pinimg_id!=0 ) ) {
            ContentValues valuespoi1 = new ContentValues();
            if (listimg_id!=0) valuespoi1.put("ZRLISTIMG",listimg_id);
            if (pinimg_id!=0) valuespoi1.put("ZRPINIMG", pinimg_id);
            mDatabase.update("ZPOI",valuespoi1,"rowid="+poi_rowid,null);
        }
    }

    /**
     * A quiz row links to its POI through ZRPOI only when poi_pk is positive. Each gallery file
     * points back through ZRQUIZGALLERY and carries the quiz's route id.
     */
    private void UpdateQUIZ(QUIZ quiz){

        ContentValues value_q=quiz.getvalues();
        if (quiz.poi_pk>0) value_q.put("ZRPOI",quiz.poi_pk);
        long quiz_rowid=mDatabase.insert("ZQUIZ", null, value_q);


        for(int i=0;i<quiz.files.size();i++)
        {
            ContentValues file=quiz.files.get(i).getvalues();
            file.put("ZRQUIZGALLERY",quiz_rowid);
            file.put("ZROUTEID",quiz.route_id);
            mDatabase.insert("ZFILE", null, file);
        }
    }

    /**
     * Recursive: each nested page is written through this same method after its parent row and the
     * parent's files.
     */
    private void UpdatePAGE( PAGE page) {

        ContentValues values = page.getvalues();
        // ZRPOI and ZRROUTE are set only for positive keys. A top-level page has route_pk 0, so it
        // gets ZRROUTE never and ZRPOI only if its parsed poi_pk is positive.
        if (page.poi_pk>0) values.put("ZRPOI",page.poi_pk);
        if (page.route_pk>0) values.put("ZRROUTE",page.route_pk);
        long page_rowid=mDatabase.insert("ZCONTENT",null, values);

        // Files of a page point to it through ZRCONTENT, which getGalleryByPageId queries.
        for(int i=0;i<page.files.size();i++) {
            ContentValues file=page.files.get(i).getvalues();
            file.put("ZRCONTENT",page_rowid);
            file.put("ZROUTEID",page.route_id);
            mDatabase.insert("ZFILE", null, file);
        }
        // Nested pages inherit only route_id. Their poi_pk and route_pk are not set here, so they
        // keep whatever values they had on entry.
        for(int i=0;i<page.pages.size();i++) {
            page.pages.get(i).route_id = page.route_id;
            UpdatePAGE(page.pages.get(i));
        }
        // Page links are passed as they are. Their poi_pk is not taken from the page, so ZRPOI is
        // stored only if the link already carries a positive one.
        for(int i=0;i<page.links.size();i++) UpdateLINK(page.links.get(i));

    }
    private void UpdateLINK(LINK link) {
        ContentValues values = link.getvalues();
        if (link.poi_pk>0) values.put("ZRPOI",link.poi_pk);
        mDatabase.insert("ZLINK",null, values);
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        // Only existence counts: a file of any size or content at this path makes createDataBase
        // skip the copy.
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open(DB_NAME+".jpg");

        // Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024 bytes is
        // written as it arrives.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Opens the file directly instead of through getWritableDatabase, so SQLiteOpenHelper's
     * version check, onCreate and onUpgrade never run for this handle. A missing file makes
     * openDatabase throw SQLiteException, which is why createDataBase comes first.
     */
    public final void openDataBase() throws Exception {

        String myPath = DB_PATH + DB_NAME;
        mDatabase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Closes the direct handle, then whatever database the superclass holds. mDatabase is not
     * cleared, so openDataBase must run again before further queries.
     */
    @Override
    public final synchronized void close() {

        if (mDatabase != null)
            mDatabase.close();

        super.close();

    }

    /**
     * The tables come from the copied asset. The blank database that createDataBase creates
     * through getReadableDatabase is overwritten by the copy.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<FILE> getFileByRoute(int routeID) {
        FILE file;
        List<FILE> files = new ArrayList<FILE>();

        // Selects files whose ZROUTEID is routeID or 0 (files of top-level pages), plus every
        // route icon, inactive icon and image whatever its route. The leading 1=2 is always false
        // and only starts the OR chain. With routeID 5, the result holds route 5's files, the
        // top-level files and all route images, in no set order.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZFILE WHERE 1=2 OR ZROUTEID=0 OR ZROUTEID="+routeID+" OR ZRROUTEICON>0 OR ZRROUTEICONINACTIVE>0 OR ZRROUTEIMAGE>0", null);
        // getColumnIndex returns -1 for a missing column, and reading index -1 throws, so these
        // reads depend on the copied schema having all six columns.
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        while (cs.moveToNext()) {
            file = new FILE();
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
            files.add(file);
        }
        cs.close();
        return files;
    }
    /**
     * Same selection for several routes at once. An empty array leaves just ZROUTEID=0 and the
     * route image conditions.
     */
    public List<FILE> getFileByRoute(int[] routes) {
        FILE file;
        List<FILE> files = new ArrayList<FILE>();
        String query="SELECT * FROM ZFILE WHERE 1=2 OR ZROUTEID=0";
        // Adds one OR per id. For {2, 7} the text becomes "... ZROUTEID=0 OR ZROUTEID=2 OR
        // ZROUTEID=7", and the image conditions are appended below.
        for(int i=0;i<routes.length;i++) query+=" OR ZROUTEID="+routes[i];

        Cursor cs = mDatabase.rawQuery(query+" OR ZRROUTEICON>0 OR ZRROUTEICONINACTIVE>0 OR ZRROUTEIMAGE>0", null);
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        while (cs.moveToNext()) {
            file = new FILE();
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
            files.add(file);
        }
        cs.close();
        return files;
    }
    public List<FILE> getFiles(String condition) {
        FILE file;
        List<FILE> files = new ArrayList<FILE>();

        // The condition is inserted verbatim as SQL, so callers write column names and quoting
        // themselves. An empty string leaves "WHERE  ORDER BY ZSORT", and rawQuery throws
        // SQLiteException.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZFILE WHERE "+condition+" ORDER BY ZSORT", null);
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        while (cs.moveToNext()) {
            file = new FILE();
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
            files.add(file);
        }
        cs.close();
        return  files;
    }
    public List<FILE> getGalleryByPoiId(int poiID) {
        FILE file;
        List<FILE> files = new ArrayList<FILE>();

        // Reads the gallery files that UpdatePOI linked through ZRPOIGALLERY. Unlike the other
        // file getters, it also fills descr.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZFILE WHERE ZRPOIGALLERY="+poiID+" ORDER BY ZSORT", null);
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        int ZDESCR = cs.getColumnIndex("ZDESCR");
        while (cs.moveToNext()) {
            file = new FILE();
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
            file.descr = cs.getString(ZDESCR);
            files.add(file);
        }
        cs.close();
        return files;
    }

    public List<FILE> getGalleryByPageId(String pageId) {
        FILE file;
        List<FILE> files = new ArrayList<FILE>();
        // pageId is placed unquoted, so it must be numeric text, such as a PAGE's Z_PK from
        // getPagesBy. It matches files that UpdatePAGE linked through ZRCONTENT.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZFILE WHERE ZRCONTENT=" + pageId + " ORDER BY ZSORT", null);
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        while (cs.moveToNext()) {
            file=new FILE();
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
            files.add(file);
        }
        cs.close();
        return  files;
    }

    public List<PAGE> getPagesByPoiId(int poiID) {
        // Only the page rows are read. Their files come from getGalleryByPageId using the Z_PK
        // kept below.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZCONTENT WHERE ZRPOI=" + poiID + " ORDER BY ZSORT", null);
        PAGE page;
        List<PAGE> pages = new ArrayList<PAGE>();
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZCONTENT = cs.getColumnIndex("ZCONTENT");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZNAME = cs.getColumnIndex("ZNAME");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            page=new PAGE();
            page.sort = cs.getInt(ZSORT);
            page.timestamp = cs.getInt(ZTIMESTAMP);
            page.content = cs.getString(ZCONTENT);
            page.displayname = cs.getString(ZDISPLAYNAME);
            page.name = cs.getString(ZNAME);
            // Z_PK is kept as a string, so it can be concatenated into the next query unchanged.
            page.Z_PK = cs.getString(Z_PK);
            pages.add(page);
        }
        cs.close();
        return  pages;
    }
    public List<PAGE> getPagesBy(String condiction) {
        // Same mapping as getPagesByPoiId with a caller-written where clause. The empty-condition
        // case fails as in getFiles.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZCONTENT WHERE "+condiction+" ORDER BY ZSORT", null);
        PAGE page;
        List<PAGE> pages = new ArrayList<PAGE>();
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZCONTENT = cs.getColumnIndex("ZCONTENT");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZNAME = cs.getColumnIndex("ZNAME");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            page=new PAGE();
            page.sort = cs.getInt(ZSORT);
            page.timestamp = cs.getInt(ZTIMESTAMP);
            page.content = cs.getString(ZCONTENT);
            page.displayname = cs.getString(ZDISPLAYNAME);
            page.name = cs.getString(ZNAME);
            page.Z_PK = cs.getString(Z_PK);
            pages.add(page);
        }
        cs.close();
        return  pages;
    }
    public List<QUIZ> getQuizesByPoiId(int poiID) {
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZQUIZ WHERE ZRPOI=" + poiID + " ORDER BY ZSORT", null);
        QUIZ quiz;
        List<QUIZ> quizes = new ArrayList<QUIZ>();
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZCORRECTANSWER = cs.getColumnIndex("ZCORRECTANSWER");
        int ZANSWER1 = cs.getColumnIndex("ZANSWER1");
        int ZANSWER2 = cs.getColumnIndex("ZANSWER2");
        int ZANSWER3 = cs.getColumnIndex("ZANSWER3");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZQUESTION = cs.getColumnIndex("ZQUESTION");
        int ZQUIZID = cs.getColumnIndex("ZQUIZID");
        int ZRESPONSECORRECT = cs.getColumnIndex("ZRESPONSECORRECT");
        int ZRESPONSEWRONG = cs.getColumnIndex("ZRESPONSEWRONG");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            quiz=new QUIZ();
            quiz.sort = cs.getInt(ZSORT);
            // timestamp is read as a double here and in getLinksByPoiId, while file, page, POI and
            // route timestamps use getInt.
            quiz.timestamp = cs.getDouble(ZTIMESTAMP);
            quiz.correctanswer = cs.getInt(ZCORRECTANSWER);
            quiz.answer1 = cs.getString(ZANSWER1);
            quiz.answer2 = cs.getString(ZANSWER2);
            quiz.answer3 = cs.getString(ZANSWER3);
            quiz.displayname = cs.getString(ZDISPLAYNAME);
            quiz.question = cs.getString(ZQUESTION);
            quiz.quizid = cs.getInt(ZQUIZID);
            quiz.responsecorrect = cs.getString(ZRESPONSECORRECT);
            quiz.responsewrong = cs.getString(ZRESPONSEWRONG);
            quiz.Z_PK = cs.getString(Z_PK);
            quizes.add(quiz);
        }
        cs.close();
        return  quizes;
    }
    public List<LINK> getLinksByPoiId(int poiID) {
        // Returns only links stored with ZRPOI: those under a POI, or page links that already
        // carried a positive poi_pk.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZLINK WHERE ZRPOI=" + poiID + " ORDER BY ZSORT", null);
        LINK link;
        List<LINK> links = new ArrayList<LINK>();
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZLINKID = cs.getColumnIndex("ZLINKID");
        int ZNAME = cs.getColumnIndex("ZNAME");
        int ZPARAMETER = cs.getColumnIndex("ZPARAMETER");
        int ZTYPE = cs.getColumnIndex("ZTYPE");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            link=new LINK();
            link.sort = cs.getInt(ZSORT);
            link.timestamp = cs.getDouble(ZTIMESTAMP);
            link.displayname = cs.getString(ZDISPLAYNAME);
            link.linkid = cs.getInt(ZLINKID);
            link.name = cs.getString(ZNAME);
            link.parameter = cs.getString(ZPARAMETER);
            link.type = cs.getString(ZTYPE);
            link.Z_PK = cs.getString(Z_PK);
            links.add(link);
        }
        cs.close();
        return links;
    }
    /**
     * Always returns a FILE, never null. When no row has this Z_PK, as for a route without an
     * icon, the object keeps its initial field values. Only the first matching row is used.
     */
    public FILE getFileByID(int Z_PK) {
        FILE file=new FILE();

        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZFILE WHERE Z_PK="+Z_PK, null);
        int ZBYTESIZE = cs.getColumnIndex("ZBYTESIZE");
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZFILE = cs.getColumnIndex("ZFILE");
        int ZFILEID = cs.getColumnIndex("ZFILEID");
        int ZPHYSICALFILENAME = cs.getColumnIndex("ZPHYSICALFILENAME");
        if (cs.moveToNext()) {
            file.bytesize = cs.getInt(ZBYTESIZE);
            file.sort = cs.getInt(ZSORT);
            file.timestamp = cs.getInt(ZTIMESTAMP);
            file.file = cs.getString(ZFILE);
            file.fileid = cs.getString(ZFILEID);
            file.physicalfilename = cs.getString(ZPHYSICALFILENAME);
        }
        cs.close();
        return  file;
    }
    /**
     * With extended true, every POI of the route is returned. With false, only pointer types
     * exactly "Solid", "Dotted", "Blue", "Orange" or "Purple" are kept, and case matters, so
     * "solid" is dropped.
     */
    public List<POINTSOFINTEREST> getPOIbyRoute(int routePK, boolean extended) {

        List<POINTSOFINTEREST> points = new ArrayList<POINTSOFINTEREST>();
        POINTSOFINTEREST point;

        // ZRROUTE holds the route row key stored by UpdatePOI, not the route id string, so callers
        // pass ROUTE.Z_PK.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZPOI WHERE ZRROUTE="+routePK+" ORDER BY ZSORT", null);
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZBYLINE = cs.getColumnIndex("ZBYLINE");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZDISPLAYNUMBER = cs.getColumnIndex("ZDISPLAYNUMBER");
        int ZNAME = cs.getColumnIndex("ZNAME");
        int ZPOIID = cs.getColumnIndex("ZPOIID");
        int ZPOINTINTIME = cs.getColumnIndex("ZPOINTINTIME");
        int ZPOINTERTYPE = cs.getColumnIndex("ZPOINTERTYPE");
        int ZRLISTIMG = cs.getColumnIndex("ZRLISTIMG");
        int ZRPINIMG = cs.getColumnIndex("ZRPINIMG");
        int ZLATITUDE = cs.getColumnIndex("ZLATITUDE");
        int ZLONGITUDE = cs.getColumnIndex("ZLONGITUDE");
        int ZDESCR = cs.getColumnIndex("ZDESCR");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            point = new POINTSOFINTEREST();
            point.sort = cs.getInt(ZSORT);
            point.timestamp = cs.getInt(ZTIMESTAMP);
            point.byline = cs.getString(ZBYLINE);
            point.displayname = cs.getString(ZDISPLAYNAME);
            point.displaynumber = cs.getString(ZDISPLAYNUMBER);
            point.name = cs.getString(ZNAME);
            point.poiid = cs.getString(ZPOIID);
            point.pointintime = cs.getString(ZPOINTINTIME);
            point.pointerType=cs.getString(ZPOINTERTYPE);
            point.ZRLISTIMG=cs.getString(ZRLISTIMG);
            point.ZRPINIMG=cs.getString(ZRPINIMG);
            point.latitude=cs.getString(ZLATITUDE);
            point.longitude=cs.getString(ZLONGITUDE);
            point.descr = cs.getString(ZDESCR);
            point.Z_PK = cs.getInt(Z_PK);
            // With extended false, a NULL ZPOINTERTYPE reaches compareTo and throws
            // NullPointerException. With extended true, the || stops first and such rows are kept.
            if (extended || ( (point.pointerType.compareTo("Solid")==0)
                    || (point.pointerType.compareTo("Dotted")==0)
                    || (point.pointerType.compareTo("Blue")==0)
                    || (point.pointerType.compareTo("Orange")==0)
                    || (point.pointerType.compareTo("Purple")==0) ))
                points.add(point);
        }
        cs.close();
        return  points;
    }

    public List<ROUTE> getRoutes( String condiction) {
        // The where clause is inserted verbatim, as in getFiles.
        Cursor cs = mDatabase.rawQuery("SELECT * FROM ZROUTE WHERE "+condiction+" ORDER BY ZSORT", null);

        ROUTE route;
        List<ROUTE> routes = new ArrayList<ROUTE>();
        int ZSORT = cs.getColumnIndex("ZSORT");
        int ZTIMESTAMP = cs.getColumnIndex("ZTIMESTAMP");
        int ZRICON = cs.getColumnIndex("ZRICON");
        int ZRICONINACTIVE = cs.getColumnIndex("ZRICONINACTIVE");
        int ZRIMAGE = cs.getColumnIndex("ZRIMAGE");
        int ZDESCR = cs.getColumnIndex("ZDESCR");
        int ZDISPLAYNAME = cs.getColumnIndex("ZDISPLAYNAME");
        int ZNAME = cs.getColumnIndex("ZNAME");
        int ZROUTEID = cs.getColumnIndex("ZROUTEID");
        int Z_PK = cs.getColumnIndex("Z_PK");
        while (cs.moveToNext()) {
            route=new ROUTE();
            route.sort = cs.getInt(ZSORT);
            route.timestamp = cs.getInt(ZTIMESTAMP);
            // Each route runs three more queries through getFileByID while this cursor is open.
            // icon, iconInactive and image are therefore never null, just empty FILE objects when
            // the pointer finds no row.
            route.icon = getFileByID(cs.getInt(ZRICON));
            route.iconInactive = getFileByID(cs.getInt(ZRICONINACTIVE));
            route.image = getFileByID(cs.getInt(ZRIMAGE));
            route.descr = cs.getString(ZDESCR);
            route.displayname = cs.getString(ZDISPLAYNAME);
            route.name = cs.getString(ZNAME);
            route.routeid = cs.getString(ZROUTEID);
            route.Z_PK = cs.getInt(Z_PK);
            routes.add(route);
        }
        cs.close();
        return  routes;
    }

}
