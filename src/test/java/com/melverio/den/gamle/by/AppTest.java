/*
 * Robolectric base for the app tests. Before every test it takes the application, prepares the
 * phone through Host, and sets a connected wifi network. On the first test of the run only, it
 * copies the sample content into a temporary folder and starts a content server on that copy. The
 * subclasses use the helpers to install the app through its real screens, open further screens,
 * and read preferences, the database and views.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.start.Host;
import com.melverio.den.gamle.by.stubs.ContentServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh install on a phone with wifi, the content-server stand-in serving a
 * copy of the sample content, and the steps a person takes to get the content onto the phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static ContentServer server;
	static File content;
	Application app;

	@Before
	public void freshPhone() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// server and content are static, so the copy and the server are shared by every later test
		// in the run. A test that changes the content files must restore them.
		if (server == null) {
			content = Files.createTempDirectory("content").toFile();
			Path from = new File("stubs/content-server/content").toPath();
			try (Stream<Path> files = Files.walk(from)) {
				// Files.walk visits each directory before its contents, so the target folder
				// exists before its files are copied into it.
				for (Path file : (Iterable<Path>) files::iterator) {
					// Each file keeps its path relative to the sample folder under the temporary
					// copy.
					Files.copy(file, content.toPath().resolve(from.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			server = Host.startContentServer(content);
		}
		Host.preparePhone(true);
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** The phone's connected network, or none with -1. */
	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		// Any negative type leaves no active network; otherwise a connected network of that type,
		// which NetLib sees as connected.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	/** Runs the app until it starts another screen, and returns that screen's intent. */
	Intent waitForNextScreen() throws InterruptedException {
		// Fails the test with "no screen started" when no new activity is started within the limit
		// given to Host.runUntil.
		assertTrue("no screen started", Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000));
		return Host.nextStarted();
	}

	/** The app's first start, language choice and content download; returns the main menu's intent. */
	Intent install(String language) throws Exception {
		Host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity chooser = Host.open(waitForNextScreen());
		// "DK" presses the Danish button; any other value presses the English one.
		chooser.findViewById(language.equals("DK") ? R.id.btn_dk : R.id.btn_english).performClick();
		Intent download = waitForNextScreen();
		// The chooser must pass the chosen language to the download screen as the "language"
		// extra.
		assertEquals(language, download.getStringExtra("language"));
		Host.open(download);
		// The download screen, once finished, starts the next screen, and its intent is returned
		// unopened.
		return waitForNextScreen();
	}

	DatabaseOpenHelper database() throws Exception {
		DatabaseOpenHelper data = new DatabaseOpenHelper(app);
		// createDataBase runs before openDataBase; the caller closes the helper.
		data.createDataBase();
		data.openDataBase();
		return data;
	}

	<T extends Activity> T open(Intent intent) throws Exception {
		// The cast is unchecked, so a wrong screen type fails with ClassCastException where the
		// caller assigns the result.
		@SuppressWarnings("unchecked")
		T activity = (T) Host.open(intent);
		return activity;
	}

	static String text(Activity activity, int id) {
		// Throws if the id is missing or does not belong to a TextView.
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(View view) {
		// INVISIBLE and GONE both count as not shown.
		return view.getVisibility() == View.VISIBLE;
	}
}
