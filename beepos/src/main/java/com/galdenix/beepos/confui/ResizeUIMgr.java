/*
 * Holds one shared list of resize observers and calls doResize on each one when notifyObserver
 * runs; getInstance returns that one manager.
 */
package com.galdenix.beepos.confui;

import java.util.ArrayList;

/**
 * Handler for resize main frame
 */
public class ResizeUIMgr implements ResizeUISubject {    
    private static ResizeUIMgr me;    
    private ArrayList<ResizeUIObserver> alObserver=new ArrayList();
    
    /**
     * Creates the manager on the first call; later calls return the same object.
     */
    public static ResizeUIMgr getInstance(){
        if (me==null)
            me=new ResizeUIMgr();
        return me;
    }
    
    /**
     * Drops every registration at once by swapping in a new list.
     */
    public void clear(){
        this.alObserver=new ArrayList<>();
    }
    
    @Override
    public void addObserver(ResizeUIObserver observer) {
        this.alObserver.add(observer);
    }

    @Override
    public void removeObserver(ResizeUIObserver observer) {
        // Duplicates are allowed by addObserver, and this removes only the first match.
        int idx=this.alObserver.indexOf(observer);
        if (idx>=0)
            this.alObserver.remove(idx);
    }

    @Override
    public void notifyObserver(){
        for (int i = 0, z = this.alObserver.size(); i < z; i++) {
            // Null entries are skipped instead of failing the loop.
            if (this.alObserver.get(i)!=null) {
                this.alObserver.get(i).doResize();
            }
        }
    }
    
}
