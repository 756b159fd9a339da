package com.xs.lib.core.b;

/**
 * used to deliver maintain information
 */
public class MaintainMessage extends BaseMessage {
    public MaintainMessage(String message) {
        super(message);
    }

    /**
     * The no-argument form leaves message null, so App logs null.
     */
    public MaintainMessage() {
        super(null);
    }
}
