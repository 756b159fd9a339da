package com.xs.lib.core.b;

/**
 * used to send a flag
 */
public class FlagMessage extends BaseMessage {
    public final int flag;

    public FlagMessage(int flag) {
        // Passes null as the base message text. Only flag is carried.
        super(null);
        this.flag = flag;
    }
}
