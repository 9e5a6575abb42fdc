/*
 * Holds one served ad's display and tracking data: image or HTML source, landing URL, size ratio,
 * impression and click tracking URLs, and the chk_ssp_click flag. It extends DataNTCommon for
 * version and error code and is Parcelable, so Android components can pass it through a Parcel.
 * writeToParcel and readFromParcel must handle the same fields in the same order. CREATOR rebuilds
 * an instance through the Parcel constructor, which calls readFromParcel.
 */
package com.brilavik.common.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataNTSSP extends DataNTCommon implements IParserData, Parcelable {

    private String ad_pd_attr; // 광고물 속성(O/X)
    private String code_type; // 배너 코드 타입
    private String img_path; // 이미지 배너의 이미지 경로
    private String landing_url; // 클릭시 연결 페이지 URL

    /**
     * Holds the two values used for chk_ssp_click. Compare with equals rather than ==, because a
     * value read back from a Parcel is a new String object.
     */
    public static class SSPCLICK {
        public static String YES = "1";
        public static String NO = "0";
    }

    /**
     * Starts as "0", and clear restores "0" rather than an empty string. Width and height are the
     * only fields besides chk_ssp_click that are not blank after a reset.
     */
    private String width = "0"; // 배너 비율 너비
    private String height = "0"; // 배너 비율 높이
    private String ssp_imp; // AD Express 노출시 트래킹 URL
    private String dsp_imp; // AD Exchange 노출시 트래킹 URL

    private String ssp_click; // AD Express 클릭 트래킹 URL
    /**
     * Starts as SSPCLICK.NO, and clear sets it back to NO.
     */
    private String chk_ssp_click = SSPCLICK.NO;
    private String dsp_click; // AD Exchange 클릭 트래킹 URL
    private String html; // html 배너 소스
    private String bg_color; // 배경색
    private String adm; // mraid 에서 참조용으로 사용할 html 배너 (Exchange mediation 의 경우)

    /**
     * Used by CREATOR; it fills every field from the parcel in the order writeToParcel wrote them.
     */
    public DataNTSSP(Parcel in) {
        super();
        readFromParcel(in);
    }

    public DataNTSSP() {
        super();
    }

    /**
     * Resets the inherited fields first. It then returns width and height to "0" and chk_ssp_click
     * to NO, and sets every other field to an empty string.
     */
    @Override
    public void clear() {
        super.clearResponse();
        setAd_pd_attr("");
        setCode_type("");
        setImg_path("");
        setLanding_url("");
        setWidth("0");
        setHeight("0");
        setSsp_imp("");
        setChk_ssp_click(SSPCLICK.NO);
        setDsp_imp("");
        setSsp_click("");
        setDsp_click("");
        setHtml("");
        setBg_color("");
        setAdm("");
    }

    /**
     * Starts from the parent's lines, so version and error_code come first. There is no header or
     * braces, unlike the responses that hold ad lists.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(" ad_pd_attr : " + ad_pd_attr + "\n");
        builder.append(" code_type : " + code_type + "\n");
        builder.append(" img_path : " + img_path + "\n");
        builder.append(" landing_url : " + landing_url + "\n");
        builder.append(" width : " + width + "\n");
        builder.append(" height : " + height + "\n");
        builder.append(" ssp_imp : " + ssp_imp + "\n");
        builder.append(" chk_ssp_click : " + getChk_ssp_click() + "\n");
        builder.append(" dsp_imp : " + dsp_imp + "\n");
        builder.append(" ssp_click : " + ssp_click + "\n");
        builder.append(" dsp_click : " + dsp_click + "\n");
        builder.append(" html : " + html + "\n");
        builder.append(" bg_color : " + bg_color + "\n");
        builder.append(" adm : " + adm + "\n");
        return builder.toString();
    }

    public String getAd_pd_attr() {
        return ad_pd_attr;
    }

    public void setAd_pd_attr(String ad_pd_attr) {
        this.ad_pd_attr = ad_pd_attr;
    }

    public String getCode_type() {
        return code_type;
    }

    public void setCode_type(String code_type) {
        this.code_type = code_type;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSsp_imp() {
        return ssp_imp;
    }

    public void setSsp_imp(String ssp_imp) {
        this.ssp_imp = ssp_imp;
    }

    public String getDsp_imp() {
        return dsp_imp;
    }

    public void setDsp_imp(String dsp_imp) {
        this.dsp_imp = dsp_imp;
    }

    public String getSsp_click() {
        return ssp_click;
    }

    public void setSsp_click(String ssp_click) {
        this.ssp_click = ssp_click;
    }

    public String getDsp_click() {
        return dsp_click;
    }

    public void setDsp_click(String dsp_click) {
        this.dsp_click = dsp_click;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two inherited strings and then 14 fields, with chk_ssp_click placed between
     * ssp_click and dsp_click. readFromParcel must follow exactly this order, or every later field
     * shifts by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.commonWriteToParcel(dest);
        dest.writeString(getAd_pd_attr());
        dest.writeString(getCode_type());
        dest.writeString(getImg_path());
        dest.writeString(getLanding_url());
        dest.writeString(getWidth());
        dest.writeString(getHeight());
        dest.writeString(getSsp_imp());
        dest.writeString(getDsp_imp());
        dest.writeString(getSsp_click());
        dest.writeString(getChk_ssp_click());
        dest.writeString(getDsp_click());
        dest.writeString(getHtml());
        dest.writeString(getBg_color());
        dest.writeString(getAdm());
    }

    /**
     * Mirrors writeToParcel field for field, so a new field must be added at the same position in
     * both methods. Because readString returns null when null was written, width, height or
     * chk_ssp_click can end up null here despite their defaults.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.commonReadFromParcel(in);
        setAd_pd_attr(in.readString());
        setCode_type(in.readString());
        setImg_path(in.readString());
        setLanding_url(in.readString());
        setWidth(in.readString());
        setHeight(in.readString());
        setSsp_imp(in.readString());
        setDsp_imp(in.readString());
        setSsp_click(in.readString());
        setChk_ssp_click(in.readString());
        setDsp_click(in.readString());
        setHtml(in.readString());
        setBg_color(in.readString());
        setAdm(in.readString());

    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public String getChk_ssp_click() {
        return chk_ssp_click;
    }

    public void setChk_ssp_click(String chk_ssp_click) {
        this.chk_ssp_click = chk_ssp_click;
    }

    // Parcelable을 구현한 클래스는 CREATOR를 필드로 갖고 있어야 한다.
    // 이 필드는 Parcelable.Creator<T> 인터페이스를 구현해야 한다.
    public static final Parcelable.Creator<IParserData> CREATOR = new Parcelable.Creator<IParserData>() {
        // Returns a DataNTSSP array typed as IParserData[], which Java array covariance allows.
        // Storing any other IParserData type into it throws ArrayStoreException.
        public IParserData[] newArray(int size) {
            return new DataNTSSP[size];
        }

        // Delegates to the Parcel constructor, so all parcel reading stays in readFromParcel.
        public IParserData createFromParcel(Parcel in) {
            return new DataNTSSP(in);
        }
    };

}
