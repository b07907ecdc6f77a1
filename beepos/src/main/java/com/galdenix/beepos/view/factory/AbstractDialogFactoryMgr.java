/*
 * Gives out one factory per DialogFactoryType, built on first request and kept in a static EnumMap
 * until resetFactory() clears it.
 */
package com.galdenix.beepos.view.factory;

import com.galdenix.beepos.view.dialog.factory.DlgSaleFactory;

import java.util.EnumMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractDialogFactoryMgr {

  private static final Logger LOGGER = LoggerFactory
    .getLogger(AbstractDialogFactoryMgr.class);

  private static final EnumMap<DialogFactoryType, AbstractDialogFactory> MAP_FACTORY = new EnumMap<DialogFactoryType, AbstractDialogFactory>(
    DialogFactoryType.class);

  public static AbstractDialogFactory getFactory(
    DialogFactoryType dialogType) {

    if (MAP_FACTORY.containsKey(dialogType)) {
      return MAP_FACTORY.get(dialogType);
    }

    AbstractDialogFactory factory = null;

    // A type with no case gets a null factory, and that null is cached too. A null dialogType
    // fails at put with NullPointerException, because EnumMap rejects null keys.
    if (null != dialogType) {
      switch (dialogType) {
        case ITEM_DIALOG:
          factory = new DlgItemFactory();
          break;
        case SALEPOS_DIALOG:
          factory = new DlgSaleFactory();
          break;
        case SALEPOS_DIALOG_DRAFT:
          // The draft type gets its own DlgSaleFactory instance, so its dialog cache is separate.
          factory = new DlgSaleFactory();
          break;
        case BP_DIALOG:
          factory = new DlgBPFactory();
          break;
        default:
          break;
      }
    }

    MAP_FACTORY.put(dialogType, factory);

    return factory;
  }

  public static void resetFactory() {

    MAP_FACTORY.clear();
  }
}
