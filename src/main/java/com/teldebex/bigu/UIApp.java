/*
 * Application that creates the shared state screens use: one floating consult web view, static
 * login, course and payment flags, and a lazily built audio cache proxy. It also reads the network
 * status at startup and keeps it updated from a receiver registered at runtime.
 */
package com.teldebex.bigu;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.app.lib.cloud.Net;
import com.danikula.videocache.HttpProxyCacheServer;
import com.xs.lib.core.App;
import com.xs.lib.core.util.TalkWebview;

/**
 * 应用：在App之上保存各页面共用的状态
 */
public class UIApp extends App {

    /**
     * JPush Registration Id，由JPushReceiver写入
     */
    public static String registrationId;
    /**
     * 已购买的课程id
     */
    public static String[] myCourseIds;
    /**
     * 支付进行中
     */
    public static boolean isPaying;
    /**
     * 浮动的咨询页面，所有页面共用一个，由BaseAct.initTalkWeb放到当前页面
     */
    public static TalkWebview talkWeb;
    /**
     * 课程网页的占位标记
     */
    public static Object placeHolderTag;
    /**
     * 音频缓存代理
     */
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once here; BaseAct moves this single instance into whichever screen is resumed.
        talkWeb = new TalkWebview(this);
        // 网络状态：启动时读一次，之后随系统广播更新（应用的清单收不到这个广播）
        Net.updateNetStatus(this);
        registerReceiver(new Net(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 音频缓存代理，第一次使用时创建
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            // Uses the application context, so the proxy does not keep the calling activity alive.
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
