/*
 * Wraps one TextView, styled as a white box with black text. show attaches it to a RelativeLayout
 * and places it through the left and top margins of its layout params, and moveBy shifts those
 * margins. hide only sets GONE, so the view stays attached and a later show reuses it. moveBy
 * needs show to have run first, since before that the view has no layout params.
 */
package com.melverio.den.gamle.by.map.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small text with an icon below it, placed over the map inside the map's RelativeLayout. Its
 * top-left corner sits at the point given to show, and it follows the map content as it scrolls.
 */
public class TextPopup {
    private final TextView view;

    /**
     * The popup is only added to a layout by show.
     */
    public TextPopup(Context context, RelativeLayout parent) {
        view = new TextView(context);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.BLACK);
        // The padding is in raw pixels, not density-independent pixels.
        view.setPadding(8, 8, 8, 8);
    }

    /**
     * Adds the popup to layout the first time; later calls only move it to (x, y) and show it.
     */
    public void show(RelativeLayout layout, int x, int y) {
        // New params replace the old ones, so any earlier moveBy offset is dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = x;
        params.topMargin = y;
        // The view is added only when it has no parent; a different layout passed later does not
        // receive it.
        if (view.getParent() == null) {
            layout.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        // Both conditions are needed: before the first show the view is detached, and after hide
        // it is attached but GONE.
        return view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * dx and dy are the map's scroll change, so the popup moves the other way, with the content.
     */
    public void moveBy(int dx, int dy) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // When the map scrolls right by 10 (dx = 10), a leftMargin of 100 becomes 90.
        params.leftMargin -= dx;
        params.topMargin -= dy;
        view.setLayoutParams(params);
    }

    public void setText(String text) {
        view.setText(text);
    }

    public void setIcon(BitmapDrawable icon) {
        // The icon goes below the text, at its intrinsic size.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, icon);
    }

    /**
     * The listener receives every touch event on the text, not only clicks.
     */
    public void setOnClickListener(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }
}
