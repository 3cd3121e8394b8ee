/*
 * Applies the stored content language to both the default locale and the app resources every time
 * a subclass is created, so that its layouts and strings are resolved in that language.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

/**
 * Base of the screens that follow the stored content language: "Settings" LANGUAGE "DK" shows
 * them in Danish, anything else in English. The locale is set before the screen inflates.
 */
public class LanguageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String language = getSharedPreferences("Settings", MODE_PRIVATE).getString("LANGUAGE", "NO");
		// The comparison is exact and case-sensitive, so the "NO" default for a missing setting,
		// or "dk", gives English.
		Locale locale = new Locale(language.compareTo("DK")==0?"da":"en_US");
		Locale.setDefault(locale);
		Configuration config = new Configuration(getResources().getConfiguration());
		config.locale = locale;
		getResources().updateConfiguration(config, null);

		super.onCreate(savedInstanceState);
	}
}
