/*
 * Shows one quiz question passed in the launching intent, with its three answer buttons, an image
 * gallery read from the database, and a level badge counted from stored results. Each quiz's
 * result is kept in the "settings_quiz" preferences under "quiz_" plus its id: 0 means unanswered,
 * 1 right and -1 wrong. onCreate opens the database before initGallery reads files through it, and
 * initGallery runs before initTouchEvent, which attaches a listener to the ViewFlow that
 * initGallery looks up. A choice saves the result and marks the buttons, and two seconds later
 * initQuiz runs again to swap the question menu for the answer panel.
 */
package com.melverio.den.gamle.by;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.QUIZ;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.CircleFlowIndicator;
import com.melverio.den.gamle.by.library.pager.ViewFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuizDetailsActivity extends LanguageActivity{
	private QUIZ quiz;
	private TextView txt_descr;
	private TextView txt_title;
	private TextView txt_answer_description;
	private ImageView image_level;
	private TextView txt_step1;
	private TextView txt_step2;
	private TextView txt_step3;
	
	/**
	 * Holds 0 for unanswered, 1 for right and -1 for wrong; it is read from preferences in
	 * onCreate and changed only by Choose.
	 */
	private int answer;
	private Button button_1;
	private Button button_2;
	private Button button_3;
	
	private ScrollView scroll;
	private ViewFlow viewFlow;
	private DatabaseOpenHelper dataHelper;
	private MyOrientationEventListener orientor;
	private SharedPreferences settings_quiz;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_quiz_details); 
		orientor = new MyOrientationEventListener(this);
		//Title 
		txt_title = (TextView)findViewById(R.id.txt_title);  
		Utility.setFontKnockOut(txt_title);
		txt_title = (TextView)findViewById(R.id.txt_title);
		
		//Descr 
		txt_descr = (TextView)findViewById(R.id.txt_descr);  
		Utility.setFontUnivers(txt_descr);
		
		settings_quiz = getSharedPreferences("settings_quiz", Context.MODE_PRIVATE);
		//Get extra information
		
		this.quiz = (QUIZ)this.getIntent().getSerializableExtra("quiz");
		
		// A missing key yields 0, so a quiz never answered opens on its answer buttons.
		this.answer = settings_quiz.getInt("quiz_"+quiz.quizid, 0);
		
		//Init Database 
		initDataBase(); 
		initGallery();  
		initQuiz(); 
		initTouchEvent();  
		initTopNavigator();

		// Load data
		txt_title.setText(quiz.displayname.toUpperCase());
		txt_descr.setText(Html.fromHtml(quiz.question));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change to landscape reacts, by starting the map screen on top of this one; other
		// changes do nothing here.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			Intent intent = new Intent(QuizDetailsActivity.this, BrowseMapActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Runs once from onCreate and again after a choice, so it looks the views up again, rebinds
	 * the listeners and recomputes the level each time.
	 */
	private void initQuiz(){
		//Button
		button_1 = (Button)findViewById(R.id.button_1);//Button
		button_2 = (Button)findViewById(R.id.button_2);//Button
		button_3 = (Button)findViewById(R.id.button_3);//Button
		txt_answer_description = (TextView)findViewById(R.id.txt_answer_description);
		image_level = (ImageView)findViewById(R.id.image_level);
		
		txt_step1 = (TextView)findViewById(R.id.txt_step1);
		txt_step2 = (TextView)findViewById(R.id.txt_step2);
		txt_step3 = (TextView)findViewById(R.id.txt_step3);
		
		// Set font 
		Utility.setFontKnockOut(button_1,button_2,button_3,
								txt_answer_description);
		
		button_1.setText(quiz.answer1);
		button_2.setText(quiz.answer2);
		button_3.setText(quiz.answer3);
		
		Utility.buttonEffect(button_1);
		Utility.buttonEffect(button_2);
		Utility.buttonEffect(button_3);
		
		TextView txt_welcome = (TextView)findViewById(R.id.txt_welcome);
		TextView txt_percent = (TextView)findViewById(R.id.txt_percent);
		TextView txt_more = (TextView)findViewById(R.id.textView1);
		
		Utility.setFontKnockOut(txt_step1,txt_step2,txt_step3,txt_welcome,txt_more,txt_percent);
		
		View menu = findViewById(R.id.layout_menu);
		View answer = findViewById(R.id.layout_answer);
		// Exactly one panel shows: the button menu while unanswered, the answer panel once the
		// result is non-zero.
		menu.setVisibility(this.answer == 0 ? View.VISIBLE : View.GONE);
		answer.setVisibility(this.answer == 0 ? View.GONE : View.VISIBLE);
		button_1.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Choose(0);
			}
		});
		button_2.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Choose(1);
			}
		});
		button_3.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				Choose(2);
			}
		});
		
		if(this.answer != 0){
			// 1 selects the right-answer text and -1 the wrong-answer text.
			txt_answer_description.setText(getResources().getString(this.answer==1?R.string.The_answer_is_right:R.string.The_answer_is_wrong));
			txt_percent.setText(this.answer==1?"Godt gået":"Det var knap så godt");
		}
		int level =0;
		// The level counts every stored value equal to 1 in the whole preferences file, so it is
		// the number of quizzes answered right. The cast expects each value there to be an
		// Integer. For example, quiz_3=1, quiz_7=-1 and quiz_9=1 give level 2.
		Object[] values = settings_quiz.getAll().values().toArray();
		for(int i =0 ;i < values.length ; i++){
			int x = (Integer)values[i];
			if(x==1) level++;
		}
		// Seventeen entries cover levels 0 to 16, and levels 10 to 16 all show quiz_l10. A level
		// above 16 shows the last entry, quiz_l10, as well.
		image_level.setImageResource(new int[]{
                R.drawable.quiz_l0,
                R.drawable.quiz_l1,
                R.drawable.quiz_l2,
                R.drawable.quiz_l3,
                R.drawable.quiz_l4,
                R.drawable.quiz_l5,
                R.drawable.quiz_l6,
                R.drawable.quiz_l7,
                R.drawable.quiz_l8,
                R.drawable.quiz_l9,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10,
                R.drawable.quiz_l10
				}[Math.min(level, 16)]);
		
		// All three steps are reset to plain first, so a rerun after a choice does not leave an
		// earlier step bold.
		txt_step1.setTextColor(getResources().getColor(R.color.text_color));
		txt_step1.setTypeface(Typeface.create(txt_step1.getTypeface(),Typeface.NORMAL));
		txt_step2.setTextColor(getResources().getColor(R.color.text_color));
		txt_step2.setTypeface(Typeface.create(txt_step2.getTypeface(),Typeface.NORMAL));
		txt_step3.setTextColor(getResources().getColor(R.color.text_color));
		txt_step3.setTypeface(Typeface.create(txt_step3.getTypeface(),Typeface.NORMAL));
		// Level 2 to 5 highlights step 1, 6 to 9 step 2 and 10 or more step 3; level 0 or 1
		// highlights none. For example, level 7 bolds step 2.
		TextView range = null;
		if(level>=10){
			range = txt_step3;
		}else if(level>=6){
			range = txt_step2;
		}else if(level>=2){
			range = txt_step1;
		}
		if(range !=null){
			range.setTextColor(getResources().getColor(android.R.color.black));
			range.setTypeface(range.getTypeface(),Typeface.BOLD);
		}
		ViewGroup gallery = (ViewGroup) findViewById(R.id.layout_gallery);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels; 
		// Sets the gallery height to two thirds of the screen width, a 960 by 640 ratio.
		// Multiplying before dividing keeps the integer result exact: 1080 wide gives 720 high.
		gallery.getLayoutParams().height = width * 640/ 960; 
	}
	
	/**
	 * The index 0, 1 or 2 follows button order and is compared with quiz.correctanswer. Only the
	 * first choice counts: once the answer is non-zero, later taps change nothing. commit writes
	 * the result before returning.
	 */
	protected void Choose(int index) {
		if(this.answer==0){
			Boolean ans = quiz.correctanswer==index;
			if(ans){
				this.answer = 1;
			}else{
				this.answer = -1;
			}
			settings_quiz.edit().putInt("quiz_"+quiz.quizid, ans?1:-1).commit();
			
			Drawable img_true = getResources().getDrawable(R.drawable.quiz_true);
			Drawable img_false = getResources().getDrawable(R.drawable.quiz_false);
			
			// Every button gets a mark: the true icon on the correct answer and the false icon on
			// the other two, whichever one was tapped.
			button_1.setCompoundDrawablesWithIntrinsicBounds(quiz.correctanswer==0?img_true:img_false, null, null, null);
			button_2.setCompoundDrawablesWithIntrinsicBounds(quiz.correctanswer==1?img_true:img_false, null, null, null);
			button_3.setCompoundDrawablesWithIntrinsicBounds(quiz.correctanswer==2?img_true:img_false, null, null, null);
			
			// The Handler is created on the UI thread, so after 2000 ms initQuiz runs there. It
			// hides the menu, shows the answer text and shows the level updated with this result.
			Handler han = new Handler();
			han.postDelayed(new Runnable(){
				@Override
				public void run() {
					initQuiz();
				}
			}, 2000);
		}
	}

	/**
	 * An IOException from createDataBase is rethrown as an Error, while any exception from
	 * openDataBase is caught here and goes no further.
	 */
	private void initDataBase() {
		// Data 
		dataHelper = new DatabaseOpenHelper(this);
		try { 
			dataHelper.createDataBase(); 
		} catch (IOException e) { 
			throw new Error("Unable to create database"); 
		} 
		try { 
			dataHelper.openDataBase(); 
		} catch (Exception e) { 

		} 
	}
	
	/**
	 * Back just finishes this screen. Home starts MainActivity with CLEAR_TOP, which removes the
	 * activities above an existing MainActivity on the stack.
	 */
	private void initTopNavigator(){
		// Navigator back
		Button button_back = (Button) findViewById(R.id.btn_back);
		Button button_home = (Button) findViewById(R.id.btn_home);

		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		button_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(QuizDetailsActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	/**
	 * Sends horizontal swipes to the ViewFlow and vertical ones to the ScrollView. On each move it
	 * compares the travel since the last down event. For example, a down at (100,100) and a move
	 * to (130,110) travel 30 across and 10 down, so the ScrollView is told not to intercept and
	 * the pager swipes. Returning false lets the ViewFlow still handle every event.
	 */
	private void initTouchEvent() {
		scroll = (ScrollView) findViewById(R.id.scroll);
		viewFlow.setOnTouchListener(new View.OnTouchListener() {

			private float lastx;
			private float lasty;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastx = event.getX();
					lasty = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (Math.abs(event.getY() - lasty) > Math.abs(event.getX() - lastx)) {
						scroll.requestDisallowInterceptTouchEvent(false);
					} else {
						scroll.requestDisallowInterceptTouchEvent(true);
					}
				}
				return false;
			}
		});

	}
	private void initGallery(){
		ImageView imageView1 = (ImageView)findViewById(R.id.imageView1);
		imageView1.setImageBitmap(null);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
			}
		});

		// Loads the files whose ZRQUIZGALLERY equals this quiz's Z_PK and stores them on quiz, so
		// the gallery button later sends the same list.
		quiz.files = dataHelper.getFiles("ZRQUIZGALLERY="+quiz.Z_PK);

		// With no files, or a null list, the pager and its indicator are hidden and the
		// full-gallery button gets no listener.
		if (quiz.files != null && quiz.files.size() > 0) {
			ImageAdapter adapter = new ImageAdapter(this);
			for (int i = 0; i < quiz.files.size(); i++) {
				adapter.addItem(quiz.files.get(i));
			}
			viewFlow.setAdapter(adapter);
			viewFlow.setFlowIndicator(indic);
			ImageView img_search = (ImageView) findViewById(R.id.img_search);
			img_search.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent = new Intent(QuizDetailsActivity.this, GalleryActivity.class);
					// Opens the full gallery at the page now shown, passing the files as an array
					// and the name "QUIZ".
					intent.putExtra("index", viewFlow.getSelectedItemPosition()); 
					FILE[] files = new FILE[quiz.files.size()];
					intent.putExtra("files", quiz.files.toArray(files));
					intent.putExtra("name", "QUIZ");
					startActivity(intent);
				}});
		} else {
			viewFlow.setVisibility(View.GONE);
			indic.setVisibility(View.GONE);
		}
	}
	/**
	 * Stops the orientation listener and closes the database while this screen is not in front.
	 */
	@Override 
	protected void onPause() { 
		super.onPause();
		orientor.disable();
		if(dataHelper != null){
			dataHelper.close();
		}
	} 
	@Override 
	protected void onResume() { 
		super.onResume();
		orientor.enable();
		// The database closed in onPause is opened again here before the screen is used.
		if(!dataHelper.getDB().isOpen()){
			initDataBase();
		}
	} 
	@Override
	protected void onDestroy() { 
		super.onDestroy();  
	}
	/**
	 * Holds the FILE list that initGallery fills through addItem before handing the adapter to the
	 * ViewFlow. Each item's id is its position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private List<FILE> data = new ArrayList<FILE>();

		public ImageAdapter(Context context) {
			this.context = context;
		}

		public void addItem(final FILE item) {
			data.add(item);
		}

		public void removeAllItem() {
			data.removeAll(data);
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given one; otherwise it makes a new ImageView. Every call
		 * requests a garbage collection and decodes the full bitmap again from the data folder
		 * plus physicalfilename. decodeFile returns null for a file it cannot decode, which leaves
		 * the view empty, and other exceptions are printed while the view is still returned.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			if (convertView == null) {
				convertView = new ImageView(context);
			}

			try {
				ImageView img = (ImageView) convertView;
				Bitmap bmp = BitmapFactory.decodeFile(Constants.GetDgbFolder() + data.get(position).physicalfilename);
				img.setImageBitmap(bmp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		protected void finalize() throws Throwable {
			super.finalize();
		}
	}
}
