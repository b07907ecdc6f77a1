/*
 * Holds one shared record of update details as plain strings, reached through a lazily created
 * singleton. Setters store values without checks, and getters return null until the matching
 * setter has run.
 */
package com.galdenix.beepos.updater.client.util;

public class VersionSet {
    private static VersionSet singleton;
    String Version;
    String Link;
    String NamaFile;
    String Note;
    String RequiredVerison;    
    /**
     * Synchronized so that two threads calling it first at the same time cannot each create an
     * instance. Every later call returns the same object.
     */
    public static synchronized VersionSet getInstance() {
        if (singleton == null) {
            singleton = new VersionSet();
        }
        return singleton;
    }
    
    public void setNamaFile(String NamaFile) {
        this.NamaFile = NamaFile;
    }
    public void setVersion(String version) {
        this.Version = version;
    }
    
    public void setLink(String link) {
        this.Link = link;
    }
    
    public void setNote(String note) {
        this.Note = note;
    }
    
    public void setRequiredVerison(String RequiredVerison) {
        this.RequiredVerison = RequiredVerison;
    }

    public String getNamaFile() {
        return NamaFile;
    }
    
    public String getVersion() {
        return Version;
    }
    public String getLink() {
        return Link;
    }
    public String getNote() {
        return Note;
    }
    
    public String getRequiredVerison() {
        return RequiredVerison;
    }
    
}
