/*
 * Fetches goods pages and goods classifies from the server and hands the results to the view on
 * the main thread. Each network callback posts a GoodsListMessage or SequenceMessage, and the
 * subscriber methods pick those up and call the view. page is the shared state: loadGoodsList
 * sends it, each delivered page increments it, and a refresh resets it to 0. The constructor
 * registers with EventBus and destroy() unregisters; after that, posted replies no longer reach
 * the view.
 */
package com.teldebex.bigu.main.market;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.GetGoodsClassifyListReq;
import com.app.lib.cloud.GetGoodsClassifyListResp;
import com.app.lib.cloud.GetGoodsListReq;
import com.app.lib.cloud.GetGoodsListResp;
import com.xs.lib.core.b.GoodsListMessage;
import com.xs.lib.core.b.SequenceMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Classify;
import com.xs.lib.db.entity.Goods;
import com.xs.lib.db.helper.ClassifyRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketPresenter implements MarketContract.Presenter {

    private static final String TAG = "MarketPresenter";

    /**
     * Called back on the main thread from the subscriber methods; it also supplies the host
     * context for the database read in onGetClassify.
     */
    private MarketContract.View view;

    /**
     * Filled from the local repository on a background thread or from the server response, then
     * read on the main thread when sequence 1 arrives.
     */
    private List<Classify> classifyList;

    /**
     * The last request sent, kept so the next loadGoodsList call can cancel it before building a
     * new one.
     */
    private GetGoodsListReq goodsListRequest;

    private int page;

    public MarketPresenter(MarketContract.View view) {
        this.view = view;
        // Pages count from 0 (GetGoodsListReq), and each page of goods delivered moves on to the next.
        page = 0;
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoodsListResult(GoodsListMessage goodsListMessage) {
        // 1 means a non-empty page arrived, and 2 means an empty page or an error, as posted by
        // the callbacks in loadGoodsList; other values are ignored.
        switch (goodsListMessage.page) {
            case 1:
                // The counter moves on only when goods are delivered: after page 0 succeeds the
                // next load asks for page 1, while an empty or failed page is asked for again.
                page++;
                view.onGoodsListLoaded(goodsListMessage.goods);
                break;
            case 2:
                view.onGoodsListLoaded(null);
                break;
        }
    }

    /**
     * Sequence 1 hands the stored classifyList to the view and 2 reports null; sequence 3 is
     * handled by onGetClassify instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassifyResult(SequenceMessage sequenceMessage) {
        switch (sequenceMessage.sequence) {
            case 1:
                view.onClassifyListLoaded(classifyList);
                break;
            case 2:
                view.onClassifyListLoaded(null);
                break;
        }
    }

    /**
     * Runs on a background thread because it reads the database; loadClassifies posts sequence 3
     * when the classifies were fetched the same day.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGetClassify(SequenceMessage sequenceMessage) {
        if (sequenceMessage.sequence == 3) {
            classifyList = ClassifyRepository.getClassifies(view.getHostContext());
            // A non-empty local copy is announced with sequence 1; an empty or missing one falls
            // back to the server.
            if (classifyList != null && classifyList.size() != 0) {
                EventBus.getDefault().post(new SequenceMessage(1));
            } else {
                requestClassifies();
            }
        }
    }
    @Override
    public void loadClassifies() {
        LogUtil.logDebug(TAG, "====submit4ClassifyList");
        // classifies fetched today are read from the local database instead of the server
        if (DateUtil.isSameDay(DateUtil.parseDateTime(AppPrefs.getInstance().getClassifyTime()))) {
            EventBus.getDefault().post(new SequenceMessage(3));
        } else {
            requestClassifies();
        }
    }

    /**
     * Sends the stored classify time with the request. A non-empty list ends in sequence 1, and an
     * empty list or an error ends in sequence 2.
     */
    private void requestClassifies() {
        GetGoodsClassifyListReq req = new GetGoodsClassifyListReq(AppPrefs.getInstance().getClassifyTime());
        req.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                GetGoodsClassifyListResp resp = (GetGoodsClassifyListResp)request.createResponse();
                classifyList = resp.parseResult().cl;
                if (classifyList == null || classifyList.size() == 0) {
                    EventBus.getDefault().post(new SequenceMessage(2));
                } else {
                    EventBus.getDefault().post(new SequenceMessage(1));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new SequenceMessage(2));
            }
        });
        req.send();
    }

    @Override
    public void loadGoodsList(boolean refresh) {
        LogUtil.logDebug(TAG, "====submit4GoodsList");
        // A refresh starts again from the first page.
        if (refresh) {
            page = 0;
        }
        // A pending goods request is cancelled before the new one is built, so only the newest
        // request is held in goodsListRequest.
        if(goodsListRequest != null) {
            goodsListRequest.cancel();
        }

        goodsListRequest = new  GetGoodsListReq();
        // Category and sort are fixed values, so every page asks for the same category in the same
        // order.
        goodsListRequest.setCategory("10001");
        // The page stays until its goods are delivered, so a failed or cancelled request asks for
        // it again next time.
        goodsListRequest.setPage(String.valueOf(page));
        goodsListRequest.setSort("1d");
        goodsListRequest.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                LogUtil.logDebug(TAG, "====submit4GoodsList onResponse");
                GetGoodsListResp resp = (GetGoodsListResp)request.createResponse();
                List<Goods> goodsList = resp.parseResult().gl;
                // A null or empty list is posted as message 2, the same as a network error, so the
                // view handles both the same way.
                if (goodsList != null && goodsList.size() != 0) {
                    GoodsListMessage goodsListMessage = new GoodsListMessage(1);
                    goodsListMessage.goods = goodsList;
                    EventBus.getDefault().post(goodsListMessage);
                } else {
                    GoodsListMessage goodsListMessage = new GoodsListMessage(2);
                    EventBus.getDefault().post(goodsListMessage);
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logDebug(TAG, "====submit4GoodsList onResponseError");
                GoodsListMessage goodsListMessage = new GoodsListMessage(2);
                EventBus.getDefault().post(goodsListMessage);
            }
        });

        goodsListRequest.send();
    }
}
