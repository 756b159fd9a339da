/*
 * A Picasso transformation that cuts the centred square out of the source and paints it through a
 * clamped BitmapShader as a filled circle on a new bitmap. It then returns that bitmap and
 * recycles both the source and the square.
 */
package com.xs.lib.core.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the avatar to a circle whose diameter is the shorter side, centred on the image.
 */
public class AvatarTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Offsets that centre the crop. A 300x200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back the source itself when the crop is the whole image. Recycling
        // it in that case would destroy squared too.
        if (squared != source) {
            source.recycle();
        }
        // getConfig can return null for some bitmaps, and ARGB_8888 is used then.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap circle = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        new Canvas(circle).drawCircle(r, r, r, paint);
        // The shader has already been drawn, so the intermediate square can be freed before
        // returning.
        squared.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso includes this key in its cache key, so a change to the output needs a different
        // key.
        return "Avatar";
    }
}
