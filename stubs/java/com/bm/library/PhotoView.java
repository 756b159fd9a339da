package com.bm.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library (com.bm.library), which no registry serves: an ImageView
 * that, once {@link #enable()} is called, zooms with two fingers between 1x and 4x around the
 * pinch's centre. An enabled view keeps its touches: a tap on it is no click, and is left to the screen
 * around it (the photo viewers take taps in their own dispatchTouchEvent).
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
    }

    /**
     * Turns on pinch zoom.
     */
    public void enable() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            // Keeps a pager around the view from turning the page during a pinch, and the pinch
            // from ending in a click.
            getParent().requestDisallowInterceptTouchEvent(true);
            setPressed(false);
            return true;
        }
        // The library also pans a zoomed image and zooms on a double tap; here every other touch
        // is only swallowed.
        return true;
    }
}
