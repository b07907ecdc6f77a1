/*
 * Every lookup takes the item code; getQtyExplode and getQtyDesc take a quantity qty1, getQtyXDesc
 * takes one in unit X, and the conversion factors come from getConv2, getConv3 and getConvX.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.QtyExplode;

import java.math.BigDecimal;

/**
 * Item lookups by item code (itemid): descriptions, the three units with their conversions, the
 * extra unit X, and quantities broken down or described across those units.
 */
public interface ItemServices {

    public String getItemDesc(String itemid);

    public String getItemDesc2(String itemid);

    public String getUnit1(String itemid);

    public String getUnit2(String itemid);

    public String getUnit3(String itemid);

    public BigDecimal getConv2(String itemid);

    public BigDecimal getConv3(String itemid);

    /**
     * Returns the breakdown as a QtyExplode object, while getQtyDesc takes the same inputs and
     * returns a String.
     */
    public QtyExplode getQtyExplode(String itemid, BigDecimal qty1);

    public String getQtyDesc(String itemid, BigDecimal qty1);

    public String getUnitX(String itemid);

    public BigDecimal getConvX(String itemid);

    public String getQtyXDesc(String itemid, BigDecimal qtyx);
}
