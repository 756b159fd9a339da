/*
 * Fetches the class list and a class video's address from the network and hands the results to the
 * view on the main thread. Each request's listener stores its result in a field, classList or
 * video, and posts a numbered message on the default EventBus; the subscriber methods then read
 * that field and call the matching view method. The presenter registers itself in the constructor,
 * so unregister must be called when the view goes away. Sending a new request cancels the previous
 * one of the same kind.
 */
package com.teldebex.bigu.myclass;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.MyClassRequest;
import com.app.lib.cloud.MyClassResp;
import com.app.lib.cloud.VideoReq;
import com.app.lib.cloud.VideoResp;
import com.xs.lib.core.bean.MyClass;
import com.xs.lib.core.bean.VideoResult;
import com.xs.lib.core.b.IndexMessage;
import com.xs.lib.core.b.ReplyMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.helper.CourseRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 获取我的班级列表和班级视频播放地址
 */
public class MyClassPresenterImpl implements MyClassContract.MyClassPresenter {
	private static final String TAG = "MyClassPresenter";
	private MyClassContract.MyClassView view;
	/**
	 * Set by the list response listener just before it posts, and read by onMyClassResp when
	 * message 1 arrives on the main thread.
	 */
	private List<MyClass> classList; //班级列表项
	private VideoResult video;
	private MyClassRequest classRequest; //获取班级列表数据的请求任务
	private VideoReq videoRequest; //获取视屏播放地址

	public MyClassPresenterImpl(MyClassContract.MyClassView view) {
		this.view = view;
		EventBus.getDefault().register(this);
	}

	@Override
	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMyClassResp(IndexMessage message) {
		switch (message.index) {
			case 1: //获取班级列表成功
				view.showClasses(classList);
				break;
			case 2: //获取班级列表失败
				view.showLoadError();
				break;
			case 3: //没有任何班级
				view.showNoClass();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoResp(ReplyMessage message) {
		switch (message.reply) {
			case 1: //获取视频播放地址成功
				view.playVideo(video);
				break;
			case 2: //获取视频播放地址失败
				view.showVideoUrlError();
				break;
			case 3: //没有视频
				view.showNoVideo();
				break;
		}
	}

	@Override
	public void requestVideoUrl(String vid) {
		submitVideoRequest(vid);
	}

	@Override
	public void requestClassList() {
		submitClassRequest();
	}

	/**请求班级列表*/
	private void submitClassRequest() {
		LogUtil.logDebug(TAG, "====submit4MyClass");
		// Cancels any earlier list request before starting a new one, e.g. when a pull-to-refresh
		// arrives while the first load is still running.
		if (classRequest != null) {
			classRequest.cancel();
		}
		classRequest = new MyClassRequest();
		classRequest.addResponseListener(new BaseRequest.ResponseListener() {
			@Override
			public void onResponse(BaseRequest request) {
				MyClassResp resp = (MyClassResp) request.createResponse();
				classList = resp.parseResult().cll;
				// A null or empty list is reported as message 3, so the view shows its no-class
				// state rather than an empty list.
				if (classList == null || classList.size() == 0) {
					EventBus.getDefault().post(new IndexMessage(3)); //没有任何班级
				} else {
					// Fills in school addresses through CourseRepository using the view's
					// application context before the list is announced as ready.
					classList = CourseRepository.fillSchoolAddresses(view.getHostContext().getApplicationContext(), classList);
					EventBus.getDefault().post(new IndexMessage(1)); //获取班级列表成功
				}
			}

			@Override
			public void onResponseError(BaseRequest request) {
				EventBus.getDefault().post(new IndexMessage(2)); //获取班级列表失败
			}
		});
		classRequest.send();
	}

	/**请求视频地址*/
	private void submitVideoRequest(String vid) {
		LogUtil.logDebug(TAG, "====submit4MyClassVideo");
		// As with the list request, an earlier video request is cancelled so only the newest vid
		// is being fetched.
		if (videoRequest != null) videoRequest.cancel();
		videoRequest = new VideoReq();
		VideoReq.Param reqParam = new VideoReq.Param();
		reqParam.vid = vid;
		videoRequest.param = reqParam;
		videoRequest.addResponseListener(new BaseRequest.ResponseListener() {
			@Override
			public void onResponse(BaseRequest request) {
				VideoResp videoResp = (VideoResp) request.createResponse();
				video = videoResp.parseVideo();
				// A null parse result is reported as "no video"; otherwise the result stays in the
				// video field for onVideoResp to pass to the view.
				if (video == null) {
					EventBus.getDefault().post(new ReplyMessage(3)); //没有视频
				} else {
					EventBus.getDefault().post(new ReplyMessage(1)); //获取视频播放地址成功
				}
			}

			@Override
			public void onResponseError(BaseRequest request) {
				EventBus.getDefault().post(new ReplyMessage(2)); //获取视频播放地址失败
			}
		});
		videoRequest.send();
	}
}
