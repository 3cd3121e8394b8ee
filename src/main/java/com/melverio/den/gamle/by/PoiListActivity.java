/*
 * Lists the points of interest of the route passed in the intent and keeps a strip of three
 * stacked photos in step with the list as it scrolls. onCreate stores the route in the Settings
 * preferences, loads the route's points and their list image files from the database, and hands
 * them to PoiAdapter. The list's scroll listener turns the list offset into a fractional row index
 * and moves the three PhotoHolder views so they cover the rows around it. It scrolls the photo
 * ScrollView to match, and snaps the list to a row edge when scrolling stops. Tapping a photo, or
 * the row already shown, opens PoiDetailsActivity; tapping another row scrolls the list to it.
 */
package com.melverio.den.gamle.by;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.den.gamle.by.classes.MyOrientationEventListener;
import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.DatabaseOpenHelper;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.jsonclass.ROUTE;
import com.melverio.den.gamle.by.library.Utility;

import java.io.IOException;
import java.util.List;

public class PoiListActivity extends LanguageActivity {
	
	private SharedPreferences settings;
	private ROUTE route;
	//the height of one list item
	int list_item_hight;
	private FrameLayout layout_photo;
	private List<POINTSOFINTEREST> points;
	private ListView lv;
	private ScrollView scroll;
    private TextView txt_title;
	private MyOrientationEventListener orientor;
    boolean isComeback = false;
	/**
	 * One-time flags: the ScrollView and the viewer are sized from the first photo and row heights
	 * that measure above zero, then left alone.
	 */
	boolean issetupscrollheight  = false;
    private boolean issetupviewerheight = false;
   /**
    * The orientation listener is enabled here and disabled in onPause, so it only runs while the
    * activity is in the foreground.
    */
   protected void onResume() {
	   super.onResume();
	   orientor.enable();
   	}
	protected void onPause() {
	   super.onPause();
	   orientor.disable();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_poi_list);
		orientor = new MyOrientationEventListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        Utility.setFontKnockOut(txt_title);
		settings = getSharedPreferences("Settings", MODE_PRIVATE);
		// The intent must carry a ROUTE under "route"; its Z_PK is stored under the same key in
		// the Settings preferences.
		route = (ROUTE) getIntent().getSerializableExtra("route");
        SharedPreferences.Editor edit= settings.edit();
        edit.putInt("route", route.Z_PK);
        edit.commit();
        final TextView tv = (TextView) findViewById(R.id.txt_descr);
        lv = (ListView) findViewById(R.id.listView1);
       
