/*
 * Eleven side-menu actions. PnlSretSideMenu calls these on its listener, and it also implements
 * them to trigger its own buttons.
 */
package com.galdenix.beepos.view.sret;

public interface SretSideMenuActionInterface {

    void doClickPrice();
    void doClickDiscItem();
    void doClickMember();
    void doClickSales();
    void doClickCheckPrice();
    void doClickNote();
    void doClickNextOther();
    void doClickCadjOut();
    void doClickStock();
    void doClickSync();
    void doClickBackOther();
}
