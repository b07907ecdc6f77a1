/*
 * Anything that can hand out the JInternalFrame it is shown in. TransactionForm declares the same
 * method, so one implementation can serve both.
 */
package com.galdenix.beepos.view.abstraction;

import javax.swing.JInternalFrame;

public interface POSPanelForm {

    JInternalFrame getFormComponent();
}
