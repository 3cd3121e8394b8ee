/*
 * Walks from the main menu's basic-route button to the POI list and on to a POI's details,
 * checking row texts, badge backgrounds and the menu under a POI. Backgrounds are compared by the
 * drawable resource id Robolectric records, and the activity each click starts is read from
 * Host.nextStarted.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.QUIZ;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POI list and the POI details, reached from the main menu's basic route. */
public class PoiTest extends AppTest {

	private static int background(View view) {
		// getCreatedFromResId gives the resource a drawable was inflated from, so only drawables
		// loaded from resources can match an R.drawable id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private PoiListActivity basicRoute() throws Exception {
		MainActivity main = open(install("EN"));
		// Clicking the basic-route button starts the list, which is then created from the captured
		// intent.
		main.findViewById(R.id.btn_basic).performClick();
		return open(Host.nextStarted());
	}

	@Test
	public void listShowsTheRoutesPoisWithBadgesAndRemembersTheRoute() throws Exception {
		PoiListActivity list = basicRoute();
		ROUTE route = (ROUTE) list.getIntent().getSerializableExtra("route");
		// Opening the list must store the route's primary key under "route" in Settings; the
		// default of -1 makes a missing value fail.
		assertEquals(route.Z_PK, prefs("Settings").getInt("route", -1));
		assertEquals("THE TOWN'S HOUSES", text(list, R.id.txt_title));

		ListView rows = (ListView) list.findViewById(R.id.listView1);
		assertEquals(4, rows.getAdapter().getCount());
		// Rows are built through the adapter rather than taken from the ListView, so each getView
		// call makes a new row view.
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("THE MERCHANT'S HOUSE", ((android.widget.TextView) first.findViewById(R.id.txt_descr)).getText().toString());
		// Badges expected on rows 0, 1 and 2 are item_solid, item_dash and item_orange in turn.
		assertEquals(R.drawable.item_solid, background(first.findViewById(R.id.txt_number)));
		assertEquals(R.drawable.item_dash, background(rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_number)));
		assertEquals(R.drawable.item_orange, background(rows.getAdapter().getView(2, null, rows).findViewById(R.id.txt_number)));
		assertEquals("1700-1800", text(list, R.id.textView1));
		View photos = list.findViewById(R.id.layout_photo);
		assertNotNull(((ImageView) photos.findViewById(R.id.imageView1)).getDrawable());

		// Clicking the adapter-built row must start details for POI 101, so the row itself carries
		// the click handling.
		first.performClick();
		Intent details = Host.nextStarted();
		assertEquals(PoiDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("101", ((POINTSOFINTEREST) details.getSerializableExtra("poi")).poiid);
	}

	@Test
	public void detailsShowThePoiAndItsMenuOfPagesLinksAndQuizzes() throws Exception {
		PoiListActivity list = basicRoute();
		ListView rows = (ListView) list.findViewById(R.id.listView1);
		rows.getAdapter().getView(0, null, rows).performClick();
		PoiDetailsActivity details = open(Host.nextStarted());
		assertEquals("THE MERCHANT'S HOUSE", text(details, R.id.txt_title));
		assertEquals("1700-1800", text(details, R.id.txt_time));
		// The gallery hint overlay shows on this first opening of the details and must be gone on
		// the second opening at the end.
		assertTrue(shown(details.findViewById(R.id.tap_for_galley_overlay)));

		LinearLayout menu = (LinearLayout) details.findViewById(R.id.layout_menu);
		// Five rows get the top, middle and bottom backgrounds; the loop then checks what each row
		// starts, in order content page, route list, timeline with param 2, scratch game and quiz
		// 801.
		assertEquals(5, menu.getChildCount());
		assertEquals(R.drawable.menu_top2, background(menu.getChildAt(0)));
		assertEquals(R.drawable.menu_midle2, background(menu.getChildAt(2)));
		assertEquals(R.drawable.menu_bottom2, background(menu.getChildAt(4)));
		String[] opens = { ContentDetailsActivity.class.getName(), RouteListActivity.class.getName(),
				TimelineDetailsActivity.class.getName(), ScratchActivity.class.getName(), QuizDetailsActivity.class.getName() };
		for (int i = 0; i < opens.length; i++) {
			menu.getChildAt(i).performClick();
			Intent next = Host.nextStarted();
			assertEquals(opens[i], next.getComponent().getClassName());
			if (i == 2) assertEquals("2", next.getStringExtra("param"));
			if (i == 4) assertEquals(801, ((QUIZ) next.getSerializableExtra("quiz")).quizid);
		}

		PoiDetailsActivity again = open(details.getIntent());
		assertFalse(shown(again.findViewById(R.id.tap_for_galley_overlay)));
	}

	@Test
	public void aSingleMenuRowGetsTheSingleRowStyle() {
		// GetResource with arguments 0 and 1 must return 0 for a menu of a single row.
		assertEquals(0, new PoiDetailsActivity().GetResource(0, 1));
	}
}
