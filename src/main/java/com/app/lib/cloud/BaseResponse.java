/*
 * Parses a server reply whose JSON body holds a result code under "r" and a payload object under
 * "d", and every response type here extends it. parse reads the body once, sorts the result code
 * into a class and stores both the root and the payload, which subclasses read through getDataJson
 * after parse returns. RequestManager stores httpCode before calling parse. It reports success
 * only for HTTP 200, result code 100 and no exception.
 */
package com.app.lib.cloud;

import com.xs.lib.core.b.CodeMessage;
import com.xs.lib.core.util.LogUtil;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base class for server responses
 */
public abstract class BaseResponse {
	private static final String TAG = "BaseResponse";
	public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
	public static final int CODE_3 = 3;
	public static final int CODE_4 = 4;
	public static final int CODE_5 = 5;
	public static final int CODE_6 = 6;
	public static final int CODE_7 = 7;
	public static final int CODE_8 = 8;
	public static final int CODE_9 = 9;
	public static final int CODE_10 = 10;
	public static final int CODE_11 = 11;
	public static final int CODE_12 = 12;
	public static final int CODE_13 = 13;
	public static final int CODE_14 = 14;
    public static final int CODE_20 = 20;
	public static final int CODE_39 = 39;
	public static final int CODE_50 = 50;
	public static final int CODE_59 = 59;
	public static final int CODE_100 = 100;
	public static final int CODE_400 = 400;
	public static final int CODE_500 = 500;
	public static final int CODE_501 = 501;
	public static final int CODE_601 = 601;
	public static final int CODE_602 = 602;
	public static final String SERVER_TYPE = "server";
	public static final String KEY_RESULT = "r";
	public static final String KEY_DATA = "d";
	
	/**
	 * Stays -1 until RequestManager stores the HTTP status, so a call that fails before a reply
	 * arrives never counts as HTTP 200.
	 */
	protected int httpCode = -1;
	private int resultCode;
	private JSONObject rootJson;
	private JSONObject  dataJson;

	/**
	 * Codes 13 and 14 each post a CodeMessage without throwing. Codes 20 to 39, 50 to 59 and any
	 * other code but 100 throw. A body with no "r" key leaves resultCode at 0, which is not 100,
	 * so RequestManager still reports an error.
	 */
	public void parse(Response response) throws Exception{
		String str = response.body().string();
		rootJson = new JSONObject(str);
		if (rootJson != null) {
			if (rootJson.has(KEY_RESULT)) {
				resultCode = rootJson.getInt(KEY_RESULT);
				LogUtil.logInfo(TAG, "result code = " + resultCode);
				if (BaseResponse.isLoginExpired(resultCode)) {
                    EventBus.getDefault().post(new CodeMessage(3));
                }else if (BaseResponse.isAccountLocked(resultCode)) {
                    EventBus.getDefault().post(new CodeMessage(4));
                }else if (BaseResponse.isLogicError(resultCode)) {
					throw new Exception("Server logic error!");
				}
				else if (BaseResponse.isStatusError(resultCode)) {
					throw new Exception("Server status error!");
				}
				else if (resultCode != BaseResponse.CODE_100) {
					throw new Exception("Client error!");
				}
            }
			// The payload is read as a string and parsed as its own JSON object. A missing "d"
			// gives an empty object, so getDataJson is non-null whenever parse gets this far.
			if (rootJson.has(KEY_DATA)) {
				String content = rootJson.getString(KEY_DATA);
				dataJson = new JSONObject(content);
			} else {
				dataJson = new JSONObject();
			}
			LogUtil.logInfo(TAG,"mResultProto====>>>"+resultCode);
			LogUtil.logInfo(TAG,"mDataProto====>>>"+dataJson);
		}
	}
	
	public static boolean isLoginExpired(int resultCode) {
		return resultCode == BaseResponse.CODE_13;
	}
	public static boolean isAccountLocked(int resultCode) {
		return resultCode == BaseResponse.CODE_14;
	}
	public static boolean isLogicError(int resultCode) {
		return resultCode >= BaseResponse.CODE_20 && resultCode <= BaseResponse.CODE_39;
	}
	public static boolean isStatusError(int resultCode) {
		return resultCode >= BaseResponse.CODE_50 && resultCode <= BaseResponse.CODE_59;
	}
	
	protected JSONObject getRootJson() {
		return rootJson;
	}
	
	protected JSONObject getDataJson() {
		return dataJson;
	}
	
	public int getResultCode() {
		return resultCode;
	}
}
