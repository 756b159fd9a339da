/*
 * Mutable holder of request fields; appId, clientType and appSecret start with fixed default
 * strings, and all other fields start null until set.
 */
package com.xs.lib.wash;

public class WashParams {
    public String appId = "YOUR_APP_ID";
    public String clientType = "2";
    public String appSecret = "YOUR_APP_SECRET";
    public String deviceId;
    public String osVersion;
    public String platform;
    public String qualifier;
    public String channel;
    public String xFlag;
    public String yFlag;
    public String zFlag;
    public String commandCode;
}
