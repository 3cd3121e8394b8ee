/*
 * Drives the language chooser and DownloaderActivity through AppTest's steps, then checks the
 * stored settings, the database rows and the files on disk. Tests that break the shared content
 * copy, by hiding a media file or truncating the JSON, put it back in finally, so later tests in
 * the run see the full content. The network is switched with AppTest.network to cover the download
 * off wifi.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The language choice, the content download (on and off wifi) and the route download. */
public class DownloadTest extends AppTest {

	private static boolean downloaded(DatabaseOpenHelper data, String fileZPK) {
		// Parses a POI's image reference to a FILE row and checks for that row's local file in the
		// download folder.
		return new File(Constants.GetDgbFolder() + data.getFileByID(Integer.parseInt(fileZPK)).physicalfilename).exists();
	}

	@Test
	public void languageChoiceShowsTheServerSizesAndStartsTheDownload() throws Exception {
		LanguageSelectorActivity chooser = open(new Intent(app, LanguageSelectorActivity.class));
		// The sizes arrive from the server after the screen opens, so the test waits until the
		// second size is filled in.
		assertTrue(Host.runUntil(() -> text(chooser, R.id.txt_6).length() > 0, 10000));
		assertEquals("0 MB", text(chooser, R.id.txt_5));
		assertEquals("0 MB", text(chooser, R.id.txt_6));
		chooser.findViewById(R.id.btn_dk).performClick();
		Intent download = Host.nextStarted();
		assertEquals(DownloaderActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("DK", download.getStringExtra("language"));
	}

	@Test
	public void downloadFillsTheDatabaseAndTheBasicRoutesFilesThenOpensTheMenu() throws Exception {
		Intent main = install("EN");
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("EN", prefs("Settings").getString("LANGUAGE", null));
		assertTrue(prefs("Settings").getBoolean("just_download", false));
		// After an English install: LANGUAGE is "EN", just_download is set, and lastupdate holds a
		// positive value.
		assertTrue(prefs("Settings").getLong("lastupdate", 0) > 0);

		DatabaseOpenHelper data = database();
		ROUTE basic = data.getRoutes("ZISBASICROUTE=1").get(0);
		// The install fetches only the basic route's files: its POI image is on disk, and route
		// 2's restaurant image is not.
		assertTrue(downloaded(data, data.getPOIbyRoute(basic.Z_PK, true).get(0).ZRLISTIMG));
		POINTSOFINTEREST restaurant = data.getPOIbyRoute(data.getRoutes("ZROUTEID='2'").get(0).Z_PK, true).get(0);
		assertFalse(downloaded(data, restaurant.ZRLISTIMG));
		data.close();
	}

	@Test
	public void aFileThatFailsLeavesTheUpdateToBeOfferedAgain() throws Exception {
		// Hides file 1101 on the server so that its download fails; it is renamed back in finally.
		File media = new File(content, "media/1101"), away = new File(content, "media-1101");
		assertTrue(media.renameTo(away));
		try {
			// Even with a failed file, the install still reaches the main menu.
			assertEquals(MainActivity.class.getName(), install("EN").getComponent().getClassName());
		} finally {
			away.renameTo(media);
		}
		assertEquals("EN", prefs("Settings").getString("LANGUAGE", null));
		// The language is saved, but lastupdate stays unset, so the update is offered again.
		assertFalse(prefs("Settings").contains("lastupdate"));
	}

	@Test
	public void unreadableContentKeepsTheContentAndTheLanguageThereWere() throws Exception {
		install("EN");
		File json = new File(content, "data/live/[DK]json.txt");
		byte[] whole = Files.readAllBytes(json.toPath());
		// Keeps only the first half of the Danish JSON, so the content cannot be read.
		Files.write(json.toPath(), Arrays.copyOf(whole, whole.length / 2));
		try {
			DownloaderActivity downloader = open(new Intent(app, DownloaderActivity.class).putExtra("language", "DK"));
			assertTrue(Host.runUntil(() -> text(downloader, R.id.txt_percent).startsWith("An error"), 10000));
		} finally {
			Files.write(json.toPath(), whole);
		}
		// After the error, the earlier English setting and database remain in place.
		assertEquals("EN", prefs("Settings").getString("LANGUAGE", null));
		DatabaseOpenHelper data = database();
		assertEquals("1", data.getRoutes("ZISBASICROUTE=1").get(0).routeid);
		data.close();
	}

	@Test
	public void offWifiTheDownloadWaitsForTheButtonAndANetwork() throws Exception {
		// On mobile data, the no-wifi panel is shown and the download waits.
		network(ConnectivityManager.TYPE_MOBILE);
		DownloaderActivity downloader = open(new Intent(app, DownloaderActivity.class).putExtra("language", "DK"));
		View nowifi = downloader.findViewById(R.id.nowifi);
		assertTrue(shown(nowifi));

		network(-1);
		// With no network at all, the button shows a toast in Danish and the panel stays.
		downloader.findViewById(R.id.btn_start_without_wifi).performClick();
		assertEquals("KAN IKKE HENTE LIGE NU", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(nowifi));

		network(ConnectivityManager.TYPE_MOBILE);
		downloader.findViewById(R.id.btn_start_without_wifi).performClick();
		// With a network again, the same button hides the panel and the download runs through to
		// the menu in Danish.
		assertFalse(shown(nowifi));
		assertEquals(MainActivity.class.getName(), waitForNextScreen().getComponent().getClassName());
		assertEquals("DK", prefs("Settings").getString("LANGUAGE", null));
	}

	@Test
	public void routeDownloadFetchesTheRoutesFilesAndMarksThem() throws Exception {
		install("EN");
		DatabaseOpenHelper data = database();
		POINTSOFINTEREST restaurant = data.getPOIbyRoute(data.getRoutes("ZROUTEID='2'").get(0).Z_PK, true).get(0);
		// The "routes" extra asks for route 2 only; the screen finishes when its files are in.
		DownloaderActivity downloader = open(new Intent(app, DownloaderActivity.class).putExtra("routes", new int[] { 2 }));
		assertTrue(Host.runUntil(downloader::isFinishing, 20000));
		assertTrue(prefs("settings_routes").getBoolean("download_2", false));
		// Only the requested route is marked; route 3 gets no key.
		assertFalse(prefs("settings_routes").contains("download_3"));
		assertTrue(downloaded(data, restaurant.ZRLISTIMG));
		data.close();
	}
}
