/*
 * Holds a package-list response as strings plus a DataListSection of sections. It carries its own
 * version and error_code instead of extending DataNTCommon, so it has no parcel helpers. It can be
 * built in one call with all five values, or built empty and filled through setters. toString
 * dumps it and clear blanks it so it can be reused.
 */
package com.brilavik.common.network.data;

public class DataNTPkgAgList implements IData {

    private String version;
    private String error_code;
    private String package_info;
    private String section_count;
    /**
     * Stays null after the no-argument constructor until setListSection is called.
     */
    private DataListSection listSection;

    /**
     * Assigns each value through its setter, so behaviour matches building the object empty and
     * then calling the five setters.
     */
    public DataNTPkgAgList(String version, String error_code, String package_info, String section_count, DataListSection listSection) {
        setVersion(version);
        setError_code(error_code);
        setPackage_info(package_info);
        setSection_count(section_count);
        setListSection(listSection);
    }

    public DataNTPkgAgList() {
    }

    /**
     * Blanks the four strings but keeps the section list object and only empties it; a null list
     * stays null.
     */
    @Override
    public void clear() {
        setVersion("");
        setError_code("");
        setPackage_info("");
        setSection_count("");
        if (getListSection() != null) {
            getListSection().clear();
        }
    }

    /**
     * Unlike the banner-style responses, prints the section list whenever it is non-null, even
     * when it holds no entries.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("DataNTPkgAgList {\n");
        builder.append("version : " + version + "\n");
        builder.append("error_code : " + error_code + "\n");
        builder.append("package_info : " + package_info + "\n");
        builder.append("section_count : " + section_count + "\n");
        if (listSection != null) {
            builder.append("listSection : " + listSection.toString() + "\n");
        }
        builder.append("}\n");

        return builder.toString();
    }

    public String getPackage_info() {
        return package_info;
    }

    public void setPackage_info(String package_info) {
        this.package_info = package_info;
    }

    public String getSection_count() {
        return section_count;
    }

    public void setSection_count(String section_count) {
        this.section_count = section_count;
    }

    public DataListSection getListSection() {
        return listSection;
    }

    public void setListSection(DataListSection listSection) {
        this.listSection = listSection;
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
