/*
 * Holds a list of InstanceObserver objects and calls doUpdate on each non-null one when
 * notifyObserver runs. Observers are appended in registration order, removed one match at a time,
 * and clear swaps in a new empty list. One shared instance is created lazily on first getInstance.
 */
package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.InstanceSubject;

import java.util.ArrayList;

public class ProgresBarMgr implements InstanceSubject {

    private static ProgresBarMgr singleton;

    /**
     * Not synchronized, so two threads calling this first at the same moment can each create an
     * instance.
     */
    public static ProgresBarMgr getInstance() {
        if (singleton == null) {
            singleton = new ProgresBarMgr();
        }
        return singleton;
    }

    private ArrayList<InstanceObserver> alObserver = new ArrayList<InstanceObserver>();

    public ProgresBarMgr() {
    }

    /**
     * Replaces the list rather than emptying it, so any earlier list reference keeps its old
     * entries.
     */
    public void clear() {
        alObserver = new ArrayList<InstanceObserver>();
    }

    @Override
    public void addObserver(InstanceObserver observer) {
        alObserver.add(observer);
    }

    /**
     * Removes only the first equal entry; an observer added twice stays registered once.
     */
    @Override
    public void removeObserver(InstanceObserver observer) {
        int index = alObserver.indexOf(observer);
        if (index >= 0) {
            this.alObserver.remove(index);
        }
    }

    /**
     * Observers are called in the order they were added; the size is read once before the loop.
     */
    @Override
    public void notifyObserver() {
        if (!alObserver.isEmpty()) {
            int size = alObserver.size();
            for (int i = 0; i < size; i++) {
                if (alObserver.get(i) != null) {
                    alObserver.get(i).doUpdate();
                }
            }
        }
    } 
}
