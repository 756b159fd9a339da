/*
 * Drives the news list screen: it loads news from the local cache or the server, requests the iids
 * missing between local items, and fetches banners. Each result takes the same path: a request
 * callback stores data in newsList, banners or maxIid and posts a NewsEvent code on the default
 * EventBus. onNewsResp then runs on the main thread and turns that code into one view call. The
 * view sees whatever those fields hold when the event is delivered, and each response overwrites
 * them. The constructor registers with the bus and detach unregisters, so detach must be called
 * once the view is gone.
 */
package com.teldebex.bigu.main.newslist;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.NewsBannerRequest;
import com.app.lib.cloud.NewsBannerResp;
import com.app.lib.cloud.NewsListDictionaryRequest;
import com.app.lib.cloud.NewsListReq;
import com.app.lib.cloud.NewsListResp;
import com.xs.lib.core.bean.Bunner;
import com.xs.lib.core.bean.GNewsListParam;
import com.xs.lib.core.bean.Op;
import com.xs.lib.core.event.NewsEvent;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.News;
import com.xs.lib.db.entity.NewsAction;
import com.xs.lib.db.helper.NewsActionRepository;
import com.xs.lib.db.helper.NewsRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsListPresenter implements NewsContract.Presenter {
    private static final String LOG_TAG = "PostListPresenter";
    /**
     * REQUEST_REFRESH and REQUEST_MORE send the same parameters and only pick the event codes of a
     * news response: 1 or 2 for refresh, 6 or 7 for more.
     */
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_MORE = 2;

    private NewsContract.View view;

    private NewsListReq newsRequest;
    private NewsListDictionaryRequest newsDictRequest;
    private List<News> newsList;
    private List<Bunner> banners;
    /**
     * Upper bound for gap filling in loadMissingNews; every server response replaces it with the
     * response's maxiid, so it may be null or empty afterwards.
     */
    private String maxIid = "1001";

    public NewsListPresenter(NewsContract.View view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Codes 1 and 3 show a fresh or cached list, 6 to 8 cover loading more, 9 to 11 cover gap
     * filling, and 20 and 21 cover banners; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsResp(NewsEvent event) {
        switch (event.type) {
            case 1:
                view.showNewsList(newsList);
                break;
            case 2:
                view.showLoadFailed();
                break;

            case 3:
                view.showNewsList(newsList);
                break;
            case 6:
                view.showMoreNews(newsList);
                break;
            case 7:
                view.showLoadMoreFailed();
                break;
            case 8:
                view.showLoadMoreEmpty();
                break;

            case 9:
                view.showNewItems(newsList);
                // Gap-fill results are saved here after being shown, while list responses are
                // saved in their request callback before the event is posted.
                NewsRepository.saveNews(view.getHostContext().getApplicationContext(), newsList);
                break;
            case 10:
                view.showNewItemsFailed();
                break;
            case 11:
                view.showNewItemsEmpty();
                break;

            case 20:
                view.showBanners(banners);
                break;
            case 21:
                view.showNothing();
                break;

            default:
                break;
        }
    }

    @Override
    public void loadNews() {
        // The banner request runs alongside the news load on every call and reports on its own
        // with event 20 or 21.
        loadBanners();
        LogUtil.logDebug(LOG_TAG, "====getPoster");
        newsList = NewsRepository.getNews(view.getHostContext().getApplicationContext());
        // Only an absent or empty cache goes to the server; otherwise event 3 shows the cached
        // list without a request.
        if (newsList == null || newsList.size() == 0) {
            submitNewsRequest(REQUEST_REFRESH);
        } else {
            LogUtil.logDebug(LOG_TAG, "user local cache news");
            EventBus.getDefault().post(new NewsEvent(3));
        }
    }

    @Override
    public void loadMoreNews() {
        submitNewsRequest(REQUEST_MORE);
    }

    @Override
    public void loadMissingNews(List<News> newses) {
        LogUtil.logDebug(LOG_TAG, "====getNewMoreDictionary");
        if (!TextUtils.isEmpty(maxIid)) {
            int maxIidInt = Integer.valueOf(maxIid);
            int newsesSize = newses.size();
            List<Integer> intIids = new ArrayList<>(newsesSize);
            for (int i = 0; i < newsesSize; i++) {
                intIids.add((int) newses.get(i).getIid());
            }
            Collections.sort(intIids);

            // collect up to 100 missing iids from the gaps between the sorted local iids
            StringBuilder sb = new StringBuilder();
            // The first gap is measured from 100001, so a first local iid of 100004 collects
            // 100002 and 100003. A first iid at or below 100002 collects nothing and becomes the
            // new base.
            int baseValue = 100001;
            int latestValue;
            int count = 0;
            final int maxUploadcount = 100;
            // The loop runs one step more than there are items. With no local news it takes a
            // single step from 100001 to maxIid: 100004 collects 100002 and 100003, while the
            // initial 1001 gives a negative gap and ends in event 11.
            for (int i = 0; i <= newsesSize; i++) {
                // One step past the last iid the gap runs from it to maxIid; with maxIid 100009 and
                // last iid 100006 it adds 100007 and 100008.
                latestValue = i < newsesSize ? intIids.get(i) : maxIidInt;
                // Example: sorted iids 100003, 100006 give gap 2 then 3, collecting 100002, 100004
                // and 100005.
                int gap = latestValue - baseValue;
                if (gap > 1) {
                    for (int j = 1; j < gap; j++) {
                        count++;
                        sb.append(baseValue + j).append(",");
                        // This break only leaves the inner loop; the check below then stops the
                        // outer one, so at most 100 iids are sent.
                        if (count == maxUploadcount) {
                            break;
                        }
                    }
                }
                if (count == maxUploadcount) {
                    break;
                }
                baseValue = latestValue;
            }
            // The trailing comma is cut, so 100002,100003, is sent as 100002,100003. If nothing
            // was collected, no request is made and event 11 reports it.
            if (sb.length() > 0) {
                LogUtil.logDebug("iids", "sb = " + sb.toString().substring(0, sb.toString().length() - 1));
                submitNewsDictionaryRequest(REQUEST_MORE, sb.toString().substring(0, sb.toString().length() - 1));
            } else {
                EventBus.getDefault().post(new NewsEvent(11));
            }
        } else {
            EventBus.getDefault().post(new NewsEvent(11));
        }
    }

    /**
     * Any earlier list request is cancelled before a new one takes its place in newsRequest; the
     * listener captures type to choose its event codes.
     */
    private void submitNewsRequest(final int type) {
        LogUtil.logDebug(LOG_TAG, "====submit4News");
        if (newsRequest != null) {
            newsRequest.cancel();
        }
        newsRequest = new NewsListReq();
        newsRequest.param = buildNewsListParam(false);
        newsRequest.addResponseListener(new NewsListReq.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                NewsListResp response = (NewsListResp) request.createResponse();
                newsList = response.parseResult().getInfolist();
                // newsList and maxIid are replaced even when the result is empty, and a later
                // loadMissingNews uses this maxIid. An empty result posts 8 for both request
                // types.
                NewsListPresenter.this.maxIid = response.parseResult().getMaxiid();
                if (newsList == null || newsList.size() == 0) {
                    EventBus.getDefault().post(new NewsEvent(8));
                } else {
                    // Non-empty results are stored before the event, so a later loadNews can read
                    // them from the cache.
                    NewsRepository.saveNews(view.getHostContext().getApplicationContext(), newsList);
                    EventBus.getDefault().post(new NewsEvent(type == REQUEST_REFRESH ? 1 : 6));
                }
                // Pending news actions went out in the request parameters, so any successful
                // response clears them, empty or not. A failed request keeps them for the next
                // one.
                NewsActionRepository.clearNewsActions(view.getHostContext().getApplicationContext());
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new NewsEvent(type == REQUEST_REFRESH ? 2 : 7));
            }
        });
        newsRequest.send();
    }

    private void loadBanners() {
        LogUtil.logDebug(LOG_TAG, "====getBanners");
        // This request is held only in a local variable, so a later loadNews never cancels an
        // earlier banner request.
        NewsBannerRequest bannerRequest = new NewsBannerRequest();
        bannerRequest.addResponseListener(new NewsBannerRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                NewsBannerResp response = (NewsBannerResp) request.createResponse();
                NewsListPresenter.this.banners = response.parseResult().getBanners();
                // Banners must be Comparable; a null banner list is passed on unsorted.
                if (NewsListPresenter.this.banners != null) {
                    Collections.sort(NewsListPresenter.this.banners);
                }
                EventBus.getDefault().post(new NewsEvent(20));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new NewsEvent(21));
            }
        });
        bannerRequest.send();
    }

    /**
     * iids is the comma-separated list built by loadMissingNews; it travels with the usual
     * actions, unread count and maxidx.
     */
    private void submitNewsDictionaryRequest(final int type, String iids) {
        LogUtil.logDebug(LOG_TAG, "====submit4NewsDictionary");
        if (newsDictRequest != null) {
            newsDictRequest.cancel();
        }
        newsDictRequest = new NewsListDictionaryRequest();
        GNewsListParam param = buildNewsListParam(true);
        param.setIidstr(iids);
        newsDictRequest.newsListParam = param;
        newsDictRequest.addResponseListener(new NewsListDictionaryRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                NewsListResp response = (NewsListResp) request.createResponse();
                newsList = response.parseResult().getInfolist();
                NewsListPresenter.this.maxIid = response.parseResult().getMaxiid();
                if (newsList == null || newsList.size() == 0) {
                    EventBus.getDefault().post(new NewsEvent(11));
                } else {
                    EventBus.getDefault().post(new NewsEvent(9));
                }
                NewsActionRepository.clearNewsActions(view.getHostContext().getApplicationContext());
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new NewsEvent(10));
            }
        });
        newsDictRequest.send();
    }

    /**
     * Stored news actions become Op entries with iid and t as strings, and unread is the count of
     * stored news. maxidx is the latest stored idx plus one unless it is 0: 57 sends 58 and 0
     * sends 0. Integer.parseInt throws NumberFormatException if the stored idx is not numeric.
     */
    @NonNull
    private GNewsListParam buildNewsListParam(boolean isDictionary) {
        List<NewsAction> newsActions = NewsActionRepository.getNewsActions(view.getHostContext().getApplicationContext());
        List<Op> ops = new ArrayList<>();
        for (NewsAction action : newsActions) {
            Op op = new Op();
            op.setIid(String.valueOf(action.getIid()));
            op.setT(String.valueOf(action.getT()));
            op.setB(action.getB());
            ops.add(op);
        }
        GNewsListParam param = new GNewsListParam();
        param.setUnread(NewsRepository.countNews(view.getHostContext().getApplicationContext()));
        long maxidxInt = Integer.parseInt(NewsRepository.getLatestIdx(view.getHostContext().getApplicationContext()));
        param.setMaxidx(String.valueOf(maxidxInt != 0 ? maxidxInt + 1 : maxidxInt));
        param.setOplist(ops);
        return param;
    }
}
