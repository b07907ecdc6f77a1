/*
 * Callback through which PnlMgr passes each broadcast string to a panel.
 */
package com.galdenix.beepos.view.impl.price;

public interface PnlObserver {
	public void doUpdate(String dsKey);
}