        scroll = (ScrollView) findViewById(R.id.scroll);
        View click_layout = findViewById(R.id.click_layout);
        click_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Index of the photo at the top of the strip: scroll offset plus a 10 px
				// tolerance, divided by the photo height. For example, scrollY 595 with 200 px
				// photos gives 605/200 = 3.
				int first =  (scroll.getScrollY()+10)/ layout_photo.getChildAt(0).getHeight();
				Intent intent = new Intent(PoiListActivity.this, PoiDetailsActivity.class);
				intent.putExtra("poi", points.get(first));
				startActivity(intent);
			}
		});
        click_layout.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
			    // Stops the ScrollView from taking over the gesture; returning false lets the
			    // event go on to the click listener.
			    scroll.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
        
		DatabaseOpenHelper dataHelper = new DatabaseOpenHelper(this);
		try {
			dataHelper.createDataBase();
		} catch (IOException e1) {
			// A failed createDataBase is fatal, while a failed open below only ends onCreate,
			// leaving the list, title and navigator unset.
			throw new Error("Unable to create database");
		}
		
		try {
			dataHelper.openDataBase();
		} catch (Exception e) {

			return;
		}
   	 	//Get all pois from database
		points = dataHelper.getPOIbyRoute(route.Z_PK, false);
		for (int i=0;i<points.size();i++){
			try {
				// ZRLISTIMG holds a file id as text; a non-numeric value is logged and that point
				// keeps the listimg it had.
				points.get(i).listimg  = dataHelper.getFileByID(Integer.parseInt(points.get(i).ZRLISTIMG)) ;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		dataHelper.close();
		layout_photo = (FrameLayout) findViewById(R.id.layout_photo);
		lv.setAdapter(new PoiAdapter(this, 0, 0, points));
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			int  int_position;
			double double_position;
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the list snaps to the nearest row edge. With the first
				// row's top at -60 in a 100 px row, 120 > 100, so it scrolls on by 40 to the next
				// row; at -30 it scrolls back by 30. The three images are then set again.
				if(scrollState == SCROLL_STATE_IDLE){
					isComeback = true;
					final View c = lv.getChildAt(0);
					final int scrolly = c.getTop();
					han.post(new Runnable() {
						
						public void run() {
							if((-scrolly*2)>c.getHeight()){
								lv.smoothScrollBy(scrolly+c.getHeight(),300);
							}
							else {
								lv.smoothScrollBy(scrolly,300);
							}
							try {
								photo1.SetImage();
								photo2.SetImage();
								photo3.SetImage();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
						}
					});
				}
				
			}
			int last_first = -100;
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try 
				{
					// All photos in the strip are sized from the first child's height; a height of
					// 0 means layout has not run yet, so the one-time sizing waits.
					int photo_h = layout_photo.getChildAt(0).getHeight();
					if(photo_h>0 && !issetupscrollheight ){
						scroll.getLayoutParams().height=photo_h;
						issetupscrollheight= true;
					}
					View c = lv.getChildAt(0);
					if (c==null)
						return;
					if(c!=null &&c.getHeight()>0&& !issetupviewerheight){
						View viewer = findViewById(R.id.layout_viewer);
						viewer.getLayoutParams().height=c.getHeight()+2;
						issetupviewerheight=true;
						list_item_hight=c.getHeight();
					}
					
					// Pixels scrolled, assuming every row is as tall as the first visible one;
					// double_position is that distance in rows. Example: first visible row 3, top
					// -20, height 100 gives 320 px, so 3.2.
					int_position = -c.getTop()+lv.getFirstVisiblePosition()*c.getHeight();
					double scrolly_position =(double)( -c.getTop()+lv.getFirstVisiblePosition()*c.getHeight());
					double_position = scrolly_position /(double) c.getHeight() ;
					int item_first = lv.getFirstVisiblePosition();
			        
			        // item_first is the slot photo1 takes: one before the first visible row while
			        // less than half of that row has scrolled out. At 3.2 it is 2 and at 3.7 it is
			        // 3, so holders at item_first to item_first + 2 cover the photo area around
			        // value.
			        if((double_position-(int)double_position)<0.5) {
			        	item_first--;
			        }
					// Writes the fractional position and item_first into the description text
					// view.
					tv.setText(""+double_position+"  #   "+ item_first);
			        	
					// Scroll offset for the photo strip, one photo height per row: 200 px photos
					// at 3.2 give 640.
					int value=(int)(photo_h * double_position  );
					
					// Holders are reassigned only when item_first changes; last_first starts at
					// -100, so the first pass takes the full reset branch.
					if(item_first!=last_first){
						
						// The three holders are set up once, on child views 0 to 2 of
						// layout_photo. A holder past the last point is given no file.
						if(photo1==null){
							// Initial slots are 2, 0 and 1 for photo1 to photo3; photo1 still gets
							// point 0's image here.
							photo1= new PhotoHolder();
							photo1.view= layout_photo.getChildAt(0);
							photo2= new PhotoHolder();
							photo2.view= layout_photo.getChildAt(1);
							photo3= new PhotoHolder();
							photo3.view= layout_photo.getChildAt(2);
							photo1.position=2;
							photo2.position=0;
							photo3.position=1;
							
							photo1.y= photo1.position *  photo_h;
							photo2.y= photo2.position *  photo_h;
							photo3.y= photo3.position *  photo_h;
							photo1.setMargin();
							photo2.setMargin();
							photo3.setMargin();
							photo1.Settext(""+photo1.position);
							photo2.Settext(""+photo2.position);
							photo3.Settext(""+photo3.position);
							
							if(photo1.position>=0){
								photo1.file = points.get(0).listimg;
							}
							if (points.size()>1) photo2.file = points.get(1).listimg;
							if (points.size()>2) photo3.file = points.get(2).listimg;
							if(photo1.position>=0)
							photo1.SetImage();
							photo2.SetImage();
							photo3.SetImage();
						}
						// Moving back one row recycles the bottom holder photo3 as the new photo1
						// at item_first, so only one image is decoded. A slot of -1, before the
						// first point, is moved to 2 instead.
						if(item_first ==last_first-1) {
							
							PhotoHolder temp = photo3;
							photo3= photo2;
							photo2 =photo1;
							photo1 = temp;

							photo1.position=item_first;
							if(photo1.position==-1){
								photo1.position=2;
								
							}
							photo1.y= photo1.position *  photo_h;
							photo1.setMargin();
							photo1.Settext(""+photo1.position);
							if(photo1.position>=0 && photo1.position<points.size()){
								photo1.file = points.get(photo1.position).listimg;
								photo1.SetImage();
							}
						}
						else if (item_first == last_first+1) {
							
							// Moving forward one row turns the top holder into photo3 at
							// item_first + 2, and its image is loaded only if that index exists.
							PhotoHolder temp = photo1;
							photo1= photo2;
							photo2=photo3;
							photo3 = temp;
							photo3.position= item_first + 2;
							
							photo3.y= photo3.position *  photo_h;
							
							
							photo3.setMargin();
							photo3.Settext(""+photo3.position);
							if (photo3.position<points.size()){
								photo3.file = points.get(photo3.position).listimg;
								photo3.SetImage();
							}
						}
						else{
							// Any larger jump repositions all three holders at item_first to
							// item_first + 2, with the same -1 to 2 mapping for photo1; photo2 and
							// photo3 keep their old margin when their y is negative.
							Log.d("ERROR", item_first+"");
							photo1.position = item_first;
							if(photo1.position==-1){
								photo1.position=2;
								
							}
							photo2.position= item_first + 1;
							photo3.position= item_first + 2;
							photo1.y= photo1.position *  photo_h;
							photo2.y= photo2.position *  photo_h;
							photo3.y= photo3.position *  photo_h;
							
							if(photo1.y>=0)
								photo1.setMargin();
							else{
								photo1.setMargin();
							}
							if(photo2.y>=0)
								photo2.setMargin();
							if(photo3.y>=0)
								photo3.setMargin();
							
							photo1.Settext(""+photo1.position);
							photo2.Settext(""+photo2.position);
							photo3.Settext(""+photo3.position);
							if(photo1.position>=0 && photo1.position<points.size()){
								photo1.file = points.get(photo1.position).listimg;								
							}
							if (photo2.position<points.size()){
								photo2.file = points.get(photo2.position).listimg;
							}
							if(photo1.position>=0){
								photo1.SetImage();
							}
							photo2.SetImage();
							if (photo3.position<points.size()){
								photo3.file = points.get(photo3.position).listimg;
								photo3.SetImage();
							}
						}  
						
						last_first = item_first;
						
					}
					
					// Shows the pointintime of the point at the floored position and picks a
					// coloured marker for three known values; any other value leaves the previous
					// marker. An index past the list is caught here.
					try{
						TextView tv = (TextView) findViewById(R.id.textView1);
						ImageView img = (ImageView) findViewById(R.id.imageView2);
						tv.setText(""+points.get((int)double_position).pointintime);
						if(points.get((int)double_position).pointintime.compareTo("1927")==0){
							img.setImageResource(R.drawable.point_blue);
						}
						if(points.get((int)double_position).pointintime.compareTo("1974")==0){
							img.setImageResource(R.drawable.point_purple);
						}
						if(points.get((int)double_position).pointintime.compareTo("1700-1800")==0){
							img.setImageResource(R.drawable.point_orange);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					// The strip is scrolled on the handler's next turn, to value on both axes.
					han.post(new Runnable() {
						
						public void run() {
						scroll.computeScroll();
							scroll.scrollTo(value, value);	
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(route.displayname.toUpperCase());
		// set up the top navigator
		initTopNavigator();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Turning to landscape opens BrowseMapActivity.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Intent intent = new Intent(this, BrowseMapActivity.class);
			startActivity(intent);
		}
	}
	Handler han = new Handler();
	PhotoHolder photo1,photo2 ,photo3;
	/**
	 * Wraps one child of layout_photo: y is its top margin in the FrameLayout, position is the
	 * point index it shows, and file is its image.
	 */
	class PhotoHolder{
		private FrameLayout.LayoutParams param;
		View view;
		int y;
		FILE file;
		int position =-1 ;
		public void setMargin() {
			param  =(FrameLayout.LayoutParams) view.getLayoutParams();
			param.setMargins(0, y, 0, 0);
			view.setLayoutParams(param);
			view.invalidate();
		}
		/**
		 * Decodes the image from the folder given by Constants.GetDgbFolder(); with no file, the
		 * view keeps its current bitmap.
		 */
		synchronized void SetImage(){
			if(file!=null){
				ImageView img = (ImageView) view.findViewById(R.id.imageView1);
				img.setImageBitmap( BitmapFactory.decodeFile(Constants.GetDgbFolder()+  file.physicalfilename));
				Log.d("SetImage","position " +  position);
			}
		}
		void Settext(String text){
			TextView tv = (TextView) view.findViewById(R.id.txt_text);
			// The label text is set but kept invisible.
			tv.setVisibility(View.INVISIBLE);
			tv.setText(text);
		}
		
		@Override
		public String toString() {
			return position+":"+y+":"+y;
		}
	}
	class PoiAdapter extends ArrayAdapter<POINTSOFINTEREST>{

		List<POINTSOFINTEREST> objects;
		public PoiAdapter(Context context, int resource, int textViewResourceId, List<POINTSOFINTEREST> objects) {
			super(context, resource, textViewResourceId, objects);
			this.objects =objects;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_poi, null);
			}
			final POINTSOFINTEREST point = objects.get(position);
			
			TextView tv1 = (TextView) convertView.findViewById(R.id.txt_descr);
			TextView tv2 = (TextView) convertView.findViewById(R.id.txt_title);
			Utility.
            setFontKnockOut(tv1);
            Utility.
            setFontUnivers(tv2);
			final TextView txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			// Five pointer types choose the badge background; any other value leaves a recycled
			// row's background unchanged.
			if(point.pointerType.compareTo("Solid")==0){
				txt_number.setBackgroundResource(R.drawable.item_solid);
			}
			if(point.pointerType.compareTo("Dotted")==0){
				txt_number.setBackgroundResource(R.drawable.item_dash);
			}
			if(point.pointerType.compareTo("Blue")==0){
				txt_number.setBackgroundResource(R.drawable.item_blue);
			}
			if(point.pointerType.compareTo("Orange")==0){
				txt_number.setBackgroundResource(R.drawable.item_orange);
			}
			if(point.pointerType.compareTo("Purple")==0){
				txt_number.setBackgroundResource(R.drawable.item_purple);
			}
			
			txt_number.setText(point.displaynumber);
			
		tv1.setText(point.displayname.toUpperCase());
			
		tv2.setText(point.byline);
			
		final View bottom  = convertView.findViewById(R.id.layout_bottom);
		// The last row shows a spacer of list height minus one row, so it can scroll up to the
		// top; list_item_hight is 0 until onScroll has measured a row.
		if(position == objects.size()-1){
			bottom.setVisibility(View.VISIBLE);
			bottom.getLayoutParams().height=lv.getHeight()-list_item_hight;
		}
		else {
			bottom.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener(){

		

			public void onClick(View v) {
				// Same top-photo index as the click_layout listener; a tap on the row already
				// shown opens its details.
				int first =  (scroll.getScrollY()+10)/ layout_photo.getChildAt(0).getHeight();
				if(first==position){
					Intent intent = new Intent(PoiListActivity.this, PoiDetailsActivity.class);
					intent.putExtra("poi", point);
					startActivity(intent);
					
				}
				else{
					final  View c=lv.getChildAt(0);
					// Otherwise the list scrolls the distance to that row, counting each row as
					// height + 2, at 200 ms per row plus 200. From row 1 to row 3 with 100 px
					// rows, that is 204 px over 600 ms.
					final int scrolly =(position-first)*(c.getHeight()+2);
					han.post(new Runnable() {
						
						public void run() {
							int x =0;
							// At row 0 the list is first nudged by one pixel and the smooth scroll
							// shortened by the same pixel, so the total distance stays scrolly.
							if(first==0)
							  x=1;
							lv.scrollBy(x, x);
							lv.smoothScrollBy(scrolly-x, ((position-first)*200)+200);
							
						}
					});
					
				}
				}
			
		});
	
		return convertView;		
		}
	}

    private void initTopNavigator() {
		// get the views
        Button button_back = (Button) findViewById(R.id.btn_back);
        Button button_home = (Button) findViewById(R.id.btn_home);
        // define callbacks
        button_back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// simply quit the actual page
				PoiListActivity.this.finish();
			}
		});
        button_home.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// move to HOME screen
				Intent intent = new Intent(PoiListActivity.this, MainActivity.class);
				// CLEAR_TOP closes the activities above an existing MainActivity in the task
				// instead of adding another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
	
}
