/*
 * Installs in English, opens the main menu from the intent that the install returns, and presses
 * each button, checking the target and extras of the intent started.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Intent;

import com.melverio.den.gamle.by.jsonclass.PAGE;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu after a download. */
public class MainMenuTest extends AppTest {

	@Test
	public void menuShowsTheBasicRoutesPagesAndOpensEachScreen() throws Exception {
		MainActivity main = open(install("EN"));
		assertEquals("About the museum", text(main, R.id.btn_about_dgb));
		assertEquals("About the app", text(main, R.id.btn_about));
		// The tutorial shows on the first opening after a download, and is hidden on the next
		// opening at the end of the test.
		assertTrue(shown(main.findViewById(R.id.tutorial)));

		main.findViewById(R.id.btn_exhibition).performClick();
		Intent page = Host.nextStarted();
		assertEquals(ContentDetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Exhibitions", ((PAGE) page.getSerializableExtra("page")).displayname);
		main.findViewById(R.id.btn_basic).performClick();
		// The basic route button passes the route whose id is "1".
		assertEquals("1", ((ROUTE) Host.nextStarted().getSerializableExtra("route")).routeid);
		main.findViewById(R.id.btn_routes).performClick();
		assertEquals(RouteListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		main.findViewById(R.id.btn_settings).performClick();
		Intent settings = Host.nextStarted();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// A RESULT_OK coming back from the settings screen makes the menu finish.
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
		assertTrue(main.isFinishing());

		MainActivity again = open(new Intent(app, MainActivity.class));
		assertFalse(shown(again.findViewById(R.id.tutorial)));
	}
}
