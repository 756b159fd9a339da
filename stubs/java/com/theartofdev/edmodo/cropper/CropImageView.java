package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for Android-Image-Cropper's crop view (no registry serves the library): shows an image
 * fitted to the view with a square frame, the largest that fits, which a finger drags over it;
 * {@link #getCroppedImage()} gives the part inside the frame.
 */
public class CropImageView extends View {

    private final Paint shade = new Paint();
    private final Paint frame = new Paint();
    /** The frame, in the image's pixels. */
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        shade.setColor(0x99000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        // The frame starts as the largest centred square and can only be moved, unlike the
        // library, whose frame is free in shape by default and can be resized by dragging its
        // sides and corners.
        crop.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.round(crop.width()), Math.round(crop.height()));
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = scale();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        canvas.save();
        canvas.translate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawRect(0, 0, width, crop.top, shade);
        canvas.drawRect(0, crop.bottom, width, height, shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, width, crop.bottom, shade);
        frame.setStrokeWidth(2 / scale);
        canvas.drawRect(crop, frame);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = scale();
            float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, (event.getX() - lastX) / scale));
            float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, (event.getY() - lastY) / scale));
            crop.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * The outcome of a crop: the cropped image as a file's uri or as a bitmap, or the error that
     * stopped it.
     */
    public static class CropResult {

        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
