/*
 * Keeps one shared, lazily created list of PnlObserver panels and passes a string to each of them
 * in registration order. The panels register themselves from their constructors.
 */
package com.galdenix.beepos.view.impl.price;

import java.util.ArrayList;

public class PnlMgr implements PnlSubject {

    private static PnlMgr me;
    private ArrayList<PnlObserver> alObserver = new ArrayList<PnlObserver>();

    public static PnlMgr getInstance() {
        if (me == null) {
            me = new PnlMgr();
        }
        return me;
    }

    /**
     * Replaces the list, so every registered observer stops receiving notifications.
     */
    public void clear() {
        alObserver = new ArrayList<PnlObserver>();
    }

    @Override
    public void addObserver(PnlObserver observer) {
        alObserver.add(observer);
    }

    @Override
    public void removeObserver(PnlObserver observer) {
        // Removes only the first matching entry. addObserver does not check for duplicates, so an
        // observer added twice must be removed twice.
        int index = alObserver.indexOf(observer);
        if (index >= 0) {
            alObserver.remove(index);
        }
    }

    @Override
    public void notifyObserver(String itemid) {
        // Null entries in the list are skipped.
        int size = alObserver.size();
        for (int i = 0; i < size; i++) {
            if (alObserver.get(i) != null) {
                alObserver.get(i).doUpdate(itemid);
            }
        }
    }

}
