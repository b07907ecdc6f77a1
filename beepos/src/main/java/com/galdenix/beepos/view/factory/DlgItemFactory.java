/*
 * Builds item dialogs and caches them per caller class and window. The window-specific dialog is
 * used when present, otherwise the default one, and it is then passed through an optional
 * ItemDialogContext. Sale, POS and branch filters are switched on for two caller classes.
 */
package com.galdenix.beepos.view.factory;

import com.galdenix.beepos.context.ItemDialogContext;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.dialog.factory.AbstractItemDialogFactory;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.impl.base.PnlTransAbstract;
import com.galdenix.beepos.view.poin.PnlChgItem;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Window;

import org.openide.util.Lookup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgItemFactory extends AbstractDialogFactory {

  private static final Logger LOGGER = LoggerFactory.getLogger(DlgItemFactory.class);

  @Override
  public AbstractItemDialog getDialog(Class clazz, Window window) {
    KeyTuple key = new KeyTuple(clazz, window);

    if (mapDialog.containsKey(key)) {

      return (AbstractItemDialog) mapDialog.get(key);
    }

    AbstractItemDialogFactory factory = AbstractItemDialogFactory.getDefault();
    AbstractItemDialog dlg = factory.getDialog(window);
    dlg = dlg == null ? factory.getDialog() : dlg;

    ItemDialogContext lookup = Lookup.getDefault().lookup(ItemDialogContext.class);
    if (null != lookup) {
      lookup.filter(clazz, dlg);
    }

    // The class match is exact, so a subclass of PnlTransAbstract falls through with no filters
    // set here.
    if (PnlPOSStandard.class.equals(clazz)) {
      dlg.setFilterIsSale(true);
      dlg.setFilterIsPos(true);
      dlg.setFilterItemBranch(true);
    } else if (PnlChgItem.class.equals(clazz)) {
      //not filter

    } else if (PnlTransAbstract.class.equals(clazz)) {
      dlg.setFilterIsSale(true);
      dlg.setFilterIsPos(true);
      dlg.setFilterItemBranch(true);
    }

    // The cached dialog keeps these filters for every later request with the same class and
    // window.
    mapDialog.put(key, dlg);

    return dlg;
  }

  @Override
  public JBDialogLong getDialog(Class clazz) {

    return getDialog(clazz, ScreenManager.getParent());
  }
}
