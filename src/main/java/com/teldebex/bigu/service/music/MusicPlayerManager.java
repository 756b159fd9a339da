/*
 * Starts and binds MusicPlayerService for an activity and forwards playback calls to the bound
 * instance. The constructor starts the service, so it can outlive the binding, and then binds to
 * it. The ServiceConnection fills the service field when connected and clears it on disconnect.
 * Until that happens, getPlaybackInfo returns null and playOrPauseMusic only logs, so callers must
 * tolerate calls made before the connection completes.
 */
package com.teldebex.bigu.service.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Music;
import com.teldebex.bigu.BaseAct;
import com.teldebex.bigu.service.MusicPlayerService;

import java.util.ArrayList;

public class MusicPlayerManager {

	private final static String TAG = "MusicPlayerManager";

	private MusicPlayerService service;

	/**
	 * Binding is asynchronous: service is set in this callback, not when bindService returns.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.logDebug(TAG, "MusicPlayerService onServiceConnected");
			MusicPlayerService.MusicBinder binder = (MusicPlayerService.MusicBinder) service;
			MusicPlayerManager.this.service = binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.logDebug(TAG, "MusicPlayerService onServiceDisconnected");
			MusicPlayerManager.this.service = null;
		}
	};

	public MusicPlayerManager(BaseAct baseAct) {
		Intent intent = new Intent(baseAct.getApplicationContext(), MusicPlayerService.class);
		baseAct.startService(intent);
		bindMusicService(baseAct, intent);
	}

	/**
	 * 绑定service
	 */
	public void bindMusicService(BaseAct base, Intent intent) {
		if (service == null) {
			base.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * 解绑service
	 */
	public void unbindMusicService(BaseAct base) {
		base.unbindService(connection);
	}

	/**
	 * 返回服务的播放信息
	 */
	public MusicPlayerService.PlaybackInfo getPlaybackInfo() {
		// Returns null while no bound instance is held.
		return service == null ? null : service.getPlaybackInfo();
	}

	/**
	 * 播放或暂停音乐
	 */
	public void playOrPauseMusic(BaseAct baseAct, int position, ArrayList<Music> list) {
		LogUtil.logDebug(TAG, "playOrPauseMusic");
		// This intent is never sent to the system; it only carries the position under "pos" and
		// the list under "list" for playFromIntent.
		Intent intent = new Intent(baseAct.getApplicationContext(), MusicPlayerService.class);
		intent.putExtra("pos", position);
		intent.putParcelableArrayListExtra("list", list);
		if (service != null) {
			service.playFromIntent(intent);
			LogUtil.logDebug(TAG, "music service is running, we will not bind a new service");
		} else {
			LogUtil.logDebug(TAG, "music service is running, we will bind a new service");
		}
	}

}
