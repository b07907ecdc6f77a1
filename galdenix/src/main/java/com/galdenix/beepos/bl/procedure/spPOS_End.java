/*
 * Wraps the procedure spPoS_End, which takes one cashier id. setParameter only stores the id,
 * while execute(Long) stores it and runs the procedure at once.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spPOS_End extends BProcSimple {

    private final static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spPOS_End.class);

    public spPOS_End() {
        super(BDM.getDefault(), "spPoS_End");
        paramAdd("pcashier_id", Variant.LONG, PARAM_IN);
        initParams();
    }

    public void setParameter(Long cashier_id) throws Exception {
        paramSetLong("pcashier_id", cashier_id);
    }
    
    /**
     * The parameter is set first so that the inherited no-argument execute runs with this id.
     */
    public void execute(Long cashier_id) throws Exception {
        paramSetLong("pcashier_id", cashier_id);
        execute();
    }
}
