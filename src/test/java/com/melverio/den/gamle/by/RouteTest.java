/*
 * Covers the list of routes other than the basic one and a route's start screen, with the download
 * state kept as download_ plus the route id booleans in settings_routes. Icons are checked by
 * comparing the top-left pixel of the shown bitmap with the decoded saved file. Sizes fill in
 * later, so they are awaited with Host.runUntil.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The route list and the route start. */
public class RouteTest extends AppTest {

	private List<ROUTE> otherRoutes() throws Exception {
		install("EN");
		DatabaseOpenHelper data = database();
		// ZISBASICROUTE=0 selects the routes other than the basic one, in the order that slot
		// route_1 is compared against.
		List<ROUTE> routes = data.getRoutes("ZISBASICROUTE=0");
		data.close();
		return routes;
	}

	private static boolean showsIcon(View slot, FILE icon) {
		BitmapDrawable shown = (BitmapDrawable) slot.findViewById(R.id.menu_button).getBackground();
		// Only pixel (0, 0) is compared, so two icons that share that pixel's colour would both
		// match.
		return shown.getBitmap().getPixel(0, 0) == BitmapFactory.decodeFile(Constants.GetDgbFolder() + icon.physicalfilename).getPixel(0, 0);
	}

	@Test
	public void listFillsASlotPerRouteWithItsDownloadStateAndOffersThemAll() throws Exception {
		List<ROUTE> routes = otherRoutes();
		RouteListActivity list = open(new Intent(app, RouteListActivity.class));
		View first = list.findViewById(R.id.route_1);
		assertEquals(routes.get(0).displayname.toUpperCase(), ((TextView) first.findViewById(R.id.menu_text)).getText().toString());
		// For route_1 the test expects textView1 hidden and the inactive icon, while route_3 shows
		// its textView1 and route_4 and route_5 are hidden as INVISIBLE and GONE.
		assertFalse(shown(first.findViewById(R.id.textView1)));
		assertTrue(showsIcon(first, routes.get(0).iconInactive));
		assertTrue(shown(list.findViewById(R.id.route_3).findViewById(R.id.textView1)));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.route_4).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.route_5).getVisibility());
		assertTrue(shown(list.findViewById(R.id.view_download_all)));
		// Waits up to 10 s for the total size, which must read 0MB here.
		assertTrue(Host.runUntil(() -> text(list, R.id.txt_size).equals("0MB"), 10000));

		list.findViewById(R.id.btn_download_all).performClick();
		// Download all must pass the ids of both routes, 2 and 3, as an int array.
		assertArrayEquals(new int[] { 2, 3 }, Host.nextStarted().getIntArrayExtra("routes"));
		first.findViewById(R.id.menu_button).performClick();
		assertEquals("2", ((ROUTE) Host.nextStarted().getSerializableExtra("route")).routeid);

		// Marking both routes downloaded and opening a fresh list switches route_1 to its active
		// icon and makes the download-all area INVISIBLE.
		prefs("settings_routes").edit().putBoolean("download_2", true).putBoolean("download_3", true).commit();
		RouteListActivity downloaded = open(new Intent(app, RouteListActivity.class));
		assertTrue(showsIcon(downloaded.findViewById(R.id.route_1), routes.get(0).icon));
		assertEquals(View.INVISIBLE, downloaded.findViewById(R.id.view_download_all).getVisibility());
	}

	@Test
	public void routeStartOffersTheDownloadUntilTheRouteIsThereThenStartsIt() throws Exception {
		ROUTE route = otherRoutes().get(0);
		// Built through a controller rather than open, so the test can pause and resume the same
		// activity later.
		ActivityController<RouteStartActivity> controller = Robolectric.buildActivity(RouteStartActivity.class,
				new Intent(app, RouteStartActivity.class).putExtra("route", route)).setup();
		RouteStartActivity start = controller.get();
		assertEquals(route.displayname.toUpperCase(), text(start, R.id.txt_title));
		assertEquals(route.descr, text(start, R.id.txt_descr));
		assertTrue(Host.runUntil(() -> text(start, R.id.txt_size).equals("0MB"), 10000));
		// Before the download, start must launch DownloaderActivity for route 2 alone.
		start.findViewById(R.id.btn_start).performClick();
		Intent download = Host.nextStarted();
		assertEquals(DownloaderActivity.class.getName(), download.getComponent().getClassName());
		assertArrayEquals(new int[] { 2 }, download.getIntArrayExtra("routes"));

		prefs("settings_routes").edit().putBoolean("download_2", true).commit();
		// Pausing and resuming makes the screen read the download flag again; the size text then
		// empties and start opens the POI list for route 2.
		controller.pause().resume();
		assertEquals("", text(start, R.id.txt_size));
		start.findViewById(R.id.btn_start).performClick();
		Intent list = Host.nextStarted();
		assertEquals(PoiListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("2", ((ROUTE) list.getSerializableExtra("route")).routeid);
	}
}
