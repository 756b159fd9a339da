/*
 * Drives the poster detail screen through EventBus. Network and database steps report by posting
 * messages, and the @Subscribe methods here pick them up on the main or a background thread, then
 * take the next step or update the view. Floor ids are treated as the poster id times 10000 plus
 * up to 9999, so poster 123 spans 1230000 to 1239999; startFid, endFid, latestFid, localCursor and
 * maxFid are positions in that range. loadPoster shows the poster and newest stored page from the
 * database, then asks the server; once server paging reaches stored floors, later pages come from
 * FloorRepository twenty at a time. The constructor registers with EventBus, so onDestroy must be
 * called to unregister.
 */
package com.teldebex.bigu.poster;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.LikeReq;
import com.app.lib.cloud.PosterReq;
import com.app.lib.cloud.PosterResp;
import com.app.lib.cloud.TokenReq;
import com.app.lib.cloud.TokenResp;
import com.app.lib.cloud.UserInfoBatchReq;
import com.app.lib.cloud.UserInfoBatchResp;
import com.xs.lib.core.b.ClickMessage;
import com.xs.lib.core.b.FlagMessage;
import com.xs.lib.core.b.FloorListMessage;
import com.xs.lib.core.b.ModeMessage;
import com.xs.lib.core.b.ProgressMessage;
import com.xs.lib.core.b.ScrollOffsetMessage;
import com.xs.lib.core.b.TimeMessage;
import com.xs.lib.core.util.AppPrefs;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Floor;
import com.xs.lib.db.entity.Like;
import com.xs.lib.db.entity.Poster;
import com.xs.lib.db.entity.UserInfo;
import com.xs.lib.db.helper.FloorRepository;
import com.xs.lib.db.helper.LikeRepository;
import com.xs.lib.db.helper.NewsHelper;
import com.xs.lib.db.helper.UserInfoHelper;
import com.teldebex.bigu.common.ImageUploader;
import com.teldebex.bigu.posterList.PosterListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosterPresenterImpl implements PosterContract.Presenter {
    private static final String TAG = "PosterPresenter";
    private PosterContract.View view;
    private Poster poster;
    private List<Floor> floors;
    private List<UserInfo> userInfos;
    private long posterId;
    /**
     * Static, so every presenter instance shares one value; onPosterResult resets it to the
     * highest stored fid of the poster being loaded, which is the boundary between server paging
     * and local paging.
     */
    private static long maxFid = 0;
    /**
     * startFid and endFid are the range sent with the next request; latestFid is the fid that ends
     * the last server page, and load-more resumes just below it.
     */
    private long startFid, endFid, latestFid;
    /**
     * The next local page is read from here; each local read moves it down 20.
     */
    private long localCursor;
    private String content;
    private String currentUserId = AppPrefs.getInstance().getUid();
    private boolean noMoreFloors = false;
    private String token;

    public PosterPresenterImpl(PosterContract.View view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadPoster(long pid) {
        LogUtil.logError(TAG, "getData==>" + pid);
        posterId = pid;
        // For pid 123 this gives 1239999, the top of the poster's fid range.
        latestFid = pid * 10000 + 9999;
        startFid = pid * 10000 + 9999;
        // The database reads are done in onPosterResult(StatusMessage) on an EventBus background
        // thread.
        EventBus.getDefault().post(new ModeMessage.StatusMessage(1, String.valueOf(pid)));
    }

    @Override
    public void loadFloors(int mode) {
        switch (mode) {
            case PosterContract.Presenter.MODE_REFRESH:
                // Refresh asks from the top down to just above the newest floor shown; for
                // example, a first shown fid of 1230050 gives endFid 1230051. With nothing shown,
                // the request stops at maxFid.
                startFid = posterId * 10000 + 9999;
                if (floors != null && floors.size() > 0) {
                    endFid = floors.get(0).getFid() + 1;
                } else {
                    endFid = maxFid;
                }
                requestPosters(PosterContract.Presenter.MODE_REFRESH);
                break;
            case PosterContract.Presenter.MODE_LOAD_MORE:
                // Once server paging has reached the stored range, the rest comes from the
                // database through StatusMessage(2), handled on a background thread.
                if (noMoreFloors || latestFid <= maxFid) {
                    EventBus.getDefault().post(new ModeMessage.StatusMessage(2, null));
                } else {
                    // For example, latestFid 1230061 and maxFid 1230040 ask for 1230060 down to
                    // 1230041, the floors between the last page and the local store.
                    startFid = latestFid - 1;
                    endFid = maxFid + 1;
                    requestPosters(PosterContract.Presenter.MODE_LOAD_MORE);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onPosterResult(ModeMessage.StatusMessage statusMessage) {
        LogUtil.logError(TAG, "onPosterResult==>" + statusMessage.statusCode);
        switch (statusMessage.statusCode) {
            case 1:
                poster = NewsHelper.getPosterById(view.getHostContext().getApplicationContext(), Long.parseLong(statusMessage.message));
                if (poster == null) {
                    poster = new Poster();
                    poster.setPid(Long.parseLong(statusMessage.message));
                }
                poster.isLike = LikeRepository.isLiked(view.getHostContext().getApplicationContext(),
                        currentUserId, Long.parseLong(statusMessage.message));
                maxFid = FloorRepository.getLatestFid(view.getHostContext().getApplicationContext(), Long.parseLong(statusMessage.message));
                // With no stored floors, maxFid becomes pid*10000 (string concatenation, which
                // equals the product for a positive id). endFid becomes pid*10000+1, and
                // localCursor pid*10000 makes loadLocalPosters report the end at once.
                if(maxFid <=0){
                    maxFid = Long.valueOf(String.valueOf(posterId) + "0000");
                    endFid = Long.valueOf(String.valueOf(posterId) + "0001");
                    localCursor = Long.valueOf(String.valueOf(posterId) + "0000");
                } else {
                    floors = FloorRepository.getFloorPage(
                            view.getHostContext().getApplicationContext(), Long.parseLong(statusMessage.message), maxFid);
                    // For example, maxFid 1230040 puts the next local page at 1230020.
                    localCursor = maxFid - 20;
                }
                // ModeMessage(1) hands control back to the main thread, which sends the first
                // server request in mode -1.
                EventBus.getDefault().post(new ModeMessage(1));
                break;
            case 2:
                loadLocalPosters();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterResult(ModeMessage mode) {
        // Codes: 1 starts the first request, 2 is a request failure, 3 means the poster is ready,
        // 4 means floors are ready (an empty list is shown as an error), 6 means no local floors
        // remain.
        switch (mode.mode) {
            case 1:
                requestPosters(-1);
                break;
            case 2:
                LogUtil.logError(TAG, "failed============");
                view.showError(mode.position);
                break;
            case 3:
                view.showPoster(poster);
                break;
            case 4:
                if (floors == null || floors.size() == 0) {
                    view.showError(mode.position);
                } else {
                    view.showFloors(floors);
                }
                break;
            case 6:
                view.showError(mode.position);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkDirtyUserInfo(FloorListMessage floorListMessage) {
        if (floorListMessage.floors == null || floorListMessage.floors.size() == 0) return;
        // Only uids missing from the shared cache are fetched, and the set drops repeats when one
        // author wrote several floors.
        Set<String> uids = new HashSet<>(20);
        for (Floor f : floorListMessage.floors) {
            if (!PosterListFragment.userInfoCache.containsKey(f.getUid())) {
                uids.add(f.getUid());
            }
        }

        if (uids.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String uid : uids) {
                sb.append(uid).append(",");
            }
            LogUtil.logDebug(TAG, "update userinfo list");
            // Joins the uids with commas and drops the last comma, so {a, b} becomes "a,b".
            fetchUserInfos(sb.substring(0, sb.length() - 1));
        } else {
            LogUtil.logDebug(TAG, "use local userinfo list");
            EventBus.getDefault().post(new ProgressMessage(3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirtyUserInfo(ScrollOffsetMessage scrollOffsetMessage) {
        // Only code 1, a fetch that returned users, is handled here; codes 2 (error) and 3 (empty)
        // are ignored.
        switch (scrollOffsetMessage.offset) {
            case 1:
                for (UserInfo u : userInfos) {
                    PosterListFragment.userInfoCache.put(u.getUid(), u);
                }
                view.showUserInfos(userInfos);
                break;
        }
    }

    /**
     * 通过网络加载帖子及楼层列表
     */
    private void requestPosters(final int mode) {
        LogUtil.logDebug(TAG, "" + mode);
        PosterReq posterReq = new PosterReq();
        PosterReq.PostParam param = new PosterReq.PostParam();
        param.pid = String.valueOf(posterId);
        param.sfid = String.valueOf(startFid);
        param.efid = String.valueOf(endFid);
        posterReq.param = param;

        posterReq.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest baseRequest) {
                PosterResp response = (PosterResp) baseRequest.createResponse();
                PosterResp.PosterResult myResult = response.parseResult();
                // The server copy replaces the poster and is shown through ModeMessage(3); it is
                // stored locally in every mode except load-more.
                if (myResult.getP() != null) {
                    poster = myResult.getP();

                    ModeMessage msg = new ModeMessage(3);
                    msg.position = mode;
                    EventBus.getDefault().post(msg);

                    if (mode != PosterContract.Presenter.MODE_LOAD_MORE) {
                        NewsHelper.savePoster(view.getHostContext().getApplicationContext(), myResult.getP());
                    }
                }
                if (myResult.getFl() == null || myResult.getFl().size() == 0) {
                    // 无别的
                    if (mode != PosterContract.Presenter.MODE_REFRESH) noMoreFloors = true;
                    // On an empty page, every mode except refresh marks server paging as done;
                    // load-more then falls back to a local page, and the other modes report the
                    // current list.
                    if (mode == PosterContract.Presenter.MODE_LOAD_MORE) {
                        loadLocalPosters();
                    } else {
                        ModeMessage message = new ModeMessage(4);
                        message.position = mode;
                        EventBus.getDefault().post(message);
                    }
                } else {
                    List<Floor> list = myResult.getFl();
                    // The list is sorted by Floor's natural order, and the last element's fid
                    // becomes latestFid.
                    Collections.sort(list);
                    latestFid = list.get(list.size() - 1).getFid();
                    // The page has reached the stored range, so server paging stops. Outside
                    // refresh, localCursor moves just below latestFid so that local pages continue
                    // without a gap; for example, latestFid 1230041 gives a cursor of 1230040.
                    if(floors != null && latestFid <= maxFid + 1){
                        noMoreFloors = true;
                        if (mode != PosterContract.Presenter.MODE_REFRESH) localCursor = latestFid - 1;
                    }

                    switch (mode) {
                        // Load-more appends, so floors must already be set by the first load.
                        case PosterContract.Presenter.MODE_LOAD_MORE:
                            // 新增
                            floors.addAll(list);
                            break;
                        case PosterContract.Presenter.MODE_REFRESH:
                            // 新楼层接上已显示的楼层时放在其上，否则替换列表，由加载更多接着取
                            List<Floor> shown = floors;
                            floors = new ArrayList<>(list);
                            // For example, if the shown list starts at 1230050 and the new page
                            // ends at 1230051, the pages adjoin: shown floors below 1230051 are
                            // appended, and latestFid becomes the oldest shown fid. Otherwise the
                            // list is replaced and noMoreFloors is cleared, so load-more resumes
                            // from the new page.
                            if (shown != null && !shown.isEmpty() && latestFid <= shown.get(0).getFid() + 1) {
                                for (Floor f : shown) if (f.getFid() < latestFid) floors.add(f);
                                latestFid = floors.get(floors.size() - 1).getFid();
                            } else noMoreFloors = false;
                            break;
                        // Mode -1, the first request after loadPoster, replaces the stored page
                        // with the server page.
                        case -1:
                            // 修改
                            floors = list;
                            break;
                        default:
                            break;
                    }
                    // The view gets the whole list, but FloorListMessage carries only this page,
                    // so the user-info check covers only new authors; the page is then stored for
                    // later local paging.
                    EventBus.getDefault().post(new ModeMessage(4));
                    FloorListMessage floorListMessage = new FloorListMessage(1);
                    floorListMessage.floors = list;
                    EventBus.getDefault().post(floorListMessage);

                    FloorRepository.saveFloors(view.getHostContext().getApplicationContext(), list);
                }
            }

            @Override
            public void onResponseError(BaseRequest baseRequest) {
                // The failing request's mode goes in position and reaches view.showError.
                ModeMessage message = new ModeMessage(2);
                message.position = mode;
                EventBus.getDefault().post(message);
            }
        });
        posterReq.send();
    }

    private void loadLocalPosters() {
        LogUtil.logDebug(TAG, "====getLocalPosterList");
        // pid*10000 is the lowest fid in the range, so at or below it no stored floors remain.
        if(localCursor <= posterId * 10000){
            EventBus.getDefault().post(new ModeMessage(6));
        } else {
            List<Floor> floorList = FloorRepository.getFloorPage(
                    view.getHostContext().getApplicationContext(), posterId, localCursor);
            // The cursor moves down 20 even when the page comes back empty.
            localCursor -= 20;
            if (floorList == null || floorList.size() == 0) {
                EventBus.getDefault().post(new ModeMessage(6));
            } else {
                Collections.sort(floorList);
                // When reached through StatusMessage(2), this runs on a background thread and
                // appends to the list that the adapter copies.
                floors.addAll(floorList);
                EventBus.getDefault().post(new ModeMessage(4));
                FloorListMessage floorListMessage = new FloorListMessage(6);
                floorListMessage.floors = floorList;
                EventBus.getDefault().post(floorListMessage);
            }
        }
    }

    private void fetchUserInfos(String uids) {
        LogUtil.logDebug(TAG, "====submit4UserInfoList");
        UserInfoBatchReq request = new UserInfoBatchReq();
        request.uids = uids;
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                UserInfoBatchResp response = (UserInfoBatchResp) request.createResponse();
                // The users are kept in a field so that onDirtyUserInfo can read them on the main
                // thread after ScrollOffsetMessage(1).
                userInfos = response.parseUserInfoBatch().usrs;
                if (userInfos == null || userInfos.size() == 0) {
                    EventBus.getDefault().post(new ScrollOffsetMessage(3));
                } else {
                    UserInfoHelper.saveUserInfos(view.getHostContext().getApplicationContext().getApplicationContext(), userInfos, ((UserInfoBatchReq) request).uids);
                    EventBus.getDefault().post(new ScrollOffsetMessage(1));
                }
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new ScrollOffsetMessage(2));
            }
        });
        request.send();
    }

    @Override
    public void likePoster() {
        LikeReq request = new LikeReq();
        request.likeId = String.valueOf(posterId);
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                // onLike records the like locally only after the server has accepted it.
                EventBus.getDefault().post(new ClickMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                EventBus.getDefault().post(new ClickMessage(2));
            }
        });
        request.send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLike(ClickMessage clickMessage){
        switch(clickMessage.position){
            case 1:
                LikeRepository.saveLike(view.getHostContext().getApplicationContext(),
                        new Like(currentUserId, posterId));
                break;
            case 2:
                Toast.makeText(view.getHostContext(), "", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void submitPost(String content, String replyTo) {
        // A non-empty replyTo is put in front with a colon, so replyTo "x" and content "hi" give
        // "x:hi".
        this.content = content;
        if (!TextUtils.isEmpty(replyTo)) {
            this.content = "" + replyTo + ":" + content;
        }
        //token 每回合都更新
        TokenReq request = new TokenReq();
        request.type = "402";
        // On success the token is stored in a field, and FlagMessage(1) starts the upload from the
        // main thread.
        request.addResponseListener(new BaseRequest.ResponseListener() {
            @Override
            public void onResponse(BaseRequest request) {
                TokenResp response = (TokenResp) request.createResponse();
                token = response.getToken();
                EventBus.getDefault().post(new FlagMessage(1));
            }

            @Override
            public void onResponseError(BaseRequest request) {
                FlagMessage message = new FlagMessage(2);
                // The result code travels in the message so that onToken can choose whether to
                // show a toast.
                message.code = request.createResponse().getResultCode();
                EventBus.getDefault().post(message);
            }
        });
        request.send();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToken(FlagMessage flag) {
        switch (flag.flag) {
            case 1:
                //在子线程中，不会影响主线程运行
                new PostUploadThread().start();
                break;
            case 2:
                // A token failure returns the view to STATE_REFRESH; code 22 gets its own toast,
                // codes 13 and 14 get none, and other codes get a generic toast.
                view.setState(PosterContract.View.STATE_REFRESH);
                if (flag.code == 22) {
                    Toast.makeText(view.getHostContext(),
                            "\u64cd\u4f5c\u9891\u7e41\uff0c\u8bf7\u4e00\u5206\u949f\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
                } else if (flag.code != 13 && flag.code != 14) {
                    Toast.makeText(view.getHostContext(),
                            "", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterUpload(TimeMessage message) {
        // On success, the newest floors are reloaded so that the new reply appears, and then the
        // success state is set; on failure, a toast is shown unless the code is 13 or 14.
        switch (message.time) {
            case 1:
                reloadLatest();
                Toast.makeText(view.getHostContext(), "", Toast.LENGTH_SHORT).show();
                view.setState(PosterContract.View.STATE_UPLOAD_SUCCESS);
                break;
            case 2:
                view.setState(PosterContract.View.STATE_UPLOAD_FAILURE);
                if (message.code != 13 && message.code != 14) {
                    Toast.makeText(view.getHostContext(),
                            "", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void reloadLatest(){
        // Clearing the flag lets load-more work again. The range covers the poster's whole fid
        // range, for example 1239999 down to 1230001, and refresh mode merges it with the shown
        // floors.
        noMoreFloors = false;
        startFid = posterId * 10000 + 9999;
        endFid = posterId * 10000 + 1;
        requestPosters(PosterContract.Presenter.MODE_REFRESH);
    }

    private class PostUploadThread extends Thread {
        /**
         * The upload parameters are filled in by the constructor, on the thread that creates this
         * object.
         */
        ImageUploader.UploadParams request = new ImageUploader.UploadParams();

        public PostUploadThread() {
            request.type = content;
            request.place = String.valueOf(posterId);
            request.token = token;
            request.cmdCode = "404";
        }

        @Override
        public void run() {
            ImageUploader.uploadTimelinePics(view.getHostContext().getApplicationContext(), request, null);
        }
    }
}
