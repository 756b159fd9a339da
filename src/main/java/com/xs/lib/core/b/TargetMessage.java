package com.xs.lib.core.b;

/**
 * used to change some widget
 */
public class TargetMessage extends BaseMessage {
    public final int target;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * Constructs a new TargetMessage instance.
     */
    public TargetMessage(int target) {
        // Passes null as the text. Only target is carried, and it is not checked.
        super(null);
        this.target = target;
    }
}
