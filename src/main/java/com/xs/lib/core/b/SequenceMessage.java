package com.xs.lib.core.b;

/**
 * used to send a sequence
 */
public class SequenceMessage extends BaseMessage {
    /**
     * Unlike most payloads here, sequence is not final and can be reassigned after construction.
     */
    public int sequence;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    /**
     * Constructs a new SequenceMessage instance
     */
    public SequenceMessage(int sequence) {
        super(null);
        this.sequence = sequence;
    }
}
