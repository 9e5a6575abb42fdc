/*
 * Base for the JSON reply parsers. Subclasses implement doParser to fill a result object from a
 * stream and getResult to return it. The protected helpers turn an absent or JSON-null key into a
 * default ("" for strings, 0 for numbers, null for arrays and objects) and log the key, so
 * subclasses can read optional fields without checks of their own. A value of the wrong type still
 * throws JSONException. convertStreamToString consumes and closes the stream, so it must run
 * before anything else reads it.
 */
package com.brilavik.common.network.parser;

import android.content.Context;

import com.brilavik.common.MzLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 데이터 파서
 * 
 * 
 */
public abstract class ParserNTCommon {
	
	public abstract boolean doParser(Context context, InputStream is) throws Exception;
	
    public abstract Object getResult();

	/**
	 * Stream을 문자열로 변경
	 * 
	 * @param is
	 * @return
	 */
    protected static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// An IOException is logged and thrown on, so a cut-off answer is never parsed. The
		// stream is always closed here, so callers cannot read it again.
		try {
			// Copies one byte per read call; the bytes become text only at the end, so a
			// multi-byte character is never split.
			int i = is.read();

			while (i != -1) {
				os.write(i);
				i = is.read();
			}
		} catch (IOException e) {
			MzLog.datalog(e.getMessage());
			throw e;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				MzLog.datalog(e.getMessage());
			}
		}
		// The no-argument toString decodes the bytes with the platform default charset.
		return os.toString();
	}

    /**
     * 파라미터가 있을 경우 true
     */
    protected boolean has(JSONObject jsonObject, String param) {
        boolean flag = jsonObject.has(param);
        if(flag == false) {
            MzLog.datalog(param + " : don't has");
        }

        return flag;
    }

    /**
     * 파라미터가 null이 아닐 경우 true
     */
    protected boolean isNotNull(JSONObject jsonObject, String param) {
        // JSONObject.isNull is true both for a missing key and for an explicit JSON null, so the
        // flag is inverted to mean a usable value.
        boolean flag = jsonObject.isNull(param);
        if(flag == true) {
            MzLog.datalog(param + " : is null");
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    protected String getString(JSONObject jsonObject, String param) throws JSONException {
        // For example {"a":null} or {} both give "" for "a", so this method never returns null.
        String result = "";
        if(has(jsonObject, param) == true) {
            if(isNotNull(jsonObject, param) == true) {
                result = jsonObject.getString(param);
            }
        }

        return result;
    }

    protected int getInt(JSONObject jsonObject, String param) throws JSONException {
        // Absent or null gives 0, so a real 0 cannot be told apart from a missing value; getLong
        // below works the same way.
        int result = 0;
        if(has(jsonObject, param) == true) {
            if(isNotNull(jsonObject, param) == true) {
                result = jsonObject.getInt(param);
            }
        }
        return result;
    }
    
    protected long getLong(JSONObject jsonObject, String param) throws JSONException {
        long result = 0L;
        if(has(jsonObject, param) == true) {
            if(isNotNull(jsonObject, param) == true) {
                result = jsonObject.getLong(param);
            }
        }
        return result;
    }
    
    protected JSONArray getJSONArray(JSONObject jsonObject, String param) throws JSONException {
    	// Gives null, not an empty array, when the key is absent, so callers must check before
    	// calling length().
    	JSONArray result = null;
        if(has(jsonObject, param) == true) {
            if(isNotNull(jsonObject, param) == true) {
            	result = jsonObject.getJSONArray(param);
            }
        }
    	return result;
    }
    
    protected JSONObject getObject(JSONObject jsonObject, String param) throws JSONException {
    	JSONObject result = null;
    	if (has(jsonObject, param) == true) {
    		if(isNotNull(jsonObject, param) == true) {
    			result = jsonObject.getJSONObject(param);
    		}
    	}
    	return result;
    }
    
    protected JSONObject getObject(JSONArray jsonArray, int idx) throws JSONException {
    	JSONObject result = null;
    	if (jsonArray != null) {
    		// An index at or past the end is logged and gives null instead of throwing; the
    		// parsers loop only below length(), so they get a real element.
    		if (jsonArray.length() > idx) {
    			result = jsonArray.getJSONObject(idx);
    		} else {
    			MzLog.datalog("item : don't has.");
    		}
    	} else {
    		MzLog.datalog("item : is null");
    	}
    	
    	return result;
    }
}
