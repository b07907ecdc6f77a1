/*
 * Declares adding and removing PnlObserver instances and notifying them with a string value.
 */
package com.galdenix.beepos.view.impl.price;

public interface PnlSubject {

    public void addObserver(PnlObserver observer);

    public void removeObserver(PnlObserver observer);

    public void notifyObserver(String value);
}
