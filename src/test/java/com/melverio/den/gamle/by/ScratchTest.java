/*
 * Plays the scratch game under Robolectric: a start panel, a panel for each period, and a touch
 * view that is scratched clean to move on to the next period. The fade animations only advance
 * when the window is drawn, so frames draws the decor view again and again into an off-screen
 * bitmap. Scratching is simulated with move events on a 20-pixel grid, each followed by a draw.
 */
package com.melverio.den.gamle.by;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melverio.den.gamle.by.classes.TouchView;
import com.melverio.den.gamle.by.start.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Scratching the periods away one by one; the last period's panel closes the game. */
public class ScratchTest extends AppTest {

	/** Draws the screen for a while, which runs its fade animations. */
	private static void frames(View screen, int count) throws InterruptedException {
		// createBitmap throws on a zero width or height, so the screen must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			Host.runUntil(() -> true, 0);
			screen.draw(canvas);
		}
	}

	/** Runs a finger over the whole picture. */
	private static void scratchAll(TouchView touch) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(touch.getWidth(), touch.getHeight(), Bitmap.Config.ARGB_8888));
		long now = SystemClock.uptimeMillis();
		// Steps of 20 starting at 5 cover the view in a grid; for a view 640 wide and 832 high
		// that is 32 columns by 42 rows.
		for (int y = 5; y < touch.getHeight(); y += 20) {
			for (int x = 5; x < touch.getWidth(); x += 20) {
				// Only MOVE events are sent, with no DOWN first; the draw after each one is part
				// of each scratch step.
				touch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
				touch.draw(canvas);
			}
		}
	}

	@Test
	public void eachScratchedPeriodMovesOnAndTheLastPanelCloses() throws Exception {
		ScratchActivity scratch = open(new Intent(app, ScratchActivity.class));
		View screen = scratch.getWindow().getDecorView();
		TouchView touch = (TouchView) scratch.findViewById(R.id.touchview);
		View period = scratch.findViewById(R.id.layout_period);
		assertEquals("Period 1", text(scratch, R.id.txt_title));

		scratch.findViewById(R.id.layout_start).performClick();
		frames(screen, 80);
		assertFalse(shown(scratch.findViewById(R.id.layout_start)));
		assertTrue(shown(period));
		assertEquals(scratch.getString(R.string.Scratch_period_headline1), text(scratch, R.id.txt_headline));
		period.performClick();
		frames(screen, 80);
		assertFalse(shown(period));

		// The headline is looked up by adding to Scratch_period_headline2, so the test relies on
		// those string ids being consecutive; after each of periods 1 to 3 the title, getPeriod
		// and headline move to the next period.
		for (int done = 1; done <= 3; done++) {
			scratchAll(touch);
			assertEquals("Period " + (done + 1), text(scratch, R.id.txt_title));
			assertEquals(done + 1, touch.getPeriod());
			assertEquals(scratch.getString(R.string.Scratch_period_headline2 + done - 1), text(scratch, R.id.txt_headline));
			assertTrue(shown(period));
			period.performClick();
			frames(screen, 80);
		}
		// Scratching period 4 shows headline5, and a click on that panel finishes the activity.
		scratchAll(touch);
		assertEquals(scratch.getString(R.string.Scratch_period_headline5), text(scratch, R.id.txt_headline));
		period.performClick();
		assertTrue(scratch.isFinishing());
	}

	@Test
	public void aScratchViewMadeInCodeIsMeasured() {
		TouchView touch = new TouchView(app);
		touch.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		// With exact specs of 640 by 1000 the view must measure 832 high, which is 640 × 1.3, so
		// the height is worked out from the width and not from the height spec.
		assertEquals(832, touch.getMeasuredHeight());
	}
}
