/*
 * Builds a request whose own parser keeps the whole answer body, as convertStreamToString gives
 * it, and returns that text as the result.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.ParserNTCommon;

import java.io.InputStream;

/**
 * Tracking, impression and click hits: any 2xx answer is a success, whatever its body.
 */
public class RequestSimple extends RequestNTCommon {

	public RequestSimple(Context context, String url, Message msg) {
		super(context, url, msg, new ParserNTCommon() {
			private String body;

			@Override
			public boolean doParser(Context context, InputStream is) throws Exception {
				body = convertStreamToString(is);
				// Always reports success, so the body's content can never fail the request.
				return true;
			}

			@Override
			public Object getResult() {
				return body;
			}
		});
	}
}
