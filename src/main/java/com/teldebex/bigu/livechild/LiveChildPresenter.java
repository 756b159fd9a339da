/*
 * Loads one kind of live list a page at a time and publishes the outcomes on the default EventBus
 * as ListMessage kinds. The kind is album, case or video, chosen by the type given at
 * construction. requestList builds and sends a LiveListReq. Its listener sorts the returned items
 * and posts 1 or 7 on success, 6 or 9 when nothing came back, and 2 or 8 on error, using the first
 * number of each pair for a first page. The presenter subscribes to these messages itself and
 * turns the empty and failed kinds into calls on the view. lastId carries the paging cursor from
 * one response to the next load more.
 */
package com.teldebex.bigu.livechild;

import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.LiveListReq;
import com.app.lib.cloud.LiveResp;
import com.xs.lib.core.b.ListMessage;
import com.xs.lib.core.bean.Album;
import com.xs.lib.core.bean.Case;
import com.xs.lib.core.bean.LiveResult;
import com.xs.lib.core.bean.Video;
import com.xs.lib.core.util.LogUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChildPresenter implements LiveChildContract.Presenter {


    /**
     * Values accepted for type; each one selects the request's tp and which list of the LiveResult
     * is read.
     */
    public final static int TYPE_PHOTO = 1;
    public final static int TYPE_CASE = 2;
    public final static int TYPE_VIDEO = 3;
    private static final String TAG = "LiveChildPresenter";

    /**
     * Sent as the request's at parameter, and used to choose between the first-page and load-more
     * message kinds.
     */
    private static final int FIRST_PAGE = 1;
    private static final int MORE_PAGE = 2;

    /**
     * The request in flight, kept so that a new load cancels it before replacing it.
     */
    private LiveListReq listRequest;
    private LiveChildContract.View view;

    private int type;
    private String domain;
    /**
     * Id of the last item of the latest non-empty response, sent as idx on load more. It starts at
     * "0" and a first page load does not reset it; only that load's result overwrites it.
     */
    private String lastId = "0";

    private List<Album> albums;
    private List<Case> cases;
    private List<Video> videos;

    public LiveChildPresenter(LiveChildContract.View view, int type, String domain) {
        this.view = view;
        this.type = type;
        this.domain = domain;

        // Registering here is balanced only by unregister, which the owner calls when done.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadFirstPage() {
        LogUtil.logDebug(TAG, "====getPhotoList");
        requestList(FIRST_PAGE);
    }

    @Override
    public void loadMore() {
        requestList(MORE_PAGE);
    }

    /**
     * Receives every ListMessage on the main thread; kinds 1 and 7 match no case and cause no
     * action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResp(ListMessage message) {
        switch (message.kind) {
            case 6:
                view.showListEmpty();
                break;
            case 2:
                view.showListFailed();
                break;
            case 9:
                view.showListMoreEmpty();
                break;
            case 8:
                view.showListMoreFailed();
                break;
        }
    }


    private void requestList(final int loadType) {
        LogUtil.logDebug(TAG, "====submit4s");
        if (listRequest != null)
            listRequest.cancel();

        LiveListReq.Param parameter = new LiveListReq.Param();
        // An empty or null domain lists everything; otherwise the domain is put into the
        // parameters.
        if (TextUtils.isEmpty(domain)){
            listRequest = new LiveListReq(LiveListReq.TYPE_LIST_ALL);
        }else{
            listRequest = new LiveListReq(LiveListReq.TYPE_LIST_DOMAIN);
            parameter.domain = domain;
        }
        // at is "1" for a first page and "2" for load more.
        parameter.at = String.valueOf(loadType);

        // For a type other than the three constants, tp stays unset and the response switch below
        // finds no case, so the result is reported as empty.
        switch (type){
            case TYPE_PHOTO:
                parameter.tp = LiveListReq.Param.TYPE_LIVE_ALBUM;
                break;
            case TYPE_CASE:
                parameter.tp = LiveListReq.Param.TYPE_LIVE_CASE;
                break;
            case TYPE_VIDEO:
                parameter.tp = LiveListReq.Param.TYPE_LIVE_VIDEO;
                break;
        }
        if(loadType == FIRST_PAGE){
            parameter.idx = "0";
        } else {
            // Passes lastId through Integer.parseInt, so it must hold a decimal int; a non-numeric
            // value throws NumberFormatException here.
            parameter.idx = String.valueOf(Integer.parseInt(lastId));
        }
        listRequest.param = parameter;
        listRequest.addResponseListener(new BaseRequest.ResponseListener() {
            public void onResponse(BaseRequest request) {
                LiveResp resp = (LiveResp) request.createResponse();
                LiveResult result = resp.parseLive();
                switch (type){
                    case TYPE_PHOTO:
                        albums = result.getAc();
                        if(albums != null && albums.size() > 0){
                            // Sorting by the items' natural order decides which item is last and
                            // so sets the next cursor: if the last album after sorting has aid 57,
                            // lastId becomes "57" and the next load more sends idx "57".
                            Collections.sort(albums);
                            lastId = String.valueOf(albums.get(albums.size() -1).aid);
                            EventBus.getDefault().post(new ListMessage(loadType == FIRST_PAGE ? 1 : 7, albums));
                            return;
                        }
                        break;

                    case TYPE_CASE:
                        cases = result.getUc();
                        if(cases != null && cases.size() > 0){
                            Collections.sort(cases);
                            lastId = String.valueOf(cases.get(cases.size() -1).cid);
                            EventBus.getDefault().post(new ListMessage(loadType == FIRST_PAGE ? 1 : 7, cases));
                            return;
                        }
                        break;

                    case TYPE_VIDEO:
                        videos = result.getVc();
                        if(videos != null && videos.size() > 0){
                            Collections.sort(videos);
                            lastId = String.valueOf(videos.get(videos.size() -1).vid);
                            EventBus.getDefault().post(new ListMessage(loadType == FIRST_PAGE ? 1 : 7, videos));
                            return;
                        }
                        break;

                }
                // empty
                EventBus.getDefault().post(new ListMessage(loadType == FIRST_PAGE ? 6 : 9));
            }

            public void onResponseError(BaseRequest request) {
                // Kind 2 for a failed first page, 8 for a failed load more.
                EventBus.getDefault().post(new ListMessage(loadType == FIRST_PAGE ? 2 : 8));
            }

        });
        listRequest.send();
    }
}
