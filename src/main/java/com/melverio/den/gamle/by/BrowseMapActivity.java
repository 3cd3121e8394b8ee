/*
 * Shows an offline tile map with the points of interest of the selected route, read from a local
 * database and spread over layers that are shown or hidden by zoom level (10 to 13). onCreate must
 * decode the pin bitmaps, build the map and its layers, and load the points before the layers are
 * filled, because each step reads fields the earlier one set. The zoom callbacks switch layer
 * visibility and save the zoom level. The scroll listener saves the scroll position and calls
 * DrawMaxPin, which adds and removes the large photo pins at zoom 13. A touch on a pin looks up
 * its model and opens a full-screen details popup whose button starts PoiDetailsActivity.
 */
package com.melverio.den.gamle.by;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.library.Maplocation;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.map.model.MapObjectContainer;
import com.melverio.den.gamle.by.map.model.MapObjectModel;
import com.melverio.den.gamle.by.map.popup.TextPopup;
import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.config.GPSConfig;
import com.ls.widgets.map.config.MapGraphicsConfig;
import com.ls.widgets.map.config.OfflineMapConfig;
import com.ls.widgets.map.events.MapScrolledEvent;
import com.ls.widgets.map.events.MapTouchedEvent;
import com.ls.widgets.map.events.ObjectTouchEvent;
import com.ls.widgets.map.interfaces.Layer;
import com.ls.widgets.map.interfaces.MapEventsListener;
import com.ls.widgets.map.interfaces.OnLocationChangedListener;
import com.ls.widgets.map.interfaces.OnMapScrollListener;
import com.ls.widgets.map.interfaces.OnMapTilesFinishedLoadingListener;
import com.ls.widgets.map.interfaces.OnMapTouchListener;
import com.ls.widgets.map.model.MapLayer;
import com.ls.widgets.map.model.MapObject;
import com.ls.widgets.map.utils.PivotFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BrowseMapActivity extends LanguageActivity implements MapEventsListener, OnMapTouchListener {

	private int count10 = 0;
	private int count11 = 0;
	private int count12 = 0;
	private int count13 = 0;

	/**
	 * Stays false until the first tiles-finished callback has restored the saved position; until
	 * then scroll events neither save x/y nor redraw the large pins.
	 */
	boolean isLoadedToLast = false;
	/**
	 * These three lists are kept in step: index i in each describes the same large pin on layer
	 * 13. mapobs and ids hold the POI id, and pins holds its rounded bitmap or null. DrawMaxPin
	 * adds to all three together and removes the same index from all three.
	 */
	private List<Integer> mapobs = new ArrayList<Integer>();
	private List<Bitmap> pins = new ArrayList<Bitmap>();
	private List<Integer> ids = new ArrayList<Integer>();
	/**
	 * Guard for DrawMaxPin: set when a run starts and cleared by a runnable posted 500 ms later,
	 * so scroll events in that window skip the update.
	 */
	boolean drawing = false;
	@Override
	protected void onPause() {
		orientor.disable();
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locManager.removeUpdates(listener);
		super.onPause();
	}
	@Override
	protected void onResume() {
		orientor.enable();
		super.onResume();
		// On each fix the latitude/longitude is converted to map pixel coordinates by Maplocation
		// and the my-location marker is moved there; that marker exists before the first onResume
		// because onCreate builds it in initLayerMyLocation.
		listener = new LocationListener() {

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
				
			}

			public void onProviderDisabled(String provider) {
			}

			public void onLocationChanged(Location location) {
				Maplocation loc = new Maplocation();
				loc.setPositionWithLatitude(location.getLatitude(), location.getLongitude());
				objectMyLocation.moveTo((int)loc.left, (int)loc.top);
			}
		};
		LocationManager locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// GPS updates arrive at most every 5000 ms and only after 5 m of movement.
		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5, listener);	
	}
	private MyOrientationEventListener orientor;
	private static final String TAG = "BrowseMapActivity";
	private static final int MAP_ID = 23;
	/**
	 * Layer ids, each named after the zoom level at which its layer is meant to be visible.
	 * LAYER13 is 0, and onTouch compares a touched layer id against it to choose which model
	 * container to search.
	 */
	private static final Integer LAYER13 = 0;
	private static final Integer LAYER12 = 1;
	private static final Integer LAYER11 = 2;
	private static final Integer LAYER10 = 3;
	/**
	 * Holds the Blue, Orange and Purple area pins, which are shown only at zoom 10.
	 */
	private static final Integer LAYERColors = 4;
	private static final Integer LAYERMYLOCATION = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map);
		orientor = new MyOrientationEventListener(this);
	
		// Asks for a garbage collection before the many bitmap decodes that follow.
		System.gc();
		
		// Dismissed by the tiles-finished callback set in initMap.
		loading = ProgressDialog.show(BrowseMapActivity.this, "Loading...", "Please wait...");

		settings = this.getSharedPreferences("Settings", MODE_PRIVATE);
		// Counter that gives ids to the objects on layers 10 to 12 and the colour layer; each
		// model entry uses the same number, so touches can be matched back to the point.
		nextObjectId = 0;
		model = new MapObjectContainer();

		initPinBitmap();
		// Create the actual mapView
		initMap(savedInstanceState);
		
		initData();
		// Create the popup that shows when you touch on a map object
		mapObjectInfoPopup = new TextPopup(BrowseMapActivity.this, (RelativeLayout) findViewById(R.id.rootLayout));
		initLayerMyLocation();
		
		 
		initLayer10();
		initLayer11();
		initLayer12();
		
		// Picks the starting detail level. If layer 10 has no Dotted pins, layer 11 is shown, and
		// if that is empty too, layer 12 is shown. Example: a route with only Solid points starts
		// with layer 12 visible. Otherwise layers 11 and 12 stay hidden.
		if (map.getLayer(LAYER10).getMapObjectCount() == 0){
			map.getLayer(LAYER11).setVisible(true);
			if (map.getLayer(LAYER11).getMapObjectCount() == 0){
				map.getLayer(LAYER12).setVisible(true);
			}
		}else{
			map.getLayer(LAYER12).setVisible(false);
			map.getLayer(LAYER11).setVisible(false);
		}
		
		map.getLayer(LAYER10);

		// MapObjects initialized
		// Initialize the various listeners for map actions
		initMapListeners();

		// The widget's own position marker is turned off; objectMyLocation, moved by the GPS
		// listener, takes its place.
		map.setShowMyPosition(false);
		
		map.centerMap();
		
		// A restored zoom above 10 would leave the zoom-10 layer set visible, so onPostZoomIn is
		// run to apply that level's visibility as if the user had just zoomed in.
		if (map.getZoomLevel() > 10){onPostZoomIn();}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Together with MyOrientationEventListener, this closes the map whenever the device turns
		// to portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.finish();
		}
	}
	private ProgressDialog loading;
	private SharedPreferences settings; 
	/**
	 * Save the state of the map tiles to the returning bundle. After this the
	 * activity might be destroyed.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The widget state stored here is what initMap passes back into the MapWidget constructor
		// when the activity is recreated.
		map.saveState(outState);
	}

	/** Bitmap drawable used for a map object - a pin at a point on the map. */
	Bitmap pin_blue;
	Bitmap pin_blue_active;
	Bitmap pin_blue_dash;
	Bitmap pin_blue_dash_active;
	Bitmap pin_blue_big;

	private Bitmap pin_eat;

	private Bitmap pin_play;

	private Bitmap pin_toilet;

	private Bitmap pin_heart_starter;

	private Bitmap pin_picnic;

	private Bitmap pin_info;

	/**
	 * Every pin is decoded once with ARGB_4444, which uses 2 bytes per pixel instead of 4 for
	 * ARGB_8888. AddObject calls share these bitmaps, and DrawMaxPin uses pin_blue_big as the
	 * frame for photo pins.
	 */
	private void initPinBitmap() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

		pin_blue_big = BitmapFactory.decodeResource(getResources(), R.drawable.pin_big, opts);
		pin_blue = BitmapFactory.decodeResource(getResources(), R.drawable.pin_blue_solid_boder, opts);
		pin_blue_active = BitmapFactory.decodeResource(getResources(), R.drawable.pin_blue_active, opts);
		pin_blue_dash = BitmapFactory.decodeResource(getResources(), R.drawable.pin_blue_dashed_border, opts);
		pin_blue_dash_active = BitmapFactory.decodeResource(getResources(), R.drawable.pin_blue_dashed_active, opts);

		pin_eat = BitmapFactory.decodeResource(getResources(), R.drawable.pin_eat, opts);
		pin_heart_starter = BitmapFactory.decodeResource(getResources(), R.drawable.pin_heart_starter, opts);
		pin_play = BitmapFactory.decodeResource(getResources(), R.drawable.pin_play, opts);
		pin_toilet = BitmapFactory.decodeResource(getResources(), R.drawable.pin_toilet, opts);

		pin_picnic = BitmapFactory.decodeResource(getResources(), R.drawable.pin_picnic, opts);
		pin_location = BitmapFactory.decodeResource(getResources(), R.drawable.pin_location, opts);
		pin_info = BitmapFactory.decodeResource(getResources(), R.drawable.pin_info, opts);

	}
	private Bitmap pin_location;
	
	/**
	 * Initializes the MapWidget data member.
	 * 
	 * @param savedInstanceState
	 *            Default activity bundle object.
	 */
	private void initMap(Bundle savedInstanceState) {
		
		Handler han = new Handler();
		// Runs DrawMaxPin half a second after setup. If the zoom is not 13 by then, DrawMaxPin
		// returns without doing anything.
		han.postDelayed(new Runnable() { public void run() { DrawMaxPin();}}, 500);
		
		// onPostZoomIn and onPostZoomOut save the last zoom level; 10, the minimum limit, is the
		// default on first launch.
		int zoomlevel = settings.getInt("zoom", 10);
		// Create the map and initialize its config data
		map = new MapWidget(savedInstanceState, this, "mymap",zoomlevel);
		map.setId(MAP_ID);
		OfflineMapConfig config = map.getConfig();
		config.setZoomBtnsVisible(false);

		// Enable pinch zoom, fling and map centering
		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		config.setMapCenteringEnabled(true);

		config.setZoomBtnsVisible(true);

		// Zoom level limits
		config.setMaxZoomLevelLimit(13);
		config.setMinZoomLevelLimit(10);

		// Set the GPS config for the map
		GPSConfig gpsConfig = config.getGpsConfig();
		gpsConfig.setPassiveMode(false);
		gpsConfig.setGPSUpdateInterval(500, 5);

		// Graphics config for the accuracy area circle
		MapGraphicsConfig graphicsConfig = config.getGraphicsConfig();
		// ARGB values: a translucent blue fill (alpha 0x55) and an opaque blue border for the GPS
		// accuracy circle.
		graphicsConfig.setAccuracyAreaColor(0x550000FF);
		graphicsConfig.setAccuracyAreaBorderColor(0xFF0000FF);

		RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.rootLayout);
		// Adding at index 0 makes the map the first child, so the overlay image views and text
		// view in rootLayout draw above it.
		layout.addView(map, 0);
		layout.setBackgroundColor(Color.parseColor("#000000"));
	
		layer13 = map.createLayer(LAYER13);
		layer12 = map.createLayer(LAYER12);
		layer11 = map.createLayer(LAYER11);
		layer10 = map.createLayer(LAYER10);
			
		layercolor = map.createLayer(LAYERColors);
			
		layerMyLocation = map.createLayer(LAYERMYLOCATION);
	
		// After this only layer 10, the colour layer and the my-location layer are visible;
		// onCreate then adjusts layers 11 and 12.
		layer11.setVisible(false);
		layer12.setVisible(false);
		layer13.setVisible(false);
	
		
		map.setOnMapTilesFinishLoadingListener(new OnMapTilesFinishedLoadingListener() {
			
			public void onMapTilesFinishedLoading() {
				// Acts once. At a saved zoom above 10 it restores the saved scroll position and
				// schedules DrawMaxPin; at zoom 10 it scrolls to the origin. Setting the flag
				// afterwards means scroll events from this restore do not overwrite the saved x/y.
				if (isLoadedToLast == false){
					
					if (map.getZoomLevel() > 10){
						map.scrollTo(settings.getInt("x",0), settings.getInt("y",0));
						Handler han = new Handler();
						han.postDelayed(new Runnable() { public void run() { DrawMaxPin();}}, 500);
				
					}else{
						map.scrollMapTo(0, 0);
					}
					isLoadedToLast = true;
					// A failed dismiss is only printed, so the flag above is already set either
					// way.
					try {
				        loading.dismiss();
				  } catch (Exception e) {
				    e.printStackTrace();
				  }
				}
			}
		});
	}

	/**
	 * Prepares and opens the database, then loads the current route's points and fills their
	 * derived fields. If creation fails, an Error is thrown. If opening fails, the method returns
	 * early and points stays null.
	 */
	private void initData(){

		DatabaseOpenHelper data = new DatabaseOpenHelper(this);
    	try {
			data.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
    	try {
			data.openDataBase();
		} catch (Exception e) {
			return;
		}

		// The route id comes from settings; 1 is used when none is stored.
		points = data.getPOIbyRoute(settings.getInt("route", 1),true);
			
		for (int i = 0;i <points.size();i++){
			// Each string field is parsed in its own try block, so a bad value leaves only that
			// derived field unset, and the loop moves on.
			try{
				points.get(i).pinimg = data.getFileByID(Integer.parseInt(points.get(i).ZRPINIMG));
			}catch (NumberFormatException e){
			}
			
			try{
				points.get(i).listimg = data.getFileByID(Integer.parseInt(points.get(i).ZRLISTIMG));
			}catch (NumberFormatException e){
			}
			try{
				points.get(i).int_poi_id = Integer.parseInt(points.get(i).poiid);
			}catch (Exception e){
				e.printStackTrace();
			}
			
		
			try{
				points.get(i).double_lat = Double.parseDouble(points.get(i).latitude);
				points.get(i).double_lng = Double.parseDouble(points.get(i).longitude);
				Maplocation loc = new Maplocation();
				loc.setPositionWithLatitude(points.get(i).double_lat, points.get(i).double_lng);
				// Map pixel coordinates are computed once here, so DrawMaxPin's viewport test on
				// every scroll needs no conversion.
				points.get(i).double_left = loc.left;
				points.get(i).double_top = loc.top;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		data.close();
		
	}
	/**
	 * Places the my-location marker at a fixed latitude/longitude until the first GPS fix moves
	 * it. The marker is anchored at its centre, unlike the bottom-anchored pins.
	 */
	private void initLayerMyLocation() {
		// Lazy fetch the layer
		layerMyLocation = (MapLayer) map.getLayer(LAYERMYLOCATION);
		
		double x = 56.160000;
		double y = 10.192000;
		Maplocation loc = new Maplocation();
		loc.setPositionWithLatitude(x, y);
		
		
		Drawable drawable = new  BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.pin_my_location));
		
		// pinHeight is shared and overwritten by each object created; model entries keep their own
		// copy in PinHeight.
		pinHeight = drawable.getIntrinsicHeight();
		objectMyLocation = new MapObject(Integer.valueOf(17071986), drawable, new Point((int)loc.left, (int)loc.top),
				PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_CENTER), false, false);
				layerMyLocation.addMapObject(objectMyLocation);
		
	}
	private List<POINTSOFINTEREST> points ;
	/**
	 * Dotted points go to layer 10 as numbered dashed pins. Blue, Orange and Purple points go to
	 * the colour layer, each decoding its own coloured bitmap. Types are matched by exact,
	 * case-sensitive equality, and any other type is skipped here. Each add has its own try block,
	 * so one bad point does not stop the rest.
	 */
	private void initLayer10() {
		// Lazy fetch the layer
		
		layer10 = (MapLayer) map.getLayer(LAYER10);
		layercolor = (MapLayer) map.getLayer(LAYERColors);
		
		for (int i = 0; i < points.size(); i++) {
			if (points.get(i).pointerType.compareTo("Dotted") == 0){
				try {
					AddObject(layer10,points.get(i),pin_blue_dash,true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (points.get(i).pointerType.compareTo("Blue") == 0){
				try {
					AddObject(layercolor,points.get(i),BitmapFactory.decodeResource(getResources(),R.drawable.pin_blue_square),true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (points.get(i).pointerType.compareTo("Orange") == 0){
				try {
					AddObject(layercolor,points.get(i),BitmapFactory.decodeResource(getResources(),R.drawable.pin_orange),true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (points.get(i).pointerType.compareTo("Purple") == 0){
				try {
					AddObject(layercolor,points.get(i),BitmapFactory.decodeResource(getResources(),R.drawable.pin_purple),true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Amenity types (Restaurant, Heartstarter, Toilet, Info, Picnic) go to layer 11 with numbered
	 * pins. One try block per point means a parse failure skips only that point.
	 */
	private void initLayer11() {
		// Lazy fetch the layer
		Layer layer = map.getLayer(LAYER11);

		for (int i = 0; i < points.size(); i++) {
			try {
				if (points.get(i).pointerType.compareTo("Restaurant") == 0){AddObject(layer,points.get(i),pin_eat,true);}
				if (points.get(i).pointerType.compareTo("Heartstarter") == 0){AddObject(layer,points.get(i),pin_heart_starter,true);}
				if (points.get(i).pointerType.compareTo("Toilet") == 0){AddObject(layer,points.get(i),pin_toilet,true);}
				if (points.get(i).pointerType.compareTo("Info") == 0){AddObject(layer,points.get(i),pin_info,true);}
				if (points.get(i).pointerType.compareTo("Picnic") == 0){AddObject(layer,points.get(i),pin_picnic,true);}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Solid points go to layer 12 as numbered solid pins.
	 */
	private void initLayer12() {
		// Lazy fetch the layer
		Layer layer = map.getLayer(LAYER12);

		
		for (int i = 0; i < points.size(); i++) {
			if (points.get(i).pointerType.compareTo("Solid") == 0){
				try {
					AddObject(layer,points.get(i),pin_blue,true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Builds large photo pins for every Solid and Dotted point, using counter ids and the shared
	 * model.
	 */
	private void initLayer13() {
		// Lazy fetch the layer
		Layer layer = map.getLayer(LAYER13);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		for (int i = 0; i < points.size(); i++) {

			if (points.get(i).pointerType.compareTo("Solid") == 0 || points.get(i).pointerType.compareTo("Dotted") == 0){
			try {
				double y = Double.parseDouble(points.get(i).longitude);
				double x = Double.parseDouble(points.get(i).latitude);

				Maplocation loc = new Maplocation();
				loc.setPositionWithLatitude(x, y);
				Drawable drawable;
				// A missing photo file, or a null pinimg (the NullPointerException lands in the
				// catch), falls back to the plain large pin.
				try {
					File file = new File(Constants.GetDgbFolder()+points.get(i).pinimg.physicalfilename);
					if (file.exists()){
					
						Bitmap icon = BitmapFactory.decodeFile(file.getAbsolutePath(),opts);
						Bitmap roundpin = Utility.getRoundedRectBitmap(pin_blue_big,icon);
						 drawable = new  BitmapDrawable(roundpin);
					}else{
						drawable = new  BitmapDrawable(pin_blue_big); 
					}
				}catch(Exception e){
					drawable = new  BitmapDrawable(pin_blue_big); 
				}
				
				pinHeight = drawable.getIntrinsicHeight();
				
				MapObject mapObject = new MapObject(Integer.valueOf(nextObjectId), drawable, new Point((int)loc.left, (int)loc.top),
						PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
				layer.addMapObject(mapObject);
				MapObjectModel ob = new MapObjectModel(nextObjectId, loc, points.get(i).displayname);
				ob.PinHeight = pinHeight;
				ob.poi = points.get(i);
				model.addObject(ob);
				nextObjectId++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}
	

	/**
	 * Shared by all counter-numbered layers. It parses the point's latitude/longitude; a
	 * NumberFormatException reaches the caller's catch. The position is converted to map pixels,
	 * and with showNumber the point's displaynumber is drawn onto the pin. The pin is anchored
	 * bottom-centre so its tip marks the spot. The same nextObjectId is used for the map object
	 * and the model entry, which lets onTouch find the point, and the counter is then advanced.
	 */
	private void AddObject(Layer layer,POINTSOFINTEREST poi, Bitmap pin,boolean showNumber){
		
				double y = Double.parseDouble(poi.longitude);
				double x = Double.parseDouble(poi.latitude);

				Maplocation loc = new Maplocation();
				loc.setPositionWithLatitude(x, y);
				Drawable drawable;
				if (showNumber){
					drawable = new  BitmapDrawable(Utility.getRoundedRectBitmap(pin, poi.displaynumber,this));
				}else{
					 drawable = new  BitmapDrawable(getResources(), pin);
				}
				pinHeight = drawable.getIntrinsicHeight();
				
				MapObject mapObject = new MapObject(Integer.valueOf(nextObjectId), drawable, new Point((int)loc.left, (int)loc.top),
						PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
				layer.addMapObject(mapObject);
				MapObjectModel ob = new MapObjectModel(nextObjectId, loc, poi.displayname);
				ob.PinHeight = pinHeight;
				ob.poi = poi;
				model.addObject(ob);
				nextObjectId++;

	}
	/**
	 * Adds one area marker at a fixed coordinate to layer 10. It has no model entry, so touching
	 * it leads onTouch to the text popup.
	 */
	private void AddMapsColors() {
		double y = 10.190294;
		double x = 56.158923;

		Maplocation loc = new Maplocation();
		loc.setPositionWithLatitude(x, y);
		

		Drawable drawable = this.getResources().getDrawable(R.drawable.map_orange);

		StateListDrawable dr = new StateListDrawable();
		dr.addState(new int[] { android.R.attr.state_pressed }, this.getResources().getDrawable(R.drawable.map_blue));
		// StateListDrawable uses the first state set that matches, and an empty set matches every
		// state, so the default must be added after the pressed state.
		dr.addState(new int[] { }, drawable);
		pinHeight = dr.getIntrinsicHeight();
		MapObject mapObject = new MapObject(Integer.valueOf(nextObjectId), dr, new Point((int)loc.left, (int)loc.top),
				PivotFactory.createPivotPoint(dr, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), false, true);
		map.getLayer(LAYER10).addMapObject(mapObject);
		nextObjectId++;
		
	}

	/**
	 * At the highest zoom level, adds the big pins that are inside the visible
	 * area and removes the ones that have left it.
	 */
	private void DrawMaxPin(){
		// Works only at the top zoom level, and only when no other run is still inside its 500 ms
		// guard window.
		if (map.getZoomLevel() == 13){
			if (drawing == false){
				drawing = true;
		// The visible area is converted back to unscaled map pixels. Example: with scrollX 2000,
		// width 800 and scale 2, left is 1000 and right is 1400, so a point with double_left 1200
		// counts as visible.
		double	left = map.getScrollX() / map.getScale();
		double	top = map.getScrollY() / map.getScale();
		double	right = (map.getScrollX() + map.getWidth()) / map.getScale();
		double	bottom = (map.getScrollY() + map.getHeight()) / map.getScale();
		TextView tv1 = (TextView)findViewById(R.id.textView1);
		int count = 0;
		Layer layer13 = map.getLayer(LAYER13);
		for (int i = 0;i < points.size(); i++) {
			int id = points.get(i).int_poi_id;
			if (points.get(i).pointerType.compareTo("Solid") == 0 || points.get(i).pointerType.compareTo("Dotted") == 0){
				if (points.get(i).double_left >= left && points.get(i).double_left <= right &&
						points.get(i).double_top >= top && points.get(i).double_top <= bottom){
					count++;
					// A POI already on layer 13 is not added again.
					if (ids.contains(id) == false){
					try {
						double y = Double.parseDouble(points.get(i).longitude);
						double x = Double.parseDouble(points.get(i).latitude);

						Maplocation loc = new Maplocation();
						loc.setPositionWithLatitude(x, y);
						Drawable drawable;
						// roundpin stays null when the shared pin_blue_big is used, so removal
						// below never recycles that shared bitmap.
						Bitmap roundpin=null;
						try {
							File file = new File(Constants.GetDgbFolder()+points.get(i).pinimg.physicalfilename);
							if (file.exists()){
							
								// Decoded without the ARGB_4444 options, so this photo uses the
								// default config.
								Bitmap icon = BitmapFactory.decodeFile(file.getAbsolutePath());
								 roundpin = Utility.getRoundedRectBitmap(pin_blue_big,icon);
								 
								 drawable = new  BitmapDrawable(roundpin);
								 
							}else{
								drawable = new  BitmapDrawable(pin_blue_big); 
							}
						}catch(Exception e){
							drawable = new  BitmapDrawable(pin_blue_big); 
						}
						
						pinHeight = drawable.getIntrinsicHeight();
						// On this layer the map object id and the model id are the POI id, not
						// nextObjectId. removeMapObject(id) below and the lookup in onTouch both
						// depend on that match, so these models are kept apart from the others.
						MapObject mapObject = new MapObject(Integer.valueOf(id), drawable, new Point((int)loc.left, (int)loc.top),
								PivotFactory.createPivotPoint(drawable, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false);
						layer13.addMapObject(mapObject);
						MapObjectModel ob = new MapObjectModel(id, loc, points.get(i).displayname);
						ob.PinHeight = pinHeight;
						ob.poi = points.get(i);
						maxPinModel.addObject(ob);
						nextObjectId++;
						
						// Appended together so the three lists keep the same index for this pin.
						mapobs.add(id);
						pins.add(roundpin);
						ids.add(id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				}else{
					// A pin that has left the view is removed by its POI id. Its own rounded
					// bitmap is recycled to free memory, and the same index is dropped from all
					// three lists.
					if (ids.contains(id) == true){
						int index = ids.indexOf(id);
						layer13.removeMapObject(id);
						mapobs.remove(index);
						if (pins.get(index) != null){
							pins.get(index).recycle();
						}
						pins.remove(index);
						ids.remove(index);
					}
				}
			}
		}
		// The view is hidden, but it still receives the viewport bounds, scale and pin counts as
		// text.
		tv1.setVisibility(View.GONE);
		tv1.setText(String.valueOf(left) + "-" +  String.valueOf(right)+  "\n" +String.valueOf(top) + "-" +  String.valueOf(bottom) + "\n" + String.valueOf(map.getScale())+ "\n"+String.valueOf(count)+ "\n"+String.valueOf(pins.size())+ "\n"+String.valueOf(layer13.getMapObjectCount()));
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { public void run() { 
			drawing = false;
		}}, 500);
			}
		}
	}
	/**
	 * Registers this activity for touch and zoom events, and a scroll listener that keeps the
	 * popup, the saved position, the large pins and the three overlay images in line with the map.
	 */
	private void initMapListeners() {
		// Set on touch listener to the map so that the info popup is removed
		// when touched
		map.setOnMapTouchListener(this);
		map.addMapEventsListener(this);

		// Add the map scroll listener to move the popup according to the scroll
		map.setOnMapScrolledListener(new OnMapScrollListener() {

			public void onScrolledEvent(MapWidget v, MapScrolledEvent event) {
				// Call the handle method
				BrowseMapActivity.this.handleOnMapScroll(v, event);
				
				// The position is saved with commit on every scroll event after the first load, so
				// initMap's restore always has the latest values.
				if (isLoadedToLast){
					SharedPreferences.Editor edit = settings.edit();
					edit.putInt("x", map.getScrollX());
					edit.putInt("y", map.getScrollY());
					edit.commit();
				
				
					DrawMaxPin();
				}
				// Negative scroll margins keep the three area overlay images aligned with the map
				// content under them.
				ImageView img = (ImageView) findViewById(R.id.imageView1);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
				params.setMargins(-map.getScrollX(), -map.getScrollY(), 0, 0);
				
				ImageView img2 = (ImageView) findViewById(R.id.imageView2);
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
				params2.setMargins(-map.getScrollX(), -map.getScrollY(), 0, 0);		
				
				ImageView img3 = (ImageView) findViewById(R.id.imageView3);
				RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) img3.getLayoutParams();
				params3.setMargins(-map.getScrollX(), -map.getScrollY(), 0, 0);		
			}
		});

		map.setOnLocationChangedListener(new OnLocationChangedListener() {

			public void onLocationChanged(MapWidget v, Location location) {
			}
		});

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_map, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the two zoom items are handled here; any other item is passed to the superclass,
		// and its result is returned.
		boolean toReturn = true;

		switch (item.getItemId()) {
		case R.id.zoomIn:
			map.zoomIn();
			break;

		case R.id.zoomOut:
			map.zoomOut();
			break;

		default:
			toReturn = super.onOptionsItemSelected(item);
		}

		return toReturn;
	}

	/**
	 * Handle the scroll of the map when it occurs - the popup, if shown, should
	 * also be moved.
	 * 
	 * @param v
	 *            The map on which the events occured.
	 * @param event
	 *            The event info.
	 */
	private void handleOnMapScroll(MapWidget v, MapScrolledEvent event) {
		// The popup moves by the same delta as the map, so it stays over the point that was
		// touched.
		int dx = event.getDX();
		int dy = event.getDY();

		if (mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(dx, dy);
		}
	}

	@Override
	public void onPostZoomIn() {
		Log.i(TAG, "onPostZoomIn()");
			
		if (map.getZoomLevel() == 13 ){
			map.getLayer(LAYER13).setVisible(true);
			map.getLayer(LAYER10).setVisible(false);
			map.getLayer(LAYER12).setVisible(false);
			DrawMaxPin();
		}
		if (map.getZoomLevel() == 12 ){
			map.getLayer(LAYER12).setVisible(true);
		}
		map.getLayer(LAYER11).setVisible(true);
		map.getLayer(LAYERColors).setVisible(false);
		
		SharedPreferences.Editor edit = settings.edit();
	    edit.putInt("zoom", map.getZoomLevel());
	    edit.commit();
	}

	@Override
	public void onPostZoomOut() {
		Log.i(TAG, "onPostZoomOut()");

		map.getLayer(LAYER13).setVisible(false);
		
		map.getLayer(LAYER10).setVisible(true);
		if (map.getZoomLevel() == 12 ){
			map.getLayer(LAYER12).setVisible(true);
		}
		if (map.getZoomLevel() == 11 ){
			if (map.getLayer(LAYER11).getMapObjectCount() + map.getLayer(LAYER11).getMapObjectCount()  >0){
				map.getLayer(LAYER12).setVisible(false);
			}
		} 
		if (map.getZoomLevel()  == 10 ){
			map.getLayer(LAYER11).setVisible(false);
			map.getLayer(LAYERColors).setVisible(true);
		}
		SharedPreferences.Editor edit = settings.edit();
	    edit.putInt("zoom", map.getZoomLevel());
	    edit.commit();
	}

	@Override
	public void onPreZoomIn() {
		Log.i(TAG, "onPreZoomIn()");
		// The colour layer is hidden before the zoom starts, and the text popup is hidden because
		// its screen position would be wrong at the new scale.
		map.getLayer(LAYERColors).setVisible(false);
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
	}

	@Override
	public void onPreZoomOut() {
		Log.i(TAG, "onPreZoomOut()");

		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
	}

	@Override
	public void onTouch(MapWidget v, MapTouchedEvent event) {
		ArrayList<ObjectTouchEvent> touchedObjs = event.getTouchedObjectIds();

		if (touchedObjs.size() > 0) {
			int xInMapCoords = event.getMapX();
			int yInMapCoords = event.getMapY();
			int xInScreenCoords = event.getScreenX();
			int yInScreenCoords = event.getScreenY();

			// Get the first object that was touched and then display that
			// object's data
			ObjectTouchEvent objectTouchEvent = event.getTouchedObjectIds().get(0);

			long layerId = objectTouchEvent.getLayerId();
			Integer objectId = (Integer) objectTouchEvent.getObjectId();

			String message = new StringBuilder().append("You touched the object with id: ").append(objectId).append(" on layer: ").append(layerId).append(" mapX: ")
					.append(xInMapCoords).append(" mapY: ").append(yInMapCoords).append(" screenX: ").append(xInScreenCoords).append(" screenY: ").append(yInScreenCoords).toString();

			Log.d(TAG, message);

			// Fetch the object info from the model
			final MapObjectModel objectModel = (layerId == LAYER13 ? maxPinModel : model).getObjectById(objectId);

			if (objectModel != null) {
				// Scale image objects' height to screen coordinates
				int pinHeight = objectModel.PinHeight;
				float scale = getResources().getDisplayMetrics().density;
				pinHeight = (int) (pinHeight / scale);

				int xOnScreen = xToScreenCoords(objectModel.getX());
				int yOnScreen = yToScreenCoords(objectModel.getY()) - pinHeight;
				// Solid and Dotted pins open the full-screen, focusable details popup at once.
				if (objectModel.poi.pointerType.compareTo("Dotted") == 0 || objectModel.poi.pointerType.compareTo("Solid") == 0){
					LayoutInflater layoutInflater
					= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
					 final View layout = layoutInflater.inflate(R.layout.layout_poi_map_popup, null,false);
					
					  
	        
					 final PopupWindow pw = new PopupWindow(layout,  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
					 
	         pw.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.CENTER, 0, 0);
	        
	         final POINTSOFINTEREST poi = objectModel.poi;
	           
	         TextView titletext = (TextView)layout.findViewById(R.id.txt_title);
	         TextView descriptext = (TextView)layout.findViewById(R.id.txt_descr);
	         titletext.setText(poi.displayname);
	         descriptext.setText(poi.descr);
	         

				// A null listimg or a missing file is caught here and leaves the image empty.
				try {
			         ImageView img = (ImageView)layout.findViewById(R.id.imageView1);
			         Bitmap bmp = BitmapFactory.decodeFile(Constants.GetDgbFolder()+poi.listimg.physicalfilename);
			         img.setImageBitmap(bmp);
				}catch(Exception e){
					e.printStackTrace();
				}

	         ImageView number = (ImageView)layout.findViewById(R.id.img_search);
	         // The number badge uses the solid circle for Solid points and the dashed one
	         // otherwise.
	         int drawe = R.drawable.overlay_solid;
	         if (objectModel.poi.pointerType.compareTo("Solid") == 0){drawe = R.drawable.overlay_solid;}else{
	        	 drawe = R.drawable.overlay_dash;
	         }
	         Bitmap circle = BitmapFactory.decodeResource(getResources(), drawe);
				Bitmap circlenumber = Utility.getRoundedRectBitmap(circle, poi.displaynumber,this);
				
				if (objectModel.poi.pointerType.compareTo("Solid") != 0&&objectModel.poi.pointerType.compareTo("Dotted") != 0){
					number.setImageBitmap(null);
				}else{
					number.setImageBitmap(circlenumber);
			        }
				View root = layout.findViewById(R.id.root);
		         
				// Tapping anywhere on the popup background closes it.
				root.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						
						pw.dismiss();
						
					}
				});
		        
		        // Opens the details screen with the point as an extra, closes the popup, then
		        // finishes this map activity.
		        Button button = (Button)layout.findViewById(R.id.btn_start);
		        button.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						Intent intent = new Intent(BrowseMapActivity.this, PoiDetailsActivity.class);
						intent.putExtra("poi", poi);
						BrowseMapActivity.this.startActivity(intent);
						pw.dismiss();
						BrowseMapActivity.this.finish();
						
					}});
		        Utility.buttonEffect(button);
				}
				
				// Area pins first flash their overlay: imageView2 for Blue, imageView3 for Purple,
				// and imageView1 for Orange. The same details popup follows.
				if (objectModel.poi.pointerType.compareTo("Blue") == 0 || objectModel.poi.pointerType.compareTo("Orange") == 0 || objectModel.poi.pointerType.compareTo("Purple") == 0 ){
					int id = R.id.imageView1;
					if (objectModel.poi.pointerType.compareTo("Blue") == 0){id = R.id.imageView2;}
					if (objectModel.poi.pointerType.compareTo("Purple") == 0){id = R.id.imageView3;}
			
					
					
					Display display = getWindowManager().getDefaultDisplay(); 
					int width = display.getWidth();  // deprecated
				    int height = display.getHeight();  // deprecated
				    final ImageView img = (ImageView) findViewById(id);
				  
				    img.setVisibility(View.VISIBLE);
					 // When both scroll offsets are non-zero, the overlay follows the scroll.
					 // Otherwise it is offset by the display size minus the map size. Example: a
					 // 1280x800 display and a 2000x1500 map give margins of -720 and -700.
					 if (map.getScrollX() != 0 && map.getScrollY() != 0){
						 	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
							params.setMargins(-map.getScrollX(), -map.getScrollY(), 0, 0);
				    }else{
				    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
						params.setMargins(width-map.getMapWidth(), height-map.getMapHeight(), 0, 0);
				    }
				    Handler han = new Handler();

					// The overlay is hidden after 1000 ms, while the popup below is posted at 500
					// ms, so the overlay shows alone for half a second.
					han.postDelayed(new Runnable() { public void run() { img.setVisibility(View.GONE);}}, 1000);

				
				    han.postDelayed(new Runnable() { public void run() { 
						LayoutInflater layoutInflater
						= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
						 final View layout = layoutInflater.inflate(R.layout.layout_poi_map_popup, null,false);
						
						  
		        
						 final PopupWindow pw = new PopupWindow(layout,  ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
						 
		         pw.showAtLocation((View) findViewById(R.id.rootLayout), Gravity.CENTER, 0, 0);
		        
		         final POINTSOFINTEREST poi = objectModel.poi;
		           
		         TextView titletext = (TextView)layout.findViewById(R.id.txt_title);
		         TextView descriptext = (TextView)layout.findViewById(R.id.txt_descr);
		         titletext.setText(poi.displayname);
		         descriptext.setText(poi.descr);
		         

					try {
				         ImageView img = (ImageView)layout.findViewById(R.id.imageView1);
				         Bitmap bmp = BitmapFactory.decodeFile(Constants.GetDgbFolder() + poi.listimg.physicalfilename);
				         img.setImageBitmap(bmp);
					}catch(Exception e){
						e.printStackTrace();
					}

		         ImageView number = (ImageView)layout.findViewById(R.id.img_search);
		         int drawe = R.drawable.overlay_solid;
		         if (objectModel.poi.pointerType.compareTo("Solid") == 0){drawe = R.drawable.overlay_solid;}else{
		        	 drawe = R.drawable.overlay_dash;
		         }
		         Bitmap circle = BitmapFactory.decodeResource(getResources(), drawe);
					Bitmap circlenumber = Utility.getRoundedRectBitmap(circle, poi.displaynumber,BrowseMapActivity.this);
					
					// For these colour types the number badge is cleared.
					if (objectModel.poi.pointerType.compareTo("Solid") != 0&&objectModel.poi.pointerType.compareTo("Dotted") != 0){
						number.setImageBitmap(null);
					}else{
						number.setImageBitmap(circlenumber);
				        }
					View root = layout.findViewById(R.id.root);
			         
					root.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View arg0) {
							
							pw.dismiss();
							
						}
					});
			        
			        Button button = (Button)layout.findViewById(R.id.btn_start);
			        button.setOnClickListener(new View.OnClickListener(){
						public void onClick(View arg0) {
							Intent intent = new Intent(BrowseMapActivity.this, PoiDetailsActivity.class);
							intent.putExtra("poi", poi);
							BrowseMapActivity.this.startActivity(intent);
							pw.dismiss();
							BrowseMapActivity.this.finish();
							
						}});
			        Utility.buttonEffect(button);
					}}, 500);
				
				
					
				}
				
			} else {
				// Reached when the touched id has no model entry, such as the marker from
				// AddMapsColors; a text popup appears at the touch point.
				showLocationsPopup(xInScreenCoords, yInScreenCoords, "Shows where user touched");
			}
		} else {
			if (mapObjectInfoPopup != null) {
				mapObjectInfoPopup.hide();
			}
		}
	}

	private int nextObjectId;
	private MapLayer layer13;
	private MapLayer layer12;
	private MapLayer layer11;
	private MapLayer layer10;
	private MapLayer layercolor;
	private MapLayer layerMyLocation;
	private MapObject objectMyLocation;

	/**
	 * Hides any earlier popup, sets its arrow icon and text, and shows it at the given screen
	 * point. The touch listener hides it on finger-up and returns false, so the event is not
	 * consumed.
	 */
	private void showLocationsPopup(int x, int y, String text) {
		RelativeLayout mapLayout = (RelativeLayout) findViewById(R.id.rootLayout);

		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}

		mapObjectInfoPopup.setIcon((BitmapDrawable) getResources().getDrawable(R.drawable.map_popup_arrow));
		mapObjectInfoPopup.setText(text);

		mapObjectInfoPopup.setOnClickListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (mapObjectInfoPopup != null) {
						mapObjectInfoPopup.hide();
					}
				}

				return false;
			}
		});

		mapObjectInfoPopup.show(mapLayout, x, y);
	}

	/**
	 * Moves coordinate from map coordinates to screen coordinates using the
	 * current screen position and zoom level. Returns the new x coordinate.
	 * 
	 * @param mapCoord
	 * @return screen coordinate
	 */
	private int xToScreenCoords(int mapCoord) {
		// Example: mapCoord 500 at scale 2 with scrollX 600 gives 500*2-600 = 400 pixels from the
		// left edge.
		return (int) (mapCoord * map.getScale() - map.getScrollX());
	}

	/**
	 * Moves coordinate from map coordinates to screen coordinates using the
	 * current screen position and zoom level. Returns the new y coordinate.
	 * 
	 * @param mapCoord
	 * @return screen coordinate
	 */
	private int yToScreenCoords(int mapCoord) {
		return (int) (mapCoord * map.getScale() - map.getScrollY());
	}
	private MapWidget map;
	private MapObjectContainer model;
	/**
	 * Kept apart from model because layer-13 entries are keyed by POI id, which can collide with
	 * counter ids.
	 */
	private MapObjectContainer maxPinModel = new MapObjectContainer();
	private TextPopup mapObjectInfoPopup;
	private int pinHeight;
	private LocationListener listener;
	
	
	/**
	 * Enabled in onResume and disabled in onPause. It reads sensor angles from 0 to 359 degrees
	 * and finishes the activity on a portrait reading, like onConfigurationChanged.
	 */
	class MyOrientationEventListener extends OrientationEventListener {
		/**
		 * -1 = not yet known, 0 = portrait seen (activity finished),
		 * 1 = landscape seen after portrait
		 */
		int state = -1;
		Context context;
		public MyOrientationEventListener(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void onOrientationChanged(int orientation) {
			// A reading within 20 degrees of 0 finishes the activity; the unknown orientation of a
			// device lying flat does not. After that, only a reading within 10 degrees of 90 or 270
			// re-arms the check.
			if (state == -1 || state == 1) {
				if (orientation != ORIENTATION_UNKNOWN && (orientation < 20 || orientation > 340)) {
					state = 0;
					BrowseMapActivity.this.finish();
				}
			}
			if (state == 0) {
				// Example: a reading of 5 finishes the activity and sets state 0; a later reading
				// of 85 sets state 1, so the next reading near 0 finishes it again.
				if ((orientation > 260 && orientation < 280) || (orientation > 80 && orientation < 100)) {
					state = 1;
				}
			}
		}

	}

}
