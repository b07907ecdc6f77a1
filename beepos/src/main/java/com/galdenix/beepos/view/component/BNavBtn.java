package com.galdenix.beepos.view.component;

/**
 * Tab button of a settings navigation bar: a side-nav button without the chevron. setActive marks
 * the tab whose page is shown.
 */
public class BNavBtn extends BSideNavBtn {

    public BNavBtn() {
        setChevron(false);
    }
}
