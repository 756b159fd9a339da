package com.xs.lib.core.b;

/**
 * used to send a name
 */
public class NameMessage extends BaseMessage {
    public final int kind;
    public String name;

    /**
     * Constructs a new NameMessage instance.
     *
     */
    public NameMessage(int kind) {
        // name stays null until it is assigned after construction.
        super(null);
        this.kind = kind;
    }
}
