/*
 * Home screen that reads the basic route and its info pages from the bundled database, then wires
 * buttons to open that route's POI list, the route list, settings and four content pages. In
 * onCreate the page buttons must be found and the database read before the buttons are labelled,
 * because labels and click targets come from pages at indexes 0 to 3. A tutorial overlay is shown
 * on the first launch only, tracked in the "Settings" preferences. Turning to landscape opens the
 * map browser. A private helper renders round pin images for a route's points into a cache folder.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.PAGE;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.library.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The main activity with buttons to start either the basic route or browse available routes
 * 
 */
public class MainActivity extends LanguageActivity {

	/**
	 * Request code for the settings screen, checked in onActivityResult to tell its result apart
	 * from others.
	 */
	public static final int requestSettingCode = 1;

	// page buttons
	private Button btn_about_dgb;
	private Button btn_about;
	private Button btn_exhibition;
	private Button btn_partical;
	
	/**
	 * Holds only routes matching ZISBASICROUTE=1. Index 0 is the route sent to the POI list and
	 * the route whose pages are loaded.
	 */
	private List<ROUTE> routes;
	/**
	 * Pages of the first basic route. onCreate reads indexes 0 to 3, so at least four rows are
	 * expected.
	 */
	private List<PAGE> pages;
	
	private MyOrientationEventListener orientor;
	
	private SharedPreferences Settings;
    private View tutorial;
	
	@Override
	protected void onPause() {
		// Disabled here and enabled in onResume, so the listener only runs while this activity is
		// in the foreground.
		orientor.disable();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		orientor.enable();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);

		orientor = new MyOrientationEventListener(this);
		Settings = getSharedPreferences("Settings", MODE_PRIVATE);	

		// getObjects must run before initFonts, which styles the button fields. initDataBase must
		// run before the setText calls below, which read pages.
		getObjects();
		initFonts();
		initDataBase();

