/*
 * Declares fourteen no-argument callbacks, one for each numbered side menu button. An implementing
 * view decides what happens when that button is clicked.
 */
package com.galdenix.beepos.view.impl.base;

public interface SideMenuActionInterface {

    public void doClickSideMenuBtn1();

    public void doClickSideMenuBtn2();

    public void doClickSideMenuBtn3();

    public void doClickSideMenuBtn4();

    public void doClickSideMenuBtn5();

    public void doClickSideMenuBtn6();

    public void doClickSideMenuBtn7();

    public void doClickSideMenuBtn8();

    public void doClickSideMenuBtn9();

    public void doClickSideMenuBtn10();

    public void doClickSideMenuBtn11();

    public void doClickSideMenuBtn12();

    public void doClickSideMenuBtn13();

    public void doClickSideMenuBtn14();
}
