package com.melverio.den.gamle.by.classes;

import android.content.Context;
import android.content.Intent;
import android.view.OrientationEventListener;

import com.melverio.den.gamle.by.BrowseMapActivity;

/**
 * state is -1 at start, 0 once portrait is seen, and 1 after turning to landscape. The map opens
 * once per turn, and the device must come back near 0° before it opens again.
 */
public class MyOrientationEventListener extends OrientationEventListener {
    int state = -1;
    Context context;

    public MyOrientationEventListener(Context _context) {
        super(_context);
        context = _context;
    }

    public void onOrientationChanged(int orientation) {
        // The unknown orientation of a device lying flat does not count as portrait.
        if ((state == -1 || state == 1) && orientation != ORIENTATION_UNKNOWN && (orientation < 20 || orientation > 340)) {
            // stato iniziale o landscape verso portrait
            state = 0;
        }

        if (state == 0
                && ((orientation > 250 && orientation < 290) || (orientation > 70 && orientation < 110))) {
            // qualcuno ha virato
            state = 1;
            Intent intent = new Intent(context, BrowseMapActivity.class);
            context.startActivity(intent);
        }
    }
}
