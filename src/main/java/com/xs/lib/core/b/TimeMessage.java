package com.xs.lib.core.b;

/**
 * used to notify time changed
 */
public class TimeMessage extends BaseMessage {
    public final int time;

    /**
     * Constructs a new TimeMessage instance.
     */
    public TimeMessage(int time) {
        // Passes null as the base message text. Only time is carried.
        super(null);
        this.time = time;
    }
}
