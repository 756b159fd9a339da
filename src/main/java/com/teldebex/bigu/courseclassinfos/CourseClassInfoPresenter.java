/*
 * Presenter for a course-detail screen that routes its work through the EventBus default bus. Load
 * requests post a LevelMessage, which this presenter receives on a background thread. It reads
 * from CourseRepository and answers with a CourseMessage for other subscribers. Payment runs as
 * two chained network requests: order creation, whose returned oid feeds the pay request, then a
 * hand-off to WeChatPayHelper. A missing app or a failed request clears the shared UIApp.isPaying
 * flag. Free-call results come back as PositionMessage and drive the view's loading indicator. The
 * constructor registers with the bus, so stop must be called to unregister.
 */
package com.teldebex.bigu.courseclassinfos;

import android.content.Context;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.CourseOrderPayReq;
import com.app.lib.cloud.CourseOrderPayResp;
import com.app.lib.cloud.CourseOrderReq;
import com.app.lib.cloud.CourseOrderResp;
import com.app.lib.cloud.FreeCallReq;
import com.xs.lib.core.b.CourseMessage;
import com.xs.lib.core.b.LevelMessage;
import com.xs.lib.core.b.PositionMessage;
import com.xs.lib.core.b.PriorityMessage;
import com.xs.lib.core.bean.CourseInfo;
import com.xs.lib.core.util.AppInfoUtil;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.entity.Course;
import com.xs.lib.db.helper.CourseRepository;
import com.teldebex.bigu.UIApp;
import com.teldebex.bigu.common.SingleToast;
import com.teldebex.bigu.common.WeChatPayHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseClassInfoPresenter implements CourseClassContract.CourseClassPresenter {
    private static final String TAG = "CourseClassInfoPresenter";

    private Context appContext;

    /**
     * A weak reference lets the view be collected while the presenter lives; the main-thread
     * handlers below call get() directly on it.
     */
    private WeakReference<CourseClassContract.CourseClassView> viewRef;
    public CourseClassInfoPresenter(CourseClassContract.CourseClassView classView) {
        viewRef = new WeakReference<>(classView);
        // The application context is what the background repository reads and the install checks
        // use, so they do not hold the host.
        appContext = classView.getHostContext().getApplicationContext();
        // From here until stop() unregisters, onQueryCourseInfo, onError and onFreeCallResp
        // receive events, and the bus keeps this presenter reachable.
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadCourseInfo(String id) {
        // Level 3 selects the single-course branch of onQueryCourseInfo; the id travels in the
        // message field.
        LevelMessage lm = new LevelMessage(id, 3);
        EventBus.getDefault().post(lm);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onQueryCourseInfo(LevelMessage lm) {
        switch (lm.level) {
            case 3: {
                CourseInfo courseInfo = CourseRepository.getCourseInfo(appContext, lm.message);
                EventBus.getDefault().post(new CourseMessage(4, courseInfo));
                break;
            }
            case 4: {
                List<Course> courses = CourseRepository.getCoursesByKey(appContext, lm.message);
                EventBus.getDefault().post(new CourseMessage(4, courses));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void loadCourseClasses(String id) {
        // Level 4 selects the course-list branch of onQueryCourseInfo.
        LevelMessage lm = new LevelMessage(id, 4);
        EventBus.getDefault().post(lm);
    }

    @Override
    public void requestFreeCall() {
        sendFreeCallRequest();
    }

    @Override
    public void payCourse(String iid, String courseid, final int payType) {
        CourseOrderReq req = new CourseOrderReq();
        CourseOrderReq.CourseOrderParam param = new CourseOrderReq.CourseOrderParam();
        param.iid = iid;
        param.c = courseid;
        param.t = "1";
        req.param = param;
        // The order response's oid is the input to payOrder, so the pay request starts only after
        // an order comes back; on error no pay step follows, so the global paying flag is reset
        // here.
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                CourseOrderResp resp = (CourseOrderResp) request.createResponse();
                payOrder(resp.parseResult().oid, payType);
            }

            @Override
            public void onResponseError(BaseRequest request) {
                UIApp.isPaying = false;
            }
        });
        req.send();
    }

    private void payOrder(String orderId, final int payType) {
        // payType 1 and 2 each require their app to be installed; without it a PriorityMessage of
        // 10 or 20 goes to onError and no pay request is sent. For example, payType 2 without the
        // app posts 20. Other types skip the check.
        switch (payType) {
            case 1:
                if (!AppInfoUtil.isWeixinInstalled(appContext)) {
                    EventBus.getDefault().post(new PriorityMessage(10));
                    return;
                }
                break;
            case 2:
                if (!AppInfoUtil.isAlipayInstalled(appContext)) {
                    EventBus.getDefault().post(new PriorityMessage(20));
                    return;
                }
                break;
            default:
                break;
        }
        CourseOrderPayReq payReq = new CourseOrderPayReq();
        CourseOrderPayReq.CourseOrderPayParam param = new CourseOrderPayReq.CourseOrderPayParam();
        param.o = orderId;
        payReq.param = param;
        payReq.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                CourseOrderPayResp resp = (CourseOrderPayResp) request.createResponse();
                // The parsed pay data and payType are handed to WeChatPayHelper.startWeChatPay
                // with the application context.
                WeChatPayHelper.startWeChatPay(appContext, payType, resp.parseCourseOrderPay());
            }

            @Override
            public void onResponseError(BaseRequest request) {
                UIApp.isPaying = false;
            }
        });
        payReq.send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(PriorityMessage pm) {
        UIApp.isPaying = false;
        switch (pm.priority) {
            case 10:
                SingleToast.showToast(viewRef.get().getHostContext(), "请先安装微信");
                break;
            case 20:
                SingleToast.showToast(viewRef.get().getHostContext(), "请先安装支付宝");
                break;
            default:
                break;
        }
    }

    private FreeCallReq freeCallReq;
    /**
     * Any earlier request is cancelled before the field is replaced, so at most one free-call
     * request is held.
     */
    public void sendFreeCallRequest() {
        if (freeCallReq != null) {
            freeCallReq.cancel();
        }
        freeCallReq = new FreeCallReq();
        FreeCallReq.Param param = new FreeCallReq.Param();
        // The hotline stored in AppPrefs is the request's only parameter.
        param.hot400 = AppPrefs.getInstance().getHotline();
        freeCallReq.param = param;
        freeCallReq.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                EventBus.getDefault().post(new PositionMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new PositionMessage(2));
            }
        });
        freeCallReq.send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeCallResp(PositionMessage pm) {
        switch (pm.position) {
            case 1:
                viewRef.get().showLoading();
                break;
            case 2:
                viewRef.get().hideLoading();
                break;
            default:
                break;
        }
    }
}
