/*
 * Keeps observers in insertion order; addObserver appends without checking for duplicates, so an
 * observer added twice is notified twice per notifyObserver and needs two removeObserver calls to
 * be dropped.
 */
package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.InstanceSubject;

import java.util.ArrayList;

/**
 * Subject that passes one doUpdate call to every registered observer. All callers share the one
 * instance from getInstance.
 */
public class InstanceMgr implements InstanceSubject {

    private static InstanceMgr me = null;
    private ArrayList<InstanceObserver> alObserver = new ArrayList<>();

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static InstanceMgr getInstance() {
        if (me == null) {
            me = new InstanceMgr();
        }
        return me;
    }

    /**
     * Replaces the list, so every observer registered so far is dropped.
     */
    public void clear() {
        alObserver = new ArrayList<>();
    }

    @Override
    public void addObserver(InstanceObserver observer) {
        alObserver.add(observer);
    }

    @Override
    public void removeObserver(InstanceObserver observer) {
        // indexOf compares with equals, so only the first matching entry is removed.
        int idx = alObserver.indexOf(observer);
        if (idx >= 0) {
            alObserver.remove(idx);
        }
    }

    @Override
    public void notifyObserver() {
        // The size is read once before the loop, and null entries are skipped.
        int noObserver = alObserver.size();
        // Because the bound is fixed before the loop, an observer added during a pass is first
        // called on the next notifyObserver.
        for (int i = 0; i < noObserver; i++) {
            if (alObserver.get(i) != null) {
                alObserver.get(i).doUpdate();
            }
        }
    }
}
