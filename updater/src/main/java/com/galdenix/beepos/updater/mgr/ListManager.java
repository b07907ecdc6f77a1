/*
 * Generic base class that keeps an insertion-ordered list of objects, with duplicates judged by
 * equals. Each subclass instance owns its own list.
 */
package com.galdenix.beepos.updater.mgr;

import java.util.ArrayList;
import java.util.List;

public abstract class ListManager<T> {

    private final List<T> objectList = new ArrayList<>();

    public void addObject(T object) {
        // contains scans the whole list, so adding an object that is already present does nothing.
        if (!objectList.contains(object)) {
            objectList.add(object);
        }
    }

    public void removeObject(T object) {
        if (objectList.contains(object)) {
            objectList.remove(object);
        }
    }

    /**
     * Returns the live list, so changes made by callers skip the duplicate check.
     */
    public List<T> getList() {
        return this.objectList;
    }

    public void clear() {
        objectList.clear();
    }

}
