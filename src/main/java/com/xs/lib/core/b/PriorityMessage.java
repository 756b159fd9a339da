package com.xs.lib.core.b;

/**
 * used to send priority message
 */
public class PriorityMessage extends BaseMessage {
    public final int priority;

    /**
     * small type
     */
    public static final int TYPE_SMALL = 10;
    /**
     * large type
     */
    public static final int TYPE_LARGE = 20;

    /**
     * 定义PriorityMessage实例
     */
    public PriorityMessage(int priority) {
        // Passes null as the text. Only priority is carried, and it is not limited to the TYPE
        // values.
        super(null);
        this.priority = priority;
    }
}
