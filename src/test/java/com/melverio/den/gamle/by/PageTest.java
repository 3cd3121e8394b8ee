/*
 * Checks the screens that render pages. The content page and the timeline write an HTML file named
 * temp.html into the content folder and load it by file URL, so the tests read that file back and
 * search it for text, image paths and script values. Swipes are built from down, move and up
 * events to turn the ViewFlow pagers. The gallery intent's extras are checked before the gallery
 * is opened from that same intent.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.ViewFlow;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content page, the full gallery and the timeline: the screens that show pages and pictures. */
public class PageTest extends AppTest {

	private static String temp() throws Exception {
		// Reads the generated page as UTF-8, and throws if the screen wrote no temp.html.
		return new String(Files.readAllBytes(new File(Constants.GetDgbFolder() + "www/temp.html").toPath()), "UTF-8");
	}

	private static void assertShowsTemp(WebView web) {
		// Compares only the URL the WebView was last told to load, not what it rendered.
		assertEquals("file://" + Constants.GetDgbFolder() + "www/temp.html", shadowOf(web).getLastLoadedUrl());
	}

	private static void swipe(View view, float fromX, float toX) {
		// All three events share one down time, with the move at 400 ms and the up at 500 ms on a
		// fixed y of 50. A right-to-left swipe pages forward, as the expected position 1 shows,
		// and a left-to-right swipe pages back.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void contentPageFillsTheTemplateWithItsTextAndDownloadedPictures() throws Exception {
		MainActivity main = open(install("EN"));
		main.findViewById(R.id.btn_about_dgb).performClick();
		ContentDetailsActivity page = open(Host.nextStarted());
		assertEquals("ABOUT THE MUSEUM", text(page, R.id.txt_title));
		assertShowsTemp((WebView) page.findViewById(R.id.webView1));
		// The page shows its text through the WebView, so the plain description view stays hidden.
		assertFalse(shown(page.findViewById(R.id.txt_descr)));
		String html = temp();
		assertTrue(html.contains("An open-air museum"));
		// The image path is relative, one folder up from www, where the picture must have been
		// saved under that file name.
		assertTrue(html.contains("<img src=\"../1002-1700000000-forside.png\">"));
		assertTrue(new File(Constants.GetDgbFolder() + "1002-1700000000-forside.png").exists());

		page.findViewById(R.id.img_search).performClick();
		Intent gallery = Host.nextStarted();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery is expected to receive the name om_dgb and a files array holding the page's
		// one picture.
		assertEquals("om_dgb", gallery.getStringExtra("name"));
		assertEquals(1, ((Object[]) gallery.getSerializableExtra("files")).length);
	}

	@Test
	public void galleryOpensAtThePoiPagersPageAndTheDescriptionFollowsTheSwipes() throws Exception {
		install("EN");
		DatabaseOpenHelper data = database();
		POINTSOFINTEREST poi = data.getPOIbyRoute(data.getRoutes("ZISBASICROUTE=1").get(0).Z_PK, false).get(0);
		poi.listimg = data.getFileByID(Integer.parseInt(poi.ZRLISTIMG));
		data.close();
		PoiDetailsActivity details = open(new Intent(app, PoiDetailsActivity.class).putExtra("poi", poi));
		ViewFlow pager = (ViewFlow) details.findViewById(R.id.viewflow);
		// Swiping from width-10 to 10 moves the POI pager from page 0 to page 1; the gallery
		// intent must then carry index 1 and both files.
		swipe(pager, pager.getWidth() - 10, 10);
		assertEquals(1, pager.getSelectedItemPosition());
		details.findViewById(R.id.img_search).performClick();
		Intent intent = Host.nextStarted();
		assertEquals(1, intent.getIntExtra("index", -1));
		assertEquals(2, ((Object[]) intent.getSerializableExtra("files")).length);

		GalleryActivity gallery = open(intent);
		assertEquals("The yard", text(gallery, R.id.textView2));
		ViewFlow flow = (ViewFlow) gallery.findViewById(R.id.viewflow);
		// The reverse swipe goes back one page, so the description switches from "The yard" to
		// "The shop".
		swipe(flow, 10, flow.getWidth() - 10);
		assertEquals("The shop", text(gallery, R.id.textView2));
	}

	@Test
	public void timelineOpensTheEntryTheLinkNames() throws Exception {
		install("DK");
		// "param" names the timeline entry to open, and the page template must receive it as the
		// JavaScript variable expand.
		TimelineDetailsActivity timeline = open(new Intent(app, TimelineDetailsActivity.class).putExtra("param", "2"));
		assertEquals("TIDSLINJE", text(timeline, R.id.txt_title));
		assertShowsTemp((WebView) timeline.findViewById(R.id.webView1));
		String html = temp();
		assertTrue(html.contains("var expand = '2';"));
		assertTrue(html.contains("<h3>1927</h3>"));
		assertTrue(html.contains("../1001-1700000000-tidslinje.png"));
	}

	@Test
	public void anAssetIsReadWithEveryLine() throws Exception {
		// readAllLines drops the line breaks, so joining with an empty separator means
		// ReadFromAsset must return every line joined without newlines.
		String lines = String.join("", Files.readAllLines(new File("src/main/assets/www/timeline.html").toPath()));
		assertEquals(lines, Utility.ReadFromAsset(app, "www/timeline.html"));
	}
}
