/*
 * Builds a RequestNTCommon for url and msg whose answer is read by a new ParserInterstitial for
 * each request.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.ParserInterstitial;

public class RequestInter extends RequestNTCommon {

	public RequestInter(Context context, String url, Message msg) {
		super(context, url, msg, new ParserInterstitial());
	}
}
