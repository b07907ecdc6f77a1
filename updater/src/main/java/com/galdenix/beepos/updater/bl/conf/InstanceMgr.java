/*
 * Keeps a list of observers as one shared, lazily created instance and calls doUpdate on each
 * non-null observer when notifyObserver runs. SystemProperties registers itself here, so a
 * notification drops its cached settings.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;
import com.galdenix.beepos.updater.bl.InstanceSubject;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceMgr implements InstanceSubject {

    private static final Logger logger = LoggerFactory.getLogger(InstanceMgr.class);

    private static InstanceMgr me = null;
    private ArrayList<InstanceObserver> alObserver = new ArrayList<>();

    /**
     * Created on the first call and returned on every later call.
     */
    public static InstanceMgr getInstance(){
        if (me == null) {
            me = new InstanceMgr();
        }
        return me;
    }

    /**
     * Replaces the list instead of emptying it, dropping every registration.
     */
    public void clear(){
        alObserver = new ArrayList<>();
    }

    @Override
    public void addObserver(InstanceObserver observer) {
        alObserver.add(observer);
    }

    @Override
    public void removeObserver(InstanceObserver observer) {
        // Removes only the first entry equal to the argument; an observer added twice remains
        // registered once.
        int idx = alObserver.indexOf(observer);
        if (idx >= 0) {
            alObserver.remove(idx);
        }
    }

    @Override
    public void notifyObserver() {
        
        // The size is read once, so entries appended during the loop are not called this round;
        // null entries are skipped.
        int noObserver = alObserver.size();
        for (int i = 0; i < noObserver; i++) {
            if (alObserver.get(i) != null) {
                alObserver.get(i).doUpdate();
            }
        }
    }

}
