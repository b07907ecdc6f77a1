/*
 * Base for dialog factories that cache dialogs in mapDialog, keyed by caller class and window;
 * clearCache empties that cache.
 */
package com.galdenix.beepos.view.factory;

import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Window;
import java.util.HashMap;

public abstract class AbstractDialogFactory {

  protected HashMap<KeyTuple, JBDialogLong> mapDialog = new HashMap<KeyTuple, JBDialogLong>();

  public abstract JBDialogLong getDialog(Class clazz);

  public JBDialogLong getDialog(Class clazz, Window window) {
    return null;
  }

  public void clearCache() {
    mapDialog.clear();
  }
}
