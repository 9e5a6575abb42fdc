/*
 * Holds a parsed end-ad response. It combines the version and error code inherited from
 * DataNTCommon with request and product fields kept as raw strings and a DataListEndAD of ads. Its
 * shape matches the banner response except that it has no rotation time. toString builds a nested
 * text dump, and clear empties the object so it can be refilled.
 */
package com.brilavik.common.network.data;

public class DataNTEnd extends DataNTCommon implements IData {

    private String request_id;
    private String ad_type;

    // ExpressRD 인 경우는 "Y", ExchangeRD 인 경우는 "N"
    private String use_ssp;
    private String product_type;
    private String product_attr;
    private String product;
    private String ad_count;

    /**
     * Stays null until setListEndAD is called, and both toString and clear guard against null.
     */
    private DataListEndAD listEndAD; // ad 정보 목록

    /**
     * Reads the fields directly rather than through getters and places the parent's version and
     * error_code lines inside the braces. The list is appended only when it is non-null and has at
     * least one entry.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("DataNTEnd {\n");
        builder.append(super.toString() + "\n");
        builder.append("request_id : " + request_id + "\n");
        builder.append("ad_type : " + ad_type + "\n");
        builder.append("use_ssp : " + use_ssp + "\n");
        builder.append("product_type : " + product_type + "\n");
        builder.append("product_attr : " + product_attr + "\n");
        builder.append("product : " + product + "\n");
        builder.append("ad_count : " + ad_count + "\n");

        if (listEndAD != null && listEndAD.size() > 0) {
            builder.append(listEndAD.toString() + "\n");
        }
        builder.append("}\n");

        return builder.toString();
    }

    /**
     * Clears the inherited fields through clearResponse first, then writes empty strings straight
     * into each field. The list object is emptied in place, so any caller still holding a
     * reference to it sees it empty as well. A null list stays null.
     */
    @Override
    public void clear() {

        super.clearResponse();
        request_id = "";
        ad_type = "";
        use_ssp = "";
        product_type = "";
        product_attr = "";
        product = "";
        ad_count = "";
        if (listEndAD != null) {
            listEndAD.clear();
        }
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

    public String getUse_ssp() {
        return use_ssp;
    }

    public void setUse_ssp(String use_ssp) {
        this.use_ssp = use_ssp;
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

    public DataListEndAD getListEndAD() {
        return listEndAD;
    }

    public void setListEndAD(DataListEndAD listEndAD) {
        this.listEndAD = listEndAD;
    }
}
