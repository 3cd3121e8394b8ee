/*
 * Downloads a batch of FILE records on a background thread into the app folder, skipping any
 * already on disk, and reports a percent and the final error count to an optional listener on the
 * UI thread. Each file is streamed into a .download temp file and renamed to fileid-timestamp-file
 * once complete. Cancel sets a flag read between files, and writeTextToSd is a separate static
 * helper for the same folder.
 */
package com.melverio.den.gamle.by.library;

import android.os.AsyncTask;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.FILE;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFiles extends AsyncTask<FILE, Integer, Integer> {
    private DownloadListenner mListenner;
    /**
     * Volatile because Cancel is called from a different thread than the one running
     * doInBackground.
     */
    private volatile boolean cancel=false;

    @Override
    protected Integer doInBackground(FILE... files) {

        int error=0;

        File path=new File(Constants.GetDgbFolder());
        if (!path.exists()) {
            path.mkdirs();
        }
        //create empty file .nomedia so the folder is skipped by the media scanner.
        File media_file=new File(Constants.GetDgbFolder()+".nomedia");
        if (!media_file.exists()) {
            try {
                media_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Counts only files not yet on disk, so progress covers bytes still to fetch; e.g. missing
        // files of 1000 and 3000 bytes give 4000, and 1000 bytes read then reports 25.
        double totalsize=0;
        double currentsize=0;
        for (int i=0;i<files.length;i++) {
            File localfile = new File(Constants.GetDgbFolder() + files[i].fileid + "-" + files[i].timestamp + "-" + files[i].file);
            if (!localfile.exists())
                totalsize+=files[i].bytesize;
        }

        for (int i=0;i<files.length;i++) {
            // Cancel is checked between files only, so a file already downloading finishes first.
            // The files left undownloaded count as errors.
            if (cancel) return error + files.length - i;

            try {
                URL url = new URL("http://guide-media.example/media/"+files[i].fileid+"/"+files[i].file);
                File localfile = new File(Constants.GetDgbFolder()+files[i].fileid+"-"+files[i].timestamp+"-"+files[i].file);
                File localtempfile = new File(Constants.GetDgbFolder() + files[i].fileid + "-" + files[i].timestamp + "-" + files[i].file+".download");
                // Canonical paths resolve .. segments, so a file name that climbs out of the
                // folder fails here and is counted as an error by the catch below.
                if (!isInsideDgbFolder(localfile) || !isInsideDgbFolder(localtempfile)) {
                    throw new IOException("Invalid file name: " + files[i].file);
                }

                if (!localfile.exists()) {

                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(localtempfile)) {

                        byte data[] = new byte[1024];
                        int count;

                        while ((count = input.read(data)) != -1) {
                            currentsize += count;
                            publishProgress((int) (100 * currentsize / totalsize));
                            output.write(data, 0, count);
                        }
                        output.flush();
                    }
                    // Runs only after the stream is fully written and closed, so an interrupted
                    // transfer leaves just the .download file and a later run fetches the file
                    // again.
                    localtempfile.renameTo(localfile);
                } else {
                    // Present files add no bytes, so this repeats the current percent; if every
                    // file exists, totalsize is 0 and 0.0/0.0 is NaN, which casts to 0.
                    publishProgress((int) (100 * currentsize / totalsize));
                }
            } catch (Exception e) {
                error++;
            }
        }
        return error;
    }

    /**
     * Returns false if the path leaves the app folder or any write fails; the folder is not
     * created here and text is encoded with the platform default charset.
     */
    public static Boolean writeTextToSd(String spath,String text) {
        try {
            File target = new File(Constants.GetDgbFolder()+spath);
            if (!isInsideDgbFolder(target)) {
                return false;
            }
            OutputStream output = new FileOutputStream(target);
            output.write(text.getBytes());
            output.close();
        }catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * The trailing separator stops a sibling folder such as dgb2 from passing as inside dgb.
     */
    private static boolean isInsideDgbFolder(File file) throws IOException {
        String base = new File(Constants.GetDgbFolder()).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (mListenner != null) {
            mListenner.onProgressChanged(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (mListenner != null) {
            mListenner.onCompletedDownload(result);
        }
    }

    public void setOnCompletedDownload(DownloadListenner listenner) {
        this.mListenner = listenner;
    }

    public void Cancel() {
        cancel=true;
    }

    public interface DownloadListenner {
        void onProgressChanged(int percent);
        void onCompletedDownload(int errors);
    }
}
