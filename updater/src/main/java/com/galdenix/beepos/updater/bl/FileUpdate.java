/*
 * Immutable value holding one manifest entry's type, file name, destination and note, built by
 * ConfigXMLReader.getFileUpdate and not changed afterwards.
 */
package com.galdenix.beepos.updater.bl;

public class FileUpdate {

    private final String type;
    private final String name;
    private final String dst;
    private final String note;

    public FileUpdate(String type, String name, String dst, String note) {
        this.type = type;
        this.name = name;
        this.dst = dst;
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDst() {
        return dst;
    }

    public String getNote() {
        return note;
    }
}
