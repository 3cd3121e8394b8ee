/*
 * Supplies a mode string and the app folder path on external storage, which is built once on the
 * first call, cached, and ends with a slash.
 */
package com.melverio.den.gamle.by.jsonclass;

import android.os.Environment;

public class Constants {
    public static String MODE = "live";

    public static String DGB_FOLDER = "dgb";
    private static String full_folder;

    public static String GetDgbFolder() {
        if (full_folder == null)
            full_folder = Environment.getExternalStorageDirectory().getPath() + "/" + DGB_FOLDER + "/";

        return full_folder;
    }
}
