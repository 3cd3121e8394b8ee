/*
 * Shows a popup for the point of interest passed under "poi": its name, description and list
 * image, plus a numbered badge from Utility.getRoundedRectBitmap that appears only for Solid or
 * Dotted points. Tapping the root view closes the popup, and the start button opens
 * PoiDetailsActivity with the same point.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;
import com.melverio.den.gamle.by.jsonclass.POINTSOFINTEREST;
import com.melverio.den.gamle.by.library.Utility;

public class PoiMapPopupActivity extends LanguageActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_poi_map_popup);

		final POINTSOFINTEREST poi = (POINTSOFINTEREST) getIntent()
				.getSerializableExtra("poi");

		TextView tv1 = (TextView) findViewById(R.id.txt_title);
		TextView tv2 = (TextView) findViewById(R.id.txt_descr);

		tv1.setText(poi.displayname);
		tv2.setText(poi.descr);
		ImageView img = (ImageView) findViewById(R.id.imageView1);

		bmp = BitmapFactory.decodeFile(Constants.GetDgbFolder()
				+ poi.listimg.physicalfilename);
		img.setImageBitmap(bmp);
		ImageView number = (ImageView) findViewById(R.id.img_search);
		// Solid points use the solid overlay and every other type the dashed one, though the badge
		// is shown only for Solid and Dotted.
		Bitmap circle = BitmapFactory
				.decodeResource(
						getResources(),
						poi.pointerType.compareTo("Solid") == 0 ? R.drawable.overlay_solid
								: R.drawable.overlay_dash);

		Bitmap circlenumber = Utility.getRoundedRectBitmap(circle,
				poi.displaynumber, this);

		if (poi.pointerType.compareTo("Solid") == 0
				|| poi.pointerType.compareTo("Dotted") == 0) {
			number.setImageBitmap(circlenumber);
		} else {
			number.setImageBitmap(null);
		}
		View root = findViewById(R.id.root);
		root.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		Button button = (Button) findViewById(R.id.btn_start);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(PoiMapPopupActivity.this,
						PoiDetailsActivity.class);
				intent.putExtra("poi", poi);
				startActivity(intent);
			}
		});
		Utility.buttonEffect(button);
	}

	/**
	 * Kept so onDestroy can recycle the decoded image.
	 */
	Bitmap bmp;

	protected void onDestroy() {
		super.onDestroy();
		// A failed decode leaves bmp null; the exception this raises on recycle is caught and
		// logged.
		try {
			bmp.recycle();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
