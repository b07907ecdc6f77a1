/*
 * Abstract base for internal frames that act as transaction forms. It returns itself as the form
 * component and reports no transaction unless a subclass overrides getTrans.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.constants.ObjConstants;
import com.galdenix.beepos.view.abstraction.TransactionForm;
import com.galdenix.beepos.view.myreport.ReportConstants;
import com.galdenix.lib.data.BTrans;

import javax.swing.JInternalFrame;

public abstract class InternalFrameTrans extends JInternalFrame implements ReportConstants, ObjConstants, TransactionForm {

    public InternalFrameTrans() {
    }

    @Override
    public JInternalFrame getFormComponent() {
        return this;
    }
    
    @Override
    public BTrans getTrans(){
        return null;
    }
    
}
