package com.xs.lib.core.b;

/**
 * used to send a reply
 */
public class ReplyMessage extends BaseMessage {
    public final int reply;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    public ReplyMessage(int reply) {
        // Passes null as the base message text. Only reply is carried.
        super(null);
        this.reply = reply;
    }
}
