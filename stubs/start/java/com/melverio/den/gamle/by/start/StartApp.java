package com.melverio.den.gamle.by.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.melverio.den.gamle.by.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches the app as the phone's launcher would, on a fresh install, with the
 * content-server stand-in serving the sample content, lets it run, and prints each screen it
 * reaches. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.preparePhone(true);
		ContentServer server = Host.startContentServer(new File("stubs/content-server/content"));
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Host.open(launcher);
		while (screen != null) {
			Host.runUntil(() -> false, 3000);
			print(screen);
			Intent next = Host.nextStarted();
			screen = next == null ? null : Host.open(next);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
		}
		server.stop();
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		System.out.print(Host.visibleTexts(screen.getWindow().getDecorView()));
	}
}
