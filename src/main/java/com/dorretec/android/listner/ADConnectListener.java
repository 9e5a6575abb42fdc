/*
 * Two callbacks around an ad request: one before sending, one with the received ADResponse.
 */
package com.dorretec.android.listner;

import com.dorretec.android.network.ADResponse;

/**
 * 광고 요청 리스너
 *
 */
public interface ADConnectListener {
    void beforeSendingRequest();
    void afterReceivingResponse(ADResponse response);
}
