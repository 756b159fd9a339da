/*
 * Lets the user page through the chosen photo files, delete the one shown and hand the remaining
 * list back. photos is the single list that the pager adapter, the indicator and the result all
 * read, so each deletion updates the list first and then refreshes the pager and the counter.
 * Leaving, by Back or by deleting the last photo, always goes through onBackPressed, so the result
 * is set.
 */
package com.teldebex.bigu.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseAct;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览已选的图片，可删除当前图片；返回时把剩下的图片路径放在 "result" 中
 */
public class CCwantPhotoBrowserActivity extends BaseAct {

    private ArrayList<String> photos;
    private ViewPager pager;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra("CCwantPhotoList");
        // A missing extra gives an empty list, so the screen opens with no pages and a blank
        // counter.
        if (photos == null) {
            photos = new ArrayList<String>();
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        indicator = new TextView(this);
        indicator.setGravity(Gravity.CENTER);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView delete = new TextView(this);
        delete.setText("删除");
        delete.setGravity(Gravity.CENTER);
        delete.setPadding(CommonUtil.dpToPx(this, 16), 0, CommonUtil.dpToPx(this, 16), 0);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });
        bar.addView(delete, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        page.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(this, 48));
        pager = new ViewPager(this);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
        page.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(page);
        // ViewPager clamps an out-of-range start position to the valid pages.
        pager.setCurrentItem(getIntent().getIntExtra("CCwantPhotoPosition", 0));
        showIndicator();
    }

    private void showIndicator() {
        // Shows the 1-based page and the total, e.g. "2/5" on the second of five photos, and
        // nothing when the list is empty.
        indicator.setText(photos.isEmpty() ? "" : (pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void deleteCurrent() {
        if (!photos.isEmpty()) {
            // After the removal, notifyDataSetChanged with POSITION_NONE rebuilds every page; if
            // the last photo was shown, the pager falls back to the new last one. For example,
            // deleting c from [a, b, c] leaves [a, b] showing "2/2".
            photos.remove(pager.getCurrentItem());
            pager.getAdapter().notifyDataSetChanged();
            showIndicator();
        }
        if (photos.isEmpty()) {
            // Deleting the final photo leaves the screen at once and returns an empty list.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putStringArrayListExtra("result", photos);
        // setResult must come before the screen finishes for the caller to receive the list;
        // BaseAct then finds no fragment and closes normally.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so matching is by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayFile(container.getContext(), new File(photos.get(position)), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 删除后重新生成所有页面
            return POSITION_NONE;
        }
    }
}
