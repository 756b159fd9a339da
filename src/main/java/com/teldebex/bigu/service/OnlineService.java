/*
 * Sends one online or heartbeat report to the server for each start and stops itself once the
 * answer arrives. onStartCommand reads the online value from the intent, and requestOnline sends
 * an OnLineReq. The request's listener turns success or error, together with that value, into one
 * of four message codes. OnlineHandler handles the code on the handler's thread: it stores the
 * heartbeat time, and on online success also the online time and a reset alarm. Every handled case
 * then calls stopSelf.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.OnLineReq;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.teldebex.bigu.receiver.AlarmStrategy;

public class OnlineService extends Service {

	private static final String TAG = "OnlineService";
	
	private static final int MSG_HEARTBEAT_OK = 1;
	
	private static final int MSG_HEARTBEAT_FAILED = 3;
	
	private static final int MSG_ONLINE_OK = 4;
	
	private static final int MSG_ONLINE_FAILED = 5;
	
	/**
	 * Set when the first request goes out; later starts are ignored until onDestroy clears it.
	 */
	private boolean running = false;
	
	private Handler handler;
	
	private OnLineReq onlineRequest;
	
	private String onlineValue;
	
	@Override
	public void onCreate() {
		
		LogUtil.logDebug(TAG, "onCreate");
		
		// Created in onCreate on the main thread, so response callbacks hand their results back to
		// that thread through messages.
		handler = new OnlineHandler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.logDebug(TAG, "onStartCommand");

		if (intent == null) {
			// The system passes a null intent when it restarts a sticky service with no pending
			// start, so there is nothing to report.
			stopSelf();
		} else {
			// 开始一个新的请求
			if (!running) {
				running = true;
				onlineValue = intent.getStringExtra(ManagerService.EXTRA_ONLINE);
				requestOnline(onlineValue);
			}
		}
		return START_STICKY;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}
	
	private void requestOnline(final String online) {

		// Cancelling the earlier request keeps it from posting a second result into the handler.
		if (onlineRequest != null) {
			onlineRequest.cancel();
		}

		onlineRequest = new OnLineReq();
		onlineRequest.online = online;
		onlineRequest.addResponseListener(new BaseRequest.ResponseListener() {

			@Override
			public void onResponse(BaseRequest request) {

				LogUtil.logDebug(TAG, "heartbeat failed");
				
				int msg = MSG_HEARTBEAT_OK;
				// The online value decides whether the result counts as an online report or a
				// plain heartbeat, which changes what the handler stores.
				if ("1".endsWith(online)) {
					msg = MSG_ONLINE_OK;
				}

				handler.sendEmptyMessage(msg);
			}

			@Override
			public void onResponseError(BaseRequest request) {

				LogUtil.logDebug(TAG, "heartbeat error");

				int msg = MSG_HEARTBEAT_FAILED;
				if ("1".endsWith(online)) {
					msg = MSG_ONLINE_FAILED;
				}

				handler.sendEmptyMessage(msg);
			}

		});

		LogUtil.logInfo(TAG, "online doRequest ");
		
		onlineRequest.send();
	}
	
	private class OnlineHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_HEARTBEAT_OK:
				LogUtil.logDebug(TAG, "handler heartbeat success");
				// A heartbeat success stores only the heartbeat time and leaves the online time
				// and alarm untouched.
				AppPrefs.getInstance().setHeartbeatTime(System.currentTimeMillis());
				OnlineService.this.stopSelf();
				break;
			case MSG_HEARTBEAT_FAILED:
			case MSG_ONLINE_FAILED:
				LogUtil.logDebug(TAG, "handler online failed");
				OnlineService.this.stopSelf();
				break;
			case MSG_ONLINE_OK: {

				LogUtil.logDebug(TAG, "handler online success");

				AppPrefs appPrefs = AppPrefs.getInstance();
				
				long cur = System.currentTimeMillis();
				appPrefs.setHeartbeatTime(cur);
				appPrefs.setOnlineTime(cur);

				// The alarm schedule is reset only after an online report succeeds, using the time
				// just stored.
				AlarmStrategy.resetAlarm(getApplication());

				OnlineService.this.stopSelf();
			}
				break;
			default:
				break;
			}
		}

	}
}
