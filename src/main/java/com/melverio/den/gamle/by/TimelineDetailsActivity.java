/*
 * Shows the timeline page: the first page matched by a name-or-route query is read from the
 * database, its HTML template is filled in and written to storage, and a WebView with JavaScript
 * loads it from there. initGallery replaces the page's file list with its gallery rows. Those rows
 * fill both the ViewFlow image pager and the template's image placeholders. A touch listener on
 * the pager decides whether the enclosing ScrollView may take a gesture. onPause disables the
 * orientation listener and closes the database; onResume enables the listener and reopens the
 * database when it is closed.
 */
package com.melverio.den.gamle.by;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.PAGE;
import com.melverio.den.gamle.by.library.DownloadFiles;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.CircleFlowIndicator;
import com.melverio.den.gamle.by.library.pager.ViewFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TimelineDetailsActivity extends LanguageActivity {
    private ViewFlow viewFlow;
    private CircleFlowIndicator indic;
    private DatabaseOpenHelper dataHelper;
    private ScrollView scroll;
    /**
     * Set by initDataBase; initGallery then overwrites its files list with the gallery rows, and
     * onCreate reads that list for the placeholder loop and the gallery visibility check.
     */
    private PAGE page;
    private TextView txt_title;
    private TextView txt_descr;
    private View layout_gallery;
    private MyOrientationEventListener orientor;
    /**
     * Read from the "param" intent extra and put in place of ${EXPANDNO}; String.replace throws
     * NullPointerException on a null replacement, so the extra has to be present.
     */
    private String param;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_content_details);
        // Started in onResume and stopped in onPause, so it can open the map screen only while
        // this activity is in the foreground.
        orientor = new MyOrientationEventListener(this);
        // The init calls below must run in this order: initDataBase sets dataHelper and page,
        // initGallery needs both and sets viewFlow, and initTouchEvent needs viewFlow.
        txt_title = (TextView) findViewById(R.id.txt_title);
        Utility.setFontKnockOut(txt_title);
        // mi serve il parametro per sapere quale tabella è aperta
        param = getIntent().getStringExtra("param");
        // inizializzo oggetti database
        initDataBase();
        // carico la gallery
        initGallery();
        // intercetto il tocco per gestire lo scroller
        initTouchEvent();
        // carico il menu in alto
        initTopNavigator();
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_descr = (TextView) findViewById(R.id.txt_descr);
        txt_title.setText(page.displayname.toUpperCase());
        WebView webview = (WebView) findViewById(R.id.webView1);
        // carico il template dentro le risorse
        String nonExpanded = Utility.readTxt(TimelineDetailsActivity.this, "www/timeline.html");
        // faccio le sostituzioni di parametro
        nonExpanded = nonExpanded.replace("${CONTENT}", page.content);
        // faccio le sostituzioni di parametro
        nonExpanded = nonExpanded.replace("${EXPANDNO}", param);
        // faccio le sostituzioni di parametro
        for (int i = 0; i < page.files.size(); i++) {
            // Each attachment marker becomes a path relative to the www folder, e.g. fileid 12
            // with physicalfilename "img/a.jpg" turns "**12**" into "../img/a.jpg". Since
            // temp.html is loaded from GetDgbFolder() + "www/", that resolves to GetDgbFolder() +
            // "img/a.jpg", the same base ImageAdapter uses.
            nonExpanded = nonExpanded.replace("**" + page.files.get(i).fileid
                    + "**", "../" + page.files.get(i).physicalfilename);
        }
        DownloadFiles.writeTextToSd("www/temp.html", nonExpanded);


        // JavaScript and file access are turned on so the local template and its relative images
        // load; password and form-data saving are turned off.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webview.setWebViewClient(new WebViewClient());
        String _url = Constants.GetDgbFolder();
        _url = _url.replace('\\', '/');
        webview.loadUrl("file://" + _url + "www/temp.html");
        txt_descr.setVisibility(View.GONE);
        // An all-zero ARGB value makes the WebView background fully transparent, so the layout
        // behind it shows through.
        webview.setBackgroundColor(0x00000000);
        // Hack to support transparency on Devices with Honeycomb and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Replaces the plain client set above; with either client, links open inside this WebView,
        // and this one also reapplies the transparent background and software layer after every
        // finished page load.
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                webview.setBackgroundColor(0x00000000);
                // Hack to support transparency on Devices with Honeycomb and
                // above.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        });

        layout_gallery.setVisibility(View.GONE);
        View layout_gallery = findViewById(R.id.layout_gallery);
        // A page without attachments also leaves the gallery container hidden.
        if (page.files == null || page.files.size() == 0) {
            layout_gallery.setVisibility(View.GONE);
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Keeps the gallery at a 960:640 shape, e.g. a 1080-pixel-wide screen gives 640 * 1080 /
        // 960 = 720 pixels of height.
        layout_gallery.getLayoutParams().height = 640 * width / 960;

    }

    /**
     * The system calls this only when the activity handles orientation changes itself; turning to
     * landscape then opens the map screen on top of this one.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Intent intent = new Intent(this, BrowseMapActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A failure to create the database is turned into an Error that ends the app. A failure to
     * open it returns early, leaving page as it was, which is null on the first call. On success,
     * page is the first row returned for the query below.
     */
    private void initDataBase() {
        dataHelper = new DatabaseOpenHelper(this);
        try {
            dataHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        try {
            dataHelper.openDataBase();
        } catch (Exception sqle) {
            return;
        }
        page = dataHelper.getPagesBy("ZNAME='Tidslinje' OR ZRROUTE=3").get(0);
    }

    /**
     * Back simply finishes this screen. Home uses FLAG_ACTIVITY_CLEAR_TOP, so an existing
     * MainActivity in the task is brought forward and the activities above it are closed.
     */
    private void initTopNavigator() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button btn_home = (Button) findViewById(R.id.btn_home);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // portami indietro al menu
                Intent intent = new Intent(TimelineDetailsActivity.this,
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * The pager's touch listener compares the distance moved from the ACTION_DOWN point on each
     * axis. For example, a drag of dx 40 and dy 10 sets the disallow flag, so the pager keeps the
     * horizontal swipe, while a mostly vertical drag lets the ScrollView scroll. Returning false
     * leaves the event to the pager's own handling.
     */
    private void initTouchEvent() {
        scroll = (ScrollView) findViewById(R.id.scroll);
        viewFlow.setOnTouchListener(new View.OnTouchListener() {
            float lasty, lastx;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastx = event.getX();
                    lasty = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float yd = Math.abs(event.getY() - lasty);
                    float xd = Math.abs(event.getX() - lastx);
                    if (yd > xd) {
                        scroll.requestDisallowInterceptTouchEvent(false);
                    } else
                        scroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Needs page and dataHelper from initDataBase. With no gallery rows, the pager and its
     * indicator are hidden. Otherwise each row is added to an adapter in query order, the
     * indicator is linked to the pager, and the search icon shows the selected position as a
     * toast.
     */
    private void initGallery() {
        layout_gallery = findViewById(R.id.layout_gallery);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView1.setImageBitmap(null);
        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        // The switch listener does nothing; the indicator follows the pager through
        // setFlowIndicator.
        viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
            }
        });
        // scarico l'elenco degli allegati
        page.files = dataHelper.getGalleryByPageId(page.Z_PK);
        if (page.files == null || page.files.size() <= 0) {
            viewFlow.setVisibility(View.GONE);
            indic.setVisibility(View.GONE);
        } else {
            ImageAdapter myadapter = new ImageAdapter(this);
            for (int i = 0; i < page.files.size(); i++) {
                myadapter.addItem(page.files.get(i));
            }
            viewFlow.setAdapter(myadapter);
            viewFlow.setFlowIndicator(indic);
            ImageView img_search = (ImageView) findViewById(R.id.img_search);
            img_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(
                            TimelineDetailsActivity.this,
                            "Click " + viewFlow.getSelectedItemPosition(),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // gestore orientamento
        orientor.disable();
        // dataHelper is null only when onCreate has not reached initDataBase.
        if (dataHelper != null) {
            dataHelper.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // gestore orientamento
        orientor.enable();
        // onResume reads dataHelper without a null check, so it relies on onCreate having created
        // it; a closed database is opened again through initDataBase, which also reloads page.
        if (!dataHelper.getDB().isOpen()) {
            initDataBase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter for the image pager: it keeps the attachments in insertion order and uses the
     * position as the item id. On every getView call it decodes the full-size file at
     * GetDgbFolder() plus physicalfilename, without caching.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<FILE> data = new ArrayList<FILE>();
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public void addItem(FILE img) {
            data.add(img);
        }

        public void removeAllItem() {
            // Removing the list from itself empties it.
            data.removeAll(data);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Asks the VM for a garbage collection before each full-size decode.
            System.gc();
            // A recycled view is reused as an ImageView; otherwise a new one is created.
            if (convertView == null) {
                convertView = new ImageView(context);
            }

            try {
                ImageView imageView = (ImageView) convertView;
                Bitmap img;
                String _path = Constants.GetDgbFolder() + data.get(position).physicalfilename;
                // BitmapFactory.decodeFile returns null for a missing or unreadable file, which
                // clears the image instead of throwing.
                img = BitmapFactory.decodeFile(_path);
                imageView.setImageBitmap(img);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }

    }
}
