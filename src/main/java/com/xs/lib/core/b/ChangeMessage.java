package com.xs.lib.core.b;

/**
 * used to change some widget
 */
public class ChangeMessage extends BaseMessage {
    public final int change;

    /**
     * 定义ChangeMessage实例
     */
    public ChangeMessage(int change) {
        // Passes null as the base message text. Only change is carried.
        super(null);
        this.change = change;
    }
}
