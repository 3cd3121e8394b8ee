/*
 * FrameLayout that takes its height from its width at a ratio set through the FixImageView
 * attributes, 16:9 by default. It measures itself and its children at exactly that size.
 */
package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melverio.den.gamle.by.R;

public class FixFrameLayout extends FrameLayout {
    private int width = 16;
    private int heigh = 9;

    public FixFrameLayout(Context context) {
        super(context);
    }

    public FixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the width part of the ratio from attribute index 0 and the height part from index
        // 1; the context-only constructor keeps 16 and 9.
        final TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.FixImageView);
        width = styled.getInt(0, 16);
        heigh = styled.getInt(1, 9);
        styled.recycle();
    }

    public FixFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.FixImageView);
        width = styled.getInt(0, 16);
        heigh = styled.getInt(1, 9);
        styled.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int _width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; a 1280-pixel width gives 1280 * 9 / 16 = 720. The children
        // are measured within that size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(_width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((_width * heigh) / width, MeasureSpec.EXACTLY));
    }
}
