/*
 * Shows one route's image, title and description, and turns its single button into either a
 * download action or a start action. The route arrives as a serializable extra read in onCreate.
 * onResume then checks the route's "download_<routeid>" flag each time the screen returns, so a
 * finished download switches the button to start. While the route is not downloaded, its size is
 * fetched on a worker thread, cached in size and shown through a handler on the UI thread.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.jsonclass.RoutesInfo;
import com.melverio.den.gamle.by.library.NetLib;
import com.melverio.den.gamle.by.library.Utility;

public class RouteStartActivity extends LanguageActivity {
	private TextView txt_title;
	private MyOrientationEventListener orientor;
	/**
	 * Set from the intent in onCreate; every later method dereferences it.
	 */
	ROUTE route;
	private SharedPreferences settings_routes, Settings;
	private Button btn_start;
	/**
	 * Cached byte size of this route; 0 means not yet known, which triggers a server lookup in
	 * onResume.
	 */
	int size = 0;

	@Override
	protected void onPause() {
		super.onPause();
		orientor.disable();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		orientor.enable();
		// Read again on each resume so a flag written by DownloaderActivity is seen.
		settings_routes = getSharedPreferences("settings_routes", MODE_PRIVATE);
		Boolean isDownloaded = settings_routes.getBoolean("download_"
				+ route.routeid, false);
		TextView txt_descr = (TextView) findViewById(R.id.txt_descr);

		Utility.setFontUnivers(txt_descr);

		if (!isDownloaded) {
			btn_start.setBackgroundResource(R.drawable.download_eng);
			btn_start.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(RouteStartActivity.this,
							DownloaderActivity.class);
					intent.putExtra("routes",
							new int[] { Integer.parseInt(route.routeid) });
					startActivity(intent);
				}
			});

			final Handler han = new Handler();
			// Once a size is cached, later resumes reuse it and skip the network call.
			if (size == 0) {
				new Thread(new Runnable() {

					public void run() {
						String lang = Settings.getString("LANGUAGE", "DK");
						final String checkURLSizeRoutes = "http://museum-guide.example/app/getSizeRoutes.aspx"
								+ "?lang=" + lang + "&mode=" + Constants.MODE;
						String json = "";
						try {
							json = NetLib.GetUrl(checkURLSizeRoutes);
							Gson gson = new Gson();
							final RoutesInfo info = gson.fromJson(json,
									RoutesInfo.class);
							han.post(new Runnable() {
								public void run() {
									for (int i = 0; i < info.routes.size(); i++) {
										// routeid is a String and routeId is numeric, so the
										// server value is turned into a string and compared for
										// equality; for id 7, both sides are "7".
										if (route.routeid.compareTo(info.routes
												.get(i).routeId + "") == 0) {
											TextView txt_size = (TextView) findViewById(R.id.txt_size);
											// Whole megabytes by integer division: 3,500,000 bytes
											// gives 3MB.
											txt_size.setText(String
													.valueOf((info.routes
															.get(i).routeSize
															/ 1024 / 1024))
													+ "MB");
											// Written from the posted runnable, which runs on the
											// UI thread like onResume.
											size = info.routes.get(i).routeSize;
										}
									}
								}
							});
						} catch (Exception e) {
							// Failures are only logged; size stays 0, so the next resume tries
							// again.
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				TextView txt_size = (TextView) findViewById(R.id.txt_size);
				txt_size.setText(String.valueOf((size / 1024 / 1024)) + "MB");
			}

		} else {
			((TextView) findViewById(R.id.txt_size)).setText("");
			// Clears the cache so that if the download flag is later cleared, the size is fetched
			// anew.
			size = 0;
			btn_start.setBackgroundResource(R.drawable.button_start);
			btn_start.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(RouteStartActivity.this,
							PoiListActivity.class);
					// Passes the same route object on to the point list.
					intent.putExtra("route", route);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_poi_start);

		orientor = new MyOrientationEventListener(this);

		txt_title = (TextView) findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);

		Settings = getSharedPreferences("Settings", MODE_PRIVATE);

		// Must be a ROUTE extra put in by the launching activity; onResume runs after this and
		// reads its routeid.
		route = (ROUTE) getIntent().getSerializableExtra("route");

		btn_start = (Button) findViewById(R.id.btn_start);

		Utility.buttonEffect(btn_start);

		TextView desc = (TextView) findViewById(R.id.txt_descr);
		desc.setText(route.descr);
		txt_title.setText(route.displayname.toUpperCase());

		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
				.decodeFile(Constants.GetDgbFolder() + route.image.physicalfilename)));

		initTopNavigator();
	}

	private void initTopNavigator() {
		Button button_back = (Button) findViewById(R.id.btn_back);
		Button button_home = (Button) findViewById(R.id.btn_home);

		button_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		button_home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(RouteStartActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
