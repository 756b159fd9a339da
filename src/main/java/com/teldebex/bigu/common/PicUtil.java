/*
 * Shrinks a picture in two stages, a power-of-two sample while decoding and then an exact scale to
 * fit w by h. It then writes a quality-80 JPEG into the cache directory and returns just its name.
 */
package com.teldebex.bigu.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtil {
    private static final String TAG = "PicUtil";

    /**
     * 把图片缩小到w x h以内，存为JPEG放在缓存目录
     *
     * @return 缓存目录中的新文件名；图片读不出或写不进时这个文件不存在
     */
    public static String compressImage(String path, int w, int h) {
        // For example, photo.png becomes <millis>_photo.png.jpg; callers join the name with the
        // cache path themselves.
        String name = System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the next halving still reaches w or h: 4000x3000 with w = h =
        // 1000 goes to 2, then 4, and stops when the next halving gives 500 and 375.
        while (options.outWidth / (sample * 2) >= w || options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return name;
        }
        // That 1000x750 result has scale min(1, 1, 1.33) = 1, so it is kept as is; scale never
        // exceeds 1, so pictures are never enlarged.
        float scale = Math.min(1f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        FileOutputStream out = null;
        try {
            File dir = new File(AppPrefs.getInstance().getCachePath());
            dir.mkdirs();
            out = new FileOutputStream(new File(dir, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LogUtil.logException(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return name;
    }
}
