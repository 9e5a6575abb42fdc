/*
 * Holds one section of a package-list response: publisher, media and section numbers and an ad
 * count, all as strings, plus a DataListAD of ads. It can be built fully in one constructor call,
 * or built empty and filled through setters. toString gives a nested text dump, and clear blanks
 * it so it can be reused.
 */
package com.brilavik.common.network.data;

public class DataSection implements IData {

    private String publisher_no;
    private String media_no;
    private String section_no;
    private String ad_count;
    /**
     * Stays null after the no-argument constructor until setListAD is called, and clear and
     * toString check for null.
     */
    private DataListAD listAD;

    /**
     * Assigns each value through its setter. ad_count is taken as given and is not checked against
     * the list's size.
     */
    public DataSection(String publisher_no, String media_no, String section_no, String ad_count, DataListAD listAD) {
        setPublisher_no(publisher_no);
        setMedia_no(media_no);
        setSection_no(section_no);
        setAd_count(ad_count);
        setListAD(listAD);
    }

    public DataSection() {
    }

    /**
     * Blanks the four strings and empties the ad list in place rather than dropping it. ad_count
     * is a separate string and is not derived from the list, so the two can disagree.
     */
    @Override
    public void clear() {
        setPublisher_no("");
        setMedia_no("");
        setSection_no("");
        setAd_count("");
        if (getListAD() != null) {
            getListAD().clear();
        }

    }

    /**
     * Prints the list whenever it is non-null, even when it holds no entries.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("DataSection {\n");
        builder.append("publisher_no : " + publisher_no + "\n");
        builder.append("media_no : " + media_no + "\n");
        builder.append("section_no : " + section_no + "\n");
        builder.append("ad_count : " + ad_count + "\n");

        if (getListAD() != null) {
            builder.append("listAD : " + getListAD().toString() + "\n");
        }
        builder.append("}\n");

        return builder.toString();
    }

    public String getPublisher_no() {
        return publisher_no;
    }

    public void setPublisher_no(String publisher_no) {
        this.publisher_no = publisher_no;
    }

    public String getMedia_no() {
        return media_no;
    }

    public void setMedia_no(String media_no) {
        this.media_no = media_no;
    }

    public String getSection_no() {
        return section_no;
    }

    public void setSection_no(String section_no) {
        this.section_no = section_no;
    }

    public String getAd_count() {
        return ad_count;
    }

    public void setAd_count(String ad_count) {
        this.ad_count = ad_count;
    }

    public DataListAD getListAD() {
        return listAD;
    }

    public void setListAD(DataListAD listAD) {
        this.listAD = listAD;
    }

}
