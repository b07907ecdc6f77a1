/*
 * Holds ResizeUIObserver instances and calls each of them on notifyObserver.
 */
package com.galdenix.beepos.restore.listener;

public interface ResizeUISubject {
	void addObserver(ResizeUIObserver observer);
	void removeObserver(ResizeUIObserver observer);
	void notifyObserver();    
}
