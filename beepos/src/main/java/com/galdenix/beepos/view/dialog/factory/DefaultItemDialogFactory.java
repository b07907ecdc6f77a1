/*
 * Fallback item dialog factory. The no-argument getDialog builds an ownerless DlgItem, while
 * getDialog(Window) picks the DlgItem constructor that matches the owner's type.
 */
package com.galdenix.beepos.view.dialog.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.dialog.DlgItem;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class DefaultItemDialogFactory extends
	AbstractItemDialogFactory {

	@Override
	public AbstractItemDialog getDialog(Window window) {

		DlgItem dlg = null;
		// A null window, or one that is neither a Dialog nor a Frame, yields null.
		if (window instanceof Dialog) {
			dlg = new DlgItem((Dialog) window);
		} else if (window instanceof Frame) {
			dlg = new DlgItem((Frame) window);
		}
		return dlg;
	}

	@Override
	public AbstractItemDialog getDialog() {
		return new DlgItem();
	}
}
