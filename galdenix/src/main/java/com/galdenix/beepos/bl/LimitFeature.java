package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.procedure.spLimitSaleCost;

import java.math.BigDecimal;
import java.sql.Date;

public class LimitFeature {
    private final spLimitSaleCost spLimit = new spLimitSaleCost();
    public static final int ITEM = 100;
    public static final int BP = 100;
    public static final int WH = 2;
    public static final int KAS = 2;
    public static final int USR = 2;
    private static final BigDecimal SERATUSJUTA = new BigDecimal(100000000);
    private static final BigDecimal DUARATUSJUTA = new BigDecimal(200000000);
    
    /** Checks whether the total recorded for the sale date plus the given total exceeds the limit.
    * @param total
    * @param saledate
    * @param isplus selects the higher limit (200,000,000) instead of the lower one (100,000,000)
    * @throws Exception
    */
    public boolean limitSaleCost(BigDecimal total, Date saledate, boolean isplus) throws Exception {
        BigDecimal temp = spLimit.limitSaleCost(saledate);
        BigDecimal result = temp.add(total);
        if (isplus) {
            return result.compareTo(DUARATUSJUTA) == 1;
        }
        return result.compareTo(SERATUSJUTA) == 1;
    }   
}
