/*
 * Shows a set of images full screen in a swipeable, non-looping banner, starting at the index
 * passed as "pos". The "TYPE_LIVEPHOTO" extra picks the mode: TYPE_STRING_LIST takes plain URL
 * strings, hides the title bar and footer, and closes on a tap. TYPE_PHOTO_LIST is the default; it
 * takes PhotoViewEnity items and shows a description and a current/total indicator that follow the
 * selected page, and a tap toggles both overlays. Taps are caught both in dispatchTouchEvent and
 * by the banner's item click listener, and both lead to toggleOverlay.
 */
package com.teldebex.bigu.livephotoviewer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bm.library.PhotoView;
import com.xs.lib.core.bean.Case;
import com.xs.lib.core.bean.Photo;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseAct;

import java.util.ArrayList;
import java.util.List;

public class LivePhotoViewerAct extends BaseAct {

	public static final int TYPE_STRING_LIST = 1;

	public static final int TYPE_PHOTO_LIST = 2;

	@BindView(R.id.photovieweract_banner)
	ConvenientBanner mBanner;

	@BindView(R.id.photovieweract_tv_indicator_cur)
	TextView mTvIndicatorCur;

	@BindView(R.id.photovieweract_tv_indicator_count)
	TextView mTvIndicatorCount;

	@BindView(R.id.photovieweract_tv_desc)
	TextView mTvDesc;

	@BindView(R.id.photovieweract_footer)
	LinearLayout mFooter;

	@BindView(R.id.photovieweract_title)
	RelativeLayout mTitler;

	@BindView(R.id.tv_title)
	TextView mTvTitle;

	/**
	 * Set from the intent in onCreate; toggleOverlay reads it to choose between finishing and
	 * toggling the overlays.
	 */
	private int mViewType = TYPE_PHOTO_LIST;

	/**
	 * Holds the largest pointer count seen since the last single-finger release, used to tell a
	 * tap from a pinch.
	 */
	private int mMaxPointerCount = 0;

