/*
 * Holds a configuration response as plain strings: a version, the package-target collection
 * settings, a config refresh period and ab_interval. It does not extend DataNTCommon, so it
 * carries no error code. toString gives a flat text dump, and clear blanks every field so the
 * object can be reused.
 */
package com.brilavik.common.network.data;

public class DataNTInitInfo implements IData {

    private String version;
    /**
     * Stored as raw text and never checked here, so callers compare the string themselves.
     */
    private String pkg_target_use; // 0: 수집안함 1: 수집함, 없으면 수집안함
    private String pkg_target_info_ver; // pkg_target_use가 1인 경우 사용
    private String pkg_target_period; // pkg_target_use가 1인 경우 사용
    private String conf_period; // config 갱신주기
    private String ab_interval;

    /**
     * Unlike the other responses, writes a header line without braces and then one line per field.
     * Fields that were never set print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataNTInitInfo\n");
        builder.append("version : " + version + "\n");
        builder.append("pkg_target_use : " + pkg_target_use + "\n");
        builder.append("pkg_target_info_ver : " + pkg_target_info_ver + "\n");
        builder.append("pkg_target_period : " + pkg_target_period + "\n");
        builder.append("conf_period : " + conf_period + "\n");
        builder.append("ab_interval : " + ab_interval + "\n");
        return builder.toString();
    }

    /**
     * Sets all six fields, including version, to an empty string. After clear, pkg_target_use
     * therefore reads as "" rather than null.
     */
    @Override
    public void clear() {
        setVersion("");
        setPkg_target_use("");
        setPkg_target_info_ver("");
        setPkg_target_period("");
        setConf_period("");
        setAb_interval("");
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPkg_target_use() {
        return pkg_target_use;
    }

    public void setPkg_target_use(String pkg_target_use) {
        this.pkg_target_use = pkg_target_use;
    }

    public String getPkg_target_info_ver() {
        return pkg_target_info_ver;
    }

    public void setPkg_target_info_ver(String pkg_target_info_ver) {
        this.pkg_target_info_ver = pkg_target_info_ver;
    }

    public String getPkg_target_period() {
        return pkg_target_period;
    }

    public void setPkg_target_period(String pkg_target_period) {
        this.pkg_target_period = pkg_target_period;
    }

    public String getConf_period() {
        return conf_period;
    }

    public void setConf_period(String conf_period) {
        this.conf_period = conf_period;
    }

    public String getAb_interval() {
        return ab_interval;
    }

    public void setAb_interval(String ab_interval) {
        this.ab_interval = ab_interval;
    }

}
