/*
 * Converts the download list between FileData objects and one JSON text that also carries a save
 * stamp: the date and time joined by DATEGUBUN, plus epoch millis. make writes the entries
 * together with the stamp of the moment it runs. get reads the entries back, and
 * getModifiedDateMills and getModifiedTime read single stamp fields. Every reader falls back to an
 * empty list or "0" when the text is missing or fails to parse. requestHour takes the hour out of
 * a time string in the modifideTime format, so DownloadListManger can compare the saved hour with
 * the current one.
 */
package com.brilavik.common.downloadmanager;

import android.content.Context;

import com.brilavik.common.MzLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadJson {
    /**
     * Separator inside the saved date and time, e.g. "14^05^09". requestHour splits on it,
     * escaped with a backslash because split takes a regex.
     */
    public static final String DATEGUBUN = "^";
    private Context context;

    /**
     * Field names shared by make and the readers, so a document written by make can be read back
     * by get and the getters.
     */
    public static final class KEY {

        public static final String DOWNLOADLIST = "downloadlist";
        public static final String MODIFIEDDATE = "modifieddate";
        public static final String MODIFIEDTIME = "modifiedtime";
        public static final String MODIFIEDMILLIS = "modifiedmillis";
        public static final String ENDTIME = "endtime";

        public static final String FILENAME = "filename";
        public static final String FILESTARTDATE = "fileStartDate";
        public static final String FILEENDDATE = "fileEndDate";

    }

    public DownloadJson(Context context) {
        super();
        setContext(context);
    }

    /**
     * Returns "" for a null or empty list instead of a document with an empty array, so saving an
     * emptied list stores "" and later has no stamp; getModifiedDateMills then returns "0" and no
     * reset is due. On a JSONException the partly built object is dropped and "" is returned.
     */
    public String make(ArrayList<FileData> list) {
        String result = "";
        if (list != null && list.size() > 0) {
            try {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    FileData data = list.get(i);
                    JSONObject dataobj = new JSONObject();
                    dataobj.put(KEY.FILENAME, data.getFileName());
                    dataobj.put(KEY.FILESTARTDATE, data.getStartDate());
                    dataobj.put(KEY.FILEENDDATE, data.getEndDate());
                    array.put(dataobj);
                }
                obj.put(KEY.DOWNLOADLIST, array);
                obj.put(KEY.MODIFIEDDATE, modifideDate());
                obj.put(KEY.MODIFIEDTIME, modifideTime());
                // The millis come from a separate Calendar call, so they can differ slightly from
                // the date and time strings written just above.
                obj.put(KEY.MODIFIEDMILLIS, modifideMillis());
                result = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MzLog.filelog("JSON : " + result);
        return result;
    }

    /**
     * Entries are added as they are read, so if a later entry lacks a key the entries before it
     * are kept and the rest are dropped. Null or "" gives an empty list.
     */
    public ArrayList<FileData> get(String json) {
        ArrayList<FileData> list = new ArrayList<FileData>();
        if (json != null && !"".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = jsonObject.getJSONArray(KEY.DOWNLOADLIST);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    FileData fileData = new FileData();
                    fileData.setFileName(obj.getString(KEY.FILENAME));
                    fileData.setStartDate(obj.getString(KEY.FILESTARTDATE));
                    fileData.setEndDate(obj.getString(KEY.FILEENDDATE));
                    list.add(fileData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns "0" for null or empty json and for a document without the millis key;
     * DownloadListManger.isResetTime treats "0" as no stamp.
     */
    public String getModifiedDateMills(String json) {
        String modifiedMills = "0";
        if (json != null && !"".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                modifiedMills = jsonObject.getString(KEY.MODIFIEDMILLIS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return modifiedMills;
    }

    /**
     * Has no empty check: "" fails in the JSONObject constructor, and the catch leaves the result
     * at "0".
     */
    public String getModifiedTime(String json) {
        String modifiedMills = "0";
        try {
            JSONObject jsonObject = new JSONObject(json);
            modifiedMills = jsonObject.getString(KEY.MODIFIEDTIME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modifiedMills;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The date uses the default locale and time zone, in the pattern yyyy^MM^dd.
     */
    public String modifideDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy" + DATEGUBUN + "MM" + DATEGUBUN + "dd", Locale.getDefault());
        return df.format(c.getTime());
    }

    public String modifideTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH" + DATEGUBUN + "mm" + DATEGUBUN + "ss",
                Locale.getDefault());
        return df.format(c.getTime());
    }

    public Long modifideMillis() {
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();
    }

    /**
     * The hour is the field before the first separator, so "09^30^00" gives 9. A string without a
     * separator is parsed whole, "" or a blank first field gives 0, and a non-numeric field throws
     * NumberFormatException.
     */
    public int requestHour(String time) {
        int h = 0;
        String[] t = time.split("\\" + DATEGUBUN);
        if (t.length > 0) {
            String hour = t[0];// 시간
            if (hour.trim().length() > 0) {
                h = Integer.valueOf(hour.trim());
            } else {
                h = 0;
            }
        } else {
            h = 0;
        }
        return h;
    }

}
