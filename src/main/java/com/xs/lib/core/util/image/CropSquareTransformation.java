/*
 * Scales a Picasso image to the screen width less 10dp and keeps its aspect ratio, for use as a
 * request transformation. transform computes the target size and swaps in the scaled bitmap. key
 * gives Picasso a cache key that changes with the display width.
 */
package com.xs.lib.core.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.squareup.picasso.Transformation;
import com.xs.lib.core.util.CommonUtil;

public class CropSquareTransformation implements Transformation {
    private Context context;

    public CropSquareTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - CommonUtil.dpToPx(context, 10.0F);
        int height = 0;
        if (source.getWidth() != 0) {
            // Height follows the source ratio: a 600x400 source with a target width of 1050 gives
            // 400/600*1050 = 700. The width check avoids dividing by zero.
            height = (int) ((double) source.getHeight() / source.getWidth() * width);
        }
        if (height != 0 && width != 0) {
            Bitmap img = Bitmap.createScaledBitmap(source, width, height, false);
            // Picasso expects the source to be recycled when a new bitmap is returned, but not
            // when createScaledBitmap hands back the source itself.
            if (img != source) {
                source.recycle();
            }
            return img;
        } else {
            // A zero width or height leaves the image unscaled.
            return source;
        }
    }

    @Override
    public String key() {
        // Picasso uses this key as part of its cache key, so it holds the screen width that the
        // image is scaled to.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return "CropSquare" + wm.getDefaultDisplay().getWidth();
    }
}