		Button btn_basic = (Button) findViewById(R.id.btn_basic);
		btn_basic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, PoiListActivity.class);
				// The first basic route goes to the POI list as the "route" extra.
				intent.putExtra("route", routes.get(0));
				startActivity(intent);
			}
		});
		Button btn_route = (Button) findViewById(R.id.btn_routes);
		btn_route.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, RouteListActivity.class);
				startActivity(intent);
			}
		});
		// The buttons are not mapped to pages in field order. The about button gets page 3, and
		// the dgb, exhibition and partical buttons get pages 0, 1 and 2. The click handlers below
		// use the same indexes.
		btn_about_dgb.setText(pages.get(0).displayname);
		btn_exhibition.setText(pages.get(1).displayname);
		btn_partical.setText(pages.get(2).displayname);
		btn_about.setText(pages.get(3).displayname);
		
		btn_about_dgb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ContentDetailsActivity.class);
				intent.putExtra("page", pages.get(0));
				startActivity(intent);
			}
		});
		btn_exhibition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ContentDetailsActivity.class);
				intent.putExtra("page", pages.get(1));
				startActivity(intent);
			}
		});
		btn_partical.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ContentDetailsActivity.class);
				intent.putExtra("page", pages.get(2));
				startActivity(intent);
			}
		});
		btn_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, ContentDetailsActivity.class);
				intent.putExtra("page", pages.get(3));
				startActivity(intent);
			}
		});
		
		Utility.buttonEffect(btn_route);
		Utility.buttonEffect(btn_basic);
		
		Button btn_settings = (Button)findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivityForResult(intent, requestSettingCode);
			}
		});
		
		tutorial = findViewById(R.id.tutorial);
        // A missing key reads as true, so the tutorial shows on the first launch. Tapping the
        // overlay hides it.
        if (Settings.getBoolean("just_download", true)) {
	       tutorial.setVisibility(View.VISIBLE);
	       tutorial.setOnClickListener(new OnClickListener() {
	    	   @Override
	    	   public void onClick(View v) {
	    		   tutorial.setVisibility(View.GONE);
	    	   }
	       });
        }
        else {
	       tutorial.setVisibility(View.GONE);
        }
        
        // Written on every onCreate, so the tutorial is shown only the first time the activity is
        // created.
        Settings.edit().putBoolean("just_download", false).commit();
	}

	private void getObjects() {
		btn_about_dgb = (Button) findViewById(R.id.btn_about_dgb);
		btn_about = (Button) findViewById(R.id.btn_about);
		btn_exhibition = (Button) findViewById(R.id.btn_exhibition);
		btn_partical = (Button) findViewById(R.id.btn_partical);
	}

	private void initFonts() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		Utility.setFontKnockOut(txt_title, textView1);
		Utility.setFontUnivers(btn_about, btn_about_dgb, btn_exhibition, btn_partical);
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        if (requestCode == requestSettingCode) {
            // When settings returns RESULT_OK, this screen closes as well. Any other result leaves
            // it open.
            if(resultCode == Activity.RESULT_OK){
            	finish(); 
            }
        }
	}
	
	private void initDataBase() {
	    DatabaseOpenHelper dataHelper = new DatabaseOpenHelper(this);
	    try {
		    dataHelper.createDataBase();	    	    
	    } catch (IOException ioe) {	    	    
	   		 // A failure to create the database is rethrown as an Error, which stops the activity
	   		 // instead of going on without data.
	   		 throw new Error("Unable to create database");
	    }	
	
		try {
			dataHelper.openDataBase();			
		} catch (Exception sqle) {
			// If opening fails, the method returns early and routes and pages stay unset.
			return;
		}
   		routes = dataHelper.getRoutes("ZISBASICROUTE=1");
   		// Pages are filtered by the primary key of the first basic route, so that route's pages
   		// appear on the home screen.
   		pages = dataHelper.getPagesBy("ZRROUTE=" + routes.get(0).Z_PK);
	    dataHelper.close(); 	    
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);		
    	// Only a change to landscape reacts. The tutorial is hidden first so it does not remain
    	// when the user returns.
    	if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) { 			
			tutorial.setVisibility(View.GONE);
			Intent intent=new Intent(this, BrowseMapActivity.class);
			startActivity(intent);
    	}
	}

	@SuppressWarnings("unused")
	private void getRoundedRectBitmap() {
		
		DatabaseOpenHelper dataHelper = new DatabaseOpenHelper(this);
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
	    
	    // Uses the route id saved under "route", or 1 if none is stored.
	    List<POINTSOFINTEREST> points = dataHelper.getPOIbyRoute(Settings.getInt("route", 1), true);
	    for (int i=0; i < points.size(); i++)
	    {
	    		try {
	    			// The pin image id is stored as text. If it fails to parse, pinimg is left
	    			// unset and the drawing loop below hits a NullPointerException for that point,
	    			// which is caught.
	    			points.get(i).pinimg = dataHelper.getFileByID (Integer.parseInt(points.get(i).ZRPINIMG));
	    		} catch(NumberFormatException e) {
					e.printStackTrace();
				}
	    		try {
	    			points.get(i).listimg = dataHelper.getFileByID (Integer.parseInt(points.get(i).ZRLISTIMG));
	    		} catch(NumberFormatException e) {
					e.printStackTrace();
				}
	    }
	    dataHelper.close();	    
		
		Bitmap bitmap1 = null;
		Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.pin_big);		
		
        // One output bitmap, the size of the pin background, is reused for every point and cleared
        // at the start of each drawing pass.
        Bitmap output = Bitmap.createBitmap(background.getWidth(),background.getHeight(), Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Rect rect;
        
        // For example, a 100 px wide background gives half = 50. The circle below is then centred
        // at (50, 45) with radius 40.
        int half = background.getWidth() / 2;
        
        File dgbfolder = new File(Constants.GetDgbFolder()+"rounded/"); 
        if (!dgbfolder.exists())
        	dgbfolder.mkdirs();
               
        for (int i=0; i < points.size(); i++) {
        	try {
	    		// Only "Solid" and "Dotted" pointer types get a rounded image. A null pointerType
	    		// throws and is caught per point.
	    		if (points.get(i).pointerType.compareTo("Solid") == 0 ||
	    				points.get(i).pointerType.compareTo("Dotted") == 0) {
	    		
		        	File file = new File (Constants.GetDgbFolder() + points.get(i).pinimg.physicalfilename);
		        	File roundedfile = new File (Constants.GetDgbFolder() + "rounded/" + points.get(i).pinimg.physicalfilename);
		        	
		        	if (!file.exists())
		        		continue;
	        	
		            // An existing rounded file works as a cache, so each image is rendered once.
		            if(roundedfile.exists())
		                continue;
		        	// Clears what the previous point left on the shared canvas.
		        	canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);        	

	                bitmap1 = BitmapFactory.decodeFile(file.getAbsolutePath());
	                int color = 0xff424242;

	                Paint paint = new Paint();
	                // The top-left square of the source image is scaled into the top-left square
	                // of the background, with side equal to the smaller of width and height.
	                rect = new Rect(0, 0, Math.min(bitmap1.getHeight(), bitmap1.getWidth()), Math.min(bitmap1.getHeight(), bitmap1.getWidth()));
	                Rect rectBg = new Rect(0, 0, Math.min(background.getHeight(), background.getWidth()), Math.min(background.getHeight(), background.getWidth()));
	                Rect BIG = new Rect(0, 0, background.getWidth(),background.getHeight());
	                
	                paint.setAntiAlias(true);

	                canvas.drawARGB(0, 0, 0, 0);
	                paint.setColor(color);
	                // Because of the SRC_IN mode set next, only this circle's alpha matters: the
	                // photo is kept only where the circle was drawn, which crops it round.
	                canvas.drawCircle(half, half - 5, half*4/5, paint);
	                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	                canvas.drawBitmap(bitmap1, rect, rectBg, paint);
	                
	        		paint.setTextAlign(Paint.Align.CENTER);		        	
	                paint.setTextSize(half);
	                
	                // DST_OVER draws the pin background behind the cropped photo, so the photo
	                // stays on top.
	                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
	                canvas.drawBitmap(background, BIG, BIG, paint);		        
	                
	                FileOutputStream fout = null;
	                
	        		try {
						fout = new FileOutputStream(roundedfile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
	        		// Written as PNG at quality 100, which keeps the transparency around the pin.
	        		output.compress(Bitmap.CompressFormat.PNG, 100, fout);
	    		}
        	} catch (NullPointerException ne) {
    			// Both errors are caught inside the loop, so a failure on one point does not stop
    			// the others.
    			ne.printStackTrace();
    		} catch (OutOfMemoryError err) {
    			err.printStackTrace();
    		}
	    }		
	}	
}
