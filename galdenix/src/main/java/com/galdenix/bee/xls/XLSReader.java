/*
 * Holds a header list and a row table for spreadsheet content, handing both back through getters.
 * The table getters share the data field, so what getData stores is what getDataByIndex then
 * returns.
 */
package com.galdenix.bee.xls;

import java.util.ArrayList;

public class XLSReader {

    private ArrayList<String> columns;
    private ArrayList<ArrayList<String>> data;
    private int cols = 0;

    public void readFile(String filepath) throws Exception {
    }

    public ArrayList<String> getWBHeader() {
        return columns;
    }

    /**
     * Each call replaces the stored table with a new empty list, so an earlier table is dropped
     * and getDataByIndex returns the new empty list afterwards.
     */
    @Deprecated
    public ArrayList<ArrayList<String>> getData() {
        data = new ArrayList<ArrayList<String>>();
        return data;
    }

    public ArrayList<ArrayList<String>> getDataByIndex() {
        return data;
    }

    private boolean isWhiteSpaceFirst(String value) {

        return false;
    }
}
