package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

/**
 * Outcome of a request run by Nt. Both calls carry the request and the Message it was built with.
 */
public interface OnConnectionListener {

	/** 인터넷을 사용할 수 없을 때 */
	void onInternetNotSupport(Context context, RequestNTCommon request, Message msg);

	/** 통신 결과 */
	void onConnection(Context context, RequestNTCommon.CONNECTION isConnection, RequestNTCommon request, Message msg);
}
