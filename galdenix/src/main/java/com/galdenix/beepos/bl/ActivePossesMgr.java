/*
 * Tracks a current value and the one it replaced, in a shared lazily created instance. Setting the
 * current value always moves the previous current into old, so both start as null.
 */
package com.galdenix.beepos.bl;

public class ActivePossesMgr {

    private static ActivePossesMgr singleton;

    private Long oldActivePosses;
    private Long currentActivePosses;

    public ActivePossesMgr() {
        init();
    }

    public static synchronized ActivePossesMgr getInstance() {
        if (singleton == null) {
            singleton = new ActivePossesMgr();
        }
        return singleton;
    }

    public Long getOldActivePosses() {
        return oldActivePosses;
    }

    public void setOldActivePosses(Long oldActivePosses) {
        this.oldActivePosses = oldActivePosses;
    }

    public Long getCurrentActivePosses() {
        return currentActivePosses;
    }

    public void setCurrentActivePosses(Long currentActivePosses) {
        // The previous current moves into old first. Example: setting 5 then 7 leaves old 5 and
        // current 7, and a third set of 7 gives old 7 and current 7.
        setOldActivePosses(getCurrentActivePosses());
        this.currentActivePosses = currentActivePosses;
    }

    /**
     * Routed through the setters, so after construction both values are null.
     */
    private void init(){
        setOldActivePosses(null);
        setCurrentActivePosses(null);
    }
}
