/*
 * Adds a step that copies the version and error_code into a DataNTCommon. The banner, end and
 * interstitial parsers run it on their "adsinfo" object.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.network.data.DataNTCommon;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ParserNTCommonResponse extends ParserNTCommon {

	@Override
	public abstract boolean doParser(Context context, InputStream is) throws Exception;
	
    @Override
    public abstract Object getResult();
    
    /**
     * Response 처리
     * json이 null이 아니면 version, error_code를 설정하고 true
     * 
     * @param json
     * @param data
     * @return
     * @throws JSONException
     */
    protected boolean getResponse(JSONObject json, DataNTCommon data) throws JSONException {
    	
    	// Cleared first, so a null json leaves no values from an earlier reply and false is
    	// returned.
    	data.clearResponse();
    	
        boolean flag = false;
        if(json != null) {
            data.setVersion(getString(json, "version"));
            data.setError_code(getString(json, "error_code"));
            flag = true;
        }
        
        return flag;
    }

}
