/*
 * Supplies one banner page: createView builds a single stretched ImageView and UpdateUI loads the
 * given image URL into it, so each holder needs createView before UpdateUI.
 */
package com.teldebex.bigu.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.xs.lib.core.util.image.ImageLoader;

/**
 * 轮播图的一页：按网址显示图片
 */
public class BannerImageHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageLoader.getInstance().display(context, data, imageView);
    }
}