	private float mTouchDownX;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_livephotoviewer);
		ButterKnife.bind(this);

		mViewType = getIntent().getIntExtra("TYPE_LIVEPHOTO", TYPE_PHOTO_LIST);
		List<PhotoViewEnity> enities = null;
		int pos;

		List<String> list = null;
		if (mViewType == TYPE_STRING_LIST) {
			mTitler.setVisibility(View.GONE);
			mFooter.setVisibility(View.GONE);
			list = getIntent().getStringArrayListExtra("photos");
			pos = getIntent().getIntExtra("pos", 0);
		} else {
			// Expects an ArrayList of PhotoViewEnity under "photos", as produced by convertPhotos
			// or convertCases.
			enities = getIntent().getParcelableArrayListExtra("photos");
			pos = getIntent().getIntExtra("pos", 0);
			mTitler.setBackgroundColor(getResources().getColor(R.color.live_photo_desc_bg));
			mTvTitle.setText("");
		}


		setupBanner(mViewType, list, enities, pos);
	}

	private void setupBanner(int viewType, List<String> list, final List<PhotoViewEnity> enities, int position) {
		List<String> urls = new ArrayList<>();
		switch (viewType) {
			case TYPE_STRING_LIST:
				// With a null or empty list the method returns before setPages, so the banner gets
				// no pages and no item click listener.
				if (list == null || list.size() == 0) {
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					urls.add(list.get(i));
				}
				break;
			case TYPE_PHOTO_LIST:
				if (enities == null || enities.size() == 0) {
					return;
				}
				for (PhotoViewEnity p : enities) {
					urls.add(p.url);
				}
				// The start position must be a valid index into enities or get throws; for pos 0
				// of 5 photos the indicator reads "1" and "/5".
				mTvDesc.setText(enities.get(position).desc);
				mTvIndicatorCount.setText("/" + enities.size());
				mTvIndicatorCur.setText(position + 1 + "");

				mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int state) {

					}

					@Override
					public void onPageSelected(int position) {
						// The index is checked before reading the list, so a page index past the
						// end leaves the text unchanged.
						if (enities == null || enities.size() == 0 || enities.size() <= position) {
							return;
						}
						mTvDesc.setText(enities.get(position).desc);
						mTvIndicatorCount.setText("/" + enities.size());
						mTvIndicatorCur.setText(position + 1 + "");
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}
				});
				break;
		}

		mBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {

			@Override
			public Object createHolder() {
				return newHolder();
			}

			public PhotoHolder newHolder() {
				return new PhotoHolder();
			}
		}, urls);

		// With looping off, swiping stops at the first and last image.
		mBanner.setCanLoop(false);
		mBanner.setcurrentitem(position);
		mBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				toggleOverlay(position);
			}
		});
	}


	/**
	 * Page holder for the banner: createView builds one zoomable PhotoView per page and UpdateUI
	 * loads that page's URL into it, so UpdateUI relies on createView having run first on the same
	 * holder.
	 */
	public class PhotoHolder implements Holder<String> {

		private PhotoView photoView;
		private Context context;

		@Override
		public View createView(Context context) {
			this.context = context;
			photoView = new PhotoView(context);
			photoView.enable();
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			return photoView;
		}

		@Override
		public void UpdateUI(Context context, int position, String url) {
			ImageLoader.getInstance().display(context, url, photoView);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtil.logDebug("MyCourseWareViewerAct", "dispatchTouchEvent pointCount = " + ev.getPointerCount());

		// The maximum is kept across the whole gesture, so once a second finger lands the release
		// is not taken as a tap, even after that finger lifts.
		mMaxPointerCount = Math.max(ev.getPointerCount(), mMaxPointerCount);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchDownX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				// 单指且几乎没有横向移动时视为点击
				if (ev.getPointerCount() == 1) {
					float dx = Math.abs(ev.getX() - mTouchDownX);
					// Example: down at x=100 and up at x=105 gives dx=5, which toggles; up at
					// x=150 gives dx=50, a swipe, which does not.
					if (mMaxPointerCount < 2 && dx < 10) {
						toggleOverlay(-1);
					}
					mMaxPointerCount = 0;
				}
				mTouchDownX = 0;
				break;
		}

		// Every event still goes on to the children, so the banner keeps paging and zooming after
		// the tap check here.
		return super.dispatchTouchEvent(ev);
	}

	private void toggleOverlay(int position) {
		// The position argument is not used; the result depends only on the mode.
		switch (mViewType) {
			case TYPE_STRING_LIST:
				finish();
				break;
			case TYPE_PHOTO_LIST:
				mTitler.setVisibility(mTitler.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				mFooter.setVisibility(mFooter.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
				break;
		}
	}

	@OnClick(R.id.back)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static ArrayList<PhotoViewEnity> convertCases(List<Case> cases) {
		ArrayList<PhotoViewEnity> array = new ArrayList<>();
		// The input list must be non-null; each Case becomes one item built from its curl and d
		// values, in the same order.
		for (Case c : cases) {
			array.add(new PhotoViewEnity(c.curl, c.d));
		}
		return array;
	}

	public static ArrayList<PhotoViewEnity> convertPhotos(List<Photo> photos) {
		ArrayList<PhotoViewEnity> array = new ArrayList<>();
		for (Photo p : photos) {
			array.add(new PhotoViewEnity(p.purl, p.d));
		}
		return array;
	}

	/**
	 * A parcelable pair of image URL and description, used to carry the photo list between
	 * activities in an intent.
	 */
	public static final class PhotoViewEnity implements Parcelable {
		public String url;
		public String desc;

		public PhotoViewEnity(String url, String desc) {
			this.url = url;
			this.desc = desc;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Fields are written url first, then desc, and the Parcel constructor reads them back
			// in that same order.
			dest.writeString(url);
			dest.writeString(desc);
		}

		public static final Creator<PhotoViewEnity> CREATOR = new Creator<PhotoViewEnity>() {
			@Override
			public PhotoViewEnity createFromParcel(Parcel source) {
				return new PhotoViewEnity(source);
			}

			@Override
			public PhotoViewEnity[] newArray(int size) {
				return new PhotoViewEnity[size];
			}
		};

		protected PhotoViewEnity(Parcel in) {
			url = in.readString();
			desc = in.readString();
		}
	}
}
