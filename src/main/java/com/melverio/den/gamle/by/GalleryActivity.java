/*
 * Shows a swipeable set of images from the FILE records passed in the "files" extra, starting at
 * the "index" extra. A ViewFlow with a circle indicator displays them, and the caption in txt2
 * follows the current position through the switch listener. ImageAdapter decodes each image from
 * the data folder whenever a view is requested. Orientation changes toggle which texts are
 * visible. The back button closes the screen, and the home button returns to MainActivity.
 */
package com.melverio.den.gamle.by;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.FILE;
import com.melverio.den.gamle.by.library.Utility;
import com.melverio.den.gamle.by.library.pager.CircleFlowIndicator;
import com.melverio.den.gamle.by.library.pager.ViewFlow;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {


	private ViewFlow viewFlow;
	private TextView txt_title;
	private TextView txt1;
	private TextView txt2;
	private ImageView img2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gallery);

		txt_title = (TextView) findViewById(R.id.txt_title);
		Utility.setFontKnockOut(txt_title);

		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		img2 = (ImageView) findViewById(R.id.imageView2);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(getIntent().getStringExtra("name"));

		Utility.setFontUnivers(txt1,txt2);


		int index = getIntent().getIntExtra("index",0);
		// The extra arrives as an Object array, so each element is cast to FILE individually.
		final Object[] obs = (Object[]) getIntent().getSerializableExtra("files");
		final List<FILE> files= new ArrayList<FILE>();

		for(int i = 0 ; i<obs.length ; i++){
			files.add((FILE) obs[i]);

		}

		ImageAdapter adapter = new ImageAdapter(this);
		for (int i = 0; i < files.size(); i++) {
			adapter.addItem(files.get(i));
		}

		// The same index sets the first caption here and the starting page through setSelection
		// below. It must be within the files list, or get throws.
		txt2.setText(files.get(index).descr);

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		viewFlow.setAdapter(adapter);
		viewFlow.setFlowIndicator(indic);

		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			public void onSwitched(View view, int position) {
				txt2.setText(files.get(position).descr);
			}
		});

		viewFlow.setSelection(index);

		initTopNavigator();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only for configuration changes the activity declares it handles
		// itself. Landscape shows only the caption, while portrait shows txt1 and img2 and hides
		// the caption.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			txt1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			txt2.setVisibility(View.VISIBLE);

		} else {
			txt1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			txt2.setVisibility(View.GONE);

		}
	}

	private void initTopNavigator() {

		Button button_back = (Button) findViewById(R.id.btn_back);
		Button button_home = (Button) findViewById(R.id.btn_home);
		button_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});
		button_home.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent=new Intent(GalleryActivity.this,MainActivity.class);
				//add some flag to remove history
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				//start the main activity
				startActivity(intent); 

			}
		});


	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;

		private List<FILE> data = new ArrayList<FILE>();

		public ImageAdapter(Context context) {
			super();
			this.context = context;

		}

		public void addItem(FILE item) {
			this.data.add(item);

		}

		public void removeAllItem() {
			// Removing every element of the list from itself leaves it empty.
			this.data.removeAll(data);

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
		 * Reuses convertView when one is given, otherwise creates a bare ImageView. The bitmap is
		 * decoded from disk on every call, with no caching. If decodeFile fails it returns null,
		 * which clears the image. Other exceptions are printed, and the view is returned anyway.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			System.gc();

			View view = convertView;
			if (view == null) {
				view = new ImageView(context);

			}

			try {
				ImageView img = (ImageView) view;
				// The path is the data folder joined directly to the record's physicalfilename.
				Bitmap bmp = BitmapFactory.decodeFile(Constants.GetDgbFolder()+data.get(position).physicalfilename);
				img.setImageBitmap(bmp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return view;
		}

		protected void finalize() throws Throwable {
			super.finalize();

		}

	}



}
