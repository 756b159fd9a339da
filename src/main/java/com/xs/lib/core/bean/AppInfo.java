package com.xs.lib.core.bean;

/**
 * app信息
 */
public class AppInfo {
    /**
     * app渠道
     */
    public String channel;
    /**
     * 设备imei
     */
    public String imei;
    /**
     * 版本名称
     */
    public String verName;
    /**
     * 版本号
     */
    public String verCode;

}
