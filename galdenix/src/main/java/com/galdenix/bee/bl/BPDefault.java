/*
 * Lazy, synchronized singleton that delegates to BP and adds only a null guard on the id.
 */
package com.galdenix.bee.bl;

/**
 * Resolves the business partner code (bpid) of a default customer given by numeric id, from the
 * shared BP table.
 */
public class BPDefault {

    private static BPDefault singleton;

    public static synchronized BPDefault getInstance() {
        if (singleton == null) {
            singleton = new BPDefault();
        }
        return singleton;
    }

    /** The bpid of the partner with this id, or null when there is none. */
    public String getBPId(Long id) {
        // A null id returns null at once without touching the BP table.
        return id == null ? null : BP.getInstance().getBPId(id);
    }
}
