/*
 * Lets a setup panel drive the shared DlgDigitalGoods dialog: an implementer supplies only
 * showPanel, and each default method forwards its call to DlgDigitalGoods.getInstance().
 */
package com.galdenix.beepos.view.res;

import com.galdenix.beepos.view.dialog.DlgDigitalGoods;

public interface DigitalGoodsFlow {

    void showPanel();

    default void OK() {
        DlgDigitalGoods.getInstance().OK();
    }

    default void disposeSetupDialog() {
        DlgDigitalGoods.getInstance().dispose();
    }

    default void setSelectedId(String selected){
       DlgDigitalGoods.getInstance().setSelectedID(selected);
    }

    default void setCustId1(String custid){
        DlgDigitalGoods.getInstance().setCustId1(custid);
    }

}
