/*
 * Wraps the procedure spSale_New_POS, giving the base class saleno as its one parameter name; no
 * paramAdd or execute overload is defined here.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSale_New_POS extends BProcSimple {

    private static final Logger logger = LoggerFactory.getLogger(spSale_New_POS.class);
    
    public spSale_New_POS() {
        super(BDM.getDefault(), "spSale_New_POS", "saleno");
        initParams();
    }
}
