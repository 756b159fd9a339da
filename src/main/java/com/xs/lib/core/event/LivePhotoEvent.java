package com.xs.lib.core.event;

import com.xs.lib.core.b.BaseMessage;

/**
 * used to send the live photo list result in code
 */
public class LivePhotoEvent extends BaseMessage {

    /**
     * Constructs a new LivePhotoEvent instance.
     */
    public LivePhotoEvent(int code) {
        // code is inherited from BaseMessage; null goes to the super constructor.
        super(null);
        this.code = code;
    }
}
