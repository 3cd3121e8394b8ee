/*
 * Button whose height follows its measured width at a fixed ratio. The ratio comes from the
 * FixImageView styleable attributes and defaults to 960:640.
 */
package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.melverio.den.gamle.by.R;

public class FixButton extends Button {
	private int width = 960;
	private int heigh = 640;

	public FixButton(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.FixImageView);
		// Index 0 of the FixImageView attributes is the width part of the ratio and index 1 the
		// height part; the constructor without attributes keeps 960 and 640.
		width = styled.getInt(0, 960);
		heigh = styled.getInt(1, 640);
		styled.recycle();
	}

	public FixButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray styled = context.obtainStyledAttributes(attrs,
				R.styleable.FixImageView);
		width = styled.getInt(0, 960);
		heigh = styled.getInt(1, 640);
		styled.recycle();
	}

	public FixButton(Context context) {
		super(context);
	}

	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int _width = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored, e.g. a 480-pixel width gives 480 * 640 / 960 = 320; a width
		// attribute of 0 makes this division throw ArithmeticException.
		setMeasuredDimension(_width, (_width * heigh) / width);
	}
}
