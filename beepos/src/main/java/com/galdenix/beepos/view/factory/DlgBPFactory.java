/*
 * Builds BP selection dialogs and caches them per caller class and window. Each new dialog comes
 * from AbstractBPDialogFactory, is passed through an optional BPDialogContext found by Lookup, and
 * then gets settings chosen by the caller class. Once cached, a dialog is returned as is, without
 * the filter or settings being applied again.
 */
package com.galdenix.beepos.view.factory;

import com.galdenix.beepos.context.BPDialogContext;
import com.galdenix.beepos.exception.action.DuplicateBPAction;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.component.PikCust;
import com.galdenix.beepos.view.dialog.DlgTukarItem;
import com.galdenix.beepos.view.dialog.factory.AbstractBPDialogFactory;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.poin.PnlChgItem;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Window;

import org.openide.util.Lookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgBPFactory extends AbstractDialogFactory {

  private static final Logger LOGGER = LoggerFactory.getLogger(DlgBPFactory.class);

  @Override
  public AbstractBPDialog getDialog(Class clazz, Window window) {
    
    KeyTuple key = new KeyTuple(clazz, window);

    if (mapDialog.containsKey(key)) {
      return (AbstractBPDialog) mapDialog.get(key);
    }

    AbstractBPDialogFactory factory = AbstractBPDialogFactory.getDefault();
    // The window-specific dialog is discarded when the caller is DuplicateBPAction, which gets
    // getDialog(true) instead. Other callers fall back to the no-argument dialog when none exists
    // for the window.
    AbstractBPDialog dlg = factory.getDialog(window);

    if (DuplicateBPAction.class.equals(clazz)) {
      dlg = factory.getDialog(true);
    } else {
      dlg = dlg == null ? factory.getDialog() : dlg;
    }

    // The context filter runs before the class-specific settings below, so those settings are
    // applied after it.
    BPDialogContext lookup = Lookup.getDefault().lookup(BPDialogContext.class);
    if (null != lookup) {
      lookup.filter(clazz, dlg);
    }

    if (PikCust.class.equals(clazz)
      || PnlPOSStandard.class.equals(clazz)
      || DlgTukarItem.class.equals(clazz)
      || PnlChgItem.class.equals(clazz)) {

      // These callers get the type fixed to CUST, with the type and active controls locked and no
      // reset on close.
      dlg.setBPType("CUST");
      dlg.setEnabledBPType(false);
      dlg.setEnabledActive(false);
      dlg.setResetOnClose(false);

    } else if (DuplicateBPAction.class.equals(clazz)) {

      // Clears the type, active and limit values so the duplicate check is not narrowed by them.
      dlg.setBPType(null);
      dlg.setActive(null);
      dlg.setLimit(null);

      dlg.setEnabledBPType(false);
      dlg.setEnabledActive(false);
      dlg.setResetOnClose(false);
    }

    mapDialog.put(key, dlg);

    return dlg;
  }

  @Override
  public JBDialogLong getDialog(Class clazz) {
    // Uses the current parent window from ScreenManager as the cache key's window.
    return getDialog(clazz, ScreenManager.getParent());
  }
}
