/*
 * Both rates are read at call time, so the details see the master's current values.
 */
package com.galdenix.bee.bl;

import java.math.BigDecimal;

/**
 * Gives the detail rows the master's exchange rate and fiscal (tax) rate for base amounts.
 */
public interface CurrencyRateGetter {
    public BigDecimal getExcRate();

    public BigDecimal getFisRate();
}
