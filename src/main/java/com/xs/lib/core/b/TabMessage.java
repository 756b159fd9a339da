package com.xs.lib.core.b;

import com.xs.lib.db.entity.NotificationBean;

/**
 * used to do some operation on tab
 */
public class TabMessage extends BaseMessage {
    /**
     * tab is the only payload. The nested types below are separate message classes.
     */
    public final int tab;

    /**
     * default type
     */
    public static final int TYPE_DEFAULT = 3;

    public TabMessage(int tab) {
        super(null);
        this.tab = tab;
    }

    /**
     * EmptyMessage can be used for some no data message
     */
    public static class EmptyMessage extends BaseMessage {
        /**
         * Carries no data. Its type alone is the signal.
         */
        public EmptyMessage() {
            super(null);
        }
    }

    /**
     * NotificationMessage can be used to deliver a notification
     */
    public static class NotificationMessage extends BaseMessage {
        public NotificationBean notification;

        /**
         * notification stays null until it is assigned after construction.
         */
        public NotificationMessage() {
            super(null);
        }
    }
}
