/*
 * Checks the database rows after DatabaseOpenHelper.Update reads the sample English JSON: routes,
 * POIs, pages, galleries, quizzes, links and file references. It then checks DownloadFiles on its
 * own, through its listener: progress, the error count, files already present, and where text may
 * be written. The Update tests work without the phone's screens; the download tests fetch from the
 * content server that AppTest starts.
 */
package com.melverio.den.gamle.by;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.LINK;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.library.DownloadFiles;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the downloads rest on: how Update links the content, and how DownloadFiles fetches files. */
public class ContentRulesTest extends AppTest {

	private DatabaseOpenHelper updated() throws Exception {
		DatabaseOpenHelper data = database();
		// Reads the English JSON straight from the copied content, without the network.
		data.Update(new String(Files.readAllBytes(new File(content, "data/live/[EN]json.txt").toPath()), "UTF-8"));
		return data;
	}

	private static Set<String> fileIds(List<FILE> files) {
		Set<String> ids = new HashSet<String>();
		for (FILE file : files) ids.add(file.fileid);
		return ids;
	}

	@Test
	public void updateLinksRoutesPoisPagesQuizzesLinksAndFiles() throws Exception {
		DatabaseOpenHelper data = updated();
		// The where clauses are raw SQL fragments on the route table's columns.
		List<ROUTE> basic = data.getRoutes("ZISBASICROUTE=1");
		assertEquals(1, basic.size());
		assertEquals("1", basic.get(0).routeid);
		assertEquals("1901", basic.get(0).icon.fileid);
		assertEquals("1903", basic.get(0).image.fileid);
		assertEquals(2, data.getRoutes("ZISBASICROUTE=0").size());
		assertEquals(4, data.getPagesBy("ZRROUTE=" + basic.get(0).Z_PK).size());
		// A page with neither a route nor a POI, the one whose name is checked.
		assertEquals("Tidslinje", data.getPagesBy("ZRROUTE IS NULL AND ZRPOI IS NULL").get(0).name);

		POINTSOFINTEREST solid = data.getPOIbyRoute(basic.get(0).Z_PK, false).get(0);
		assertEquals("101", solid.poiid);
		// ZRLISTIMG and ZRPINIMG hold a FILE row's Z_PK as text, so they are parsed before the
		// lookup.
		assertEquals("1101", data.getFileByID(Integer.parseInt(solid.ZRLISTIMG)).fileid);
		assertEquals("1102", data.getFileByID(Integer.parseInt(solid.ZRPINIMG)).fileid);
		assertEquals("The shop", data.getGalleryByPoiId(solid.Z_PK).get(0).descr);
		assertEquals(1, data.getPagesByPoiId(solid.Z_PK).size());
		assertEquals(801, data.getQuizesByPoiId(solid.Z_PK).get(0).quizid);
		assertEquals(1, data.getFiles("ZRQUIZGALLERY=" + data.getQuizesByPoiId(solid.Z_PK).get(0).Z_PK).size());
		List<String> types = new ArrayList<String>();
		for (LINK link : data.getLinksByPoiId(solid.Z_PK)) types.add(link.type);
		// The link types must come back in this order.
		assertEquals(List.of("Routes", "Timeline", "Scratch"), types);
		data.close();
	}

	@Test
	public void poiListKeepsTheTourTypesAndTheMapGetsAll() throws Exception {
		DatabaseOpenHelper data = updated();
		int facilities = data.getRoutes("ZROUTEID='2'").get(0).Z_PK;
		// For route 2, the false form, used by the list, returns no POIs, while the true form,
		// used by the map, returns both.
		assertEquals(0, data.getPOIbyRoute(facilities, false).size());
		assertEquals(2, data.getPOIbyRoute(facilities, true).size());
		assertEquals(4, data.getPOIbyRoute(data.getRoutes("ZISBASICROUTE=1").get(0).Z_PK, false).size());
		data.close();
	}

	@Test
	public void routeFilesAreTheSharedOnesTheRoutesOwnAndEveryRouteIcon() throws Exception {
		DatabaseOpenHelper data = updated();
		// The file set for route 2 must hold the shared files, the route's own files and every
		// route's icon, but not the files of the basic route's POI (1101) or those of another
		// route (3101). The int[] and int forms must agree.
		Set<String> ids = fileIds(data.getFileByRoute(new int[] { 2 }));
		assertTrue(ids.containsAll(List.of("1001", "2101", "2102", "1901", "1902", "3003")));
		assertFalse(ids.contains("1101"));
		assertFalse(ids.contains("3101"));
		assertEquals(ids, fileIds(data.getFileByRoute(2)));
		data.close();
	}

	private int[] run(DownloadFiles downloader, FILE... files) throws InterruptedException {
		// An array, so the anonymous listener can write to it. The error slot starts at -1 until
		// completion, and the progress slot keeps the highest percent seen.
		final int[] progressAndErrors = { 0, -1 };
		downloader.setOnCompletedDownload(new DownloadFiles.DownloadListenner() {
			public void onProgressChanged(int percent) {
				progressAndErrors[0] = Math.max(progressAndErrors[0], percent);
			}
			public void onCompletedDownload(int errors) {
				progressAndErrors[1] = errors;
			}
		});
		downloader.execute(files);
		// Waits until the completion callback has set a count of errors of zero or more.
		assertTrue(Host.runUntil(() -> progressAndErrors[1] >= 0, 10000));
		return progressAndErrors;
	}

	private static FILE file(String fileid, String name, int bytesize) {
		FILE file = new FILE();
		file.fileid = fileid;
		file.file = name;
		// The timestamp is part of the local file name, as in 1103-1700000000-poi101_g1.png below.
		file.timestamp = 1700000000;
		file.bytesize = bytesize;
		return file;
	}

	@Test
	public void downloadSkipsExistingFilesCountsFailuresAndStaysInItsFolder() throws Exception {
		FILE shop = file("1103", "poi101_g1.png", 106);
		FILE yard = file("1104", "poi101_g2.png", 107);
		int[] result = run(new DownloadFiles(), shop, yard);
		// With both files on the server, progress reaches 100 and there are no errors.
		assertEquals(100, result[0]);
		assertEquals(0, result[1]);
		File local = new File(Constants.GetDgbFolder() + "1103-1700000000-poi101_g1.png");
		assertEquals(106, local.length());

		// The local copy is cut to 1 byte. The next run leaves it at 1 byte, so a file already
		// present is not fetched again, whatever its size.
		Files.write(local.toPath(), new byte[] { 1 });
		FILE missing = file("9999", "missing.png", 10);
		result = run(new DownloadFiles(), shop, missing);
		// The file missing from the server counts as exactly one error, and the run still
		// completes.
		assertEquals(1, result[1]);
		assertEquals(1, local.length());

		// A relative name that climbs out of the folder is refused, and nothing appears in the
		// parent folder.
		assertFalse(DownloadFiles.writeTextToSd("../outside.html", "x"));
		assertFalse(new File(new File(Constants.GetDgbFolder()).getParentFile(), "outside.html").exists());
	}
}
