/*
 * Shows the signed-in user's profile header, up to three songs with a mini player, and a grid of
 * shortcut modules three to a row, and sends taps on them to other screens. MePresenter loads the
 * data and hands it back through the MeContract.View methods. Those methods store the lists in
 * fields that both adapters read on each redraw. A Handler runs updateProgressTask about once a
 * second to poll MusicPlayerManager, move the playing row's seek bar and switch the play icon. The
 * loop starts in onActivityCreated, is restarted by onResume and by each play request, and stops
 * in onPause, in onDestroy and when a song ends; profile changes also arrive as EventBus events.
 */
package com.teldebex.bigu.main.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.b.ActivityResultEvent;
import com.xs.lib.core.b.ChangeMessage;
import com.xs.lib.core.b.NameMessage;
import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.CommonUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.core.util.image.ImageLoader;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.common.CourseResultUtil;
import com.teldebex.bigu.common.ListViewUtil;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.mark.MarkAct;
import com.teldebex.bigu.music.MusicAct;
import com.teldebex.bigu.myclass.MyClassAct;
import com.teldebex.bigu.mycourse.MyCourseAct;
import com.teldebex.bigu.order.MyOrderAct;
import com.teldebex.bigu.score.MyScoreAct;
import com.teldebex.bigu.service.MusicPlayerService;
import com.teldebex.bigu.service.music.MusicPlayerManager;
import com.teldebex.bigu.settings.SettingsAct;
import com.teldebex.bigu.shop.MyShopAct;
import com.teldebex.bigu.userinfo.UserInfoAct;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onRefresh and onClick are implemented with empty bodies, so only the MeContract.View callbacks,
 * the bound click handlers and the adapters' row listeners drive this screen.
 */
public class MeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MeContract.View {
    private static final String TAG = "MeFragment";
    /**
     * Request code used when opening UserInfoAct; onActivityResult matches it to refresh the
     * nickname and avatar from the returned "userinfo" extra.
     */
    private static final int REQUEST_USER_INFO = 301;

    @BindView(R.id.me_frag_iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.me_frag_tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.me_frag_tv_phone)
    TextView meTvPhone;
    @BindView(R.id.iv_right)
    ImageView mIvSetting;
    @BindView(R.id.frag_me_lv_music)
    MusicListView mMusicLv;
    @BindView(R.id.frag_me_iv_play)
    ImageView mIvPlay;
    @BindView(R.id.frag_me_iv_anim)
    ImageView mIvAnim;
    @BindView(R.id.frag_me_lv_module)
    MusicListView mModuleLv;
    @BindView(R.id.me_frag_sv)
    ScrollView mSv;

