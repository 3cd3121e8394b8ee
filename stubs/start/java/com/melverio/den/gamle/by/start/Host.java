package com.melverio.den.gamle.by.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.stubs.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Makes the Robolectric host look like the phone the app expects, for the start and the tests:
 * external storage mounted, the app's hard-coded database folder present, and every http request
 * sent through the content-server stand-in (as a proxy, so the code's URLs stay as they are).
 */
public class Host {
	/** The app's database folder, as DatabaseOpenHelper names it. */
	public static final File DATABASES = new File("/data/data/com.melverio.den.gamle.by/databases");

	/** Mounts external storage and makes the database folder; a fresh install has no database or files. */
	public static void preparePhone(boolean freshInstall) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DATABASES.mkdirs();
		if (freshInstall) {
			new File(DATABASES, "dgb.sqlite").delete();
			delete(new File(Constants.GetDgbFolder()));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		file.delete();
	}

	/** Starts the content server on the given folder and points the JVM's http proxy at it. */
	public static ContentServer startContentServer(File content) throws Exception {
		ContentServer server = new ContentServer(content);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** Lets the app's threads and the main looper run until the condition holds or time is up. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(10);
		}
	}

	/** The next activity the app has asked to start, or null. */
	public static Intent nextStarted() {
		Application app = RuntimeEnvironment.getApplication();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a person sees on the screen, one per line. */
	public static String visibleTexts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
