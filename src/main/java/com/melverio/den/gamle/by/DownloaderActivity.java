/*
 * Sets the app locale from the "language" extra or the saved LANGUAGE setting, then runs the
 * download on a background thread. When no "routes" extra is given, it first fetches that
 * language's JSON into the local database and then downloads the files of the basic route. When
 * routes are given, it downloads the files of those routes only. DownloadFiles reports progress to
 * the bar and percent text. On completion it records the result in shared preferences and finishes
 * the screen. Meanwhile a timer cycles welcome strings with a fade, and onDestroy stops both the
 * downloader and the timer.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.den.gamle.by.classes.FixProgressBar;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.library.DownloadFiles;
import com.melverio.den.gamle.by.library.NetLib;
import com.melverio.den.gamle.by.library.Utility;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DownloaderActivity extends Activity {
	private int[] routes;
	private String language;
	Thread thr_download;
	private DownloadFiles downloader;
	private FixProgressBar progress;
	private TextView	txt_percent;
	private Handler han;
	private SharedPreferences settings_routes;
	private Timer timer;
	/**
	 * True when no "routes" extra arrived. It keeps that meaning even after StartDownloadData
	 * fills routes with the basic route, so completion still takes the language-pick branch.
	 */
	Boolean LanguagePick = false;
	private SharedPreferences Settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		language = getIntent().getStringExtra("language"); 
		Settings = getSharedPreferences("Settings", Activity.MODE_PRIVATE);
		
		
		// "DK" maps to the Danish locale and any other code to en_US. This runs before
		// super.onCreate and setContentView so the layout inflates with the chosen strings.
		if (language!=null){
			Locale locale = new Locale(language.compareTo("DK")==0?"da":"en_US"); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getResources().updateConfiguration(config, null);
		}else{

			// Without an extra, the stored LANGUAGE is used, defaulting to "DK", which gives
			// Danish.
			Locale locale = new Locale(Settings.getString("LANGUAGE", "DK").compareTo("DK")==0?"da":"en_US"); 
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;

			getResources().updateConfiguration(config, null);

		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_downloader);
		
		initFonts();

		
		han = new Handler();
		
		settings_routes = getSharedPreferences("settings_routes", MODE_PRIVATE);
		progress = (FixProgressBar) findViewById(R.id.progress_dl);
		progress.Setpercent(0);

		
		routes= getIntent().getIntArrayExtra("routes");
		if (routes==null){
			
			LanguagePick = true;
		}
		
		txt_percent = (TextView) findViewById(R.id.txt_percent);
		txt_percent.setText("...");
		
		final View nowifi = findViewById(R.id.nowifi);
		
		
		// On Wi-Fi the download starts at once. Otherwise the panel waits, and its button starts
		// the download only when some connection exists; with none, a toast is shown and nothing
		// starts.
		if (NetLib.isConnectedToWifi(this)){
			nowifi.setVisibility(View.GONE);
			Start_Download_Job();
		}else{
			
			nowifi.setVisibility(View.VISIBLE);
			Button btn_download_nowifi = (Button) findViewById(R.id.btn_start_without_wifi);
			btn_download_nowifi.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if (!NetLib.isConnected(DownloaderActivity.this)){
						Toast.makeText(DownloaderActivity.this, getString(R.string.Cannot_download_right_now).toUpperCase(), Toast.LENGTH_LONG).show();
						
					}else{
						nowifi.setVisibility(View.GONE);
						Start_Download_Job();
					}
				}
			});
		}
		
		final String[] downloadstrings = getResources().getStringArray(R.array.download_strings);
		final TextView txt_welcome = (TextView) findViewById(R.id.txt_welcome);
		
		timer = new Timer();
		// The task runs on the timer's own thread, so the animation is posted through han to the
		// UI thread. Each tick fades out for 1 s, swaps the text, then fades in, repeating every 3
		// s from time zero.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				
				han.post(new Runnable() {
					
					public void run() {
						final Animation in = new AlphaAnimation(0.0f, 1.0f);
					    in.setDuration(1000);                 

					    
					    Animation out = new AlphaAnimation(1.0f, 0.0f);
					    out.setDuration(1000);

					    out.setAnimationListener( new Animation.AnimationListener() {
					          public void onAnimationStart(Animation animation){}
					          public void onAnimationRepeat(Animation animation){}
					          public void onAnimationEnd(Animation animation) {
					        	 // count is read when the fade-out ends and wraps by modulo, so
					        	 // with 4 strings a count of 5 shows string 1.
					        	 txt_welcome.setText(downloadstrings[count%downloadstrings.length]);
					        	 txt_welcome.startAnimation(in);
					          }
					    });
					    
					    txt_welcome.startAnimation(out);
						
						
					}
				});
	        	
	        	count++;
				
			}
		}, 0,3000);
		
		
	}
	/**
	 * Both paths do network and database work, so each runs on a new thread rather than the UI
	 * thread.
	 */
	private void Start_Download_Job() {
		if (routes==null){
			
			thr_download = new Thread(new Runnable() {
				
				public void run() {
					
					DownloadDB();
				}
			});
			thr_download.start();
			
		}else{
			
			thr_download = new Thread(new Runnable() {
				
				public void run() {
					
					StartDownloadData();
				}
			});
			thr_download.start();
			
			
		}
		
	}
	
	/**
	 * Incremented by the timer thread and read by the animation listener on the UI thread.
	 */
	int count = 0;
	
	
	private void initFonts() {
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		TextView txt_welcome = (TextView) findViewById(R.id.txt_welcome);
		TextView txt_percent = (TextView) findViewById(R.id.txt_percent);
		
		Utility.setFontUnivers(textView1,textView2,textView3,textView5,txt_percent,txt_welcome);
		
	}
	/**
	 * Fetches the language JSON, creates and opens the database, stores the JSON through Update,
	 * then calls StartDownloadData synchronously on this same thread. Any exception closes the
	 * helper and posts an error message to txt_percent.
	 */
	private void DownloadDB() {
		
		final String jsonurl = "http://museum-guide.example/app/data/"+Constants.MODE+"/%5B"+language+"%5Djson.txt";
		
		
		DatabaseOpenHelper data = new DatabaseOpenHelper(this);
		try {
			String json;
			
			json = NetLib.GetUrl(jsonurl);
			
	 		try {
	 			data.createDataBase();
	 		} catch (IOException e) {
	 			// An Error is not an Exception, so the catch below does not handle it and no
	 			// message is shown.
	 			throw new Error("Unable to create database");
	 		}
	 		data.openDataBase();
	 	 	
	 		
	 		Boolean isOK = data.Update(json);
	 		// A false result from Update is turned into an exception so that the shared catch
	 		// reports it.
	 		if (!isOK) throw new Exception("The content could not be stored");
	 		
	 		// The content is this language's now; lastupdate follows once all its files are here.
	 		Settings.edit().putString("LANGUAGE", language).remove("lastupdate").commit();
	 		
	 		
			StartDownloadData();
			
			data.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
			data.close();
			han.post(new Runnable() {
				
				public void run() {
					txt_percent.setText("An error when downloading database, please try again later!");
					
				}
			});
			
		}
		
		
	
	}

	/**
	 * Runs on the download thread, so all view changes before the listener are posted through han.
	 */
	private void StartDownloadData() {
		
		han.post(new Runnable() {
			
			public void run() {
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
				txt_percent.setVisibility(View.VISIBLE);
				txt_percent.setText("0%");
				
			}
		});
		
		
		DatabaseOpenHelper dataHelper = new DatabaseOpenHelper(this);
 		try {
 			dataHelper.createDataBase();
 		} catch (IOException e) {
 			throw new Error("Unable to create database");
 		}
		try {
	 		dataHelper.openDataBase();
		} catch (Exception e) {
			han.post(new Runnable() {
				public void run() {
					txt_percent.setText("An error when downloading database, please try again later!");
				}
			});
			return ;
		}
 		
 		if (routes==null){
			
 			// With no routes, a one-element array is filled with the id of the first route
 			// matching ZISBASICROUTE=1.
 			routes = new int[] { 0 }; 
 			
 			List<ROUTE> r = dataHelper.getRoutes("ZISBASICROUTE=1");
 			routes[0]= Integer.parseInt(r.get(0).routeid);
 			
		} 
        
		// All file rows for the routes are read before the helper is closed; after that the list
		// is the only source.
		final List<FILE> files = dataHelper.getFileByRoute(routes);
		
		dataHelper.close();
	
		downloader = new DownloadFiles();
		
		// The array is sized to the list so that toArray fills it instead of allocating a new one.
		final FILE[] array=new FILE[files.size()];
		
		
		downloader.setOnCompletedDownload(new DownloadFiles.DownloadListenner() {
			
			public void onProgressChanged(final int percent) {
				
				
				DownloaderActivity.this.txt_percent.setText(""+percent+"%");
				DownloaderActivity.this.progress.Setpercent(percent);
				
				
			}
			public void onCompletedDownload(final int error_count) {

				DownloaderActivity.this.txt_percent.setText("Done");
				progress.Setpercent(100);
				
				// Route flags are written only for route downloads with no errors, one key per
				// route. For example, routes {3, 7} set download_3 and download_7 to true.
				if (!LanguagePick && error_count==0){
					
					
					SharedPreferences.Editor edit = settings_routes.edit();
					for (int i = 0; i < routes.length; i++) {
						edit.putBoolean("download_"+routes[i], true);
					}
					edit.commit();
					
				}
				
				
				// For a language pick, lastupdate is stamped only on an error-free run. The two
				// flags are set either way, and MainActivity is opened.
				if (LanguagePick) {
					
					if (error_count==0){
						Settings.edit().putLong("lastupdate", new Date().getTime()).commit();
					}
					Settings.edit().putBoolean("just_download", true).commit();
					Settings.edit().putBoolean("first_tap_for_gallery", true).commit();
					
					
					Intent intent = new Intent(DownloaderActivity.this, MainActivity.class);
					startActivity(intent);
					
				}

				// Finishing is delayed by one second so that "Done" and the full bar stay visible
				// briefly.
				han.postDelayed(new Runnable() {
					
					public void run() {
						finish();
						
					}
				}, 1000);
				
				
				
			}
		});
		
		downloader.execute(files.toArray(array));
		
		
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		
		try {
		
			// downloader is still null if no download ever started, for example when there is no
			// Wi-Fi and the button is never tapped. The catch absorbs the resulting exception so
			// the timer is still cancelled.
			downloader.Cancel();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(timer!=null){
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
