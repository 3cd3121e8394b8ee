/*
 * Tests the settings screen against the three preference files it works on: Settings holds the
 * language, settings_routes the download flags and settings_quiz the answers. Each test seeds one
 * value in each file so it can see which reset or switch clears which one.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings: the resets and the language switch. */
public class SettingsTest extends AppTest {

	/**
	 * Seeds the language and one entry in each progress file before opening, so the screen starts
	 * from a known state.
	 */
	private SettingsActivity settings(String language) throws Exception {
		prefs("Settings").edit().putString("LANGUAGE", language).commit();
		prefs("settings_routes").edit().putBoolean("download_2", true).commit();
		prefs("settings_quiz").edit().putInt("quiz_801", 1).commit();
		return open(new Intent(app, SettingsActivity.class));
	}

	@Test
	public void resetsClearTheirOwnProgressAndClose() throws Exception {
		SettingsActivity settings = settings("EN");
		settings.findViewById(R.id.button_reset_route).performClick();
		// The route reset removes download_2 but keeps the quiz answer, and closes the screen.
		assertFalse(prefs("settings_routes").contains("download_2"));
		assertTrue(prefs("settings_quiz").contains("quiz_801"));
		assertTrue(settings.isFinishing());

		settings = settings("EN");
		settings.findViewById(R.id.button_reset_quiz).performClick();
		assertFalse(prefs("settings_quiz").contains("quiz_801"));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void switchingLanguageClearsProgressDownloadsTheOtherLanguageAndClosesTheMenu() throws Exception {
		SettingsActivity settings = settings("DK");
		// Compound drawable index 1 is the top one, and only the current language's button is
		// expected to have it.
		assertTrue(((TextView) settings.findViewById(R.id.button_dansk)).getCompoundDrawables()[1] != null);
		assertNull(((TextView) settings.findViewById(R.id.button_english)).getCompoundDrawables()[1]);

		settings.findViewById(R.id.button_dansk).performClick();
		// Choosing the language already in use starts nothing.
		assertNull(Host.nextStarted());

		settings.findViewById(R.id.button_english).performClick();
		Intent download = Host.nextStarted();
		assertEquals(DownloaderActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("EN", download.getStringExtra("language"));
		// Switching language empties both progress files, starts the downloader for EN, and must
		// finish with RESULT_OK within 2000 ms.
		assertTrue(prefs("settings_routes").getAll().isEmpty());
		assertTrue(prefs("settings_quiz").getAll().isEmpty());
		assertTrue(Host.runUntil(settings::isFinishing, 2000));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}
}
