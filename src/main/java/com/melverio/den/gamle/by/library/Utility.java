/*
 * Static helpers for an Android app: they composite a square bitmap into a circle over a
 * background, draw a number on a background, tint views while pressed, copy an asset folder to
 * external storage, read asset text and apply two asset fonts to TextViews. Each font is loaded
 * once into a static field; the Knockout field is shared by setFontKnockOut and the number-drawing
 * method, so whichever runs first creates it. The copy and read helpers catch and print failures
 * instead of throwing, so callers get partial or empty results rather than exceptions.
 */
package com.melverio.den.gamle.by.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melverio.den.gamle.by.jsonclass.Constants;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Utility {

	/**
	 * True for null, empty or whitespace-only text; for example "  " trims to length 0.
	 */
	public static boolean isZeroOrNull(String s) {
		if (s == null || s.trim().length() == 0)
 {
			return true;
		} else {
			return false;
		}
	}
	
	public static void MakeRoundedBitmaps(){
		
	}

	/**
	 * Builds a bitmap the size of background: a circle of radius 4/5 of half the width is centred
	 * at (w/2, w/2-5), and bitmap's top-left square crop is kept only inside it. For a 100x120
	 * background, center is 50, so the circle sits at (50,45) with radius 40, and the crop is
	 * scaled into the 100x100 top-left square. On OutOfMemoryError the background itself is
	 * returned.
	 */
	public static Bitmap getRoundedRectBitmap(Bitmap background,
			Bitmap bitmap) {
		Bitmap result = null;
		int center = background.getWidth()/2;
		try {
			result = Bitmap.createBitmap(background.getWidth(),
					background.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(result);

			int color = 0xff424242;
			Paint paint = new Paint();

			int min = Math.min(bitmap.getHeight(), bitmap.getWidth());
			int minbg = Math.min(background.getHeight(), background.getWidth());
			Rect rectsrc = new Rect(0, 0, min, min);
			Rect rect = new Rect(0, 0, minbg, minbg);
			Rect BIG = new Rect(0, 0, background.getWidth(), background.getHeight());

			paint.setAntiAlias(true);
			// Clears to fully transparent so pixels outside the circle stay empty.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawCircle(center, center-5, center * 4 / 5, paint);
			// SRC_IN keeps the drawn bitmap only where the circle already has alpha, which clips
			// it to the circle.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rectsrc, rect, paint);
			
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(center);
			// DST_OVER puts the background behind the clipped circle instead of over it.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
			canvas.drawBitmap(background, BIG, BIG, paint);

		} catch (NullPointerException e) {
		} catch (OutOfMemoryError o) {
			return background;
		}
		return result;
	}
	
	/**
	 * Draws the background, then number in white with text size w/2, centred at x = w/2 with the
	 * baseline at w/2*40/32; a 64-wide background gives size 32 and baseline 40. It lazily creates
	 * the shared Knockout font. On OutOfMemoryError during allocation it returns null.
	 */
	public static Bitmap getRoundedRectBitmap(Bitmap background,
			String number, Context ct) {
		Bitmap result = null;
		int center = background.getWidth()/2;

		try {
			result = Bitmap.createBitmap(background.getWidth(),
					background.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(result);

			Paint paint = new Paint();
			Rect BIG = new Rect(0, 0, background.getWidth(), background.getHeight());
			canvas.drawBitmap(background, BIG, BIG, paint);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xffffffff);


			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(center);
			
			if (myKnockOut == null) {
				myKnockOut = Typeface.createFromAsset(ct.getAssets(),
						"www/fonts/Knockout-HTF28-JuniorFeatherwt.otf");
			}
			paint.setTypeface(myKnockOut);
			canvas.drawText(""+number,center,center*40/32,paint);

		} catch (NullPointerException e) {
		} catch (OutOfMemoryError o) {
			return result;
		}
		return result;
	}
	
	/**
	 * On press, tints the background with a SRC_ATOP filter; on release, outside or cancel it
	 * clears the filter and invalidates so the view redraws. Returning false leaves the event
	 * unconsumed, so normal click handling still runs. A view with no background makes
	 * getBackground() null, and that exception is caught and printed.
	 */
	public static void buttonEffect(View button){
        button.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
              try{
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0x80808021, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                    default:
                        break;
                }
              }catch(Exception e){
            	  e.printStackTrace();
              }
                return false;
            }
        });
    }
	
	/**
	 * Copies every entry listed under asset folder path to the same relative path under
	 * Constants.GetDgbFolder(). It runs only while external storage is mounted.
	 */
	public static void CopyAssets(Context ct, String path){
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File directory = new File(Constants
						.GetDgbFolder() + path);
				// have the object build the directory structure, if needed.
				directory.mkdirs();
				// The .nomedia marker in the folder root tells media scanners to skip its
				// contents.
				File nomedia = new File(Constants
						.GetDgbFolder() + ".nomedia");
				if (!nomedia.exists())
					nomedia.createNewFile();
				AssetManager assetManager = ct.getAssets();
				String[] files = null; 

				try {
					files = assetManager.list(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If listing failed, files is still null, so this throws and the outer catch
				// prints it.
				int count=files.length;
				for (int i=0;i<count;i++) {
					String filename=files[i];
					File f=new File(Constants.GetDgbFolder()
							+ path + "/" + filename);
					// A file is rewritten only when it is absent or 10 bytes or smaller, so
					// complete copies from earlier calls are kept.
					if (!f.exists()||f.length()<=10)
						try {
							// An empty path means the asset root, so the name is opened without a
							// "/" prefix.
							InputStream in = assetManager.open(((path
									.length() != 0) ? path + "/" : "")
									+ filename);
							OutputStream out = new FileOutputStream(
									Constants.GetDgbFolder() + path
											+ "/" + filename);
							// Transfer bytes from in to out
							try {
								copyFile(in, out);
								in.close();
								out.flush();
								out.close();
							} catch (Exception e) {

							}
						} catch (Exception e) {

						}
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Writes in 1024-byte chunks until read returns -1; the caller closes both streams.
	 */
	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
	
	/**
	 * Joins the asset's lines with their line breaks removed, so "a\nb" becomes "ab", using the
	 * default charset. It returns an empty string if the asset cannot be opened.
	 */
	public static String ReadFromAsset(Context ct, String filename){
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(ct.getAssets().open(filename));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		StringBuilder rs = new StringBuilder();

        if(inputStreamReader != null) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                String str;
                while ((str = bufferedReader.readLine()) != null) {
                    rs.append(str);
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
                }
            }
		return rs.toString();
	}
	
	
	/**
	 * Returns the asset's bytes decoded with the default charset, keeping line breaks and reading
	 * one byte per call. If opening fails, it returns the literal "${CONTENT}".
	 */
	public static String readTxt(Context ct, String filename) {
		InputStream inputStream = null;
		try {
			inputStream = ct.getResources().getAssets().open(filename);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if(inputStream == null){
			return "${CONTENT}";
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int i = 0;
		try {
			i = inputStream.read();
			while (i != -1) {
				byteArrayOutputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * Loaded at most once per process and reused by every later call.
	 */
	private static Typeface myKnockOut;
	private static Typeface myUnivers;
	
	/**
	 * The first load takes its Context from v[0], so an empty call fails only before the font is
	 * cached.
	 */
	public static void setFontKnockOut(TextView... v){
		if (myKnockOut == null) {
			myKnockOut = Typeface.createFromAsset(v[0].getContext().getAssets(),
					"www/fonts/Knockout-HTF28-JuniorFeatherwt.otf");
		}
		for (TextView tv:v){
			// OR keeps the view's existing paint flags and adds anti-aliasing and subpixel text.
			tv.setPaintFlags(tv.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
			tv.setTypeface(myKnockOut);
		}
	}
	
	public static void setFontUnivers(TextView... v){
		if (myUnivers == null) {
			myUnivers = Typeface.createFromAsset(v[0].getContext().getAssets(),
					"www/fonts/Univers-57-Condensed.otf");
		}
		for (TextView tv:v){
			tv.setPaintFlags(tv.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
			tv.setTypeface(myUnivers);
		}
	}
}
