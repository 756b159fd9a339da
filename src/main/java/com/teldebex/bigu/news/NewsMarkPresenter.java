/*
 * Sends the collect mark request and passes its outcome to the view through EventBus. The request
 * callback posts a SizeMessage of 1 on success or 2 on error. onNewsResp, registered in the
 * constructor and delivered on the main thread, turns that message into onMarkSuccess or
 * onMarkError. Any SizeMessage posted on the default bus reaches this presenter while it is
 * registered.
 */
package com.teldebex.bigu.news;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.SMarkReq;
import com.xs.lib.core.b.SizeMessage;
import com.xs.lib.core.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsMarkPresenter implements NewsContract.MarkPresenter
{
    private NewsContract.NewsView view;

    private SMarkReq markRequest;

    public NewsMarkPresenter(NewsContract.NewsView view)
    {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onNewsResp(SizeMessage message)
    {
        // Sizes other than 1 and 2 are ignored.
        switch (message.size)
        {
            case 1:
                view.onMarkSuccess();
                break;
            case 2:
                view.onMarkError();
                break;
        }
    }

    @Override public void submitMark(String iid, String mark)
    {
        requestMark(iid, mark);
    }

    @Override public void unregister()
    {
        EventBus.getDefault().unregister(this);
    }

    private void requestMark(String iid, String mark)
    {
        LogUtil.logDebug("AlarmStrategy", "====submit4Mark");
        // Cancels any earlier request before replacing it, so only one request is held at a time.
        if (markRequest != null)
        {
            markRequest.cancel();
        }
        markRequest = new SMarkReq();
        SMarkReq.MarkParam param = new SMarkReq.MarkParam();
        param.iid = iid;
        param.mark = mark;
        markRequest.param = param;
        markRequest.addResponseListener(new BaseRequest.ResponseListener()
        {
            @Override public void onResponse(BaseRequest baseRequest)
            {
                // Posting to the bus, rather than calling the view directly, lets the main-thread
                // subscription deliver the result on the UI thread.
                EventBus.getDefault().post(new SizeMessage(1));
            }

            @Override public void onResponseError(BaseRequest baseRequest)
            {
                EventBus.getDefault().post(new SizeMessage(2));
            }
        });
        markRequest.send();
    }
}
