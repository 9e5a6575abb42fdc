package com.dorretec.android.network;

/**
 * 광고 응답 (ADConnectListener)
 */
public class ADResponse {
}