    /**
     * Set by showUserInfo or by onMyUserInfo; refreshUserInfo draws it only when it has a phone
     * number.
     */
    private MyUserInfo userInfo;
    /**
     * Holds at most three songs once showMusic has trimmed it; its indices are shared by
     * MusicAdapter rows, playingIndex and onMusicItemClick.
     */
    private ArrayList<Music> musicList;
    private MusicAdapter musicAdapter;
    /**
     * Seek bar of whichever row MusicAdapter last drew as the playing one; it stays null until
     * such a row is drawn, which is why updateProgressTask checks it.
     */
    private SeekBar progressBar;
    private MusicPlayerManager musicController;
    /**
     * Index into musicList of the song the player reports; -1 means none is known yet and forces a
     * redraw on the next poll.
     */
    private int playingIndex = -1;
    private Handler handler;
    // Polls the playback state and refreshes the progress bar, the playing row and the play button.
    private Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            MusicPlayerService.PlaybackInfo info = musicController.getPlaybackInfo();
            if (info == null) {
                // With no playback info the loop keeps polling every second and shows the paused
                // state instead of stopping.
                handler.removeCallbacks(updateProgressTask);
                handler.postDelayed(updateProgressTask, 1 * 1000);
                updatePlayState(false);
                return;
            } else {
                LogUtil.logDebug(TAG, "progress curTime = " + info.position + " maxTime = " + info.duration +
                        " lastCurTime = " + info.lastPosition + " progress = " + info.progress + " secondprogress = " + info.bufferPercent);
                if (progressBar != null) {
                    progressBar.setMax(info.duration);
                    progressBar.setProgress(info.position);
                    // bufferPercent runs from 0 to 100 and is scaled to the duration, e.g. 40
                    // percent of a 200000 duration gives a secondary progress of 80000.
                    progressBar.setSecondaryProgress((int) (info.bufferPercent / 100f * info.duration));
                }
                int oldPlayingIndex = playingIndex;
                playingIndex = info.index;
                // The service index is trusted only while the song id at that index matches;
                // otherwise the list is searched by id, and if nothing matches, or no list has
                // been shown yet, the service index stays.
                if (musicList != null && musicList.size() > info.index &&
                        !musicList.get(info.index).mid.equals(info.musicId)) {
                    LogUtil.logDebug(TAG, "update music play position");
                    for (int i = 0; i < musicList.size(); i++) {
                        if (musicList.get(i).mid.equals(info.musicId)) {
                            playingIndex = i;
                            break;
                        }
                    }
                }
                // Rows are redrawn on the first poll or when the index changes, so the seek bar
                // moves to the new row and progressBar is repointed at it.
                if (oldPlayingIndex == -1 || oldPlayingIndex != playingIndex) {
                    if (musicAdapter != null) {
                        musicAdapter.notifyDataSetChanged();
                        moduleAdapter.notifyDataSetChanged();
                    }
                }
                updatePlayState(info.playing);
                // A track counts as finished once progress passes 0.999 with a nonzero duration;
                // the loop is then left stopped until playMusic or onResume posts it again.
                if (info.duration != 0 && info.progress > 0.999f) {
                    onSongEnded();
                    handler.removeCallbacks(updateProgressTask);
                } else {
                    // Removing pending copies before posting keeps exactly one poll queued even
                    // when playMusic or onResume posted extra ones.
                    handler.removeCallbacks(updateProgressTask);
                    handler.postDelayed(updateProgressTask, 1 * 1000);
                }
            }
        }
    };
    /**
     * The selected state of the play button shows playing or paused, and the animation view gets
     * the animated drawable only while playing.
     */
    private void updatePlayState(boolean playing) {
        mIvPlay.setSelected(playing);
        if (playing) {
            mIvAnim.setImageResource(R.drawable.anim_frame_musicplay);
        } else {
            mIvAnim.setImageResource(R.drawable.yinpindonghua01);
        }
    }
    /**
     * Shows the stopped state when the poll sees the end of a song; it is the same as
     * updatePlayState(false).
     */
    private void onSongEnded() {
        LogUtil.logDebug(TAG, "onOneSongEnd");
        mIvPlay.setSelected(false);
        mIvAnim.setImageResource(R.drawable.yinpindonghua01);
    }

    /**
     * Created in onCreate with this view and destroyed in onDestroy; it delivers results through
     * the show* methods below.
     */
    private MeContract.Presenter presenter;
    /**
     * Set by showCourses; used to mark which songs may be played and passed to MusicAct by
     * onMoreMusic.
     */
    private List<Course> courses;
    private static final int REQUEST_CODE_OTHER = 302;
    /**
     * Entries for the shortcut grid; ModuleAdapter lays them out three per row and
     * onModuleItemClick dispatches on each entry's type.
     */
    private List<ResOrm> moduleList;
    private ModuleAdapter moduleAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(TAG, "onCreate");
        // Registering here means a sticky ChangeMessage that was already posted is delivered at
        // once, before any views exist; onMyUserInfo drops it while activity is null.
        EventBus.getDefault().register(this);

        presenter = new MePresenter(this);
        // Created on the UI thread, so every run of updateProgressTask and every view change it
        // makes happens on that thread.
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The manager needs the host activity, so it is created here and not in onCreate; the
        // first poll follows 500 ms later.
        musicController = new MusicPlayerManager(activity);
        handler.postDelayed(updateProgressTask, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logInfo(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.frag_me, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
    @Override
    protected void initAdapters() {
        musicAdapter = new MusicAdapter(activity.getApplicationContext());
        mMusicLv.setAdapter(musicAdapter);
        moduleAdapter = new ModuleAdapter(activity.getApplicationContext());
        mModuleLv.setAdapter(moduleAdapter);
    }

    @Override
    protected void initViews() {
        mIvSetting.setVisibility(View.VISIBLE);
        // The three loads answer through showUserInfo, showMusic, showCourses and showModules.
        presenter.loadLocalUserInfo();
        presenter.loadCourses();
        presenter.loadModules(activity.getApplicationContext());
    }

    private void refreshUserInfo() {
        // Without a phone number the header is left untouched, even if a nickname or avatar
        // exists.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getPhone())) {
            return;
        }
        // mTvNickname is null before binding or after unbind, so the header is only drawn while
        // views are bound.
        if (mTvNickname != null) {
            mTvNickname.setText(TextUtils.isEmpty(userInfo.getNick()) ? "昵称" : userInfo.getNick());
            meTvPhone.setText(TextUtils.isEmpty(userInfo.getPhone()) ? "" : userInfo.getPhone());
            if (!TextUtils.isEmpty(userInfo.getAv_u())) {
                String avatar = userInfo.getAv_u();
                LogUtil.logDebug(TAG, "avatar = " + avatar);
                // The avatar is loaded resized to 60 dp converted to pixels for the host context.
                ImageLoader.getInstance().displayResized(activity, avatar, mIvAvatar, CommonUtil.dpToPx(getHostContext(), 60.0F));
            }
        }
    }

    @OnClick(R.id.me_frag_rl)
    public void onUserInfoEdit() {
        // Only signed-in users can edit; REQUEST_USER_INFO ties the result back to
        // onActivityResult.
        if (activity.login()) {
            Intent infoIntent = new Intent(activity, UserInfoAct.class);
            activity.startActivityForResult(infoIntent, REQUEST_USER_INFO);
        }
    }

    @OnClick(R.id.frag_me_tv_music_more)
    public void onMoreMusic() {
        Intent infoIntent = new Intent(getHostContext().getApplicationContext(), MusicAct.class);
        // Courses travel to MusicAct as a parcelable list under "courselist" only when at least
        // one is loaded; otherwise the intent has no list.
        if (courses != null && courses.size() != 0) {
            ArrayList<Parcelable> ps = new ArrayList<>(courses.size());
            for (Course course : courses) {
                ps.add(course);
            }
            infoIntent.putParcelableArrayListExtra("courselist", ps);
        }
        activity.startActivity(infoIntent);

    }

    @OnClick(R.id.iv_right)
    public void onSetting() {
        Intent infoIntent = new Intent(getHostContext().getApplicationContext(), SettingsAct.class);
        activity.startActivity(infoIntent);
    }

    @OnClick(R.id.frag_me_iv_play)
    public void onMusic() {
        // Position -1 asks the player to play or pause without choosing a song.
        playMusic(-1);
    }

    @Override
    public void onRefresh() {
    }

    private void onMusicItemClick(int position) {
        // Taps are ignored when not signed in or when the row no longer has a matching song.
        if (!activity.login() || musicList == null || musicList.size() <= position || musicList.get(position) == null) {
            return;
        }
        Music music = musicList.get(position);
        // Songs with privilege play in place; others open the course web page of the song's domain
        // and show a toast naming it.
        if (music.privilege) {
            // Setting the index before the redraw makes the tapped row show its seek bar at once,
            // before the next poll confirms it.
            playingIndex = position;
            playMusic(position);
            musicAdapter.notifyDataSetChanged();
            moduleAdapter.notifyDataSetChanged();
        } else {
            Intent infoIntent = new Intent(activity.getApplication(), CourseWebAct.class);
            infoIntent.putExtra("title", music.domainName);
            infoIntent.putExtra("url", music.domainWeb);
            infoIntent.putExtra("imageurl", music.domainIcon);
            infoIntent.putExtra("desc", music.domainName);
            startActivity(infoIntent);
            Toast.makeText(getHostContext().getApplicationContext(), music.domainName + "专用", Toast.LENGTH_LONG).show();
        }
    }

    private void onModuleItemClick(int position) {
        // A stale position beyond the current list is ignored.
        if (moduleList == null || moduleList.size() <= position) {
            return;
        }
        ResOrm res = moduleList.get(position);
        // Types with no matching case, including any value outside 1 to 7, do nothing.
        switch (res.getType()) {
            case TYPE_MARK: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MarkAct.class);
                activity.startActivity(intent);
                break;
            }
            case TYPE_COURSE: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MyCourseAct.class);
                // MyCourseAct receives the extra "TYPE_COURSE" with value 2.
                intent.putExtra("TYPE_COURSE", 2);
                activity.startActivity(intent);
                break;
            }
            case TYPE_CLASS: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MyClassAct.class);
                activity.startActivity(intent);
                break;
            }
            case TYPE_SHOP: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MyShopAct.class);
                activity.startActivity(intent);
                break;
            }
            case TYPE_ORDER: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MyOrderAct.class);
                activity.startActivity(intent);
                break;
            }
            case TYPE_SCORE: {
                Intent intent = new Intent(getHostContext().getApplicationContext(), MyScoreAct.class);
                activity.startActivity(intent);
                break;
            }
            case TYPE_SHARE: {
                activity.openUrlShare("辟谷养生", "邀请好友，传播健康", R.mipmap.ic_launcher, "http://a.app.qq.com/o/simple.jsp?pkgname=cn.daoyibigu");
                break;
            }
        }
    }

    private void playMusic(final int position) {
        // Nothing is played until a user is signed in and at least one song is loaded.
        if (!activity.login() || musicList == null || musicList.size() == 0) {
            return;
        }
        musicController.playOrPauseMusic(activity, position, musicList);
        // A play/pause toggle (-1) is checked after 100 ms and a new song after 500 ms; posting
        // without removing is harmless because each run clears pending copies before queuing the
        // next.
        handler.postDelayed(updateProgressTask, position == -1 ? 100 : 500);
    }
    /**
     * Values of ResOrm.getType() that onModuleItemClick maps to screens or to the share action.
     */
    private static final int TYPE_MARK = 1; // 收藏
    private static final int TYPE_COURSE = 2; // 我的课程
    private static final int TYPE_CLASS = 3; // 我的课表
    private static final int TYPE_SHOP = 4; // 我的商店
    private static final int TYPE_ORDER = 5; // 我的订单
    private static final int TYPE_SCORE = 6; // 我的积分
    private static final int TYPE_SHARE = 7; // 邀请好友
    /**
     * Each list row shows three modules; row n holds entries 3n, 3n+1 and 3n+2 of moduleList.
     */
    private class ModuleAdapter extends BaseAdapter {
        private Context context;

        public ModuleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Row count is the module count divided by three, rounded up: 7 modules give 2 + 1 = 3
            // rows, 6 give exactly 2.
            return moduleList == null ? 0 : (moduleList.size() % 3 == 0 ? moduleList.size() / 3 : (moduleList.size() / 3 + 1));
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_me_module_three, null);
            }
            // The cells are looked up again on every call because rows are recycled without a
            // holder.
            View item1 = view.findViewById(R.id.item_1);
            ImageView iv1 = (ImageView) item1.findViewById(R.id.item_iv_bg);
            TextView tv1 = (TextView) item1.findViewById(R.id.item_tv_name);
            View item2 = view.findViewById(R.id.item_2);
            ImageView iv2 = (ImageView) item2.findViewById(R.id.item_iv_bg);
            TextView tv2 = (TextView) item2.findViewById(R.id.item_tv_name);
            View item3 = view.findViewById(R.id.item_3);
            ImageView iv3 = (ImageView) item3.findViewById(R.id.item_iv_bg);
            TextView tv3 = (TextView) item3.findViewById(R.id.item_tv_name);
            View item = view.findViewById(R.id.item_devider);

            // The divider is hidden under the last row only.
            if (position == (getCount() - 1)) {
                item.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
            }
            // The first cell always exists because the rounded-up row count keeps position * 3
            // below the list size.
            ResOrm res = moduleList.get(position * 3);
            item1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayResource(context, res.getDrawable(), iv1);
            tv1.setText(res.getName());
            // Listeners are set on each bind so a recycled row never keeps the previous row's
            // positions.
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onModuleItemClick(position * 3);
                }
            });

            // Cells past the end stay INVISIBLE and keep their space; with 7 modules, row 2 shows
            // index 6 alone in its first column.
            if (moduleList.size() > position * 3 + 1) {
                item2.setVisibility(View.VISIBLE);
                res = moduleList.get(position * 3 + 1);
                ImageLoader.getInstance().displayResource(context, res.getDrawable(), iv2);
                tv2.setText(res.getName());
                item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModuleItemClick(position * 3 + 1);
                    }
                });
            } else {
                item2.setVisibility(View.INVISIBLE);
            }

            if (moduleList.size() > position * 3 + 2) {
                item3.setVisibility(View.VISIBLE);
                res = moduleList.get(position * 3 + 2);
                ImageLoader.getInstance().displayResource(context, res.getDrawable(), iv3);
                tv3.setText(res.getName());
                item3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onModuleItemClick(position * 3 + 2);
                    }
                });
            } else {
                item3.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    /**
     * Draws the song rows and marks the one at playingIndex as playing.
     */
    private class MusicAdapter extends BaseAdapter {
        private Context context;

        public MusicAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // No more than three rows are shown, even if the list were longer.
            return musicList == null ? 0 : (musicList.size() > 3) ? 3 : musicList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_music, null);
            }
            TextView tvName = (TextView) view.findViewById(R.id.name);
            TextView tvTime = (TextView) view.findViewById(R.id.time);
            SeekBar pb = (SeekBar) view.findViewById(R.id.sb);
            TextView tvDomain = (TextView) view.findViewById(R.id.tv_domain);
            // The time text is hidden on every row; only the playing row shows its disabled seek
            // bar and becomes the bar that updateProgressTask moves.
            if (playingIndex == position) {
                pb.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                pb.setEnabled(false);
                progressBar = pb;
                tvName.setSelected(true);
                tvTime.setSelected(true);
            } else {
                pb.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvName.setSelected(false);
                tvTime.setSelected(false);
            }
            Music music = musicList.get(position);
            tvName.setText(music.n);
            tvTime.setText(music.dur);
            // A song that cannot be played and belongs to a named domain gets a label with that
            // name.
            if (!music.privilege && !TextUtils.isEmpty(music.domainName)) {
                tvDomain.setVisibility(View.VISIBLE);
                tvDomain.setText(new StringBuilder(music.domainName).append("专用"));
            } else {
                tvDomain.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMusicItemClick(position);
                }
            });
            return view;
        }
    }

    /**
     * Sticky, so the latest change is delivered even when it was posted before this fragment
     * registered; only change == 1 reloads the stored user info for the current uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMyUserInfo(ChangeMessage msg) {
        if (activity == null || msg.change != 1) {
            return;
        }
        userInfo = UserInfoRepository.getMyUserInfo(getHostContext().getApplicationContext(), AppPrefs.getInstance().getUid());
        refreshUserInfo();
    }

    /**
     * Kind 1 carries a new avatar URL, which is drawn straight into the header; other kinds are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpload(NameMessage event) {
        switch (event.kind) {
            case 1: {
                String url = event.name;
                if (!TextUtils.isEmpty(url)) {
                    String avatar = url;
                    LogUtil.logDebug(TAG, "avatar = " +avatar);
                    ImageLoader.getInstance().displayResizedWithInvalidate(activity, avatar, mIvAvatar, CommonUtil.dpToPx(getHostContext(), 60.0F), true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Routes an ActivityResultEvent into the switch below, passing the event's resultCode as the
     * code that the switch matches.
     */
    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        onActivityResult(event.resultCode, event.extraValue, event.data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE_OTHER only checks that a "userinfo" extra is present; it changes no view.
        switch (requestCode) {
            case REQUEST_CODE_OTHER:
                if (data == null) {
                    return;
                }
                MyUserInfo infoEdit = data.getParcelableExtra("userinfo");
                if (infoEdit == null) {
                    return;
                }
                break;
            // Only the nickname and avatar are refreshed here; the phone text and the userInfo
            // field stay as they were.
            case REQUEST_USER_INFO:
                if (data != null) {
                    MyUserInfo userInfo = data.getParcelableExtra("userinfo");
                    if (userInfo != null) {
                        mTvNickname.setText(TextUtils.isEmpty(userInfo.getNick()) ? "昵称" : userInfo.getNick());
                        if (!TextUtils.isEmpty(userInfo.getAv_u())) {
                            String avatar = userInfo.getAv_u();
                            LogUtil.logDebug(TAG, "avatar = " +avatar);
                            ImageLoader.getInstance().displayResizedWithInvalidate(activity, avatar, mIvAvatar, CommonUtil.dpToPx(getHostContext(), 60.0F), true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adapters are null before initAdapters, so the redraw is skipped until they exist; after
        // that, returning here resyncs the playing row.
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
            moduleAdapter.notifyDataSetChanged();
        }
        // Polling restarts one second after the fragment is shown again, with any queued copy
        // removed first.
        if (updateProgressTask != null && handler != null) {
            handler.removeCallbacks(updateProgressTask);
            handler.postDelayed(updateProgressTask, 1 * 1000);
        }
    }

    @Override
    public void onPause() {
        // Polling stops while the fragment is paused, so the views are not updated while hidden.
        if (updateProgressTask != null && handler != null) {
            handler.removeCallbacks(updateProgressTask);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
        // The loop is stopped before the service is unbound, so no poll runs against an unbound
        // manager.
        handler.removeCallbacks(updateProgressTask);
        musicController.unbindMusicService(activity);
        EventBus.getDefault().unregister(this);
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showUserInfo(MyUserInfo myUserInfo) {
        // A null user leaves everything as it was; otherwise both adapters are rebuilt.
        if (myUserInfo != null) {
            userInfo = myUserInfo;
            initAdapters();
        }
    }

    @Override
    public void showMusic(List<Music> musicList) {
        // The cast requires the presenter to pass an ArrayList; the field and the parameter are
        // the same object, so trimming the parameter below also trims the field.
        this.musicList = (ArrayList<Music>) musicList;
        for (int i = 0; i < musicList.size(); i++) {
            LogUtil.logDebug(TAG, "music name " + musicList.get(i).n + " privilege = " + musicList.get(i).privilege);
        }
        // Songs beyond the third are dropped from the end, e.g. a list of 5 loses indices 4 and
        // then 3.
        while (musicList.size() > 3) {
            musicList.remove(musicList.size() - 1);
        }
        musicAdapter.notifyDataSetChanged();
        moduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoCourses() {
    }

    @Override
    public void showModules(List<ResOrm> moduleList) {
        this.moduleList = moduleList;
        moduleAdapter.notifyDataSetChanged();
        // The module list sits inside a scroll view, so its height is recomputed from the new rows
        // after each change.
        ListViewUtil.setListViewHeightBasedOnChildren(mModuleLv);
    }

    @Override
    public void showCourses(List<Course> courses) {
        this.courses = courses;
        // Passes the courses and current songs to CourseResultUtil.markPrivilegedMusic, then
        // redraws so rows and taps use the songs' privilege flags; the logging loop expects
        // showMusic to have set musicList first.
        CourseResultUtil.markPrivilegedMusic(this.courses, musicList);
        for (int i = 0; i < musicList.size(); i++) {
            LogUtil.logDebug(TAG, "music name " + musicList.get(i).n + " privilege = " + musicList.get(i).privilege);
        }
        musicAdapter.notifyDataSetChanged();
        moduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCourseError() {
        LogUtil.logDebug(TAG, "mycourse id str failed");
    }

    @Override
    public void showEmptyCourseId() {

    }
}
