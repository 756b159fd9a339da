package com.xs.lib.core.b;

/**
 * used to send a height
 */
public class HeightMessage extends BaseMessage {
    public final int height;

    /**
     * 定义HeightMessage实例
     */
    public HeightMessage(int height) {
        // Passes null as the base message text. Only height is carried.
        super(null);
        this.height = height;
    }
}
