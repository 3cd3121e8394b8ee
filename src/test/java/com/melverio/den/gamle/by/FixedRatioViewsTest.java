/*
 * Builds each fixed-ratio view in code, without XML attributes, and measures it at an exact width
 * with at most 1000 px of height. It then checks the height the view picks and the size its
 * filling child receives.
 */
package com.melverio.den.gamle.by;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melverio.den.gamle.by.classes.FixButton;
import com.melverio.den.gamle.by.classes.FixFrameLayout;
import com.melverio.den.gamle.by.classes.FixScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The views that hold a width:height ratio, made in code as well, and what they hold. */
@RunWith(RobolectricTestRunner.class)
public class FixedRatioViewsTest {
	/**
	 * The height cap sits above every expected height, so it never limits the ratio.
	 */
	private static final int AT_MOST_1000 = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);

	private static View measured(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), AT_MOST_1000);
		return view;
	}

	private static View filling(ViewGroup parent) {
		View child = new View(parent.getContext());
		// A MATCH_PARENT child receives whatever size the parent settles on.
		parent.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return child;
	}

	@Test
	public void theHeightFollowsTheWidthAndTheChildrenAreMeasured() {
		// 480 wide gives 480 * 2 / 3 = 320 high.
		assertEquals(320, measured(new FixButton(RuntimeEnvironment.getApplication()), 480).getMeasuredHeight());

		FixFrameLayout frame = new FixFrameLayout(RuntimeEnvironment.getApplication());
		View inFrame = filling(frame);
		// 1280 wide gives 1280 * 9 / 16 = 720 high, and the child gets the same 1280 by 720.
		assertEquals(720, measured(frame, 1280).getMeasuredHeight());
		assertEquals(1280, inFrame.getMeasuredWidth());
		assertEquals(720, inFrame.getMeasuredHeight());

		FixScrollView scroll = new FixScrollView(RuntimeEnvironment.getApplication());
		View inScroll = filling(scroll);
		// 1080 wide gives 1080 * 9 / 16 = 607.5, kept as 607.
		assertEquals(607, measured(scroll, 1080).getMeasuredHeight());
		// Only the width is checked for the child, since a scroll view's child may take another
		// height.
		assertEquals(1080, inScroll.getMeasuredWidth());
	}
}
