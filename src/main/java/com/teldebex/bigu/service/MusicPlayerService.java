/*
 * Plays a playlist of Music items through one MediaPlayer, fetching each URL through the app's
 * HttpProxyCacheServer so the proxy can cache the audio and report buffering. Clients bind and get
 * the service from MusicBinder. They call playFromIntent with "list" and "pos" extras, use
 * controlPlayback to play/pause or move between tracks, and poll getPlaybackInfo. Preparation is
 * asynchronous: playCurrent resets and prepares the player, and onPrepared starts it. A track that
 * finishes within 0.1% of its end starts MusicReportService and raises the track's weight. The
 * player is created on the first playFromIntent and released in onDestroy.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Music;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.UIApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 音乐播放service
 */

public class MusicPlayerService extends Service implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, CacheListener {

    public static final int ACTION_PLAY_PAUSE = 1;
    public static final int ACTION_NEXT = 2;
    public static final int ACTION_PREVIOUS = 3;
    public static final int ACTION_STOP = 4;

    /**
     * Set to the position at completion or at the previous getPlaybackInfo call, and returned as
     * PlaybackInfo.lastPosition.
     */
    public int lastPosition;

    private static final int CODE_2211 = 2211;
    private static final int CODE_2213 = 2213;
    private static final int CODE_2214 = 2214;
    private static final int CODE_2216 = 2216;

    private final String TAG = "MusicPlayerService";

    private MediaPlayer mediaPlayer;

    /**
     * 当前的歌曲位置索引
     */
    int currentIndex = 0;

    private Music currentMusic;
    private ArrayList<Music> playlist;

    /**
     * Latest cache percentage reported by the proxy for the current URL; set back to 0 when
     * switching to a different track.
     */
    private int bufferPercent;

    /**
     * 这个变量用来表示service是否处于活动状态
     */
    private boolean serviceActive;

