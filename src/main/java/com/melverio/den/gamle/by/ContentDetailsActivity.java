/*
 * Shows one PAGE passed in the intent: its title, its HTML content filled into a template and
 * shown in a WebView or TextView, and a swipeable image gallery loaded from the local database.
 * onCreate depends on a fixed order: the database must be open before initGallery reads the page's
 * files into page.files, and initGallery must assign viewFlow before initTouchEvent attaches its
 * listener. The HTML is written to www/temp.html under the folder from Constants.GetDgbFolder and
 * loaded from there, so relative image paths resolve against that folder. The database is closed
 * in onPause and reopened in onResume, and turning the device to landscape opens the map screen.
 */
package com.melverio.den.gamle.by;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.LINK;
import com.melverio.den.gamle.by.jsonclass.PAGE;
import com.melverio.den.gamle.by.jsonclass.QUIZ;
import com.melverio.den.gamle.by.library.DownloadFiles;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.CircleFlowIndicator;
import com.melverio.den.gamle.by.library.pager.ViewFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContentDetailsActivity extends LanguageActivity {

	private TextView txt_descr;
	private List<PAGE> pages;
	private List<LINK> links;
	private List<QUIZ> quizes;
	private PAGE page;
	private ViewFlow viewFlow;
    private Bitmap bmp;
    private CircleFlowIndicator indic;
    private ScrollView scroll;
    private View layout_gallery;
    private DatabaseOpenHelper dataHelper;
    private TextView txt_title;
    
    private MyOrientationEventListener orientor;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.layout_content_details);  // load XML layout
		
		orientor = new MyOrientationEventListener(this);	 
		 
        TextView txt_title=(TextView)findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
        
        // The page arrives as a serializable extra named "page"; everything below dereferences it,
        // so the intent must carry it.
        page = (PAGE)this.getIntent().getSerializableExtra("page");
        initDataBase();

        // initGallery replaces page.files with the gallery rows from the database, so every later
        // use of page.files sees that list rather than the one from the extra.
        initGallery();		
        initTouchEvent();	 
        initTopNavigator();
        
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_descr=(TextView)findViewById(R.id.txt_descr);
        
        txt_title.setText(page.displayname.toUpperCase());
		Utility.setFontKnockOut(txt_descr, txt_title);

		WebView webview = (WebView)findViewById(R.id.webView1);
		
		
		// fill the page template with the page content
		 String html = Utility.readTxt(this, "www/pagecontent.html");
		 html=html.replace("${CONTENT}",  page.content);
		 // Placeholders of the form **fileid** become paths such as ../image.jpg, relative to
		 // www/temp.html, so they point into the folder above www; pages using flexslider keep
		 // their placeholders untouched.
		 if (!page.content.contains("flexslider")) {
		 for (int i=0;i<page.files.size();i++) {
				html=html.replace("**"+page.files.get(i).fileid+"**", "../"+page.files.get(i).physicalfilename);
			}
		 }					
				// The result of this first write gates the image-showing branch; the other branch
				// writes the file again after stripping images.
				Boolean write = DownloadFiles.writeTextToSd("www/temp.html", html);
				// Images are shown inline in the WebView only when the page has files, does not
				// use flexslider and the file was written; the native gallery and imageView2 are
				// then hidden so the images are not shown twice.
				if (page.files.size() > 0 && !page.content.contains("flexslider") && write) {
				WebSettings webSettings = webview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(false); 
                webview.setWebViewClient(new WebViewClient());	
				
                
				String folder = Constants.GetDgbFolder();
				webview.loadUrl("file://"+folder.replace('\\', '/')  +"www/temp.html");
				txt_descr.setVisibility(View.GONE);
				
				// Transparent background with a software layer on API 11 and later; the client set
				// below applies the same two settings again once the page has finished loading.
				webview.setBackgroundColor(0);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		    	{
					webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    	}
                // This client replaces the plain WebViewClient set a few lines above, so only this
                // one is active when the page finishes loading.
                webview.setWebViewClient(new WebViewClient() {
               	 public void onPageFinished(WebView view, String url) {
                  
                 	webview.setBackgroundColor(0);
                 	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                 	{
     					webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                 	}
                 	}});
                layout_gallery.setVisibility(View.GONE);
                ImageView imageview2 = (ImageView) findViewById(R.id.imageView2);
                imageview2.setVisibility(View.GONE);
                
				} else {				
				// Fallback path: every img tag is removed so the content renders as text only,
				// leaving images to the native gallery.
				html = html.replaceAll("\\<img([^\\>]*)>", ""); // remove
																// <img width...
																// > tags
				if (DownloadFiles.writeTextToSd("www/temp.html", html)) {

					WebSettings webSettings = webview.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setAllowFileAccess(true);
					webSettings.setLoadsImagesAutomatically(true);
					webSettings.setSavePassword(false);
					webSettings.setSaveFormData(false);

					webview.setWebViewClient(new WebViewClient());

					String folder = Constants.GetDgbFolder();
					webview.loadUrl("file://"
							+ folder.replace('\\', '/')
							+ "www/temp.html");
					txt_descr.setVisibility(View.GONE);

					webview.setBackgroundColor(0);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}

					webview.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {

							webview.setBackgroundColor(0);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								webview.setLayerType(View.LAYER_TYPE_SOFTWARE,
										null);
							}
						}
					});

				} else {
					// If the file cannot be written, the HTML goes into the TextView instead;
					// LinkMovementMethod makes its links tappable, and the WebView is hidden.
					txt_descr.setText(Html.fromHtml(html));
					txt_descr.setMovementMethod(LinkMovementMethod.getInstance());
					webview.setVisibility(View.GONE);}
			}    		
		 
        View gallery = findViewById(R.id.layout_gallery);
        // page.files here is the list loaded by initGallery; with no files the whole gallery area
        // and imageView2 are hidden.
        if (page.files==null || page.files.size()==0) {
        	gallery.setVisibility(View.GONE);
        	ImageView imageview2 = (ImageView) findViewById(R.id.imageView2);
            imageview2.setVisibility(View.GONE);               
        }
        
        //set gallery view size the same proportions (width/heigh=960/640) as image
        
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	int width = displaymetrics.widthPixels;
		// The gallery height keeps a 960:640 ratio to the screen width using integer math, e.g. a
		// width of 1080 gives 640*1080/960 = 720 pixels.
		int height = (640 * width) / 960; 
		gallery.getLayoutParams().height = height; 
		   
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	
    	super.onConfigurationChanged(newConfig);
    	  // Only a switch to landscape reacts; this activity is not finished and stays on the back
    	  // stack under BrowseMapActivity.
    	  if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) { 
    		  Intent newIntent= new Intent(this,BrowseMapActivity.class);
    		  startActivity(newIntent);}    	  
    }
	/**
	 * Creates the helper, makes sure the database exists (a failure aborts with an Error) and
	 * opens it; a new helper is built on each call, which onResume relies on after onPause closed
	 * the old one.
	 */
	private void initDataBase() {

		dataHelper = new DatabaseOpenHelper(this);
		try {
			dataHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		try {
			dataHelper.openDataBase();
		} catch (Exception e) {
		}
	}

	private void initTopNavigator() {

		// back button
		Button button_back = (Button) findViewById(R.id.btn_back);

		// home button
		Button button_home = (Button) findViewById(R.id.btn_home);

		button_back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back closes only this activity, returning to whatever started it.
				ContentDetailsActivity.this.finish();
			}
		});

		button_home.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(ContentDetailsActivity.this,
						MainActivity.class);
				// clear the activities above the main screen
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
	}
    
    	

    private void initTouchEvent(){
        scroll = (ScrollView) findViewById(R.id.scroll);
 	   
 	   // Decides per gesture whether the outer ScrollView or the ViewFlow gets the drag, comparing
 	   // the movement against the point recorded at ACTION_DOWN.
 	   viewFlow.setOnTouchListener(new View.OnTouchListener() {
 		   private float lastx, lasty;
 		 
 	
 		    public boolean onTouch(View v, MotionEvent event) {
 		 
 		        if (event.getAction() == MotionEvent.ACTION_DOWN) {
 		            //touch down
 		            lastx = event.getX();
 		            lasty = event.getY();
 		           
 		        }
 		 
 		        // Moving 10 px sideways and 40 px down counts as vertical, so the ScrollView may
 		        // intercept; 40 px sideways and 10 px down blocks interception so the ViewFlow
 		        // swipes.
 		        if (event.getAction() == MotionEvent.ACTION_MOVE) {
 		            //touch move
 		           if (Math.abs(event.getY() - lasty) >
 		           Math.abs(event.getX() - lastx)){
 		             //ScrollView touch can be forwarded to parents
 		           scroll.requestDisallowInterceptTouchEvent(false);}
 		           else{              
 		             scroll.requestDisallowInterceptTouchEvent(true);
 		             }
 		 
 		        }
 		 
 		        // Returning false leaves the event unconsumed, so the ViewFlow still handles it
 		        // itself.
 		        return false;
 		    }
 		});
    }
    
    private void initGallery(){
		            layout_gallery = findViewById(R.id.layout_gallery);
		            ImageView imageview1 = (ImageView) findViewById(R.id.imageView1);
		            imageview1.setImageBitmap(null);

		            viewFlow=(ViewFlow) findViewById(R.id.viewflow);
		            indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		            viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
		                @Override
		                public void onSwitched(View view, int position) {
		                }
		            });
		            
		            // Gallery rows are looked up by the page's Z_PK; a null or empty result hides
		            // the pager and its indicator.
		            page.files=dataHelper.getGalleryByPageId(page.Z_PK);
		    		if (page.files!=null && page.files.size()>0){
		            final ImageAdapter myAdapter = new ImageAdapter(this);
		            for (int i=0;i<page.files.size();i++) {
		            	myAdapter.addItem(page.files.get(i));
		            }
		            viewFlow.setAdapter(myAdapter);
		            viewFlow.setFlowIndicator(indic);
		            
		            ImageView img_search=(ImageView) findViewById(R.id.img_search);
		            img_search.setOnClickListener(new View.OnClickListener() {												
		    			public void onClick(View v) {
		    				Intent intent = new Intent(ContentDetailsActivity.this, GalleryActivity.class);
		    				// The gallery screen opens at the image currently shown and receives
		    				// the full file array and the page name.
		    				intent.putExtra("index", viewFlow.getSelectedItemPosition());
		    				FILE array[] = new FILE[page.files.size()];
		    				intent.putExtra("files",page.files.toArray(array));
		    				intent.putExtra("name", page.name);
		    				startActivity(intent);
		    			}
		    		});		            
		    		} else {viewFlow.setVisibility(View.GONE);indic.setVisibility(View.GONE);}
		            
    }
    /**
     * Adapter feeding FILE rows to the ViewFlow; each view is an ImageView whose bitmap is decoded
     * from the file's physicalfilename under Constants.GetDgbFolder.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private List<FILE>  data=new ArrayList<FILE>();

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public void addItem(FILE item) {
            data.add(item);
        }
        public void removeAllItem(){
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            System.gc();

            // A recycled view is reused; a new ImageView is made only when none is given.
            if (view == null) view = new ImageView(context);

            try{
                ImageView img=(ImageView)view ;

                Bitmap bmp= BitmapFactory.decodeFile(Constants.GetDgbFolder()+data.get(i).physicalfilename);
                img.setImageBitmap(bmp);
            }
            catch (Exception ex){
                // Errors are only logged, and the view is returned either way so the pager always
                // gets a view.
                ex.printStackTrace();
            }

            return view;
        }
        @Override
        protected void finalize() throws Throwable {

            super.finalize();
        }
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	// The orientation listener and the database follow the visible lifecycle: both are
    	// released here and restored in onResume.
    	orientor.disable();
    	if (dataHelper!=null) {
    		dataHelper.close();
    	}
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	orientor.enable();
    	// onResume also runs right after onCreate, when the database is already open, so it
    	// reopens only if onPause closed it.
    	if (!dataHelper.getDB().isOpen()) initDataBase();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
