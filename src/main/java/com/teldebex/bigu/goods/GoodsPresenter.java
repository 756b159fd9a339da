/*
 * Fetches a goods item's comments over the network and hands them to the view on the main thread.
 * The constructor registers on the default EventBus. loadComments sends a GetGoodsCommentReq whose
 * callbacks post a CommentListMessage, and onCommentResult receives that message and calls
 * view.showComments. release must be called to unregister; until then the bus keeps this
 * presenter, and through it the view, reachable and delivering messages.
 */
package com.teldebex.bigu.goods;

import com.app.lib.cloud.BaseRequest;
import com.app.lib.cloud.GetGoodsCommentReq;
import com.app.lib.cloud.GetGoodsCommentResp;
import com.xs.lib.core.b.CommentListMessage;
import com.xs.lib.core.util.LogUtil;
import com.xs.lib.db.entity.Comment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsPresenter implements GoodsContract.Presenter {

    private static final String TAG = "CartPresenter";
    private GetGoodsCommentReq request;
    private GoodsContract.View view;

    public GoodsPresenter(GoodsContract.View view) {
        this.view = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 评论加载结果
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentResult(CommentListMessage msg) {
        // Any CommentListMessage posted on the default bus lands here, including ones from other
        // senders. Only page 1 with a non-empty list is forwarded to the view, and page 2 messages
        // are not forwarded.
        switch (msg.page) {
            case 1:
                if (msg.comments != null && !msg.comments.isEmpty()) {
                    view.showComments(msg.comments);
                }

                break;

        }
    }

    @Override
    public void loadComments(final String goodsId) {
        LogUtil.logDebug(TAG, "====goods getComment");
        // An earlier request still in flight is cancelled before a new one replaces it.
        if (request != null) {
            request.cancel();
        }

        request = new GetGoodsCommentReq();
        request.setGoodsId(goodsId);
        request.addResponseListener(new BaseRequest.ResponseListener() {

            @Override
            public void onResponse(BaseRequest request) {
                LogUtil.logDebug(TAG, "====submit4GoodsComment onResponse for goodsId="
                        + goodsId);
                GetGoodsCommentResp response = (GetGoodsCommentResp) request.createResponse();
                List<Comment> comments = response.parseResult().cl;
                // A non-empty cl list is posted as page 1, while a null or empty one is posted as
                // page 2, the same as an error.
                if (comments != null && comments.size() != 0) {
                    CommentListMessage commentListMessage = new CommentListMessage(1);
                    commentListMessage.comments = comments;
                    // Posting through the bus moves delivery to the main thread for
                    // onCommentResult, whatever thread this callback runs on.
                    EventBus.getDefault().post(commentListMessage);
                } else {
                    CommentListMessage commentListMessage = new CommentListMessage(2);
                    EventBus.getDefault().post(commentListMessage);
                }

            }

            @Override
            public void onResponseError(BaseRequest request) {
                LogUtil.logDebug(TAG,
                        "====submit4GoodsComment onResponseError for goodsId="
                                + goodsId);
               //评论失败
                CommentListMessage commentListMessage = new CommentListMessage(2);
                EventBus.getDefault().post(commentListMessage);

            }
        });
        request.send();
    }


}
