/*
 * Shows the stored music list with a player bar and keeps the bar in step with the player by
 * polling. The presenter built in onCreate gets the course list in initData and answers with
 * showMusicList, then showCourses, which marks privileged entries. A Runnable re-posts itself on
 * the handler about once a second, reads MusicPlayerManager's playback info and refreshes the seek
 * bar, title, play button and highlighted row. Row taps go through playAt, which opens
 * CourseWebAct for entries not privileged or starts playback and restarts polling. onDestroy stops
 * polling, unbinds the service and detaches the presenter.
 */
package com.teldebex.bigu.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.daoyibigu.R;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.entity.Music;
import com.teldebex.bigu.BaseFragment;
import com.teldebex.bigu.common.CourseResultUtil;
import com.teldebex.bigu.courseweb.CourseWebAct;
import com.teldebex.bigu.service.MusicPlayerService;
import com.teldebex.bigu.service.music.MusicPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment implements MusicContract.MusicView {

    private final static String TAG = "MusicFragment";
    @BindView(R.id.frag_music_lv_music)
    ListView mMusicLv;
    @BindView(R.id.frag_music_iv_play)
    ImageView mIvPlay;
    @BindView(R.id.frag_music_iv_anim)
    ImageView mIvAnim;
    @BindView(R.id.frag_music_tv_sb)
    SeekBar mSeekBar;
    @BindView(R.id.frag_music_tv_name)
    TextView mTvName;
    @BindView(R.id.frag_music_tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Row of musicList the player reports as current; -1 until the first poll or tap sets it, and
     * the adapter highlights this position.
     */
    private int playingIndex=-1;
    private ArrayList<Music> musicList; // 音频列表
    private MusicAdapter musicAdapter; // 音频列表适配器
    private MusicPlayerManager musicPlayer;
    private Handler handler; // 任务 handler
    /**
     * Courses from the launch arguments, replaced by whatever later reaches showCourses.
     */
    private List<Course> courseList;
    private MusicContract.Presenter presenter;

    /**
     * The play button's selected state mirrors playing; the animation view gets the
     * frame-animation drawable while playing and one still frame otherwise.
     */
    public void updatePlayState(boolean playing) {
        mIvPlay.setSelected(playing);
        if (playing) {
            mIvAnim.setImageResource(R.drawable.anim_frame_musicplay);
        } else {
            mIvAnim.setImageResource(R.drawable.yinpindonghua01);
        }
    }

    /**
     * Polling step run on the handler; each run either re-posts itself a second later or, once the
     * song is judged finished, stops.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            MusicPlayerService.PlaybackInfo playbackInfo = musicPlayer.getPlaybackInfo();

            // While info is missing the button shows paused, and playingIndex and the bar keep
            // their old values.
            if (playbackInfo == null) {
                //播放信息暂不可用，一秒后重试
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask,1000);
                updatePlayState(false);
                return;
            }

            LogUtil.logDebug(TAG,"progress curTime = "+ playbackInfo.position+" maxTime = "+
                    playbackInfo.duration+" lastCurTime = "+playbackInfo.lastPosition+" progress = "+
                    playbackInfo.progress+" secondprogress = "+playbackInfo.bufferPercent);
            
            if (mSeekBar != null) {
                mSeekBar.setMax(playbackInfo.duration);
                mSeekBar.setProgress(playbackInfo.position);
                // The buffered share is scaled from a percentage to the bar's duration range, e.g.
                // bufferPercent 40 with duration 250000 gives 100000.
                mSeekBar.setSecondaryProgress((int) (playbackInfo.bufferPercent / 100f * playbackInfo.duration));
            }

            // The old index is kept so the list is redrawn only on the first change away from -1.
            int oldIndex = playingIndex;
            playingIndex= playbackInfo.index;
            // The service index is trusted only when the entry at that position has the same mid;
            // otherwise the list is searched by musicId, and if no mid matches, playingIndex keeps
            // the service index. An index past the list end skips the check.
            if(musicList.size() > playbackInfo.index && !musicList.get(playbackInfo.index).mid.equals(playbackInfo.musicId)){
                LogUtil.logDebug(TAG,"update music play position");
                for (int i=0;i<musicList.size();i++){
                    if(musicList.get(i).mid.equals(playbackInfo.musicId)){
                        playingIndex=i;
                        break;
                    }
                }
            }

            // The tag holds the mid last shown, so the text is rewritten only when the track
            // changes, not on every tick; playAt sets the same tag so its prefilled text is kept.
            Object tag = mTvName.getTag();
            if (tag == null || !tag.toString().equals(playbackInfo.music.mid)) {
                mTvName.setText(playbackInfo.music.n);
                mTvTime.setText(playbackInfo.music.dur + "分");
                mTvName.setTag(playbackInfo.music.mid);
            }

            // Rows are redrawn here only when no row was highlighted before this poll; later index
            // changes rely on playAt's own refresh.
            if (oldIndex == -1 && musicAdapter != null)
                musicAdapter.notifyDataSetChanged();

            updatePlayState(playbackInfo.playing);

            // Zero duration is excluded so a track that has not loaded yet is not taken as
            // finished.
            if (playbackInfo.duration != 0 && playbackInfo.progress > 0.999f) { // 进度误差
                // 一首音乐播放完毕后，停止进度任务
                onOneSongEnd();
                // Nothing is re-posted here, so polling stays stopped until startPlayback
                // schedules it again.
                handler.removeCallbacks(progressTask);
            } else {
                // Removing first collapses any extra copies queued by onActivityCreated or
                // startPlayback, leaving one pending run.
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter holds this fragment as its view and answers through the MusicView
        // callbacks.
        presenter=new MusicPresenter(this);
        // A Handler made here is tied to this thread's looper, so progressTask runs on the main
        // thread and may touch views.
        handler = new Handler();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first poll is scheduled half a second after the player manager is created.
        musicPlayer=new MusicPlayerManager(activity);
        handler.postDelayed(progressTask, 500);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logInfo(TAG,"onCreateView");
        View v=inflater.inflate(R.layout.frag_music, container, false);
        // Binding fills the @BindView fields from the inflated layout and wires the play and back
        // clicks.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logInfo(TAG,"onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo(TAG,"onDestroy");
        // Polling stops before the service is unbound so no scheduled run queries the manager
        // afterwards.
        handler.removeCallbacks(progressTask);
        musicPlayer.unbindMusicService(activity);
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Arguments come from MusicAct; a null or empty course list makes the presenter fetch the
        // user's own courses instead.
        Bundle bundle=getArguments();
        courseList= bundle.getParcelableArrayList("courselist");
        presenter.loadCourses(courseList); // 请求所有的音频
    }

    @Override
    protected void setupViews() {
        // The seek bar only displays progress; disabling it blocks dragging.
        mSeekBar.setEnabled(false);
        mTvTitle.setText("全部带功音乐");
        // The divider line shows while the list is dragged or flinging and hides when it comes to
        // rest.
        mMusicLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    /**
                     * AbsListView.OnScrollListener.SCROLL_STATE_FLING 用户之前用手指作用在触屏上并产生了滑动，手指离开后产生惯性滑动
                     AbsListView.OnScrollListener.SCROLL_STATE_IDLE 屏幕停止滚动
                     AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 用户用手指作用在触屏上并滑动
                     */
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        viewLine.setVisibility(View.VISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        viewLine.setVisibility(View.INVISIBLE);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        viewLine.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The adapter reads musicList and playingIndex from the fragment, so notifyDataSetChanged
        // is enough after either changes.
        musicAdapter=new MusicAdapter(activity.getApplicationContext());
        mMusicLv.setAdapter(musicAdapter);
    }

    @Override@OnClick(R.id.back)
    public void onBack() {
        activity.finish();
    }

    @OnClick(R.id.frag_music_iv_play)
    public void onMusic() { //点击了播放/停止按钮
        // Toggles without choosing a row: -1 goes through startPlayback to playOrPauseMusic, and
        // nothing happens unless activity.login() returns true.
        if (activity.login())
            startPlayback(-1);
    }



    /**
     * Row adapter over the fragment's musicList; it keeps no list of its own, so its rows follow
     * whatever showMusicList last set.
     */
    class MusicAdapter extends BaseAdapter {

        private Context mContext;

        public MusicAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Zero rows until showMusicList supplies a list.
            return musicList == null ? 0 : musicList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the Music; callers that need the entry read
            // musicList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when none is offered for reuse; each shown field is set on
            // every bind, so old content does not stay in a reused row.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_music_2, null);
            }
            TextView tvName = (TextView) view.findViewById(R.id.name);
            TextView tvTime = (TextView) view.findViewById(R.id.time);
            ImageView ivPlay = (ImageView) view.findViewById(R.id.flag);
            TextView tvDomainName = (TextView) view.findViewById(R.id.tv_domain);

            // The playing row swaps its duration for the play flag and marks both texts selected.
            if (playingIndex == i) {
                tvTime.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
                tvTime.setSelected(true);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
                tvTime.setSelected(false);
            }

            Music music = musicList.get(i);
            tvName.setText(music.n);
            tvTime.setText(music.dur + "分");
            // The domain label shows only for entries that are not privileged and have a domain
            // name, reading the domain name followed by 专用.
            if(music.privilege || TextUtils.isEmpty(music.domainName)){
                tvDomainName.setVisibility(View.GONE);
            }else{
                tvDomainName.setVisibility(View.VISIBLE);
                tvDomainName.setText(new StringBuilder(music.domainName).append("专用"));
            }
            // A new listener is set on each bind so a reused row plays its current position, not
            // the one it was first made for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playAt(i);
                }
            });
            return view;
        }

    }

    /**
     * Opens the entry's domain page or plays it; the tap is ignored without login or when position
     * i has no entry.
     */
    private void playAt(int i) {
        if(!activity.login()){
            return;
        }

        if(musicList == null || musicList.size() <= i || musicList.get(i) == null){
            return;
        }

        Music music = musicList.get(i);
        // Entries not privileged are not played: their domain page opens in CourseWebAct with its
        // name, web link and icon, and a toast names the domain.
        if(!music.privilege){
            Intent intent = new Intent(activity.getApplication(), CourseWebAct.class);
            intent.putExtra("title",music.domainName);
            intent.putExtra("url",music.domainWeb);
            intent.putExtra("imageurl",music.domainIcon);
            intent.putExtra("desc",music.domainName);
            startActivity(intent);
            Toast.makeText(getContext().getApplicationContext(),music.domainName+"专用",Toast.LENGTH_LONG).show();
        }else {
            // Switching tracks fills the bar at once and clears progress so the old song's values
            // do not linger until the next poll.
            if (this.playingIndex != i) {
                mTvName.setText(musicList.get(i).n);
                mTvTime.setText(musicList.get(i).dur + "分");
                mTvName.setTag(musicList.get(i).mid);
                mSeekBar.setProgress(0);
                mSeekBar.setSecondaryProgress(0);
            }
            // The row is highlighted right away, before the player reports back.
            this.playingIndex = i;
            startPlayback(i);
            musicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the player to play or pause and restarts polling, sooner for the bare toggle (100 ms)
     * than for a chosen row (500 ms).
     */
    private void startPlayback(int i) {
        musicPlayer.playOrPauseMusic(activity,i,musicList);
        handler.postDelayed(progressTask, i==-1?100:500);
    }

    /**
     * Shows the stopped state once progressTask judges the track finished; playingIndex keeps the
     * finished row highlighted.
     */
    private void onOneSongEnd() {
        LogUtil.logDebug(TAG, "onOneSongEnd");
        mIvPlay.setSelected(false);
        mIvAnim.setImageResource(R.drawable.yinpindonghua01);
    }




    @Override
    public void showMusicList(List<Music> musicList) {
        // The cast needs the presenter to pass an ArrayList; the reference itself is kept, so the
        // adapter reads that same list.
        this.musicList = (ArrayList<Music>) musicList;
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showCourses(List<Course> courseList) {
        this.courseList=courseList;
        // musicList must already be set, which the presenter does by calling showMusicList first;
        // privilege flags on musicList decide each row's label and whether a tap plays or opens a
        // web page.
        CourseResultUtil.markPrivilegedMusic(this.courseList,musicList);
        for (int i=0;i<musicList.size();i++){
            LogUtil.logDebug(TAG,"music name "+musicList.get(i).n+" privilege = "+musicList.get(i).privilege);
        }
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void showCourseIdError() {
        LogUtil.logDebug(TAG,"mycourse id str failed");
    }

    @Override
    public void showEmptyCourse() {

    }
}