    private MusicBinder binder = new MusicBinder();

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "onStartCommand");
        if (!serviceActive) {
            serviceActive = true;
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logDebug(TAG, "onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebug(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "onDestroy");
        serviceActive = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // The cache listener is registered only in playCurrent, which needs the player, so a
            // null player means nothing was registered.
            UIApp.getProxy(this).unregisterCacheListener(this);
        }

        super.onDestroy();
    }

    public void playFromIntent(Intent intent) {
        startPlayback(intent);
    }

    private void startPlayback(Intent intent) {
        // Created lazily and reused, so the listeners are attached only once.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        // The previous track decides the case below: first play, toggle of the same track, or
        // switch.
        Music oldMusic = currentMusic;

        if (intent != null) {
            // A missing "pos" extra is treated as index 0.
            int pos = intent.getIntExtra("pos", 0);
            // A pos of -1 toggles play/pause if a track is already selected; otherwise it picks
            // the last privileged track from the given list.
            if (pos == -1) {
                if (currentMusic != null) {
                    controlPlayback(ACTION_PLAY_PAUSE);
                    return;
                }

                playlist = intent.getParcelableArrayListExtra("list");
                //选出最后一支有权限的音乐
                currentIndex = findPrivilegedIndex();
                // A result of -2 means no track has privilege; the user sees a message with the
                // list size and nothing is played.
                if (currentIndex==-2) {
                    Toast.makeText(this,"没有权限播放这"+playlist.size()+"首音乐",Toast.LENGTH_LONG).show();
                    return;
                }
                currentMusic = playlist.get(currentIndex);
                Toast.makeText(this,"缓冲中...",Toast.LENGTH_SHORT).show();
            } else {
                // The position is used directly as the list index.
                currentIndex = pos;
                playlist = intent.getParcelableArrayListExtra("list");
                currentMusic = playlist.get(currentIndex);
            }

            //音乐播放的3种情况：1. 第一次播放 2. 播放同一个音乐（即点击按钮）3. 播放不同音乐切换
            if (oldMusic == null) {//1. 第一次播放
                playCurrent();
            } else if (oldMusic.mid.equals(currentMusic.mid)) {//2. 播放同一个音乐
                controlPlayback(ACTION_PLAY_PAUSE);
            } else {//3. 播放不同音乐切换
                bufferPercent = 0;
                playCurrent();
            }
        } else {
            // A null intent only pauses, and only if something is playing.
            LogUtil.logDebug(TAG, "intent is null, we will pause the music for safety");
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * 从音乐列表中选出最后一支有权限的音乐
     *
     * @return 特定的音乐索引值
     * -2表示没找到指定音乐
     */
    private int findPrivilegedIndex() {
        // Scans the whole list and overwrites the index on every match, so the last privileged
        // track wins. For example, privileges [true, false, true, false] give 2. A list with no
        // privileged track, or an empty list, gives -2.
        int index = -2;
        int i;
        for (i = 0; i < playlist.size(); i++) {
            Music music = playlist.get(i);
            if (music.privilege) {
                index = i;
            }
        }
        return index;
    }

    private void playCurrent() {
        String url = currentMusic.u;
        LogUtil.logDebug(TAG, "song url = " + url);

        // The reused player must be reset before it takes a new data source.
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        HttpProxyCacheServer proxy = UIApp.getProxy(this);
        // Playback goes through the local caching proxy, and its progress comes back in
        // onCacheAvailable, for the current track only.
        proxy.unregisterCacheListener(this);
        proxy.registerCacheListener(this, url);
        // The player reads from the proxy's local URL, not the original one.
        String localUrl = proxy.getProxyUrl(url);

        try {
            LogUtil.logInfo(TAG, "play net music");
            mediaPlayer.setDataSource(localUrl);
            // 准备播放
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();

    }

    /**
     * 播放结束调用这个方法
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        if (currentMusic == null) {
            return;
        }
        lastPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        // For example, 179900 ms of 180000 gives 0.99944, which counts as finished; 179800 gives
        // 0.99889, which does not.
        float progress = ((float) lastPosition) / ((float) duration);//记录播放进度

        // With a duration of 0 the division gives NaN or infinity, so the explicit check keeps
        // that case from being reported.
        if (duration != 0 && progress > 0.999f) {
            LogUtil.logDebug(TAG, "onCompletion: music play ended, progress:" + progress);
            Intent reportIntent = new Intent(this, MusicReportService.class);
            reportIntent.putExtra("mid", currentMusic.mid);
            startService(reportIntent);
            // The weight is raised only for plays that reached the end, the same condition that
            // sends the report.
            CourseRepository.incrementMusicWeight(getApplicationContext(), currentMusic);
        } else {
            LogUtil.logDebug(TAG, "onCompletion: music play ended failed");
        }

    }


    /**
     * Returns the outer instance, so a bound client calls the service's methods directly.
     */
    public class MusicBinder extends Binder {
        public MusicPlayerService getService() {
            return MusicPlayerService.this;
        }
    }

    public void controlPlayback(int action) {
        switch (action) {
            case ACTION_PLAY_PAUSE:
                // Assumes mediaPlayer is already created; both callers reach this only once a
                // track was chosen.
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                else
                    mediaPlayer.start();
                break;
            case ACTION_NEXT:
                playNext();
                break;
            case ACTION_PREVIOUS:
                playPrevious();
                break;
        }
    }

    private void playPrevious() {
        // At index 0 nothing happens; the list does not wrap around.
        if (playlist == null || currentIndex - 1 < 0)
            return;
        mediaPlayer.reset();

        currentIndex = currentIndex - 1;
        currentMusic = playlist.get(currentIndex);
        playCurrent();

    }

    private void playNext() {
        // With 3 tracks and currentIndex 2, 3 <= 3 holds, so nothing happens at the last track.
        if (playlist == null || playlist.size() <= currentIndex + 1)
            return;
        mediaPlayer.reset();

        currentIndex = currentIndex + 1;
        currentMusic = playlist.get(currentIndex);
        playCurrent();
    }

    public PlaybackInfo getPlaybackInfo() {
        // Returns null when no track is selected or the player is paused, so pollers must handle
        // null.
        if (currentMusic != null && mediaPlayer.isPlaying()) {
            PlaybackInfo pi = new PlaybackInfo();
            pi.musicId = currentMusic.mid;
            pi.index = currentIndex;
            pi.lastPosition = lastPosition;
            pi.position = mediaPlayer.getCurrentPosition();
            // Each poll moves lastPosition forward. For example, polls at 1000 ms and 2000 ms
            // report lastPosition 1000 on the second call.
            lastPosition = pi.position;
            pi.duration = mediaPlayer.getDuration();
            // progress stays 0 when the duration is unknown (0).
            if (pi.duration != 0) {
                pi.progress = ((float) pi.position) / ((float) pi.duration);
            }
            pi.bufferPercent = bufferPercent;
            pi.playing = mediaPlayer.isPlaying();
            pi.music = currentMusic;
            return pi;
        }

        return null;
    }

    public class PlaybackInfo {
        public String musicId;
        public int index;
        public int lastPosition;
        public int position;
        public int duration;
        public float progress;
        public boolean playing;
        public Music music;
        public int bufferPercent;
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Called by the proxy only for the URL registered in playCurrent.
        bufferPercent = percentsAvailable;
        LogUtil.logDebug(TAG, "percentsAvailable = " + percentsAvailable);
    }
}
