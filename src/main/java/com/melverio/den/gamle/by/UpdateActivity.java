/*
 * Start screen that offers two paths: download the database or go straight to the main menu. The
 * download path starts DownloaderActivity and passes it the saved language. Either button closes
 * this screen one second after starting the next one.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.melverio.den.gamle.by.library.Utility;

public class UpdateActivity extends LanguageActivity
{
	private SharedPreferences Settings;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.layout_updater);
	    Settings = getSharedPreferences("Settings", MODE_PRIVATE);
	    final Handler handler = new Handler();
	    // The language comes from the private "Settings" preferences, with "NO" as the default
	    // when no value is saved.
	    final String lang = Settings.getString("LANGUAGE", "NO");
	    
	    Button btn_skip =(Button)findViewById(R.id.btn_skip);
	    final Button btn_godownload=(Button)findViewById(R.id.btn_logo);
	    Utility.buttonEffect(btn_skip);
	    Utility.buttonEffect(btn_godownload);     
	    
	    // vado a scaricare il database
	    btn_godownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UpdateActivity.this, DownloaderActivity.class);
				intent.putExtra("language", lang);
				startActivity(intent);
				// finish() is posted with a 1000 ms delay rather than called at once, so the next
				// activity starts before this one closes.
				handler.postDelayed( new Runnable()
				{
					@Override
					public void run() {
						finish();
					}},1000);
				 
			}
		});
	      
        // vai direttamente al menu
	    btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			      Intent intent = new Intent(UpdateActivity.this, MainActivity.class);
			      startActivity(intent);				
			      handler.postDelayed( new Runnable()
					{
						@Override
						public void run() {
							finish();
						}},1000);
			}});
	}
}
