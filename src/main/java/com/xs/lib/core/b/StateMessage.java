package com.xs.lib.core.b;

/**
 * used to notify state changed
 */
public class StateMessage extends BaseMessage {
    public final int state;

    /**
     * Constructs a new StateMessage instance.
     */
    public StateMessage(int state) {
        // Passes null as the base message text. Only state is carried.
        super(null);
        this.state = state;
    }
}
