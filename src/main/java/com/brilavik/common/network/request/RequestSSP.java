/*
 * Builds a RequestNTCommon for url and msg whose answer is read by a new ParserSSP.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.ParserSSP;

public class RequestSSP extends RequestNTCommon {

	public RequestSSP(Context context, String url, Message msg) {
		super(context, url, msg, new ParserSSP());
	}
}
