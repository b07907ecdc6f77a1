/*
 * Opens a spreadsheet path and serves per-sheet header and row lists by sheet index. Both getters
 * replace the shared fields with fresh empty lists on every call.
 */
package com.galdenix.bee.xls;

import java.io.FileInputStream;
import java.util.ArrayList;

public class XLSReaderMultiSheet {

    private ArrayList<String> columns;
    private ArrayList<ArrayList<String>> data;
    private int cols = 0;

    public XLSReaderMultiSheet(int numsheet) {

    }

    /**
     * Opening the stream fails with an exception when the path cannot be opened, so this doubles
     * as an existence and readability check before the stream is closed again.
     */
    public void readFile(String filepath) throws Exception {
        FileInputStream excel = new FileInputStream(filepath);
        excel.close();
    }

    public ArrayList<String> getWBHeader(int x) {
        columns = new ArrayList<String>();

        return columns;
    }

    public ArrayList<ArrayList<String>> getDataByIndex(int x) {
        data = new ArrayList<ArrayList<String>>();

        int count = 0;
        int nullSum = 0;

        return data;
    }

    /**
     * Returns true for a non-null value that is empty or starts with a space, and false for null.
     * For "" the first test short-circuits, so substring(0, 1) never runs on an empty string: ""
     * gives true, " a" gives true, "a" gives false.
     */
    private boolean isWhiteSpaceFirst(String value) {

        return (value != null && (value.equalsIgnoreCase("") || value.substring(0, 1).equalsIgnoreCase(" ")));
    }
}
