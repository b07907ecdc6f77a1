/*
 * Holds one lazily created, shared list of FileUpdate entries, so every caller of getDefault adds
 * to and reads the same list.
 */
package com.galdenix.beepos.updater.mgr;

import com.galdenix.beepos.updater.bl.FileUpdate;

public class StandardFileUpdateManager extends ListManager<FileUpdate> {

    private static StandardFileUpdateManager singleton;

    private StandardFileUpdateManager() {
    }

    /**
     * synchronized keeps two threads that call it at the same moment on first use from creating
     * two separate instances.
     */
    public static synchronized StandardFileUpdateManager getDefault() {
        if (null == singleton) {
            singleton = new StandardFileUpdateManager();
        }
        return singleton;
    }

}
