/*
 * Lays its children side by side, each as wide as the flow, and moves between them by changing its
 * own scrollX. The page index mCurrent is the source of truth, and scrollX follows it. Touch drags
 * scrollX directly; on lift, snapTo picks the page and starts a Scroller animation, which
 * computeScroll plays frame by frame. Scroll changes reach the FlowIndicator through
 * onScrollChanged, and page changes reach the listener and the indicator through notifySwitched.
 * setAdapter builds every child at once.
 */
package com.melverio.den.gamle.by.library.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal pager showing one view of its adapter at a time. A swipe moves to
 * the next or previous view; the page is chosen when the finger is lifted and
 * the scroll animation that follows is only cosmetic.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * Called each time another view becomes the current one.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mCurrent;
	private ViewSwitchListener mSwitchListener;
	private FlowIndicator mIndicator;

	/**
	 * Animates only the settle after a lift or cancel; a new touch, setSelection, setAdapter or a
	 * changed layout stops it at once.
	 */
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private float mDownX;
	/**
	 * mDownX is where the touch began and decides the page; mLastX is the previous event's x, used
	 * for incremental drags.
	 */
	private float mLastX;

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Creates one child per adapter item and shows the first one.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		mCurrent = 0;
		mScroller.forceFinished(true);
		// Removing in layout avoids a layout pass per child; the single requestLayout at the end
		// covers it.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView gives each item a new view, with this flow as the
				// parent.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = generateDefaultLayoutParams();
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Null when there are no children, as after setting a null or empty adapter.
		return mCurrent < getChildCount() ? getChildAt(mCurrent) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrent;
	}

	/**
	 * Shows the given position at once and tells the listener and the indicator.
	 */
	@Override
	public void setSelection(int position) {
		if (getChildCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		// Clamped to the children: 7 with 3 children gives 2, and -1 gives 0.
		mCurrent = Math.max(0, Math.min(position, getChildCount() - 1));
		// Before the first layout the width is 0, so this scrolls to 0; onLayout re-aligns once
		// the size is known.
		scrollTo(mCurrent * getWidth(), 0);
		notifySwitched();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mSwitchListener = listener;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is forced to exactly the flow's width; the height spec is passed through
		// unchanged.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The flow is as tall as its tallest child, within the parent's limit.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i * width to (i + 1) * width, so page i is on screen when scrollX
			// equals i * width.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			mScroller.forceFinished(true);
			// Keeps the current page in view after a resize: page 2 moves from scrollX 2160 to
			// 3840 when the width goes from 1080 to 1920.
			scrollTo(mCurrent * width, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		// Obtained lazily on the first event of a gesture, and released on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mDownX = x;
			mLastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			int maxScroll = (getChildCount() - 1) * getWidth();
			// Moving the finger left lowers x and raises the scroll: from mLastX 500 to x 480, the
			// scroll grows by 20.
			int scrollX = (int) (getScrollX() + mLastX - x);
			// Clamped between the first and last page, so there is no overscroll.
			scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
			mLastX = x;
			break;

		case MotionEvent.ACTION_UP:
			// Positive when the finger moved left, i.e. towards the next page.
			float dx = mDownX - x;
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			boolean fling = Math.abs(dx) > mTouchSlop && Math.abs(velocity) > mMinFlingVelocity;
			// On a flow 1080 wide the threshold is 540. A 600 px drag to the left always goes to
			// the next page. A 100 px drag changes page only as a fling, with the velocity
			// pointing the same way as the drag. The slop sets a floor for very narrow flows.
			int threshold = Math.max(getWidth() / 2, mTouchSlop);
			int target = mCurrent;
			if (dx > threshold || (fling && dx > 0 && velocity < 0)) {
				target = mCurrent + 1;
			} else if (dx < -threshold || (fling && dx < 0 && velocity > 0)) {
				target = mCurrent - 1;
			}
			// snapTo clamps the target, so a swipe past the first or last page settles back on it.
			snapTo(target);
			releaseVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			snapTo(mCurrent);
			releaseVelocityTracker();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Requests the next frame until computeScrollOffset reports that the animation has
			// finished.
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	/**
	 * Makes the given page the current one now, then animates the scroll to it.
	 */
	private void snapTo(int position) {
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		boolean changed = position != mCurrent;
		// mCurrent changes before the animation starts, so the listener and
		// getSelectedItemPosition see the new page at once, while scrollX is still moving.
		mCurrent = position;
		int dx = position * getWidth() - getScrollX();
		// Starts from the current drag offset and covers the rest of the way, using the Scroller's
		// default duration.
		mScroller.startScroll(getScrollX(), 0, dx, 0);
		invalidate();
		// A swipe that settles back on the same page notifies nobody.
		if (changed) {
			notifySwitched();
		}
	}

	private void notifySwitched() {
		View view = getSelectedView();
		if (mSwitchListener != null) {
			mSwitchListener.onSwitched(view, mCurrent);
		}
		if (mIndicator != null) {
			mIndicator.onSwitched(view, mCurrent);
		}
	}

	private void releaseVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}
}
