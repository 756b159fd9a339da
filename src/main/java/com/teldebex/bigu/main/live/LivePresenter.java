/*
 * Fetches live content for a domain and hands it to the view through EventBus. loadLives cancels
 * any earlier LiveReq, builds a domain or all request and sends it. Its listener parses the
 * response into liveResult and posts SelectMessage 1, or 2 on error. onLivesResp receives that
 * message on the main thread and calls showLives or showError. Registration happens in the
 * constructor, so detach must be called to unregister.
 */
package com.teldebex.bigu.main.live;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.LiveDetailResp;
import com.app.lib.cloud.LiveReq;
import com.xs.lib.core.b.SelectMessage;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.core.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePresenter implements LiveContract.LivePresenterContract {

    private static final String TAG = "LivePresenter";

    private LiveReq request;

    /**
     * Filled by the response callback and read by onLivesResp, because the posted message carries
     * only a number, not the result.
     */
    private LiveResult liveResult;

    private LiveContract.LiveViewContract view;

    public LivePresenter(LiveContract.LiveViewContract view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadLives(String domain) {
        requestLives(domain);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivesResp(SelectMessage message) {
        // 1 is posted on a response and 2 on an error; any other value is ignored.
        switch (message.selected) {
            case 1:
                view.showLives(liveResult);
                break;
            case 2:
                view.showError();
                break;
        }
    }

    private void requestLives(String domain) {
        if (request != null) {
            request.cancel();
        }
        // Any value other than exactly "all" builds a TYPE_DOMAIN request carrying it as
        // param.domain.
        if (!LiveContract.LivePresenterContract.DOMAIN_ALL.equals(domain)) {
            request = new LiveReq(LiveReq.TYPE_DOMAIN);
            LiveReq.LiveParam param = new LiveReq.LiveParam();
            param.domain = domain;
            request.param = param;
        } else {
            request = new LiveReq(LiveReq.TYPE_ALL);
        }
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new SelectMessage(2));
            }

            @Override
            public void onResponse(BaseRequest request) {
                LiveDetailResp response = (LiveDetailResp) request.createResponse();
                liveResult = response.parseLive();
                LogUtil.logDebug(TAG, liveResult.toString());
                // Posted after liveResult is assigned, so the subscriber shows the new result.
                EventBus.getDefault().post(new SelectMessage(1));
            }
        });
        request.send();
    }

}
