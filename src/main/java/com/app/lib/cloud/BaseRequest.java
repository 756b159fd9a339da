/*
 * Base for the app's JSON requests: send() builds a fresh proto whose "d" key holds the subclass's
 * createData() result, then hands the request and its createResponse() object to a RequestManager,
 * or reports an error through it. Subclasses supply the data, command string, response and
 * optionally the host. onProtoCreated lets them extend proto after "d" is set.
 */
package com.app.lib.cloud;

import com.xs.lib.core.a.AppConstants;
import com.xs.lib.core.util.LogUtil;
import org.json.JSONObject;

/**
 * 请求基类
 */
public abstract class BaseRequest {

	public interface ResponseListener {
		void onResponse(BaseRequest request);
		void onResponseError(BaseRequest request);
	}

	private static final String TAG = "BaseRequest";
	private static final String DATA_KEY = "d";

	private RequestManager manager;
	protected JSONObject proto;
	private boolean dataMissing;

	public BaseRequest() {
		dataMissing = false;
		// Each request gets its own manager, so cancel and any listener act only on the instance
		// that is sent.
		manager = new RequestManager();
	}

	public String getHost() {
		return AppConstants.USER_BASE_URL;
	}

	public boolean isDataMissing() {
		return dataMissing;
	}

	private boolean createProto() {
		boolean isOk = true;
		try {
			proto = new JSONObject();

			JSONObject data = createData();
			if (data != null) {
				proto.put(DATA_KEY, data);
			} else {
				// 没有业务数据时发送空对象
				proto.put(DATA_KEY, new JSONObject());
				// Never reset to false, so once a send had null data the flag stays true for later
				// sends of the same object.
				dataMissing = true;
			}

			onProtoCreated();

			LogUtil.logInfo(TAG, "mRequestProto====>>>" + proto);
		} catch (Exception e) {
			// Set when createData, a put or onProtoCreated throws, so send reports an error
			// instead of starting.
			isOk = false;
			LogUtil.logWarn(TAG, "createProto", e);
		}

		return isOk;
	}

	protected void onProtoCreated() {
	}

	protected abstract JSONObject createData() throws Exception;

	protected abstract String getCmd();

	public JSONObject getProto(){
		return proto;
	}

	/**
	 * Either path ends in exactly one handoff to the manager: start on success, or notifyError if
	 * the proto fails or Net.networkOk is false.
	 */
	public void send() {
		if (createProto()) {
			if (Net.networkOk) {
				manager.start(this, createResponse());
			} else {
				manager.notifyError(this);
			}
		} else {
			manager.notifyError(this);
		}
	}

	public abstract BaseResponse createResponse();

	public void cancel() {
		manager.cancel();
	}

	public void addResponseListener(ResponseListener listener) {
		manager.setListener(listener);
	}
}
