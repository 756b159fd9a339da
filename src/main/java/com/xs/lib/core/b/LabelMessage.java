package com.xs.lib.core.b;

/**
 * used to control label
 */
public class LabelMessage extends BaseMessage {
    public final int kind;
    public String label;

    /**
     * Constructs a new LabelMessage instance.
     */
    public LabelMessage(int kind) {
        // label stays null until it is assigned after construction.
        super(null);
        this.kind = kind;
    }
}
