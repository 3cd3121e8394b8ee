/*
 * Draws one circle for each adapter item of the attached ViewFlow, as a row centred in this view's
 * width, with one active circle placed by the flow's horizontal scroll. The flow drives it:
 * setViewFlow reads the starting page and scroll, onScrolled records each scroll offset, and
 * onSwitched records the chosen page. Each of these only invalidates, so onDraw recomputes
 * everything from the stored values. The size is taken from the item count at measure time, so a
 * change in count needs a new layout.
 */
package com.melverio.den.gamle.by.library.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melverio.den.gamle.by.R;

/**
 * Row of circles below a {@link ViewFlow}, one per page, with the current page
 * drawn in the active colour. The active circle follows the flow while it scrolls.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	/**
	 * An attribute type of 0 draws an outline; any other value fills the circle.
	 */
	private static final int STYLE_STROKE = 0;

	private final Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	private ViewFlow mViewFlow;
	private int mCurrent;
	private int mScrollX;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// A default radius of 4 dp, converted to pixels with the screen density.
		float defaultRadius = 4 * getResources().getDisplayMetrics().density;
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, defaultRadius);
		setUpPaint(mActivePaint,
				a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, 1));
		setUpPaint(mInactivePaint,
				a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		a.recycle();
	}

	private static void setUpPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		mCurrent = view.getSelectedItemPosition();
		mScrollX = view.getScrollX();
		// The measured width depends on the new flow's item count, so a layout is needed as well
		// as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		mScrollX = h;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	private int getCount() {
		if (mViewFlow == null || mViewFlow.getAdapter() == null) {
			return 0;
		}
		return mViewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 3 items and radius 4, width is ceil(8 * 4) + 1 = 33 plus padding; with no items,
		// max keeps the row at 0, giving 1.
		int count = getCount();
		// Circles are 2 radii wide with one radius between them; one pixel is left for the stroke.
		int width = (int) Math.ceil(Math.max(0, count * 3 - 1) * mRadius) + 1
				+ getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * mRadius) + 1 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = 3 * mRadius;
		float rowWidth = (count * 3 - 1) * mRadius;
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The centre of the first circle is the left padding, plus half the spare width, plus one
		// radius.
		float left = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
		float y = getPaddingTop() + mRadius + 0.5f;
		for (int i = 0; i < count; i++) {
			// Inactive circles are drawn first, so the active one is painted over them.
			canvas.drawCircle(left + i * spacing, y, mRadius, mInactivePaint);
		}
		// Between pages the active circle sits between the two, as the flow does.
		int flowWidth = mViewFlow.getWidth();
		// Gives a fractional page: a scrollX of 540 in a flow 1080 wide gives 0.5, halfway between
		// circles 0 and 1. Before the flow has a width, it falls back to the selected page.
		float position = flowWidth > 0 ? (float) mScrollX / flowWidth : mCurrent;
		canvas.drawCircle(left + position * spacing, y, mRadius, mActivePaint);
	}
}
