/*
 * Declares four no-argument, void callbacks that an implementer must provide.
 */
package com.galdenix.beepos.view.poin;

public interface PoinSubActionInterface {
    public void doClickMember();
    public void doClickNote();
    public void doClickStockItemTukar();
    public void doClickSync();
}
