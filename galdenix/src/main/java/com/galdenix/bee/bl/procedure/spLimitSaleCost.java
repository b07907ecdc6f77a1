/*
 * Runs the database function spLimitSaleCost for a sale date and returns its result cast to
 * NUMERIC(19,4), formatting the quoted date into a fixed template and reusing one QueryDataSet
 * across calls.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spLimitSaleCost {
    private static Logger logger = LoggerFactory.getLogger(spLimitSaleCost.class);
    private QueryDataSet qds = new QueryDataSet();
    private String query = "SELECT CAST(f.* AS NUMERIC(19,4)) FROM spLimitSaleCost(%s) f";
    
    public BigDecimal limitSaleCost(final Date salesdate) throws Exception
    {
        // The date goes through BHelp.QuoteDate before filling the %s slot of the template.
        String currQuery = String.format(query, BHelp.QuoteDate(salesdate));
        
        // paksa meload query baru karena kode query nya berubah tergantung argumen
        if(qds.isOpen())
            qds.close();
        
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), currQuery));
        qds.open();
        
        // Reads the first column of the returned row.
        return qds.getBigDecimal(0);
    }
  
}
