/*
 * Stand-in for PhotoView 2 (com.github.chrisbanes:PhotoView, not served here): an ImageView that
 * zooms with a pinch through its own PhotoViewAttacher. Only what the app uses.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PhotoViewAttacher(this);
    }
}
