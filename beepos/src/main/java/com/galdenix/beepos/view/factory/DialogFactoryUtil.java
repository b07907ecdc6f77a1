/*
 * Typed shortcuts: getItemDialog fetches through the cached ITEM_DIALOG factory and casts, and
 * getAccDialog returns null.
 */
package com.galdenix.beepos.view.factory;

import com.galdenix.beepos.view.abstraction.dlg.AbstractAccDialog;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;

public class DialogFactoryUtil {

  public static AbstractItemDialog getItemDialog(Class clazz) {
    return (AbstractItemDialog) AbstractDialogFactoryMgr.getFactory(
      DialogFactoryType.ITEM_DIALOG).getDialog(clazz);
  }

  public static AbstractAccDialog getAccDialog(Class clazz) {
    return null;
  }
}
