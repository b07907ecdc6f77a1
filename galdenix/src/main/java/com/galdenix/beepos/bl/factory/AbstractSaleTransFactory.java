/*
 * Resolves the sale transaction factory through the NetBeans Lookup, and falls back to the
 * built-in default when none is registered.
 */
package com.galdenix.beepos.bl.factory;

import com.galdenix.beepos.bl.SaleTrans;

import org.openide.util.Lookup;

public abstract class AbstractSaleTransFactory {

  private static AbstractSaleTransFactory singleton;

  private static final DefaultSaleTransFactory DEFAULT = new DefaultSaleTransFactory();

  /**
   * A found implementation is cached; while none is registered, every call repeats the lookup and
   * returns DEFAULT.
   */
  public static synchronized AbstractSaleTransFactory getDefault() {
    if (null == singleton) {
      singleton = Lookup.getDefault().lookup(AbstractSaleTransFactory.class);
    }
    return singleton != null ? singleton : DEFAULT;
  }

  public abstract SaleTrans createSaleTrans();

  public abstract SaleTrans createSaleTrans(String trxno);

  public abstract SaleTrans createSalePOSTrans();

  public abstract SaleTrans createSalePOSTrans(String trxno);

}
