/*
 * Shows one point of interest, passed in the intent as the serialized extra "poi". It loads that
 * point's pages, quizzes, links and gallery files from the database and fills the title,
 * description and time views. It also builds a vertical menu listing pages first, then links, then
 * quizzes. onCreate opens the database before any query and builds the gallery before touch
 * handling, because initTouchEvent uses the viewFlow that initGallery assigns. The database is
 * closed in onPause and reopened in onResume when found closed, and turning the device to
 * landscape starts the map screen.
 */
package com.melverio.den.gamle.by;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.LINK;
import com.melverio.den.gamle.by.jsonclass.PAGE;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.QUIZ;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.CircleFlowIndicator;
import com.melverio.den.gamle.by.library.pager.ViewFlow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiDetailsActivity extends LanguageActivity {
	private List<QUIZ> quizes;
	private List<PAGE> pages;
	private DatabaseOpenHelper dataHelper;
	private POINTSOFINTEREST poi;
	private ScrollView scroll;
	private TextView txt_title, txt_descr,txt_time;
	private ViewFlow viewFlow;
	private List<LINK> links;
	private Bitmap bmp;
	private MyOrientationEventListener orientor;
	private SharedPreferences settings;
	private View tap_for_gallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_poi_details);
		
		// Enabled in onResume and disabled in onPause, so it only listens while this screen is in
		// front.
		orientor = new MyOrientationEventListener(this);
		txt_title=(TextView)findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);
		
		
		// Holds the "first_tap_for_gallery" flag that initGallery reads and clears.
		settings=getSharedPreferences("Settings", MODE_PRIVATE);
		// The extra must be present; a missing one leaves poi null and the next line's poi.Z_PK
		// throws.
		poi=(POINTSOFINTEREST)getIntent().getSerializableExtra("poi");
		// Must precede the three queries below, which all read through dataHelper.
		initDataBase();
		pages=dataHelper.getPagesByPoiId(poi.Z_PK);
		quizes=dataHelper.getQuizesByPoiId(poi.Z_PK);
		links=dataHelper.getLinksByPoiId(poi.Z_PK);
	
		initGallery();
		// Order matters: initGallery assigns viewFlow, and initTouchEvent calls
		// viewFlow.setOnTouchListener, which would throw if run first.
		initTouchEvent();
		initTopNavigator();
		
		// Looks up the same view again; the font applied earlier stays on it.
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_descr=(TextView) findViewById(R.id.txt_descr);
		txt_time=(TextView) findViewById(R.id.txt_time);
		
		
		txt_title.setText(poi.displayname.toUpperCase());
		txt_descr.setText(poi.descr);
		Utility.setFontUnivers(txt_descr);
		txt_time.setText(poi.pointintime);
		
		// The badge colour comes from an exact string match on the period; any other value keeps
		// the layout's default background.
		if(poi.pointintime.compareTo("1700-1800")==0)
			txt_time.setBackgroundResource(R.drawable.point_orange);
		if(poi.pointintime.compareTo("1927")==0)
			txt_time.setBackgroundResource(R.drawable.point_blue);
		if(poi.pointintime.compareTo("1974")==0)
			txt_time.setBackgroundResource(R.drawable.point_purple);
		
		initMenu();
	}
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape always opens BrowseMapActivity; portrait re-runs initTouchEvent so the gallery
		// height is recomputed from the new screen width.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Intent intent = new Intent(this,BrowseMapActivity.class);
			startActivity(intent);
		}else{
		
		initTouchEvent();
		}
	}
	
	private void initMenu() {
	
		
			// Counts every menu entry across all three lists, so GetResource can tell which item
			// is first and which is last in the whole combined menu.
			int total=pages.size()+quizes.size()+links.size();
	 		
		
		// Array order matches GetResource's return values: 0 single item, 1 top, 2 bottom, 3
		// middle.
		int[]menus={R.drawable.menu_single2,R.drawable.menu_top2,R.drawable.menu_bottom2,R.drawable.menu_midle2};
		
		LinearLayout menu=(LinearLayout)findViewById(R.id.layout_menu);
		LayoutInflater creator=getLayoutInflater();
		for(int i=0;i<pages.size();i++)
		{
			final PAGE page=pages.get(i);
			View item=creator.inflate(R.layout.item_menu, null);
			TextView tv1=(TextView)item.findViewById(R.id.txt_menuname);
			Utility.setFontKnockOut(tv1);
			tv1.setText(page.displayname.toUpperCase());
			
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(PoiDetailsActivity.this,ContentDetailsActivity.class);
					intent.putExtra("page", page);
					startActivity(intent);
				}
			});
			
			// Example with 2 pages, 1 link and 0 quizzes, so total 3: page 0 gets top, page 1 gets
			// middle, and the link, at global index 2, gets bottom.
			item.setBackgroundResource(menus[GetResource(i,total)]);
			Utility.buttonEffect(item);
			menu.addView(item);
			
		}
		
		
		
		for(int i=0;i<links.size();i++){
			// A final copy of the index so the listener reads links.get(j) when clicked.
			final int j=i;
			LINK link=links.get(i);
			View item=creator.inflate(R.layout.item_menu, null);
			TextView tv1=(TextView)item.findViewById(R.id.txt_menuname);
			Utility.setFontKnockOut(tv1);
			tv1.setText(link.displayname.toUpperCase());
			
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Types are matched exactly and checked independently; an unrecognised type
					// makes the click do nothing, and only Timeline forwards the link's parameter.
					if(links.get(j).type.compareTo("Routes")==0){
						Intent intent=new Intent(PoiDetailsActivity.this, RouteListActivity.class);
						startActivity(intent);
					}
					if(links.get(j).type.compareTo("Timeline")==0){
						Intent intent=new Intent(PoiDetailsActivity.this, TimelineDetailsActivity.class);
						intent.putExtra("param",links.get(j).parameter);
						startActivity(intent);
					}
					
					
					if(links.get(j).type.compareTo("Scratch")==0){
						Intent intent=new Intent(PoiDetailsActivity.this, ScratchActivity.class);
						startActivity(intent);
					}
				}
			});
			
			// Offset by the page count so link positions continue after the pages in the shared
			// numbering.
			item.setBackgroundResource(menus[GetResource(pages.size()+i,total)]);
			Utility.buttonEffect(item);
			menu.addView(item);
			
		}
		
		for(int i=0;i<quizes.size();i++){
			final QUIZ quiz=quizes.get(i);
			View item=creator.inflate(R.layout.item_menu, null);
			TextView tv1=(TextView)item.findViewById(R.id.txt_menuname);
			Utility.setFontKnockOut(tv1);
			tv1.setText(quiz.displayname.toUpperCase());
			
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(PoiDetailsActivity.this, QuizDetailsActivity.class);
					intent.putExtra("quiz", quiz);
					startActivity(intent);
				}
			});
			
			
			// Quizzes come last, after all pages and links.
			item.setBackgroundResource(menus[GetResource(pages.size()+links.size()+i,total)]);
			Utility.buttonEffect(item);
			menu.addView(item);
		}
	}
	
	/**
	 * Maps a global menu position to an index into menus. Fewer than two items gives 0, the single
	 * style. Otherwise index 0 gives 1, index total-1 gives 2, and anything between gives 3; for
	 * example total 4, index 2 gives 3.
	 */
	int GetResource(int index,int total)
	{
		if(total<2)
		return 0;
		else
		{
			if(index==0)
			return 1;
			else
				if(index==total-1)
					return 2;
				else
					return 3;
		}
	}
	/**
	 * A createDataBase failure becomes an Error that ends the app. An openDataBase failure is
	 * swallowed, so later queries run against whatever state the helper is left in.
	 */
	private void initDataBase() {
		dataHelper=new DatabaseOpenHelper(this);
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
	private void initTopNavigator() {
		Button button_back=(Button)findViewById(R.id.btn_back);
		Button button_home=(Button)findViewById(R.id.btn_home);
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		button_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(PoiDetailsActivity.this, MainActivity.class);
				// CLEAR_TOP returns to an existing MainActivity in the task, removing the screens
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
	}
	private void initTouchEvent() {
		scroll=(ScrollView)findViewById(R.id.scroll);
		// Splits gestures between the outer ScrollView and the horizontal ViewFlow. A move that is
		// mostly vertical since the press lets the ScrollView take it, and a mostly horizontal one
		// blocks interception so the pager can swipe. Returning false leaves the event for
		// ViewFlow's own handling.
		viewFlow.setOnTouchListener(new View.OnTouchListener() {
			float lastx,lasty;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					lastx=event.getX();
					lasty=event.getY();
				}
				
				if(event.getAction()==MotionEvent.ACTION_MOVE){
					if(Math.abs(event.getY()-lasty)>Math.abs(event.getX()-lastx))
						scroll.requestDisallowInterceptTouchEvent(false); // donot interrupt
					else
						scroll.requestDisallowInterceptTouchEvent(true); // do interrupt
				}
				return false;
			}
		});	
		//Size gallery
		ViewGroup gallery=(ViewGroup) findViewById(R.id.layout_gallery);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width=displaymetrics.widthPixels;
		// Keeps the gallery at a 3:2 ratio of screen width, multiplying before dividing to avoid
		// integer truncation; width 720 gives 720*640/960 = 480.
		gallery.getLayoutParams().height=width*640/960; // 960 factor of this image width//640 factor of this image height
	}
	private void initGallery() {
		try{
			ImageView img=(ImageView)findViewById(R.id.imageView1);
			// The list image is decoded from the data folder; exceptions are only printed, leaving
			// the ImageView empty.
			bmp=BitmapFactory.decodeFile(Constants.GetDgbFolder()+poi.listimg.physicalfilename);
			img.setImageBitmap(bmp);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		viewFlow=(ViewFlow) findViewById(R.id.viewflow);
		CircleFlowIndicator indic=(CircleFlowIndicator) findViewById(R.id.viewflowindic);
		
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			
			@Override
			public void onSwitched(View view, int position) {
				
				
			}
		});
		
		// Stored on poi so the search click below can pass the same list to GalleryActivity.
		poi.files=dataHelper.getGalleryByPoiId(poi.Z_PK);
		if(poi.files!=null&&poi.files.size()>0){
			ImageAdapter adapter=new ImageAdapter(this);
			for(int i=0;i<poi.files.size();i++){
				adapter.addItem(poi.files.get(i));
				
			}
			
			viewFlow.setAdapter(adapter);
			viewFlow.setFlowIndicator(indic);
			
			ImageView img_search=(ImageView)findViewById(R.id.img_search);
			img_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opening the gallery also dismisses the first-time hint overlay.
					tap_for_gallery.setVisibility(View.GONE);
					Intent intent=new Intent(PoiDetailsActivity.this,GalleryActivity.class);
					// The gallery opens at the currently shown slide, with every file as an array
					// and the point's name.
					intent.putExtra("index", viewFlow.getSelectedItemPosition());
					FILE[] files=new FILE[poi.files.size()];
					intent.putExtra("files", poi.files.toArray(files));
					intent.putExtra("name",poi.name);
					startActivity(intent);
					
				}
			});
			
		}else {
			// With no files, both the pager and its indicator are hidden and img_search gets no
			// click listener.
			viewFlow.setVisibility(View.GONE);
			indic.setVisibility(View.GONE);
		}
		
		//show "tap for gallery" overlay
		tap_for_gallery=findViewById(R.id.tap_for_galley_overlay);
		// Defaults to true, so the overlay shows on the first visit to any point. The flag is then
		// written false at once with commit, so every later visit hides it.
		if(settings.getBoolean("first_tap_for_gallery", true)){
			tap_for_gallery.setVisibility(View.VISIBLE);
			settings.edit().putBoolean("first_tap_for_gallery", false).commit();
		}else{
			tap_for_gallery.setVisibility(View.GONE);
		}
		
		
	}
	
	
	/**
	 * Backs the ViewFlow with the point's gallery files, handing out one ImageView per position.
	 */
	public class ImageAdapter extends BaseAdapter{

		private Context context;
		private List<FILE> data=new ArrayList<FILE>();
		
		public ImageAdapter(Context context){
			this.context=context;
		}
		
		public void addItem(FILE item){
			data.add(item);
		}
		public void removeAllItem(){
			// Removing the list's own elements from itself empties it.
			data.removeAll(data);
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			System.gc();
			if(convertView==null){
				convertView=new ImageView(context);
				
			}
			//cap nhat data
			try {
				
			
				ImageView img=(ImageView)convertView;
				// Each call decodes the file anew and nothing is cached, so scrolling back
				// re-reads the image from storage.
				Bitmap bmp=BitmapFactory.decodeFile(Constants.GetDgbFolder()+data.get(position).physicalfilename);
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
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: the listener is re-enabled there, and the database is reopened
		// when closed.
		orientor.disable();
		if(dataHelper!=null)
		dataHelper.close();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		orientor.enable();
		// initDataBase builds a fresh helper and replaces dataHelper, since onPause closed the
		// previous one.
		if(!dataHelper.getDB().isOpen()){
			initDataBase();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
}
