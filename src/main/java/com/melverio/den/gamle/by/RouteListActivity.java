/*
 * Shows the non-basic routes as up to twelve tile buttons and lets the user open a route or
 * download all of them. onCreate loads the route list from the local database once, while onResume
 * rebuilds the tiles each time from the per-route download flags in the "settings_routes"
 * preferences. When any shown route lacks its download flag, a worker thread fetches route sizes
 * from the server and posts the total back to the UI thread. The orientation listener is enabled
 * and disabled in step with resume and pause.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.den.gamle.by.classes.FixButton;
import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.jsonclass.RoutesInfo;
import com.melverio.den.gamle.by.library.NetLib;
import com.melverio.den.gamle.by.library.Utility;

import java.io.IOException;
import java.util.List;

public class RouteListActivity extends LanguageActivity 
{	
	private MyOrientationEventListener orientor;
	
	private TextView txt_title;
	
	/**
	 * Filled by initDataBase in onCreate and read by initRoutes and the click listeners; list
	 * index i maps to tile slot i.
	 */
	private List<ROUTE> routes;

	/**
	 * settings_routes holds per-route "download_<routeid>" booleans; Settings holds the chosen
	 * language under the "LANGUAGE" key.
	 */
	private SharedPreferences settings_routes,Settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_route_list);
			
		orientor = new MyOrientationEventListener(this);
		
		txt_title=(TextView)findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
		
		Settings=getSharedPreferences("Settings", MODE_PRIVATE);
		settings_routes=getSharedPreferences("settings_routes", MODE_PRIVATE);
		
		initDataBase();
		initTopNavigator();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		orientor.enable();
		
		// Rebuilt on each resume rather than in onCreate, so tile icons and the download-all bar
		// pick up downloads finished in another activity.
		initRoutes();
	}


	@Override
    protected void onPause()
    {
    	super.onPause();
    	orientor.disable();
    }
	
	private void initTopNavigator()
	{
		Button button_back=(Button)findViewById(R.id.btn_back);
		Button button_home=(Button)findViewById(R.id.btn_home);
	
		button_back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
	    	}
        });
        
        button_home.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent=new Intent(RouteListActivity.this,MainActivity.class);
	    		// CLEAR_TOP brings back an existing MainActivity in the task and removes the
	    		// activities above it, instead of stacking a new instance.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    	}
        });
	}

	private void initRoutes()
	{
		// Twelve fixed tile slots; routes past the twelfth are never shown.
		int[] routes_id= {R.id.route_1,R.id.route_2,R.id.route_3,R.id.route_4,R.id.route_5,R.id.route_6,R.id.route_7,R.id.route_8,R.id.route_9,R.id.route_10,R.id.route_11,R.id.route_12};
		
		// Stays true only if every shown route has its download flag set; an empty route list
		// leaves it true.
		Boolean isDownloadAll=true;
		for(int i=0; i < routes_id.length; i++)
		{
			final int routeIndex=i;
			View route_view=findViewById(routes_id[i]);
			// Slots past the last route are hidden. With 4 routes, slot 5 is odd and equals
			// size+1, so it turns INVISIBLE and keeps its space, while slots 6 to 11 become GONE.
			// Slot 4, which equals size, is skipped below and keeps its layout visibility.
			if (i>routes.size())
			{
				if (i==routes.size()+1 && i%2==1)
				{
					route_view.setVisibility(View.INVISIBLE);
				}
				else
				{
					route_view.setVisibility(View.GONE);
				}
				continue;
			}
			if (i==routes.size()) 
			{
				continue;
			}
			FixButton button=(FixButton)route_view.findViewById(R.id.menu_button);
			// A missing key defaults to false, so a route counts as downloaded only after the flag
			// was stored as true.
			Boolean isDownloaded=settings_routes.getBoolean("download_" + routes.get(i).routeid, false);
			if (!isDownloaded)
			{
				isDownloadAll=false;
			}
			// The icon is read from the local content folder: the active icon when downloaded, the
			// inactive one otherwise. decodeFile returns null if the file cannot be read.
			Bitmap bmp=BitmapFactory.decodeFile(Constants.GetDgbFolder()+(isDownloaded ? routes.get(i).icon.physicalfilename : routes.get(i).iconInactive.physicalfilename));
			button.setBackgroundDrawable(new BitmapDrawable(bmp));
			
			TextView text=(TextView)route_view.findViewById(R.id.menu_text);
			TextView textView1=(TextView)route_view.findViewById(R.id.textView1);
			textView1.setVisibility(View.GONE);
			text.setText(routes.get(i).displayname.toUpperCase());
			Utility.setFontUnivers(text);
			Utility.setFontUnivers(textView1);
			
			button.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent=new Intent(RouteListActivity.this,RouteStartActivity.class);
					// routeIndex is a final copy of i, so each listener opens its own route.
					// RouteStartActivity reads the object back with getSerializableExtra.
					intent.putExtra("route", routes.get(routeIndex));
					startActivity(intent);
		    	}
	        });
			
			Utility.buttonEffect(button);
		}
		
		View view_download_all=findViewById(R.id.view_download_all);
		View btn_download_all=findViewById(R.id.btn_download_all);
		// Created on the UI thread, so runnables posted to it from the worker thread run on the UI
		// thread, where views may be touched.
		final Handler han=new Handler();
		
		// The bar is hidden (INVISIBLE) only when every shown route is downloaded.
		view_download_all.setVisibility(isDownloadAll ? View.INVISIBLE : View.VISIBLE);
		
		if (!isDownloadAll)
		{
		
			new Thread(new Runnable(){
			    
			    public void run()
			    {
			    	String lang=Settings.getString("LANGUAGE", "DK");
			    	final String checkURLSizeRoutes="http://museum-guide.example/app/getSizeRoutes.aspx"+ "?lang=" + lang + "&mode=" + Constants.MODE;
			    	String json="";
					try
					{
						json=NetLib.GetUrl(checkURLSizeRoutes);
						Gson gson = new Gson();
						final RoutesInfo info=gson.fromJson(json, RoutesInfo.class);
						han.post(new Runnable()
				        {
				            public void run()
				            {
				            	// Sums the byte sizes of every route the server lists, downloaded
				            	// or not, and shows whole megabytes by integer division. For
				            	// example, 5,000,000 bytes gives 4882, then 4, shown as 4MB.
				            	int total=0;
				            	for (int i=0;i<info.routes.size();i++)
				            	{
				            		total+=info.routes.get(i).routeSize;
				            	}
				            	TextView txt_size=(TextView)findViewById(R.id.txt_size);
				            	txt_size.setText(String.valueOf( total/1024/1024) + "MB");
				            }
				        });
					}
					catch (Exception e)
					{
						// Network or parse failures are only logged; the size text keeps whatever
						// it showed before.
						e.printStackTrace();
					}
				}
			}).start();
		}
		
		Utility.buttonEffect(btn_download_all);
		Utility.setFontUnivers((Button)btn_download_all);
		btn_download_all.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// Every route id, downloaded or not, is parsed to an int for DownloaderActivity; a
				// non-numeric routeid throws NumberFormatException here.
				int[] rs=new int[routes.size()];
				for (int i=0;i<rs.length;i++)
				{
					rs[i]=Integer.parseInt(routes.get(i).routeid);
				}
				
				Intent intent=new Intent(RouteListActivity.this,DownloaderActivity.class);
				intent.putExtra("routes", rs);
				startActivity(intent);
			}
		});
		
		
	}
	
	
	private void initDataBase()
	{
		DatabaseOpenHelper dbHelper=new DatabaseOpenHelper(this);
		
		try
		{
			// Failure to create the database is rethrown as an Error, which ends the app.
			dbHelper.createDataBase();
		} 
		catch (IOException e) 
		{
			throw new Error("Unable to create database");
		}
    	
        try
        {
			dbHelper.openDataBase();
		} 
        catch (Exception sqle) 
        {
			// If opening fails, the method returns before any routes are read.
			return;
		}
        
        // Loads the routes matching the ZISBASICROUTE=0 condition, then closes the helper; the
        // list stays in memory for later resumes.
        routes=dbHelper.getRoutes("ZISBASICROUTE=0");
        
        dbHelper.close();
	}
}
