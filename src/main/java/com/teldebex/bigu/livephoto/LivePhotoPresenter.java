/*
 * Fetches an album's photo list over the network and delivers the outcome to the view on the main
 * thread. loadPhotos sends a LivePhotoReq, and its callback stores the list in mPhotos and posts a
 * LivePhotoEvent with a result code. onPhotoResp maps that code to showPhotoList, showLoadFailed
 * or showEmpty. It is registered on EventBus in the constructor and stays registered until detach.
 */
package com.teldebex.bigu.livephoto;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.LivePhotoReq;
import com.app.lib.cloud.LivePhotoResp;
import com.xs.lib.core.bean.Photo;
import com.xs.lib.core.event.LivePhotoEvent;
import com.xs.lib.core.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the photo list for album mAlbumId and reports the result through EventBus on the main thread.
 */
public class LivePhotoPresenter implements LivePhotoContract.Presenter {

	private static final String TAG = "CourseWarePhotoPresenter";

	private static final int RESULT_SUCCESS = 1;

	private static final int RESULT_FAILURE = 2;

	private String mAlbumId;

	private LivePhotoContract.View mView;

	/**
	 * The request callback writes this list and onPhotoResp reads it when the success event
	 * arrives; the view receives this same list reference.
	 */
	private List<Photo> mPhotos;

	private LivePhotoReq mRequest;

	public LivePhotoPresenter(LivePhotoContract.View view, String id) {
		mView = view;
		mAlbumId = id;

		EventBus.getDefault().register(this);
	}

	@Override
	public void detach() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 加载照片
	 */
	@Override
	public void loadPhotos() {
		LogUtil.logDebug(TAG, "====getPhotoList");
		submitRequest();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPhotoResp(LivePhotoEvent event) {
		switch (event.code) {
		case RESULT_SUCCESS:
			mView.showPhotoList(mPhotos);
			break;

		case RESULT_FAILURE:
			mView.showLoadFailed();
			break;

		// Code 6 is the one submitRequest posts for a null or empty list.
		case 6:
			mView.showEmpty();
			break;
		}

	}

	private void submitRequest() {
		LogUtil.logDebug(TAG, "====submit4Photos");

		// At most one request is kept here; an earlier one still referenced is cancelled before a
		// new one replaces it.
		if (mRequest != null) {
			mRequest.cancel();
		}

		mRequest = new LivePhotoReq();

		LivePhotoReq.Param param = new LivePhotoReq.Param();
		param.aid = mAlbumId;
		mRequest.param = param;

		mRequest.addResponseListener(new BaseRequest.ResponseListener() {
			@Override
			public void onResponse(BaseRequest baseRequest) {
				LivePhotoResp resp = (LivePhotoResp) baseRequest.createResponse();
				// Assumes parseResult() is non-null; only the list itself is checked for null or
				// empty.
				mPhotos = resp.parseResult().getPl();
				if ((mPhotos == null) || (mPhotos.size() == 0)) {
					// An album with no photos, or a response without a list, is reported as code 6
					// rather than as success.
					EventBus.getDefault().post(new LivePhotoEvent(6));
				} else {
					for (Photo p : mPhotos) {
						LogUtil.logDebug(TAG, "pid = " + p.pid);
					}
					EventBus.getDefault().post(new LivePhotoEvent(RESULT_SUCCESS));
				}
			}

			@Override
			public void onResponseError(BaseRequest baseRequest) {
				EventBus.getDefault().post(new LivePhotoEvent(RESULT_FAILURE));
			}
		});
		mRequest.send();
	}
}
