/*
 * Runs startup on a background thread: copies the asset folders under www, then picks the next
 * screen from the stored language and the network state. With no language saved, an online device
 * goes to language selection and an offline one gets a dialog whose button closes the splash; with
 * a language saved, an online device asks the server for a content timestamp and goes to the
 * update screen when it is newer than the stored one, otherwise to the main screen. Screen changes
 * are posted to a Handler so they run on the main thread, and the splash finishes itself a second
 * later.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.UPDATE;
import com.melverio.den.gamle.by.library.NetLib;
import com.melverio.den.gamle.by.library.Utility;

public class DenGamleBySplashActivity extends Activity {
	private SharedPreferences Settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		Settings=getSharedPreferences("Settings", MODE_PRIVATE);
		// Created on the main thread in onCreate, so runnables posted from the worker thread run
		// on the UI thread, where activities and dialogs are started.
		final Handler handler = new Handler();   
		// "NO" is the default when nothing is stored, meaning no language has been chosen yet.
		final String lang=Settings.getString("LANGUAGE", "NO");
		Thread thread = new Thread(new Runnable() {
		    public void run() {
		    	
		    	// All asset folders are copied before any navigation, each subfolder by its own
		    	// call.
		    	Utility.CopyAssets(DenGamleBySplashActivity.this, "www");
		   		Utility.CopyAssets(DenGamleBySplashActivity.this, "www/css");
		   		Utility.CopyAssets(DenGamleBySplashActivity.this, "www/fonts");
		   		Utility.CopyAssets(DenGamleBySplashActivity.this, "www/images"); 
		   		Utility.CopyAssets(DenGamleBySplashActivity.this, "www/images/test"); 
		   		Utility.CopyAssets(DenGamleBySplashActivity.this, "www/js");
		   		if (lang.compareTo("NO")==0) {
		   			if (NetLib.isConnected(DenGamleBySplashActivity.this)){
		    		handler.post(new Runnable() {
		    			public void run() {
		    				Intent newIntent= new Intent(DenGamleBySplashActivity.this,LanguageSelectorActivity.class);
		    				startActivity(newIntent);
		    			}
		    		});
		    		// Finishing waits one second, after the next activity has been started.
		    		handler.postDelayed(new Runnable() {
			    		  public void run() {               
			    		    DenGamleBySplashActivity.this.finish();			    		     
			    		  }
			    		}, 1000);}
		    		else { 
		    			handler.post(new Runnable() {
		    				public void run() {
		    					AlertDialog.Builder ab=new AlertDialog.Builder( DenGamleBySplashActivity.this); 									
				    			ab.setMessage("Please make sure your device is connnected to the Internet and try again later!");
                                ab.setTitle("No Internet Access.");
                             									
		    				ab.setPositiveButton("Ok" ,new DialogInterface.OnClickListener() {				          							              
				          		public void onClick(DialogInterface dialog, int which) {				          										          				
				          		// Offline on first launch there is no delayed finish; only the OK
				          		// button ends the splash.
				          		DenGamleBySplashActivity.this.finish();}});						          			
				          	ab.show();
		    				            
		    			}});
		    		}
		    		
		   		}
		   		else {	   			
		    	try {
		    		if (NetLib.isConnected(DenGamleBySplashActivity.this)){
		    		// The request carries the language and Constants.MODE; the JSON reply is
		    		// parsed into UPDATE.
		    		String response = NetLib.GetUrl("http://cityapp.example/app/gettimestamp.aspx?lang=" + lang
		    				+ "&mode=" + Constants.MODE);
					// timestamp in json format
				     Gson gson = new Gson();
				     UPDATE upd = gson.fromJson(response, UPDATE.class);
				     
				     // lastupdate defaults to 0, so on a first run any positive timestamp, e.g. 5,
				     // leads to UpdateActivity; an equal timestamp goes to MainActivity because
				     // the test is strictly greater.
				     long lastupdate=Settings.getLong("lastupdate", 0);   
				     if (upd.timestamp>lastupdate ) {
				    	 handler.post(new Runnable() {
				 			public void run() {
				 				Intent newIntent= new Intent(DenGamleBySplashActivity.this,UpdateActivity.class);
				 				startActivity(newIntent);
				 			}
				 		});
				     }else {
				    	 handler.post(new Runnable() {
				 			public void run() {
				 				Intent newIntent= new Intent(DenGamleBySplashActivity.this,MainActivity.class);
				 				startActivity(newIntent);
				 			}
				 		});
				     } 
		    		}
		    		else {	    		    	
		    			// Offline with a language set goes straight to the stored content.
		    			handler.post(new Runnable() {
			 				public void run() {
			 					Intent newIntent= new Intent(DenGamleBySplashActivity.this,MainActivity.class);
			 					startActivity(newIntent);			 										    				      
		    			}});
		    	    		
		    	}
		    	
		    	
		    					
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    		// No answer on the timestamp: the stored content is used, as when offline.
		    		handler.post(new Runnable() {
		    			public void run() {
		    				Intent newIntent= new Intent(DenGamleBySplashActivity.this,MainActivity.class);
		    				startActivity(newIntent);
		    			}});
				}
		    	// Runs after every outcome of the try, including the exception path.
		    	handler.postDelayed(new Runnable() {
		    		  public void run() {               
		    		    DenGamleBySplashActivity.this.finish();			    		     
		    		  }
		    		}, 1000);
		    	
		   		}
		    }
		  });
		thread.start();
	    	
	}
	
	

	
}
