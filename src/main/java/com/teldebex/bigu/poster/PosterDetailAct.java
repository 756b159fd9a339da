/*
 * Shows one poster and its reply floors in a list, and lets the user like it, report it or a
 * floor, and send a text reply. onCreate binds the views and sets up the list footer, touch
 * handling and keyboard tracking. It then reads the poster from the intent and asks the presenter
 * to load it. The presenter answers through the View callbacks showPoster, showFloors, showError,
 * showUserInfos and setState. Pull-to-refresh and load-more both go through presenter.loadFloors,
 * and the footer state with reachedEnd decides whether more pages are fetched. Likes and
 * successful replies are counted and handed back to the caller in onBackPressed.
 */
package com.teldebex.bigu.poster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.PosterList;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DeviceUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.UserInfo;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.common.ReportPopup;
import com.teldebex.bigu.post.TimeLineSendAct;
import com.teldebex.bigu.posterList.PosterListFragment;
import com.teldebex.bigu.widget.MySwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PosterDetailAct extends BaseAct implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, PosterContract.View, MySwipeRefreshLayout.OnLoadListener {
    private static final String LOG_TAG = "PosterAct";

    @BindView(R.id.view_bg)
    View bgView;

    /**
     * Posts the delayed re-enabling of load-more in showError; onDestroy removes its pending
     * callbacks so that runnable cannot run after the screen is gone.
     */
    private android.os.Handler handler;
    @BindView(R.id.timelinedetail_ed_commdent)
    EditText mEdCommdent;

    @BindView(R.id.timelinedetail_btn_pic)
    ImageView mIvPic;


    @BindView(R.id.timelinedetail_btn_send)
    ImageView mIvSend;

    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.timelinedetail_lv_comments)
    ListView mLv;

    @BindView(R.id.ll_edit_container)
    LinearLayout llEditContainer;

    private PosterDetailAdapter adapter;


    private PosterPresenterImpl presenter;


    /**
     * Parcel from the intent extra "postrelist"; only its pid is used here, and without it the
     * activity finishes.
     */
    private PosterList posterList;

    private long posterId;

    private String moduleId;

    /**
     * Latest non-null poster passed to showPoster; it stays null until one arrives, which is why
     * onLikeClick checks it first.
     */
    private Poster poster;

    /**
     * Last non-empty floor list from showFloors; an empty result leaves the previous list in
     * place, so row taps and showError still see it.
     */
    private List<Floor> floors;

    /**
     * Nick of the floor being answered, passed to submitPost; null until a floor is tapped and
     * empty after resetReplyHint.
     */
    private String replyTo;

    /**
     * Kept up to date by the global layout listener from the visible window height, not by the
     * show and hide keyboard calls.
     */
    private boolean keyboardShowing;

    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;

    /**
     * Footer states for updateFooterState; its switch needs them to be compile-time constants.
     */
    private final int stateProgress = 0;
    private final int stateLoading = 1;
    private final int stateEnd = 2;
    private final int stateHidden = 3;
    private final int stateError = 4;
    /**
     * Set by the end and hidden footer states, and cleared by the loading state or a successful
     * send; while it is true, onLoad does not fetch.
     */
    private boolean reachedEnd = false;

    /**
     * List position from the intent extra "pos", or -1 if it is absent; it is returned unchanged
     * to the caller in onBackPressed.
     */
    private int position;
    /**
     * Number of successful sends on this screen; together with liked it decides whether the caller
     * gets RESULT_OK.
     */
    private int replyCount = 0;

    private boolean liked = false, reported = false, refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContentResId = R.layout.frag_poster;
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // bind must run first because initViews uses the bound fields; initData comes last because
        // the loads it starts report back into these views.
        initViews();
        initData();
    }

    private void initViews() {
        // The footer is inflated without a parent and added to the list, so it is the list's last
        // row.
        View footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        loadMoreText = (TextView) footerView.findViewById(R.id.text_more);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_progress_bar);
        mLv.addFooterView(footerView);
        mLv.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setChildView(mLv);
        // The loading state also clears reachedEnd, so the first load-more is allowed.
        updateFooterState(stateLoading);

        mLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only a finger lifting matters here; the move and down branches do nothing and
                // fall through to return false.
                if (action == MotionEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(mEdCommdent.getText().toString().trim()))
                        resetReplyHint();
                    if (keyboardShowing) {
                        DeviceUtil.hideKeyboard(PosterDetailAct.this, mEdCommdent);
                        // Consuming the up event stops the tap that closes the keyboard from also
                        // reaching the list, so it does not start a reply through onItemClick.
                        return true;
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {

                } else if (action == MotionEvent.ACTION_DOWN) {

                }
                return false;
            }
        });

        ViewTreeObserver.OnGlobalLayoutListener keyLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int displayHeight = r.bottom - r.top;
                // The keyboard counts as shown when it hides more than a third of the screen, e.g.
                // SCREEN_HEIGHT 1920 and a visible frame of 1100 gives 820 > 640, so true.
                boolean isKeyBoardShowing = SCREEN_HEIGHT - displayHeight > SCREEN_HEIGHT / 3;

                // Acts only when the state flips, since layout passes fire often; closing the
                // keyboard with an empty draft drops any reply target.
                if ((keyboardShowing && !isKeyBoardShowing) || (!keyboardShowing && isKeyBoardShowing)) {
                    keyboardShowing = isKeyBoardShowing;
                    if (!keyboardShowing && TextUtils.isEmpty(mEdCommdent.getText().toString().trim()))
                        resetReplyHint();
                    LogUtil.logDebug(LOG_TAG, "====on====== isKeyBoardShowing" + keyboardShowing);
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyLayoutListener);
    }

    private void initData() {
        handler = new Handler();
        presenter = new PosterPresenterImpl(this);
        posterList = getIntent().getParcelableExtra("postrelist");
        // finish only schedules the close, so the method returns normally and no load is started.
        if (posterList == null) finish();
        else {
            moduleId = getIntent().getStringExtra("ID_MODULE");
            position = getIntent().getIntExtra("pos", -1);
            posterId = posterList.getPid();
            // The result comes back later through showPoster, or through showError on failure.
            presenter.loadPoster(posterId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIvSend.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceUtil.hideKeyboard(PosterDetailAct.this, mEdCommdent);
    }

    /**
     * Clearing replyTo makes the next send a plain comment rather than a reply.
     */
    private void resetReplyHint() {
        mEdCommdent.setText("");
        mEdCommdent.setHint("评论");
        replyTo = "";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is skipped and row n maps to floors[n-1], e.g. tapping row 3 replies to
        // floors.get(2); the size check keeps rows past the floors, such as the footer, out of
        // range.
        if (!keyboardShowing && position != 0 && floors != null && (position - 1 < floors.size())) {
            replyTo = floors.get(position - 1).stairNick;
            mEdCommdent.setHint("回复 " + replyTo);
            DeviceUtil.showKeyboard(this, mEdCommdent);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        LogUtil.logDebug(LOG_TAG, "onRefresh");
        // MODE_REFRESH reloads from the start. onLoad passes MODE_LOAD_MORE to fetch more.
        presenter.loadFloors(PosterContract.Presenter.MODE_REFRESH);
    }

    @Override
    public void onLoad(boolean loading) {
        LogUtil.logDebug(LOG_TAG, "onLoad");
        // Only a started load (the network is up) fetches. Once the end is reached, the footer
        // stays at "end".
        if (!reachedEnd && loading) {
            presenter.loadFloors(PosterContract.Presenter.MODE_LOAD_MORE);
            updateFooterState(loading ? stateProgress : stateLoading);
        } else if (reachedEnd)
            updateFooterState(stateEnd);
    }


    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        if (keyboardShowing) DeviceUtil.hideKeyboard(PosterDetailAct.this, mEdCommdent);
        // Nothing is reported back unless something changed, e.g. liked with two replies gives
        // RESULT_OK with lc 1 and rc 2.
        if (!liked && replyCount <= 0)
            setResult(RESULT_CANCELED);
        else {
            Intent intent = new Intent();
            intent.putExtra("pos", position);
            // lc is a flag (1 or 0), not a total, since one visit adds at most one like.
            intent.putExtra("lc", liked ? 1 : 0);
            intent.putExtra("rc", replyCount);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @OnClick(R.id.btn_like)
    public void onLikeClick() {
        // Both the local flag and the poster's own flag block a second like. The count is raised
        // and shown before the request is made. A tap before the poster has come does nothing.
        if (poster == null) return;
        if (liked || poster.isLike)
            Toast.makeText(this, getString(R.string.ca), Toast.LENGTH_SHORT).show();
        else {
            liked = true;
            poster.setLc(poster.getLc() + 1);
            adapter.updatePoster(poster, 2);
            presenter.likePoster();
        }
    }

    @OnClick(R.id.btn_report)
    public void onReportClick() {
        // Passing true selects the poster branch of showReportDialog, which also checks the
        // in-memory reported flag.
        showReportDialog(true, String.valueOf(posterId));
    }

    private void showReportDialog(boolean self, final String targetId) {
        new ReportPopup(this, 1, new ReportPopup.ReportListener() {
            @Override
            public void onReportSelected(int selectedFor) {
                // Poster reports check both the session flag and the stored mark, while floor
                // reports from the adapter check only the stored mark; a new report is recorded by
                // marking the target id.
                if (self)
                    if (reported || AppPrefs.getInstance().isReported(targetId))
                        Toast.makeText(PosterDetailAct.this, getString(R.string.cb), Toast.LENGTH_SHORT).show();
                    else {
                        reported = true;
                        AppPrefs.getInstance().markReported(targetId);
                    }
                else if (AppPrefs.getInstance().isReported(targetId))
                    Toast.makeText(PosterDetailAct.this, getString(R.string.cb), Toast.LENGTH_SHORT).show();
                else {
                    AppPrefs.getInstance().markReported(targetId);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismissed() {
                bgView.setVisibility(View.GONE);
            }
        }).showAt(mIvSend);
        // The dimmed background shows with the popup and is hidden again in onDismissed.
        bgView.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.timelinedetail_btn_pic, R.id.timelinedetail_btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timelinedetail_btn_pic:
                // Opens the full compose screen in comment mode for this poster and carries over
                // the current draft text.
                Intent intent = new Intent(PosterDetailAct.this, TimeLineSendAct.class);
                intent.putExtra("ID_POSTER", String.valueOf(posterId));
                intent.putExtra("viewtype", TimeLineSendAct.MODE_COMMENT);
                intent.putExtra("cmd", "404");
                intent.putExtra("content", mEdCommdent.getText().toString());
                startActivity(intent);
                break;
            case R.id.timelinedetail_btn_send:
                if (TextUtils.isEmpty(mEdCommdent.getText().toString().trim()))
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                else {
                    // Disabled until setState reports success or failure, which blocks duplicate
                    // sends; onResume also re-enables it.
                    mIvSend.setEnabled(false);
                    presenter.submitPost(mEdCommdent.getText().toString().trim(), replyTo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * stateProgress and stateError leave reachedEnd as it is, so after an error onLoad may try
     * again once its listener is back.
     */
    private void updateFooterState(int state) {
        switch (state) {
            case stateProgress:
                loadMoreText.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.VISIBLE);
                break;
            case stateLoading:
                reachedEnd = false;
                loadMoreText.setText("加载中...");
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                break;
            case stateEnd:
                reachedEnd = true;
                loadMoreText.setText("到底了");
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                break;
            case stateHidden:
                reachedEnd = true;
                loadMoreText.setVisibility(View.GONE);
                loadMoreProgress.setVisibility(View.GONE);
                break;
            case stateError:
                loadMoreText.setText("加载失败，请10秒后重试");
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showPoster(Poster poster) {
        // A null argument keeps the previous this.poster.
        if (poster != null)
            this.poster = poster;
        // The adapter is created on the first call and only updated after that; showFloors and
        // showUserInfos dereference adapter, so they rely on showPoster having run first.
        if (adapter == null) {
            adapter = new PosterDetailAdapter(this, posterId, moduleId, poster, new PosterDetailAdapter.ReportClickListener() {
                @Override
                public void onReport(String posterId) {
                    showReportDialog(false, posterId);
                }
            });
            mLv.setAdapter(adapter);
        } else
            adapter.updatePoster(this.poster, 1);
    }

    @Override
    public void showFloors(List<Floor> floors) {
        // Both spinners stop, whichever of refresh or load-more produced this result.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        // An empty or null page marks the end but keeps the earlier floors on screen.
        if (floors == null || floors.size() == 0) {
            updateFooterState(stateEnd);
        } else {
            updateFooterState(stateLoading);
            this.floors = floors;
            adapter.setFloors(floors);
        }

        // Load-more is wired only once at least one floor exists, so a poster with no replies
        // never asks for a next page.
        if (this.floors != null && this.floors.size() != 0)
            mSwipeRefreshLayout.setOnLoadListener(this);
        refreshing = false;
    }

    @Override
    public void showError(int code) {
        LogUtil.logDebug(LOG_TAG, "onPosterListFailedResp");
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
        // A failed load-more shows the error and may load again; any other call shows the end. If
        // floors exist, the load listener is restored after 10 s.
        updateFooterState(code == PosterContract.Presenter.MODE_LOAD_MORE ? stateError : stateEnd);
        if (floors != null && floors.size() > 0) {
            mSwipeRefreshLayout.removeOnLoadListener();
            // re-enable loading more after a 10 second pause
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setOnLoadListener(PosterDetailAct.this);
                }
            }, 10000L);
        }
    }

    @Override
    public void showUserInfos(List<UserInfo> userInfos) {
        // Entries go into the static cache on PosterListFragment, keyed by uid, and the list is
        // then redrawn.
        for (UserInfo userInfo : userInfos)
            PosterListFragment.userInfoCache.put(userInfo.getUid(), userInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setState(int state) {
        // STATE_LOAD_MORE and STATE_UPLOAD_FAILURE only re-enable send. STATE_UPLOAD_SUCCESS is a
        // completed send: it clears the draft, counts the reply, and starts the refresh spinner.
        switch (state) {
            case STATE_LOAD_MORE:
            case STATE_UPLOAD_FAILURE:
                mIvSend.setEnabled(true);
                break;
            case STATE_UPLOAD_SUCCESS:
                mIvSend.setEnabled(true);
                mEdCommdent.setText("");
                mEdCommdent.clearFocus();
                replyCount++;
                DeviceUtil.hideKeyboard(PosterDetailAct.this, mEdCommdent);
                // Clearing reachedEnd lets load-more run again after the new reply; this method
                // only shows the refresh spinner and does not start the reload itself.
                reachedEnd = false;
                mSwipeRefreshLayout.setRefreshing(true);
                break;
            default:
                break;
        }
    }

    @Override
    public Context getHostContext() {
        return this;
    }
}
