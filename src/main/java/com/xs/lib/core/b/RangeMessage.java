package com.xs.lib.core.b;

/**
 * used to change some widget
 */
public class RangeMessage extends BaseMessage {
    public final int range;

    /**
     * 定义RangeMessage实例.
     *
     */
    public RangeMessage(int range) {
        // Passes null as the base message text. Only range is carried.
        super(null);
        this.range = range;
    }
}
