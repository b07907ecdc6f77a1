/*
 * Common contract for transaction windows: the do* methods cover new, open, edit, save, cancel,
 * delete, void, print and refresh. setTransState passes an int state, and getFormComponent returns
 * the hosting frame. Extending ObjConstants and ReportConstants gives every implementation those
 * constants unqualified.
 */
package com.galdenix.beepos.view.abstraction;

import com.galdenix.bee.bl.constants.ObjConstants;
import com.galdenix.beepos.view.myreport.ReportConstants;
import com.galdenix.lib.abstraction.BToolbarExtensionAware;

import javax.swing.JInternalFrame;

public interface TransactionForm extends ObjConstants, ReportConstants, BToolbarExtensionAware {

    void doNew();

    void doOpen();

    void doEdit();

    void doEdit(Long id);

    void doSave();

    void doCancel();

    void doDelete();

    void doVoid();

    void doPrint();

    void doRefresh();

    void setTransState(int transState);

    JInternalFrame getFormComponent();

}
