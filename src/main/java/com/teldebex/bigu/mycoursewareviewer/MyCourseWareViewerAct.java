/*
 * Shows a downloaded courseware as swipeable images. onCreate reads the intent extras.
 * loadCourseWare then either reuses a non-empty extraction directory in the app cache or starts a
 * FileDownloader on a background thread. The outcome arrives as a RetryMessage over EventBus, and
 * onDownloadResp lists the extracted files, sorts them and passes their absolute paths to
 * setupBanner, whose PhotoViewHolder loads each page from disk. Taps toggle the title bar and
 * footer, and back presses go through a stored counter and an exit tip dialog before the activity
 * closes.
 */
package com.teldebex.bigu.mycoursewareviewer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.library.PhotoView;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.StorageUtils;
import com.xs.lib.core.b.RetryMessage;
import com.xs.lib.core.bean.Case;
import com.xs.lib.core.bean.Photo;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.common.FileDownloader;
import com.teldebex.bigu.widget.NoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseWareViewerAct extends BaseAct {

    private static final String TAG = "MyCourseWareViewerAct";
    @BindView(R.id.photovieweract_banner)
    ConvenientBanner mBanner;
    @BindView(R.id.photovieweract_tv_indicator_cur)
    TextView mTvIndicatorCur;
    @BindView(R.id.photovieweract_tv_indicator_count)
    TextView mtTvIndicatorCount;
    @BindView(R.id.photovieweract_tv_desc)
    TextView mTvDesc;
    @BindView(R.id.photovieweract_footer)
    LinearLayout mFooter;
    @BindView(R.id.photovieweract_title)
    RelativeLayout mTitler;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.courseware_progressbar)
    ProgressBar mProgressbar;

    /**
     * Set together by loadCourseWare and read by the download thread and onDownloadResp; they stay
     * null when the iid extra is empty.
     */
    private String courseWareUrl;
    private String cachePath;
    private String downloadPath;
    private String extractDir;

    private float touchDownX;
    /**
     * Taken from the TIP_DIALOG extra, default true; when false, onBackPressed still counts
     * presses below 3 but shows no dialog, so those presses do nothing visible.
     */
    private boolean showTipDialog = true;
    private boolean tipShown = false;
    private NoticeDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.act_mycoursewareviewer);
        ButterKnife.bind(this);
        // Registration must come before loadCourseWare: the cache path posts RetryMessage(1)
        // synchronously from the main thread, and a MAIN-mode subscriber that is not yet
        // registered would miss it.
        EventBus.getDefault().register(this);

        String iid = getIntent().getStringExtra("iid");
        courseWareUrl = getIntent().getStringExtra("cwurl");
        String cname = getIntent().getStringExtra("cname");
        showTipDialog = getIntent().getBooleanExtra("TIP_DIALOG", true);

        mTvDesc.setText(cname);
        mTitler.setBackgroundColor(getResources().getColor(cn.daoyibigu.R.color.live_photo_desc_bg));
        mTvTitle.setText("");
        // May call finish() for an empty iid, but onCreate still goes on to build the exit dialog.
        loadCourseWare(iid);

        createExitDialog();
    }

    private void createExitDialog() {
        // Confirm calls the superclass onBackPressed directly, so it skips the counter in this
        // class's override; the other callbacks do nothing.
        exitDialog = new NoticeDialog(this, 2, new NoticeDialog.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                MyCourseWareViewerAct.super.onBackPressed();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onDismissed() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadResp(RetryMessage message) {

        // retryCount 1 is handled as success, and the cache path in loadCourseWare posts 1 itself;
        // 2 is handled as failure; any other value is ignored.
        switch (message.retryCount) {
            case 1:
                LogUtil.logDebug(TAG, "download success");

                File dir = new File(extractDir);
                // list() returns null when extractDir is missing or is not a directory, and that
                // null is treated like an empty listing.
                String[] names = dir.list();
                List<String> files = names == null ? null : Arrays.asList(names);
                if (files == null || files.size() == 0) {
                    Toast.makeText(getApplicationContext(), "没有课件", Toast.LENGTH_LONG).show();
                    // Removes the empty directory, so the next open downloads again instead of
                    // hitting this branch.
                    dir.delete();
                    finish();
                    return;
                }
                // Plain string order, so "10.jpg" sorts before "2.jpg"; pages appear in the order
                // of the extracted names.
                Collections.sort(files);

                List<String> images = new ArrayList<String>(files.size());
                for (int i = 0; i < files.size(); i++) {
                    // Joins the directory and the bare name, e.g. "/cache/abc" and "p1.jpg" give
                    // "/cache/abc/p1.jpg", which PhotoViewHolder opens as a File.
                    String newName = (new StringBuilder(extractDir))
                            .append(File.separator)
                            .append(files.get(i)).toString();
                    images.add(i, newName);
                }
                setupBanner(images);
                mProgressbar.setVisibility(View.GONE);
                break;

            case 2:
                Toast.makeText(getApplicationContext(), "课件获取失败", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    private void loadCourseWare(String iid) {
        if (TextUtils.isEmpty(iid)) {
            Toast.makeText(getApplicationContext(), "课件无效", Toast.LENGTH_LONG).show();
            finish();
        } else {
            File extCacheDir = StorageUtils.getIndividualCacheDirectory(getApplicationContext());
            // The MD5-based name makes the cache file depend only on the URL, so the same
            // courseware maps to the same paths on every visit.
            String newName = new Md5FileNameGenerator().generate(courseWareUrl);
            File f = new File(extCacheDir, newName);
            cachePath = f.getAbsolutePath();
            downloadPath = cachePath + ".download";
            // Drops everything from the last dot, e.g. ".../abc.zip" gives ".../abc", the folder
            // that onDownloadResp lists.
            extractDir = cachePath.substring(0, cachePath.lastIndexOf("."));

            if (!extCacheDir.exists()) {
                if (!extCacheDir.mkdirs()) {
                    LogUtil.logDebug(TAG, "Unable to create external cache directory");
                }
            }

            // An already extracted, non-empty directory is reused instead of downloading again.
            File targetDir = new File(extractDir);
            // Only a directory with at least one entry counts as cached; an empty one falls
            // through to a fresh download.
            if (targetDir.exists()) {
                String[] files = targetDir.list();
                if (files != null && files.length != 0) {
                    LogUtil.logDebug(TAG, "use cache courseware");
                    EventBus.getDefault().post(new RetryMessage(1));
                    return;
                }
            }

            // The download runs off the main thread; this method does not wait for it or handle
            // its result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new FileDownloader().download(courseWareUrl, cachePath, downloadPath);
                }
            }).start();
        }
    }

    /**
     * E.g. for iid "42" this gives the stored course base followed by "pcw/42/cw.zip"; the base is
     * used exactly as stored, so it must end with a separator.
     */
    public static String buildCourseWarePath(String iid) {
        return AppPrefs.getInstance().getResCourse() + "pcw/" + iid + "/cw.zip";
    }

    private void setupBanner(final List<String> paths) {
        if (paths == null || paths.size() == 0) {
            return;
        }

        mBanner.setPages(new CBViewHolderCreator() {
            @Override
            public PhotoViewHolder createHolder() {
                return new PhotoViewHolder();
            }
        }, paths);

        // The indicator reads as "current/total", e.g. "1" and "/5" for five pages.
        mtTvIndicatorCount.setText("/" + paths.size());
        mTvIndicatorCur.setText(1 + "");
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so page 0 shows "1"; the size check keeps stale positions
                // out of range from updating the text.
                if (paths != null && paths.size() != 0 && paths.size() > position) {
                    mtTvIndicatorCount.setText("/" + paths.size());
                    mTvIndicatorCur.setText((position + 1) + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Looping is off, so swiping past the last page does not wrap to the first.
        mBanner.setCanLoop(false);
        mBanner.setcurrentitem(0);
        mBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onBannerClick(position);
            }
        });
    }

    /**
     * Largest pointer count seen since the last single-pointer ACTION_UP, so a pinch that ends
     * with one finger is not taken as a tap.
     */
    private int maxPointerCount = 0;

    // A single-finger tap with little horizontal movement toggles the title bar and footer.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        LogUtil.logDebug(TAG, "dispatchTouchEvent pointCount = " + ev.getPointerCount());

        maxPointerCount = Math.max(ev.getPointerCount(), maxPointerCount);

        // getAction() carries the pointer index for multi-touch events, so only the plain first
        // DOWN and the final UP match here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                break;

            case MotionEvent.ACTION_UP:
                if (ev.getPointerCount() == 1) {
                    float upX = ev.getX();

                    float offsetX = Math.abs(upX - touchDownX);
                    // E.g. down at x=100 and up at x=105 with one finger gives an offset of 5,
                    // which is below 10 and toggles; a move to x=130 or an earlier second finger
                    // does not.
                    if (maxPointerCount < 2 && offsetX < 10) {
                        toggleControls();
                    }

                    maxPointerCount = 0;
                }

                touchDownX = 0;
                break;
        }

        // The event is always passed on, so the banner still swipes and zooms after the tap check.
        return super.dispatchTouchEvent(ev);
    }

    private void onBannerClick(int position) {
        // Banner item clicks also toggle, through the same method as the tap check in
        // dispatchTouchEvent.
        toggleControls();
    }

    private void toggleControls() {
        // INVISIBLE rather than GONE keeps the layout size, so the banner does not shift when the
        // controls hide.
        mTitler.setVisibility(mTitler.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        mFooter.setVisibility(mFooter.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    // While the stored counter is below 3, back presses bump it and show the exit tip dialog instead of leaving.
    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {

        // The counter is stored in app preferences and so persists across launches: with it at 0,
        // 1 and 2, presses raise it to 1, 2 and 3 and may show the dialog; from 3 on, back exits
        // at once.
        if (AppPrefs.getInstance().getCountAddCourse() < 3) {
            AppPrefs.getInstance().setCountAddCourse(AppPrefs.getInstance().getCountAddCourse() + 1);
            if ( exitDialog != null &&  !exitDialog.isShowing() && showTipDialog) {
                exitDialog.show();
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Parcelable pair of an image URL and a description; writeToParcel and the Parcel constructor
     * must use the same field order.
     */
    public static final class PhotoViewEnity implements Parcelable {

        public String imageUrl;
        public String description;


        public PhotoViewEnity(String imageUrl, String description) {
            this.imageUrl = imageUrl;
            this.description = description;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imageUrl);
            dest.writeString(this.description);
        }

        protected PhotoViewEnity(Parcel in) {
            this.imageUrl = in.readString();
            this.description = in.readString();
        }

        public static final Creator<PhotoViewEnity> CREATOR = new Creator<PhotoViewEnity>() {
            public PhotoViewEnity createFromParcel(Parcel source) {
                return new PhotoViewEnity(source);
            }

            public PhotoViewEnity[] newArray(int size) {
                return new PhotoViewEnity[size];
            }
        };
    }

    /**
     * Copies each Case's curl and d into a new list in input order; a null list throws when
     * iterated.
     */
    public static ArrayList<PhotoViewEnity> casesToPhotoViews(List<Case> data) {
        ArrayList<PhotoViewEnity> result = new ArrayList<PhotoViewEnity>();
        for (Case item : data) {
            result.add(new PhotoViewEnity(item.curl, item.d));
        }
        return result;
    }

    public static ArrayList<PhotoViewEnity> photosToPhotoViews(List<Photo> data) {
        ArrayList<PhotoViewEnity> result = new ArrayList<PhotoViewEnity>();
        for (Photo item : data) {
            result.add(new PhotoViewEnity(item.purl, item.d));
        }
        return result;
    }

    /**
     * createView must run before UpdateUI on the same holder, since UpdateUI draws into the
     * PhotoView made there.
     */
    public class PhotoViewHolder implements Holder<String> {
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
        public void UpdateUI(Context context, int position, String filePath) {
            // filePath is an absolute path built in onDownloadResp, so images load from local
            // storage.
            ImageLoader.getInstance().displayFile(context, new File(filePath), photoView);
        }
    }

}
