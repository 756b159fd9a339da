package com.xs.lib.core.b;

import com.xs.lib.db.entity.Comment;

import java.util.List;

/**
 * used to send a comment list message
 */
public class CommentListMessage extends BaseMessage {
    public final int page;
    public List<Comment> comments;

    /**
     * Constructs a new CommentListMessage instance.
     */
    public CommentListMessage(int page) {
        // comments stays null until the sender assigns it after construction.
        super(null);
        this.page = page;
    }
}
