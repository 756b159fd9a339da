package com.xs.lib.core.b;

/**
 * used to send a message with a code
 */
public class CodedMessage extends BaseMessage {
    public final int statusCode;

    /**
     * Constructs a new CodedMessage instance.
     */
    public CodedMessage(String message, int statusCode) {
        // Keeps the given text as the message, together with the status code.
        super(message);
        this.statusCode = statusCode;
    }
}
