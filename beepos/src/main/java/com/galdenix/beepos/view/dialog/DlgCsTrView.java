/*
 * Declares the view callback the cash transfer dialog implements.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.Pos;
import com.galdenix.beepos.view.BaseView;

public interface DlgCsTrView extends BaseView {

    void collectCash(Pos pos);
}
