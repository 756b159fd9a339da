/*
 * Plays one video URL from its intent on a black page with standard playback controls.
 */
package com.teldebex.bigu.player;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.teldebex.bigu.BaseAct;

/**
 * 播放视频：网址由extra "vurl"给出
 */
public class VideoPlayerAct extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout page = new FrameLayout(this);
        page.setBackgroundColor(0xff000000);
        VideoView videoView = new VideoView(this);
        // The view wraps the video's height and is centered, leaving black space above and below.
        page.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(page);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("vurl")));
        // Called before the stream is prepared; VideoView starts playing once preparation
        // finishes.
        videoView.start();
    }
}
