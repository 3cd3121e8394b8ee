/*
 * Offers a choice of Danish or English content. Each button starts DownloaderActivity with the
 * "language" extra set to "DK" or "EN", then closes this screen one second later. In parallel, a
 * background thread asks the server for each language's download size, parses the replies into
 * UPDATE with Gson, and posts the sizes in megabytes to txt_5 (Danish) and txt_6 (English).
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.UPDATE;
import com.melverio.den.gamle.by.library.NetLib;
import com.melverio.den.gamle.by.library.Utility;

public class LanguageSelectorActivity extends LanguageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_choose_language);

		Button btn_dk = (Button) findViewById(R.id.btn_dk);
		
		final Handler handler = new Handler();
		btn_dk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(LanguageSelectorActivity.this, DownloaderActivity.class);
				intent.putExtra("language", "DK");
				startActivity(intent);
				
				// The one-second delay lets the downloader start before this screen is removed.
				handler.postDelayed(new Runnable() {
					
					public void run() {
						finish();
						
					}
				}, 1000);
				
			}
		});
		
		Button btn_en = (Button) findViewById(R.id.btn_english);
		btn_en.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(LanguageSelectorActivity.this, DownloaderActivity.class);
				intent.putExtra("language", "EN");
				startActivity(intent);
				
				handler.postDelayed(new Runnable() {
					
					public void run() {
						finish();
						
					}
				}, 1000);
				
				
			}
		});
		
		final TextView txt_5 = (TextView) findViewById(R.id.txt_5);
		final TextView txt_6 = (TextView) findViewById(R.id.txt_6);

		
		TextView txt_1 = (TextView) findViewById(R.id.txt_1);
		TextView txt_2 = (TextView) findViewById(R.id.txt_2);
		TextView txt_3 = (TextView) findViewById(R.id.txt_3);
		TextView txt_4 = (TextView) findViewById(R.id.txt_4);
		
		
		Utility.setFontKnockOut(txt_1,txt_2,txt_3,txt_4,txt_5,txt_6);
		Utility.buttonEffect(btn_en);
		Utility.buttonEffect(btn_dk);
		
		new Thread(new Runnable() {
			
			public void run() {
				
				// The two requests run one after the other on this thread. Any network or parse
				// failure skips the whole UI update, so both size labels keep their layout text.
				try {
					String jsondk = NetLib.GetUrl("http://museum-guide.example/app/getsize.aspx?lang=DK&mode="+Constants.MODE);
					String jsonen = NetLib.GetUrl("http://museum-guide.example/app/getsize.aspx?lang=EN&mode="+Constants.MODE);
					Gson gson = new Gson();
					
					final UPDATE en = gson.fromJson(jsonen, UPDATE.class);
					final UPDATE dk = gson.fromJson(jsondk, UPDATE.class);
					
					handler.post(new Runnable() {
						
						public void run() {
							
							// The size is divided by 1024 twice to convert bytes to megabytes, so
							// 31457280 is shown as "30 MB".
							txt_5.setText((dk.size/1024/1024 ) + " MB");
							txt_6.setText((en.size/1024/1024 ) + " MB");
							
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		}).start();
		
	}
	
	
	

}
