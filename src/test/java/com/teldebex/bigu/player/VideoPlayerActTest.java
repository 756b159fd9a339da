/*
 * Starts the video player with a vurl extra and checks, through the VideoView shadow, that the
 * view received that address and was started.
 */
package com.teldebex.bigu.player;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActTest {

    /** The player plays the address it is given. */
    @Test
    public void playsTheGivenVideo() {
        String vurl = "http://cdnpic.service.example/video/1.mp4";
        ActivityController<VideoPlayerAct> c = Robolectric.buildActivity(VideoPlayerAct.class, new Intent().putExtra("vurl", vurl)).setup();
        ViewGroup page = c.get().findViewById(android.R.id.content);
        // The VideoView is found by position, as the first child of the content frame's first
        // child, so a change in the layout's nesting breaks this cast.
        VideoView video = (VideoView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        assertEquals(vurl, shadowOf(video).getVideoURIString());
        // START is the shadow's state after start() has been called on the view.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        c.pause().stop().destroy();
    }
}
