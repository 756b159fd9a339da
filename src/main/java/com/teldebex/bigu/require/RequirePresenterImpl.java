/*
 * Builds the requirement list from parallel resource arrays and submits the ids of the checked
 * entries to the server. The request callbacks post a LimitMessage on EventBus, and onRequireResp
 * receives it on the main thread. A value of 1 saves the stored uid as the user's info and reports
 * it to the view; a value of 2 shows a toast and reports null. The registration made in the
 * constructor must be balanced by destroy.
 */
package com.teldebex.bigu.require;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.Toast;

import cn.daoyibigu.R;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.RequireReq;
import com.xs.lib.core.b.LimitMessage;
import com.xs.lib.core.bean.ResOrm;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.db.helper.UserInfoRepository;
import com.xs.lib.db.entity.MyUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RequirePresenterImpl implements RequireContract.RequirePresenter {
    private RequireContract.RequireView view;
    private RequireReq request;

    public RequirePresenterImpl(RequireContract.RequireView view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void submitRequirements(List<ResOrm> list) {
        StringBuilder builder = new StringBuilder();
        // Example: checked ids a and c produce "a,c,", and the trailing comma is cut to give
        // "a,c"; with nothing checked, the request carries null.
        for (ResOrm o : list) {
            if (o.isCheck())
                builder.append(o.getId()).append(",");
        }

        String result = builder.toString();
        if (result.length() > 0) {
            result = builder.substring(0, builder.length() - 1);
        } else {
            result = null;
        }
        sendSubmitRequest(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequireResp(LimitMessage m) {
        // 1 comes from the success callback and 2 from the error callback in sendSubmitRequest.
        switch (m.limit) {
            case 1:
                // The uid reported to the view is whatever preferences already hold, not a value
                // read from the response.
                String uid = AppPrefs.getInstance().getUid();
                MyUserInfo info = new MyUserInfo();
                info.setUid(uid);
                UserInfoRepository.saveMyUserInfo(view.getHostContext(), info);

                AppPrefs.getInstance().setUid(uid);
                view.onSubmitResult(uid);
                break;
            case 2:
                Toast.makeText(view.getHostContext().getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
                view.onSubmitResult(null);
                break;
        }
    }

    @Override
    public void loadRequirements(Context c) {
        // Get data from local resource
        Resources resources = c.getResources();
        // The arrays are read index by index up to the title count, so the id, check, priority and
        // drawable arrays need at least that many entries.
        String[] infos = resources.getStringArray(R.array.requirement_title);
        String[] ids = resources.getStringArray(R.array.requirement_id);
        int[] defaultChecks = resources.getIntArray(R.array.requirement_check_default);
        int[] priority = resources.getIntArray(R.array.requirement_priority);

        // The TypedArray is recycled after the loop, once every drawable id has been read.
        TypedArray images = resources.obtainTypedArray(R.array.requirement_drawable);
        List<ResOrm> list = new ArrayList<>(4);
        for (int i = 0; i < infos.length; i++) {
            ResOrm item = new ResOrm();
            item.setId(ids[i]);
            item.setName(infos[i]);
            item.setPriority(priority[i]);
            item.setDrawable(images.getResourceId(i, 0));
            // A default of 1 starts the item checked; any other value leaves it unchecked.
            item.setCheck(defaultChecks[i] == 1);
            list.add(item);
        }
        images.recycle();

        view.showRequirements(list);
    }

    private void sendSubmitRequest(String reqs) {
        // Cancels a request still held from an earlier submit before replacing it.
        if (null != request) {
            request.cancel();
        }

        request = new RequireReq("112");
        request.require = reqs;
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest req) {
                EventBus.getDefault().post(new LimitMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest req) {
                EventBus.getDefault().post(new LimitMessage(2));
            }
        });
        request.send();
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
