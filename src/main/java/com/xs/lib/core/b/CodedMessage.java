package com.xs.lib.core.b;

/**
 * used to send a message with a code
 */
public class CodedMessage extends BaseMessage {
    public final int code4;

    /**
     * Constructs a new CodedMessage instance.
     */
    public CodedMessage(String message, int code4) {
        super(message);
        this.code4 = code4;
    }
}
