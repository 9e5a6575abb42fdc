/*
 * Holds the version and error code shared by the response types that extend it. It also has
 * helpers that write these two strings to an Android Parcel and read them back.
 */
package com.brilavik.common.network.data;

import android.os.Parcel;

public class DataNTCommon {

    private String version;
    private String error_code;

    public void clearResponse() {
        setVersion("");
        setError_code("");
    }

    /**
     * Writes version and then error_code, and commonReadFromParcel reads them in that same order.
     * A subclass must call both helpers at the same point in its own parcel sequence, or every
     * field after them is misread.
     */
    protected void commonWriteToParcel(Parcel dest) {
        dest.writeString(version);
        dest.writeString(error_code);

    }

    protected void commonReadFromParcel(Parcel in) {
        setVersion(in.readString());
        setError_code(in.readString());

    }

    /**
     * Each line starts with a space because subclasses embed this text inside their own dumps.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" version : " + version + "\n");
        builder.append(" error_code : " + error_code + "\n");
        return builder.toString();
    }

    public DataNTCommon(String version, String error_code) {
        setVersion(version);
        setError_code(error_code);
    }

    public DataNTCommon() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

}
