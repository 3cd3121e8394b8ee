/*
 * Drives the map screen under Robolectric. Each test installs English content through the AppTest
 * helpers, opens screens with intents, and then inspects the map widget's layers, pins and popups,
 * or the activities that get started. Helpers turn a POI's latitude and longitude into map pixels
 * with Maplocation, find the pin at that pixel, and work out screen coordinates for a tap from the
 * widget's scale and scroll. Time only passes when the main looper is idled, so delayed steps such
 * as the overlay flash and the popup appear only after idle calls. Started activities are read
 * back one at a time from Host.nextStarted.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ls.widgets.map.MapWidget;
import com.ls.widgets.map.model.MapLayer;
import com.ls.widgets.map.model.MapObject;
import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.library.Maplocation;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map of the remembered route, the map popup screen, and turning to landscape. */
public class MapTest extends AppTest {
	/**
	 * Layer ids that getLayer looks up by long value; the tests only pass if they match the ids
	 * under which the map adds its layers.
	 */
	private static final long BIG_PINS = 0, SOLID = 1, DOTTED = 3, COLOURS = 4, MY_LOCATION = 5;

	/** Installs, opens the basic route's list as the menu does (it replaces the remembered route 2), then the map. */
	private BrowseMapActivity openMap() throws Exception {
		install("EN");
		DatabaseOpenHelper data = database();
		// Stores the primary key of the route whose ZROUTEID is '2' under "route", so the list
		// opened next has a remembered value to overwrite; get(0) throws if no such route was
		// installed.
		prefs("Settings").edit().putInt("route", data.getRoutes("ZROUTEID='2'").get(0).Z_PK).commit();
		// The list is only created, never used afterwards; its effect on the "route" preference is
		// what makes the map show the basic route's pins.
		open(new Intent(app, PoiListActivity.class).putExtra("route", data.getRoutes("ZISBASICROUTE=1").get(0)));
		data.close();
		BrowseMapActivity map = open(new Intent(app, BrowseMapActivity.class));
		// Lets 100 ms of main-looper time pass so work posted while the map starts runs before the
		// layers are inspected.
		idle(100);
		return map;
	}

	/** A POI of the basic route as the map holds it, with its list image. */
	private POINTSOFINTEREST poi(String poiid) throws Exception {
		DatabaseOpenHelper data = database();
		// findFirst().get() throws NoSuchElementException when no POI of the basic route carries
		// the id.
		POINTSOFINTEREST poi = data.getPOIbyRoute(data.getRoutes("ZISBASICROUTE=1").get(0).Z_PK, true).stream()
				.filter(p -> p.poiid.equals(poiid)).findFirst().get();
		// ZRLISTIMG holds a file id as text, and parseInt throws on a non-numeric value.
		poi.listimg = data.getFileByID(Integer.parseInt(poi.ZRLISTIMG));
		data.close();
		return poi;
	}

	private static MapLayer layer(BrowseMapActivity activity, long id) {
		// The casts fail if the view found under this id is not a MapWidget or the layer is not a
		// MapLayer.
		return (MapLayer) ((MapWidget) activity.findViewById(23)).getLayer(id);
	}

	/** The pin on the layer at the map position of the POI's coordinates. */
	private static MapObject pin(MapLayer layer, POINTSOFINTEREST poi) {
		// Left and top are truncated to int to compare with the integer pin position, so a match
		// needs the map to place pins by this same conversion; if two pins share a pixel,
		// whichever the value order gives first wins.
		Maplocation at = new Maplocation();
		at.setPositionWithLatitude(Double.parseDouble(poi.latitude), Double.parseDouble(poi.longitude));
		return layer.getMapObjects().values().stream()
				.filter(o -> o.position.x == (int) at.left && o.position.y == (int) at.top).findFirst().get();
	}

	/** A finger down and up on the middle of the pin's drawable. */
	private static void tap(BrowseMapActivity activity, MapObject pin) {
		MapWidget map = (MapWidget) activity.findViewById(23);
		// Converts map pixel to screen pixel by scaling the map position, subtracting the scroll,
		// then moving from the pivot to the drawable's centre. For example, position 100 at scale
		// 1.0, scroll 0, pivot 10 and width 40 gives 100 - 10 + 20 = 110.
		float x = pin.position.x * map.getScale() - map.getScrollX() - pin.pivot.x + pin.drawable.getIntrinsicWidth() / 2f;
		float y = pin.position.y * map.getScale() - map.getScrollY() - pin.pivot.y + pin.drawable.getIntrinsicHeight() / 2f;
		// Down at time 0 and up at 10 ms with no move between them, so the widget sees a short tap
		// at one point rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String popupText(PopupWindow popup) {
		return ((TextView) popup.getContentView().findViewById(R.id.txt_title)).getText().toString();
	}

