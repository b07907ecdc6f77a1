/*
 * Chooses the IPriceList in use: one registered in the NetBeans Lookup when present, otherwise the
 * PrcList singleton.
 */
package com.galdenix.beepos.bl.list.factory;

import com.galdenix.beepos.bl.PrcList;

import org.openide.util.Lookup;

public class IPriceListFactory {

  private static IPriceListFactory singleton;
  private final IPriceList DEFAULT = PrcList.getInstance();
  private final IPriceList ACTIVE = Lookup.getDefault().lookup(IPriceList.class);


  private IPriceListFactory() {

  }

  public static IPriceListFactory getInstance() {
    if (null == singleton) {
      singleton = new IPriceListFactory();
    }
    return singleton;
  }

  public IPriceList getIPriceList() {
    // ACTIVE only records whether a registration existed when this factory was built; when it did,
    // each call repeats the lookup.
    if (null == ACTIVE)
      return PrcList.getInstance();
    return Lookup.getDefault().lookup(IPriceList.class);
  }

}
