/*
 * Uploads the user's profile once per start, reports the outcome over EventBus, and then stops.
 * onStartCommand takes a MyUserInfo from the "userinfo" extra and passes it to requestSetUserInfo.
 * On success, the info held by the request gets the uid from AppPrefs, is merged into
 * UserInfoRepository, and a page 1 PageMessage is posted. On error, the response's result code is
 * posted on page 2. This service subscribes to those messages itself, so registering in onCreate
 * must stay paired with unregistering in onDestroy. UserInfoHandler calls stopSelf in both
 * outcomes.
 */
package com.teldebex.bigu.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import cn.daoyibigu.R;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.SetUserInfoReq;
import com.xs.lib.core.b.PageMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.MyUserInfo;
import com.xs.lib.db.helper.UserInfoRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetUserInfoService extends Service {

	private static final String TAG = "SetUserInfoService";
	
	private static final int MSG_SUCCESS = 1;
	
	private static final int MSG_FAILED = 3;
	
	/**
	 * Keeps a second start from sending another upload while one is pending; only onDestroy resets
	 * it.
	 */
	private boolean running = false;
	
	private Handler handler;
	
	private SetUserInfoReq setRequest;
	
	private SetUserInfoReq userInfoRequest;
	
	@Override
	public void onCreate() {
		
		LogUtil.logDebug(TAG, "onCreate");
		
		EventBus.getDefault().register(this);
		
		handler = new UserInfoHandler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.logDebug(TAG, "onStartCommand");

		// A sticky restart delivers a null intent, and then there is no profile to send.
		if (intent == null) {
			stopSelf();
		} else {

			MyUserInfo userinfo = intent.getParcelableExtra("userinfo");
			if(userinfo == null) {
				LogUtil.logDebug(TAG, "userinfo is empty for set userinfo");
				stopSelf();
			} else {
				if (!running) {
					running = true;
					requestSetUserInfo(userinfo);
				}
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
		EventBus.getDefault().unregister(this);
		running = false;
		super.onDestroy();
	}
	
	/**
	 * ThreadMode.MAIN delivers the event on the main thread, so the toasts can be shown directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSetUserInfoResp(PageMessage event) {
		
		if(event.page != 2) {
			LogUtil.logDebug(TAG, "set user info success");
			return;
		}

		// Codes 13 and 14 show nothing, 21 and 22 show fixed texts, and any other code shows a
		// string resource. For example, an error posted with code 22 shows the nickname-length
		// toast.
		switch (event.code) {
		case 13:
		case 14:
			break;
		case 21:
			Toast.makeText(SetUserInfoService.this.getApplicationContext(), "未登录", Toast.LENGTH_SHORT).show();
			break;
		case 22:
			Toast.makeText(SetUserInfoService.this.getApplicationContext(), "昵称长度错误", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(SetUserInfoService.this.getApplicationContext(),
					SetUserInfoService.this.getResources().getText(R.string.al).toString(), Toast.LENGTH_SHORT).show();
			break;
		}

	}
	
	private void requestSetUserInfo(MyUserInfo userinfo) {

		if (setRequest != null) {
			setRequest.cancel();
		}

		setRequest = new SetUserInfoReq();
		setRequest.userInfo = userinfo;
		setRequest.addResponseListener(new BaseRequest.ResponseListener() {

			@Override
			public void onResponse(BaseRequest request) {

				// The uid from AppPrefs is set on the request's user info before it is merged into
				// the local store.
				MyUserInfo myInfoInServer = ((SetUserInfoReq)request).userInfo;
				myInfoInServer.setUid(AppPrefs.getInstance().getUid());

				UserInfoRepository.mergeMyUserInfo(getApplicationContext(), myInfoInServer);
	
				// Page 1 reports success to subscribers; onSetUserInfoResp in this class returns
				// early for it.
				EventBus.getDefault().post(new PageMessage(1));
	
				// The stop goes through the handler after the event is posted, so subscribers are
				// told before the service ends.
				handler.sendEmptyMessage(MSG_SUCCESS);
			}

			@Override
			public void onResponseError(BaseRequest request) {

				// The failure code from the response goes out on page 2, which onSetUserInfoResp in
				// this class turns into a toast.
				PageMessage message = new PageMessage(2);
				int code = request.createResponse().getResultCode();
				message.code = code;
				EventBus.getDefault().post(message);

				handler.sendEmptyMessage(MSG_FAILED);
			}

		});

		setRequest.send();
	}
	
	private class UserInfoHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SUCCESS:
				LogUtil.logDebug(TAG, "handler set my userinfo success");
				SetUserInfoService.this.stopSelf();
				break;
			case MSG_FAILED:
				LogUtil.logDebug(TAG, "handler set my userinfo failed");
				SetUserInfoService.this.stopSelf();
				break;
			default:
				break;
			}
		}

	}

}
