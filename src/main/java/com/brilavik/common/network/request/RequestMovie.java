/*
 * Builds a RequestNTCommon for url and msg whose answer is read by a new ParserMovie.
 */
package com.brilavik.common.network.request;

import android.content.Context;
import android.os.Message;

import com.brilavik.common.network.parser.ParserMovie;

public class RequestMovie extends RequestNTCommon {

	public RequestMovie(Context context, String url, Message msg) {
		super(context, url, msg, new ParserMovie());
	}
}
