/*
 * Runs the database function spLimitSaleCost for one sale date and returns its single result as a
 * BigDecimal. Each instance reuses one QueryDataSet, which is closed and queried again on every
 * call.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spLimitSaleCost {
    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spLimitSaleCost.class);

    private QueryDataSet qds = new QueryDataSet();
    /**
     * The %s slot takes the date literal that BHelp has already quoted, and the cast fixes the
     * result type at NUMERIC(19,4).
     */
    private String query = "SELECT CAST(f.* AS NUMERIC(19,4)) FROM spLimitSaleCost(%s) f";
    
    public BigDecimal limitSaleCost(Date saledate) throws Exception {
        String currQuery = String.format(query, BHelp.QuoteDate(saledate));
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), currQuery));
        qds.open();
        // Reads the first column of the row the dataset is on after opening.
        return qds.getBigDecimal(0);        
    }
}
