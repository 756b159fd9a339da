package com.xs.lib.core.b;

/**
 * used for string message
 */
public class StringMessage extends BaseMessage {

    /**
     * Constructs a new StringMessage instance.
     */
    public StringMessage(String message) {
        // The text is the whole payload, and it may be null.
        super(message);
    }
}
