package com.galdenix.beepos.confui;

/**
 * Handler for resize main frame
 */
public interface ResizeUISubject {
    /**
     * The same observer may be added more than once and is then notified once per addition.
     */
    public void addObserver(ResizeUIObserver observer);
    public void removeObserver(ResizeUIObserver observer);
    public void notifyObserver();    
}
