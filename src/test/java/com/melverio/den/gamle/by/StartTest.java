/*
 * Opens the app's launcher intent and its update screen under Robolectric, then checks which
 * screen is started next. Each test first sets the stored settings (language and lastupdate) and
 * the network. The data file's modification time, compared with lastupdate, then decides between
 * the update prompt and the main menu. Host.nextStarted hands out started intents one at a time,
 * in the order they were started.
 */
package com.melverio.den.gamle.by;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash, and the update prompt it may lead to. */
public class StartTest extends AppTest {

	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void freshInstallOnlineCopiesTheTemplatesAndAsksForTheLanguage() throws Exception {
		Host.open(launcher());
		assertEquals(LanguageSelectorActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertTrue(new File(Constants.GetDgbFolder() + "www/pagecontent.html").exists());
	}

	@Test
	public void freshInstallOfflineSaysSoAndCloses() throws Exception {
		network(-1);
		DenGamleBySplashActivity splash = open(launcher());
		// runUntil idles the main looper in 10 ms steps until a dialog exists or 10000 ms have
		// passed.
		assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Access.", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.runUntil(splash::isFinishing, 1000));
		assertEquals(null, Host.nextStarted());
	}

	@Test
	public void storedLanguageOpensTheUpdatePromptOnlyForNewerContent() throws Exception {
		File data = new File(content, "data/live/[EN]json.txt");
		// Setting lastupdate 1000 ms before the data file's modification time makes the content
		// count as newer, so the update prompt opens.
		prefs("Settings").edit().putString("LANGUAGE", "EN").putLong("lastupdate", data.lastModified() - 1000).commit();
		Host.open(launcher());
		assertEquals(UpdateActivity.class.getName(), waitForNextScreen().getComponent().getClassName());

		// Equal times count as nothing newer, so the menu opens.
		prefs("Settings").edit().putLong("lastupdate", data.lastModified()).commit();
		Host.open(launcher());
		assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());

		// With the data file moved away the menu opens; the finally block moves it back for the
		// steps below.
		File away = new File(content, "EN.json");
		assertTrue(data.renameTo(away));
		try {
			Host.open(launcher());
			assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		} finally {
			away.renameTo(data);
		}

		// A lastupdate of 0 is older than any file time, yet with network(-1) the menu still
		// opens.
		prefs("Settings").edit().putLong("lastupdate", 0).commit();
		network(-1);
		Host.open(launcher());
		assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
	}

	@Test
	public void updatePromptDownloadsTheStoredLanguageOrSkipsToTheMenu() throws Exception {
		prefs("Settings").edit().putString("LANGUAGE", "DK").commit();
		UpdateActivity update = open(new Intent(app, UpdateActivity.class));
		assertEquals("Spring over", text(update, R.id.btn_skip));
		update.findViewById(R.id.btn_logo).performClick();
		// The logo starts the downloader with the stored language as its language extra.
		Intent download = Host.nextStarted();
		assertEquals(DownloaderActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("DK", download.getStringExtra("language"));
		update.findViewById(R.id.btn_skip).performClick();
		assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

		prefs("Settings").edit().putString("LANGUAGE", "EN").commit();
		assertEquals("Skip", text(open(new Intent(app, UpdateActivity.class)), R.id.btn_skip));
	}
}
