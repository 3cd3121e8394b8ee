package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FixScrollView extends ScrollView {

    public FixScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FixScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int _width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always 9/16 of the width, ignoring the height spec; 1080 gives 607 after
        // integer division. The child is measured as the scroll view measures it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(_width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(_width * 9 / 16, MeasureSpec.EXACTLY));
    }
}
