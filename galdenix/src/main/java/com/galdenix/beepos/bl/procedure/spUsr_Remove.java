/*
 * Wraps spUsr_Remove, whose only value is the id named by the extra base-class argument.
 * execute(long) sets that id and runs the procedure.
 */
package com.galdenix.beepos.bl.procedure;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spUsr_Remove extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(com.galdenix.bee.bl.procedure.spUsr_Remove.class);

    public spUsr_Remove() {
        super(BDM.getDefault(), "spUsr_Remove", "id");
        initParams();
    }

    /**
     * The argument is a primitive long, so a null id cannot reach the parameter.
     */
    public void execute(long id) throws Exception {
        paramSetLong("id", id);
        execute();
    }

}
