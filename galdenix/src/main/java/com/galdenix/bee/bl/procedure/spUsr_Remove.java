/*
 * Wraps spUsr_Remove with usrid as its declared parameter, and its execute overload sets that
 * string and runs the procedure in one call.
 */
package com.galdenix.bee.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spUsr_Remove extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spUsr_Remove.class);

    public spUsr_Remove() {
        super(BDM.getDefault(), "spUsr_Remove", "usrid");
        initParams();
    }

    /**
     * Any exception from the inherited execute passes straight to the caller.
     */
    public void execute (String usrid) throws Exception {
        this.paramSetString("usrid", usrid);
        this.execute();
    }
}
