/*
 * Contract for reading item data by item id: three unit ids, two names, the code, the conv2 and
 * conv3 decimals, and a text description and a QtyExplode for a given quantity.
 */
package com.galdenix.beepos.bl;

import java.math.BigDecimal;

public interface ItemServices {

    public abstract Long getUnit3(Long paramLong);

    public abstract Long getUnit2(Long paramLong);

    public abstract Long getUnit1(Long paramLong);

    public abstract String getItemName(Long paramLong);

    public abstract String getItemName2(Long paramLong);

    public abstract String getCode(Long paramLong);

    public abstract BigDecimal getConv3(Long paramLong);

    public abstract BigDecimal getConv2(Long paramLong);

    public abstract String getQtyDesc(Long paramLong, BigDecimal paramBigDecimal);

    public abstract QtyExplode getQtyExplode(Long paramLong, BigDecimal paramBigDecimal);
}
