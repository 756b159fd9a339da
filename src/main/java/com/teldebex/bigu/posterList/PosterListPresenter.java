/*
 * Fetches a module's posts page by page and the profiles of their authors, reporting to a
 * PosterListView. Each request posts a PosterListMessage whose type code onNewsResp turns into a
 * view call: 1 and 6 for a refresh with and without posts, 2 for a failed refresh, and 7, 9 and 8
 * for the same load-more cases. Codes 1 and 7 also post a ScrollPositionMessage, which
 * checkDirtyUserInfo handles off the main thread by requesting authors missing from the fragment's
 * cache; a ProgressMessage of 1 then reaches showUsers. Because the bus is the shared default,
 * every registered presenter receives these messages.
 */
package com.teldebex.bigu.posterList;

import android.text.TextUtils;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.PosterListReq;
import com.app.lib.cloud.PosterListResp;
import com.app.lib.cloud.UserInfoBatchReq;
import com.app.lib.cloud.UserInfoBatchResp;
import com.xs.lib.core.event.PosterListMessage;
import com.xs.lib.core.b.ProgressMessage;
import com.xs.lib.core.b.ScrollPositionMessage;
import com.xs.lib.core.bean.PosterList;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.DateUtil;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.UserInfo;
import com.xs.lib.db.helper.UserInfoHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterListPresenter implements PosterListContract.Presenter {
    private static final String TAG = "PostListPresenter";
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_LOAD_MORE = 2;

    private String timestamp;
    private String nextBf;
    /**
     * lastIdx starts at the same top index a refresh sends; endIndex is the lower bound sent as ei
     * on every request.
     */
    private String lastIdx = "999999999";
    private String endIndex = "1";

    private String moduleId;
    private List<PosterList> posterList;
    private List<UserInfo> userInfoList;

    private PosterListContract.PosterListView view;
    private PosterListReq posterListReq;
    private UserInfoBatchReq userInfoReq;

	public PosterListPresenter(PosterListContract.PosterListView view, String moduleId) {
    	this.view = view;
        this.moduleId = moduleId;
        // The saved time seeds timestamp; each response replaces it, and onNewsResp writes it back
        // to prefs for posts and empty results.
        timestamp = DateUtil.formatDateTime(AppPrefs.getInstance().getPosterListTime());
        EventBus.getDefault().register(this);
	}

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
        // Called from the fragment's onDestroy; unregistering stops bus messages from reaching
        // this presenter and its dropped view.
        if (posterListReq != null) posterListReq.cancel();
        if (userInfoReq != null) userInfoReq.cancel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsResp(PosterListMessage message) {
        switch (message.type) {
            case 1: {
                AppPrefs.getInstance().setPosterListTime(DateUtil.parseDateTime(timestamp));
                view.showPosters(posterList);
                EventBus.getDefault().post(new ScrollPositionMessage(1));
                break;
            }
            case 2: {
                view.showLoading();
                break;
            }
            case 6: {
                AppPrefs.getInstance().setPosterListTime(DateUtil.parseDateTime(timestamp));
                view.showNoPosters();
                break;
            }
            case 7: {
                AppPrefs.getInstance().setPosterListTime(DateUtil.parseDateTime(timestamp));
                view.appendPosters(posterList);
                EventBus.getDefault().post(new ScrollPositionMessage(1));
            	break;
            }
			case 8: {
                view.showLoadMoreFailed();
                break;
            }
            case 9: {
                AppPrefs.getInstance().setPosterListTime(DateUtil.parseDateTime(timestamp));
                view.showEmpty();
                break;
            }
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirtyUserInfo(ProgressMessage message) {
        // Only progress 1 triggers a redraw; 2 and 3, posted on failure or when nothing needs
        // fetching, are ignored here.
        switch (message.progress) {
            case 1: {
                view.showUsers(userInfoList);
                break;
            }
        }
    }

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void checkDirtyUserInfo(ScrollPositionMessage message) {
		if (posterList!=null && posterList.size()!=0) {
			// The set drops repeated authors, so one uid appearing on ten posts is requested once.
			Set<String> needReplaceIds = new HashSet<>(20);
			for (PosterList posterListItem : posterList) {
				if (!PosterListFragment.userInfoCache.containsKey(posterListItem.getU())) {
					needReplaceIds.add(posterListItem.getU());
				}
			}
			if (needReplaceIds.size()!=0) {
				StringBuilder sb = new StringBuilder();
				for (String id : needReplaceIds) {
					sb.append(id).append(",");
				}
				LogUtil.logDebug(TAG, "update userinfo list");
				// Joined with commas and the trailing one cut off: ids a and b become a,b.
				submitUserInfoRequest(sb.substring(0, sb.length()-1));
			} else {
				LogUtil.logDebug(TAG, "use local userinfo list");
				EventBus.getDefault().post(new ProgressMessage(3));
			}
		}
	}

    @Override
	public void loadPosters() {
		LogUtil.logDebug(TAG, "====getPoster");
		submitPosterListRequest(REQUEST_REFRESH);
	}

	@Override
	public void loadMorePosters() {
		submitPosterListRequest(REQUEST_LOAD_MORE);
	}

	/**
	 * Any earlier request still held is cancelled before a new one replaces it.
	 */
	private void submitPosterListRequest(int requestType) {
		LogUtil.logDebug(TAG, "====submit4PosterList");
		if (posterListReq != null) {
			posterListReq.cancel();
		}
		posterListReq = new PosterListReq();
		PosterListReq.PostListParam postListParam = new PosterListReq.PostListParam();
		postListParam.mid = moduleId;
		if (!TextUtils.isEmpty(timestamp)) {
			postListParam.ts = timestamp;
		} else {
			// An empty timestamp, as after a response without ts, falls back to the saved time.
			postListParam.ts = DateUtil.formatDateTime(AppPrefs.getInstance().getPosterListTime());
		}
		if (requestType == REQUEST_REFRESH) {
			postListParam.si = "999999999";
		} else if (!TextUtils.isEmpty(lastIdx)) {
			// Load more starts one below the last index seen: with lastIdx 120, si is 119.
			postListParam.si = String.valueOf(Integer.parseInt(lastIdx) - 1);
		} else {
			postListParam.si = "999999999";
		}
		postListParam.ei = endIndex;

		// When si drops below ei there is nothing left to fetch, so the empty code is posted
		// without a network call; lastIdx 1 gives si 0 < 1 and code 9.
		if (Integer.valueOf(postListParam.si).intValue()<Integer.valueOf(postListParam.ei).intValue()) {
			EventBus.getDefault().post(new PosterListMessage(requestType == REQUEST_REFRESH ? 6 : 9));
		} else {
			posterListReq.param = postListParam;
			posterListReq.addResponseListener(new BaseRequest.ResponseListener() {
				@Override
				public void onResponse(BaseRequest request) {
					PosterListResp resp = (PosterListResp) request.createResponse();
					// The page replaces posterList rather than being added to it; the fragment
					// keeps its own reference and appends.
					posterList = resp.parseResult().getPl();
					timestamp = resp.parseResult().getTs();
					nextBf = resp.parseResult().getBf();
					if (posterList != null && posterList.size() != 0) {
						// Sorting uses PosterList's own ordering, and lastIdx is taken from the
						// last item after it, so the next page starts below that item's index.
						Collections.sort(posterList);
						lastIdx = String.valueOf(posterList.get(posterList.size() - 1).getIdx());
						for (PosterList item : posterList) {
							LogUtil.logDebug(TAG, "idx = " + item.getIdx());
						}
						EventBus.getDefault()
								.post(new PosterListMessage(requestType == REQUEST_REFRESH ? 1 : 7));
					} else {
						EventBus.getDefault()
								.post(new PosterListMessage(requestType == REQUEST_REFRESH ? 6 : 9));
					}
				}

				@Override
				public void onResponseError(BaseRequest request) {
					// requestType is captured from the enclosing call, so the code posted matches
					// the request that failed.
					EventBus.getDefault().post(new PosterListMessage(requestType == REQUEST_REFRESH ? 2 : 8));
				}
			});
			posterListReq.send();
		}
	}

	private void submitUserInfoRequest(String uids) {
		LogUtil.logDebug(TAG, "====submit4UserInfoList");
		if (userInfoReq != null) {
			userInfoReq.cancel();
		}
		userInfoReq = new UserInfoBatchReq();
        userInfoReq.uids = uids;
		userInfoReq.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                UserInfoBatchResp resp = (UserInfoBatchResp) request.createResponse();
                userInfoList = resp.parseUserInfoBatch().usrs;
                if (userInfoList!=null && userInfoList.size()!=0) {
                    for (UserInfo item : userInfoList) {
                        LogUtil.logDebug(TAG, "idx = " + item.toString());
                    }
                    // Fetched profiles are saved along with the requested uid list before the view
                    // is told through ProgressMessage 1.
                    UserInfoHelper.saveUserInfos(view.getHostContext().getApplicationContext(), userInfoList,
                            ((UserInfoBatchReq)request).uids);

                    EventBus.getDefault().post(new ProgressMessage(1));
                } else {
                    EventBus.getDefault().post(new ProgressMessage(3));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
				EventBus.getDefault().post(new ProgressMessage(2));
            }
        });
		userInfoReq.send();
	}
}
