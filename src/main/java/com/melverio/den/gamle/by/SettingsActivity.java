/*
 * Lets the user reset stored route and quiz progress, or switch the content language between
 * Danish and English. Each reset clears either the "settings_routes" or the "settings_quiz"
 * preferences and closes the screen. A language change clears both, starts DownloaderActivity with
 * the new language code, and finishes this screen one second later with RESULT_OK. The current
 * language is read once in onCreate and decides both which button shows a check mark and whether a
 * tap does anything.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.library.Utility;

public class SettingsActivity extends LanguageActivity 
{	
	private MyOrientationEventListener orientor;
	
	private TextView txt_title;
	
	private SharedPreferences settings_quiz,settings_routes,Settings;
	
	@Override
	protected void onPause()
    {
    	super.onPause();
    	orientor.disable();
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		orientor.enable();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_setting);
			
		orientor = new MyOrientationEventListener(this);
		
		txt_title=(TextView)findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
		
		settings_routes=getSharedPreferences("settings_routes", MODE_PRIVATE);
		settings_quiz=getSharedPreferences("settings_quiz", MODE_PRIVATE);
		Settings=getSharedPreferences("Settings", MODE_PRIVATE);
		
		initTopNavigator();

		Button button_reset_route=(Button)findViewById(R.id.button_reset_route);
		Button button_reset_quiz=(Button)findViewById(R.id.button_reset_quiz);
		
		button_reset_route.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// commit writes synchronously, so the cleared download flags are stored before the
				// previous screen resumes and reads them again.
				settings_routes.edit().clear().commit();
				finish();
	    	}
        });
		
		button_reset_quiz.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				settings_quiz.edit().clear().commit();
				finish();
	    	}
        });
		
		Utility.buttonEffect(button_reset_route);
		Utility.buttonEffect(button_reset_quiz);
		
		final Handler handler = new Handler();
		
		// Defaults to "NO" when unset, unlike the "DK" default in the route screens, so neither
		// check mark shows and both language buttons act.
		final String language=Settings.getString("LANGUAGE", "NO");
		
		Button button_dansk=(Button)findViewById(R.id.button_dansk);
		button_dansk.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Tapping the language already in use does nothing. language was captured in
				// onCreate, so a tap in the same session does not update it.
				if (language.compareTo("DK")!=0)
				{
					// Download and quiz state are dropped before the switch, so every route reads
					// as not downloaded afterward.
					settings_routes.edit().clear().commit();
					settings_quiz.edit().clear().commit();
					
					Intent intent=new Intent(SettingsActivity.this,DownloaderActivity.class);
					intent.putExtra("language", "DK");
					startActivity(intent);
				
					
					// Finishing waits 1000 ms after the downloader is started. RESULT_OK reaches
					// the caller only if it started this screen for a result.
					handler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	SettingsActivity.this.setResult(RESULT_OK);
					    	SettingsActivity.this.finish();	
					    }
					}, 1000L);
				}
	    	}
        });
		
		
		Button button_english=(Button)findViewById(R.id.button_english);
		button_english.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (language.compareTo("EN")!=0)
				{
					settings_routes.edit().clear().commit();
					settings_quiz.edit().clear().commit();
					
					Intent intent=new Intent(SettingsActivity.this,DownloaderActivity.class);
					intent.putExtra("language", "EN");
					startActivity(intent);
				
					
					handler.postDelayed(new Runnable() {
					    @Override
					    public void run() {
					    	SettingsActivity.this.setResult(RESULT_OK);
					    	SettingsActivity.this.finish();	
					    }
					}, 1000L);
				}
	    	}
        });
		
		// Marks the active language with the quiz_true drawable above the button text.
		if (language.compareTo("DK")==0)
		{
			button_dansk.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.quiz_true) ,null,null);
		}
		
		if (language.compareTo("EN")==0)
		{
			button_english.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.quiz_true) ,null,null);
		}
	}
	
	private void initTopNavigator()
	{
		Button button_back=(Button)findViewById(R.id.btn_back);
		Button button_home=(Button)findViewById(R.id.btn_home);
	
		button_back.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
	    	}
        });
        
        button_home.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent=new Intent(SettingsActivity.this,MainActivity.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    	}
        });
	}
}
