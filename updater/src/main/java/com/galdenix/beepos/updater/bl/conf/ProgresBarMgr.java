/*
 * Holds its own observer list, separate from InstanceMgr's, and calls doUpdate on each non-null
 * observer when notifyObserver runs.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;

import java.util.ArrayList;

public class ProgresBarMgr {
    
    private static ProgresBarMgr singleton;
    private ArrayList<InstanceObserver> alObserver = new ArrayList<InstanceObserver>();
    
    /**
     * Created on the first call and shared afterwards.
     */
    public static ProgresBarMgr getInstance(){
        
        if(singleton==null)
            singleton  = new ProgresBarMgr();
        
        return singleton;
    }
    
    public void clear(){
        alObserver = new ArrayList<InstanceObserver>();
    }
    
    public void addObserver(InstanceObserver observer) {
        alObserver.add(observer);
    }

    
    /**
     * Only the first equal entry is removed, so a duplicate needs one call per copy.
     */
    public void removeObserver(InstanceObserver observer) {
        int idx = alObserver.indexOf(observer);
        if (idx >= 0) {
            alObserver.remove(idx);
        }
    }

    
    /**
     * The empty check only skips a loop that would do nothing; as in InstanceMgr, the size is read
     * once and null entries are skipped.
     */
    public void notifyObserver() {
        
        if (!alObserver.isEmpty()) {

        int noObserver = alObserver.size();
        for (int i = 0; i < noObserver; i++) {
            if (alObserver.get(i) != null) {
                alObserver.get(i).doUpdate();
            }
        }  
        }
    }
    
    
}
