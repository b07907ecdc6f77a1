/*
 * Pairs a quantity with a unit name, both given to the constructor and read through the two
 * getters.
 */
package com.galdenix.beepos.bl;

import java.math.BigDecimal;

public class QtyUnit {
    
    protected BigDecimal qty;
    protected String unit;
    
    public QtyUnit(BigDecimal qty, String unit) {
        this.qty = qty;
        this.unit = unit;
    }
    
    public BigDecimal getQty(){
        return qty;
    }
    
    public String getUnit(){
        return unit;
    }
    
}
