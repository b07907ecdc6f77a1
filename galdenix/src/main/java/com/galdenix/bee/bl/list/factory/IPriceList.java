package com.galdenix.bee.bl.list.factory;

import com.galdenix.beepos.bl.Price;

import java.math.BigDecimal;

/**
 * Price lookup for an item in a given unit, currency and quantity. getPrice also takes a partner
 * and sales rep id, and getPrice_Level takes a price level id.
 */
public interface IPriceList {

    /**
     * get price bprice
     * @param itemId String
     * @param unit String
     * @param crcId String
     * @param bpId String
     * @param srepId String
     * @param qty BigDecimal
     * @return Price
     */
    Price getPrice(String itemId, String unit, String crcId, String bpId,
                     String srepId, BigDecimal qty);
    /**
     * get price_level
     * @param itemId String
     * @param unit String
     * @param crcId String
     * @param qty BigDecimal
     * @param levelId String
     * @return Price
     */
    Price getPrice_Level(String itemId, String unit, String crcId, BigDecimal qty,
                             String levelId);

    /**
     *
     * Load price data
     */
    void loadPrice();
}
