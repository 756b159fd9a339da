package com.xs.lib.core.b;

/**
 * used to scroll to some position
 */
public class ScrollPositionMessage extends BaseMessage {
    public final int scrollPosition;

    public ScrollPositionMessage(int scrollPosition) {
        // Passes null as the base message text. Only scrollPosition is carried.
        super(null);
        this.scrollPosition = scrollPosition;
    }
}
