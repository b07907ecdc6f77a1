/*
 * Contract for loading prices and resolving a Price; getPrice_Level takes qty before the level id
 * and takes the level id as a String.
 */
package com.galdenix.beepos.bl.list.factory;

import com.galdenix.beepos.bl.Price;

import java.math.BigDecimal;

public interface IPriceList {

  void loadPrice();

  Price getPrice(Long itemid, Long unitid, Long unitcrcv, Long custid,
                 Long pricelevel_id, BigDecimal qty);

  Price getPrice_Level(Long itemid, Long unitid, Long unitcrcv, Long custid,
                       BigDecimal qty, String pricelevel_id);

}
