/*
 * Runs a five-period scratch game. An intro panel fades away on tap, then a TouchView reports each
 * completed fill, and a period panel fades in with that period's headline and text. Two shared
 * AlphaAnimation objects, in and out, are reused for every fade. Their listeners are swapped as
 * the game moves on, so which view a listener touches depends on the order of taps and fills.
 * Completing the fifth period shows its text and turns the period panel into an exit button.
 */
package com.melverio.den.gamle.by;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.classes.PaintListener;
import com.melverio.den.gamle.by.classes.TouchView;
import com.melverio.den.gamle.by.library.Utility;

public class ScratchActivity extends LanguageActivity {		
	private MyOrientationEventListener orientor;
	
	private TextView txt_title,txt_headline,txt_content;
	
	/**
	 * Indexed by the period number that TouchView reports, 0 to 4.
	 */
	String[] headlines=new String[5];
	String[] contents=new String[5];
	
	@Override
	protected void onResume()
	{
		super.onResume();
		orientor.enable();
	}
	
	@Override
    protected void onPause()
    {
    	super.onPause();
    	orientor.disable();
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_scratch);
			
		orientor = new MyOrientationEventListener(this);
		
		txt_title=(TextView)findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
		
		headlines[0]=getString(R.string.Scratch_period_headline1);
		headlines[1]=getString(R.string.Scratch_period_headline2);
		headlines[2]=getString(R.string.Scratch_period_headline3);
		headlines[3]=getString(R.string.Scratch_period_headline4);
		headlines[4]=getString(R.string.Scratch_period_headline5);
		
		contents[0]=getString(R.string.Scratch_period_content1);
		contents[1]=getString(R.string.Scratch_period_content2);
		contents[2]=getString(R.string.Scratch_period_content3);
		contents[3]=getString(R.string.Scratch_period_content4);
		contents[4]=getString(R.string.Scratch_period_content5);
		
		txt_headline=(TextView)findViewById(R.id.txt_headline);
		txt_content=(TextView)findViewById(R.id.txt_content);
		
		txt_headline.setText(headlines[0]);
		txt_content.setText(contents[0]);
		
		// Half-second fade-in and fade-out, each a single instance reused by several views below.
		final Animation in = new AlphaAnimation(0.0f, 1.0f);
	    in.setDuration(500);
	    final Animation out = new AlphaAnimation(1.0f, 0.0f);
	    out.setDuration(500);
	    
	    // This local shadows the field of the same name but finds the same view; it is final so
	    // the listeners can capture it.
	    final TextView txt_title=(TextView)findViewById(R.id.txt_title);
	    final TouchView touch=(TouchView)findViewById(R.id.touchview);
	    final View layout_start=findViewById(R.id.layout_start);
	    final View layout_period=findViewById(R.id.layout_period);
	    
	    
	    // Makes the intro panel visible as its first fade-in starts.
	    in.setAnimationListener(new AnimationListener() {

	           @Override
	           public void onAnimationStart(Animation animation) {
	               layout_start.setVisibility(View.VISIBLE);
	           }

	           @Override
	           public void onAnimationRepeat(Animation animation) {

	           }

	           @Override
	           public void onAnimationEnd(Animation animation) {
	           }
	       });
	    
	    layout_start.startAnimation(in);
	    
	    layout_start.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				// The intro is set GONE as soon as its fade-out starts, which removes it from
				// layout.
				out.setAnimationListener(new AnimationListener() {

			           @Override
			           public void onAnimationStart(Animation animation) {
			        	   layout_start.setVisibility(View.GONE);
			           }

			           @Override
			           public void onAnimationRepeat(Animation animation) {

			           }

			           @Override
			           public void onAnimationEnd(Animation animation) {
			        	   // Dropping the listener stops later uses of in, on the period panel,
			        	   // from making the intro visible again.
			        	   in.setAnimationListener(null);
			        	   layout_period.setOnClickListener(new OnClickListener()
			       		{
			       			public void onClick(View v) 
			       			{
			       				// Replaces the intro listener on out, so later fade-outs hide the
			       				// period panel instead.
			       				out.setAnimationListener(new AnimationListener()
								{
					           @Override
					           public void onAnimationStart(Animation animation) {
					           }

					           @Override
					           public void onAnimationRepeat(Animation animation) {

					           }

					           @Override
					           public void onAnimationEnd(Animation animation) {
					        	   layout_period.setVisibility(View.GONE);
					           }
					       }) ;
			       				
			       				layout_period.startAnimation(out);
							}
						}) ;
			        	   
			        	   // On this first appearance, the period panel shows headlines[0] and
			        	   // contents[0], set in onCreate.
			        	   layout_period.setVisibility(View.VISIBLE);
						   layout_period.startAnimation(in);
			           }
			       }) ;
				
				layout_start.startAnimation(out);
			}
		}) ;
	    
	    touch.SetPaintListener(new PaintListener()
	    {
			@Override
			public void OnCompletedFill(int old_period) {
				// Fill of the last period, index 4: shows its text and makes a tap on the panel
				// close the activity, replacing the fade-out listener set earlier.
				if (old_period==4)
				{
					txt_headline.setText(headlines[old_period]);
					txt_content.setText(contents[old_period]);
					
					layout_period.setVisibility(View.VISIBLE);
					layout_period.startAnimation(in);
					layout_period.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v) 
						{
							finish();
						}
					}) ;
				}
				else
				{
					// Traced: completing period 0 sets the title to the Periode string plus 1,
					// moves touch to period 1 and shows headlines[0]; completing period 3 gives
					// title 4 and period 4.
					txt_title.setText(getResources().getString(R.string.Periode) + " " + (old_period + 1));
					touch.setPeriod(old_period + 1);
					
					layout_period.setVisibility(View.VISIBLE);
					txt_headline.setText(headlines[old_period]);
					txt_content.setText(contents[old_period]);
					
					layout_period.startAnimation(in);
				}
			}
		});
	    
	    // Title before any fill is completed.
	    txt_title.setText(getResources().getString(R.string.Periode) + " 1");	    
	}
}
