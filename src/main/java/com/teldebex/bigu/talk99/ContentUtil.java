/*
 * Opens the consult page in WebViewFactoryAct; its address is the base consult URL with the stored
 * uid appended directly, e.g. uid 42 gives the base followed by "42".
 */
package com.teldebex.bigu.talk99;

import android.app.Activity;
import android.content.Intent;

import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.util.AppPrefs;
import com.teldebex.bigu.webviewfactory.WebViewFactoryAct;

public class ContentUtil {

    /**
     * 打开在线咨询页面
     */
    public static void goToTalk99(Activity activity) {
        Intent intent = new Intent(activity, WebViewFactoryAct.class);
        intent.putExtra("title", "在线咨询");
        intent.putExtra("url", AppConstants.GJT_PAGE_URL + AppPrefs.getInstance().getUid());
        activity.startActivity(intent);
    }
}
