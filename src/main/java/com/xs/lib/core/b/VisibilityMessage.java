package com.xs.lib.core.b;

/**
 * used for view visibility
 */
public class VisibilityMessage extends BaseMessage {

    public final int visibility;

    /**
     * Constructs a new VisibilityMessage instance.
     */
    public VisibilityMessage(int visibility) {
        // Passes null as the base message text. Only visibility is carried.
        super(null);
        this.visibility = visibility;
    }
}