	private static Configuration turned(Activity activity, int orientation) {
		// Copies the current configuration so that only the orientation differs when it is handed
		// to onConfigurationChanged.
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = orientation;
		return config;
	}

	private static void idle(long ms) {
		// Advances Robolectric's paused main looper by the given time, running the posted and
		// delayed messages that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void mapShowsTheRoutesPinsByZoomAndASolidPinOpensItsDetails() throws Exception {
		BrowseMapActivity map = openMap();
		// The map is expected to open at zoom level 10, with the dotted layer holding one pin, the
		// colour layer two, and the solid layer hidden.
		assertEquals(10, ((MapWidget) map.findViewById(23)).getZoomLevel());
		assertTrue(layer(map, DOTTED).isVisible() && layer(map, COLOURS).isVisible());
		assertEquals(1, layer(map, DOTTED).getMapObjectCount());
		assertEquals(2, layer(map, COLOURS).getMapObjectCount());
		assertFalse(layer(map, SOLID).isVisible());

		// Each zoomIn raises the level by one, as the stored 12 after two clicks from 10 shows; at
		// 12 the solid layer replaces the colour layer.
		shadowOf(map).clickMenuItem(R.id.zoomIn);
		shadowOf(map).clickMenuItem(R.id.zoomIn);
		assertTrue(layer(map, SOLID).isVisible());
		assertFalse(layer(map, COLOURS).isVisible());
		assertEquals(12, prefs("Settings").getInt("zoom", 0));

		tap(map, pin(layer(map, SOLID), poi("101")));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertEquals("The merchant's house", popupText(popup));
		// The start button both starts PoiDetailsActivity with the POI as a serializable extra and
		// finishes the map, and the popup must be closed afterwards.
		popup.getContentView().findViewById(R.id.btn_start).performClick();
		Intent details = Host.nextStarted();
		assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("101", ((POINTSOFINTEREST) details.getSerializableExtra("poi")).poiid);
		assertTrue(map.isFinishing());
		assertFalse(popup.isShowing());
	}

	@Test
	public void colourPinFlashesItsOverlayThenOpensThePopup() throws Exception {
		BrowseMapActivity map = openMap();
		ImageView overlay = map.findViewById(R.id.imageView1);
		// A tap on a colour pin is expected to show imageView1 at once and keep imageView2 hidden;
		// the popup appears after 500 ms of looper time and the overlay hides after a further 500
		// ms.
		tap(map, pin(layer(map, COLOURS), poi("103")));
		assertTrue(shown(overlay));
		assertFalse(shown(map.findViewById(R.id.imageView2)));
		// No popup exists yet, so the popup comes from a delayed message rather than from the tap
		// itself.
		assertNull(shadowOf(app).getLatestPopupWindow());
		idle(500);
		assertEquals("The bakery", popupText(shadowOf(app).getLatestPopupWindow()));
		idle(500);
		assertFalse(shown(overlay));
	}

