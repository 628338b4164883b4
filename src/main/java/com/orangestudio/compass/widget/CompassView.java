package com.orangestudio.compass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The compass pointer image.
 */
public class CompassView extends ImageView {

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out and draws the pointer again after its image changed.
     */
    public void refresh() {
        // requestLayout handles a possibly new image size, and invalidate handles the redraw.
        requestLayout();
        invalidate();
    }
}
