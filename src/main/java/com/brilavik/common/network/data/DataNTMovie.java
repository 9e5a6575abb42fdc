/*
 * Holds a response made of a version string and an ArrayList of DataMovieAD entries. Its
 * index-based helpers all go through getAdList, so they act on whatever list is currently set.
 * toString dumps the version and then each ad in list order, and clear empties the list in place.
 */
package com.brilavik.common.network.data;

import java.util.ArrayList;

public class DataNTMovie implements IData {

    private String version;

    /**
     * Starts as an empty list, but setAdList can replace it with any list, including null.
     */
    private ArrayList<DataMovieAD> adList = new ArrayList<DataMovieAD>();

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("DataNTMovie {\n");
        builder.append("version : " + version + "\n");
        if (adList != null && adListSize() > 0) {

            for (int i = 0; i < adListSize(); i++) {
                DataMovieAD dataTracking = getAd(i);
                builder.append(dataTracking.toString() + "\n");
            }

        }

        builder.append("}\n");

        return builder.toString();
    }

    public int adListSize() {
        return getAdList().size();
    }

    public DataMovieAD getAd(int position) {
        return getAdList().get(position);
    }

    /**
     * Returns the size after adding; for example, adding to a list of 2 entries returns 3.
     */
    public int addAdList(DataMovieAD data) {
        getAdList().add(data);
        return adListSize();
    }

    /**
     * Shifts every later entry down by one. An index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public DataMovieAD removeAdList(int position) {
        return getAdList().remove(position);
    }

    /**
     * Empties the existing list object instead of creating a new one, so a caller still holding it
     * from getAdList sees it empty.
     */
    @Override
    public void clear() {
        setVersion("");
        getAdList().clear();
    }

    public ArrayList<DataMovieAD> getAdList() {
        return adList;
    }

    public void setAdList(ArrayList<DataMovieAD> adList) {
        this.adList = adList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