	@Test
	public void aBigPinWhosePoiIdIsAnotherPinsIdLeavesThatPinsPopupAlone() throws Exception {
		openMap();
		DatabaseOpenHelper data = database();
		// Renames POI 101 to id 1 directly in the ZPOI table so that a big pin's POI id equals
		// another pin's id; only the map opened next reads the changed row.
		data.getDB().execSQL("UPDATE ZPOI SET ZPOIID='1' WHERE ZPOIID='101'");
		data.close();
		BrowseMapActivity map = open(new Intent(app, BrowseMapActivity.class));
		idle(100);
		// Three zoom-ins from 10 are needed for the big pins; the 600 ms idle lets the delayed
		// layer updates finish before counting.
		for (int i = 0; i < 3; i++) shadowOf(map).clickMenuItem(R.id.zoomIn);
		idle(600);
		Maplocation merchant = new Maplocation();
		// poi("1") opens the database on each call and finds the renamed POI; the scroll puts its
		// map pixel 50 units right of and below the view's top-left corner.
		merchant.setPositionWithLatitude(Double.parseDouble(poi("1").latitude), Double.parseDouble(poi("1").longitude));
		((MapWidget) map.findViewById(23)).scrollMapTo((int) merchant.left - 50, (int) merchant.top - 50);
		// After the zoom and the scroll, the BIG_PINS layer must hold exactly one pin.
		assertEquals(1, layer(map, BIG_PINS).getMapObjectCount());

		// Three zoom-outs return to level 10 so the colour layer is visible again for the tap.
		for (int i = 0; i < 3; i++) shadowOf(map).clickMenuItem(R.id.zoomOut);
		tap(map, pin(layer(map, COLOURS), poi("103")));
		assertTrue(shown(map.findViewById(R.id.imageView1)));
		// The looper is not idled here, so only the immediate effect of the tap is checked: the
		// overlay shows and no popup exists yet.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}

	@Test
	public void gpsFixMovesMyLocationAndPortraitClosesTheMap() throws Exception {
		BrowseMapActivity map = openMap();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(56.1586);
		fix.setLongitude(10.1931);
		// Robolectric's shadow LocationManager delivers the fix to the registered listeners; the
		// idle lets any posted update run before the pin is read.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		idle(100);
		Maplocation expected = new Maplocation();
		expected.setPositionWithLatitude(56.1586, 10.1931);
		// The location pin is looked up under key 17071986 in the layer's objects and must sit at
		// the fix's Maplocation pixel.
		MapObject me = layer(map, MY_LOCATION).getMapObjects().get(17071986);
		assertEquals((int) expected.left, me.position.x);
		assertEquals((int) expected.top, me.position.y);

		// Creates the activity's inner listener with the qualified new syntax, bound to this map;
		// an unknown reading must leave the map open, while a portrait configuration closes it.
		map.new MyOrientationEventListener(map).onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
		assertFalse(map.isFinishing());
		map.onConfigurationChanged(turned(map, Configuration.ORIENTATION_PORTRAIT));
		assertTrue(map.isFinishing());
	}

	@Test
	public void maplocationRotatesAndShiftsTheLinearPosition() {
		Maplocation centre = new Maplocation();
		// The midpoint of the two latitude bounds and the two longitude bounds must map to pixel
		// (1872, 1248), and the 1e-6 tolerance makes that effectively exact.
		centre.setPositionWithLatitude((56.156932 + 56.161213) / 2, (10.188062 + 10.196638) / 2);
		assertEquals(1872, centre.left, 1e-6);
		assertEquals(1248, centre.top, 1e-6);
		// The top-left corner, pixel (0, 0), is (u, v) = (-2244.5, 2012) from the centre with y up.
		// Turned by 29.7°: u' = u cos - v sin = -2946.51, v' = u sin + v cos = 635.63, so pixel
		// (2244.5 + u', 2012 - v') = (-702.01, 1376.37), less (372.5, 764).
		Maplocation corner = new Maplocation();
		corner.setPositionWithLatitude(56.161213, 10.188062);
		// A 0.01 tolerance absorbs the rounding in the rotation that the comment above works
		// through.
		assertEquals(-1074.506, corner.left, 0.01);
		assertEquals(612.370, corner.top, 0.01);
	}

	@Test
	public void mapPopupScreenShowsThePoiAndOpensItsDetails() throws Exception {
		install("EN");
		// Opens the popup screen directly with a POI extra; the start button must leave it open,
		// and only a click on the root view finishes it.
		PoiMapPopupActivity popup = open(new Intent(app, PoiMapPopupActivity.class).putExtra("poi", poi("101")));
		assertEquals("The merchant's house", text(popup, R.id.txt_title));
		assertEquals("The merchant sold salt, herring and tobacco.", text(popup, R.id.txt_descr));
		assertNotNull(((ImageView) popup.findViewById(R.id.imageView1)).getDrawable());
		assertNotNull(((ImageView) popup.findViewById(R.id.img_search)).getDrawable());
		popup.findViewById(R.id.btn_start).performClick();
		Intent details = Host.nextStarted();
		assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("101", ((POINTSOFINTEREST) details.getSerializableExtra("poi")).poiid);
		assertFalse(popup.isFinishing());
		popup.findViewById(R.id.root).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void turningTheMenuToLandscapeOpensTheMapOncePerTurn() throws Exception {
		MainActivity main = open(install("EN"));
		// The tutorial shows before the turn and is hidden once a landscape configuration has
		// started the map.
		assertTrue(shown(main.findViewById(R.id.tutorial)));
		main.onConfigurationChanged(turned(main, Configuration.ORIENTATION_LANDSCAPE));
		assertEquals(BrowseMapActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		assertFalse(shown(main.findViewById(R.id.tutorial)));

		// A new listener bound to the main activity starts with fresh state, so the first 90 after
		// 0 counts as a turn even though the configuration change already started the map.
		MyOrientationEventListener sensor = new MyOrientationEventListener(main);
		sensor.onOrientationChanged(0);
		sensor.onOrientationChanged(90);
		assertEquals(BrowseMapActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
		// A repeated 90 with no portrait reading in between starts nothing.
		sensor.onOrientationChanged(90);
		assertNull(Host.nextStarted());
		// ORIENTATION_UNKNOWN does not count as turning back to portrait, so the following 90 is
		// not a new turn.
		sensor.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
		sensor.onOrientationChanged(90);
		assertNull(Host.nextStarted());
	}
}

