/*
 * Stand-in for PhotoView 2 (com.github.chrisbanes:PhotoView, not served here): the ImageView that
 * the app's PhotoViewAttacher zooms with a pinch. Only what the app uses.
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
    }
}
