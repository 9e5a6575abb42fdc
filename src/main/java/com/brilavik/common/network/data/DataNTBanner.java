/*
 * Holds a parsed banner ad response. It combines the version and error code from DataNTCommon with
 * banner request and product fields, all kept as raw strings, and a DataListBannerAD of ads.
 * Callers fill it through setters, and toString renders it as a nested multi-line text block.
 * clear blanks it so the same object can be refilled. Numeric-looking fields such as rotatetime
 * and ad_count are stored as text and are never checked or converted here.
 */
package com.brilavik.common.network.data;

public class DataNTBanner extends DataNTCommon implements IData {

    private String rotatetime;
    private String request_id;
    private String ad_type;

    // ExpressRD 인 경우는 "Y", ExchangeRD 인 경우는 "N"
    private String use_ssp;
    private String product_type;
    private String product_attr;
    private String product;
    private String ad_count;

    /**
     * Stays null until setListBannerAD is called, and both toString and clear check for null
     * before using it.
     */
    private DataListBannerAD listBannerAD; // ad 정보 목록

    /**
     * Reads every field through its getter and nests the parent's version and error_code lines
     * inside the braces. The ad list is appended only when it exists and has at least one entry,
     * so an empty list adds nothing to the output.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("DataNTBanner {\n");
        builder.append(super.toString() + "\n");
        builder.append("rotatetime : " + getRotatetime() + "\n");
        builder.append("request_id : " + getRequest_id() + "\n");
        builder.append("ad_type : " + getAd_type() + "\n");
        builder.append("use_ssp : " + getUse_ssp() + "\n");
        builder.append("product_type : " + getProduct_type() + "\n");
        builder.append("product_attr : " + getProduct_attr() + "\n");
        builder.append("product : " + getProduct() + "\n");
        builder.append("ad_count : " + getAd_count() + "\n");

        if (getListBannerAD() != null && getListBannerAD().size() > 0) {
            builder.append(getListBannerAD().toString() + "\n");
        }
        builder.append("}\n");

        return builder.toString();
    }

    /**
     * Resets the inherited fields first, then sets each string to an empty string rather than
     * null, so a later toString prints blank values instead of "null". The list object is kept and
     * only emptied through its own clear; a null list stays null.
     */
    @Override
    public void clear() {

        super.clearResponse();
        setRotatetime("");
        setRequest_id("");
        setAd_type("");
        setUse_ssp("");
        setProduct_type("");
        setProduct_attr("");
        setProduct("");
        setAd_count("");
        if (getListBannerAD() != null) {
            if (getListBannerAD() != null) {
                getListBannerAD().clear();
            }
        }
    }

    public String getRotatetime() {
        return rotatetime;
    }

    public void setRotatetime(String rotatetime) {
        this.rotatetime = rotatetime;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_attr() {
        return product_attr;
    }

    public void setProduct_attr(String product_attr) {
        this.product_attr = product_attr;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getAd_count() {
        return ad_count;
    }

    public void setAd_count(String ad_count) {
        this.ad_count = ad_count;
    }

    public DataListBannerAD getListBannerAD() {
        return listBannerAD;
    }

    public void setListBannerAD(DataListBannerAD listBannerAD) {
        this.listBannerAD = listBannerAD;
    }

    public String getUse_ssp() {
        return use_ssp;
    }

    public void setUse_ssp(String use_ssp) {
        this.use_ssp = use_ssp;
    }

}
