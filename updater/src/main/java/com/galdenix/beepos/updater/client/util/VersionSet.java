/*
 * Process-wide holder of the latest update information. VersionDeserializer fills it from the
 * check response, and other code reads it back through getInstance. Its fields are package-visible
 * strings with no synchronization, so readers see whatever response was parsed last.
 */
package com.galdenix.beepos.updater.client.util;

public class VersionSet {

    String NamaFile;
    String Version;
    String Url;
    String Note;
    String RequiredVerison;
    
    /**
     * Created on the first getInstance call and never reset, so values persist from one check to
     * the next.
     */
    private static VersionSet singleton = null;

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

    public void setUrl(String url) {
        this.Url = url;
    }

    public void setNote(String note) {
        this.Note = note;
    }
    
    public void setRequiredVerison(String RequiredVerison) {
        this.RequiredVerison = RequiredVerison;
    }

    public String getNamaFile() {
        return this.NamaFile;
    }

    public String getVersion() {
        return this.Version;
    }

    public String getUrl() {
        return this.Url;
    }

    public String getNote() {
        return this.Note;
    }
    
    public String getRequiredVerison() {
        return this.RequiredVerison;
    }
    

}
