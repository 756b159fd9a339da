/*
 * Stand-in for Walle's channel reader (com.meituan.android.walle.WalleChannelReader), which no
 * registry serves. Walle reads a channel that a packaging tool wrote into the APK's signing block;
 * this build has no such APK, so no channel is ever found and callers use their default.
 */
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context) {
        return null;
    }
}
