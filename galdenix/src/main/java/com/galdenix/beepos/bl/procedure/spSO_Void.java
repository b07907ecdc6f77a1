/*
 * Wraps the procedure spSo_Void around p_soid. After initParams the constructor presets the
 * declared flag p_dodelete to false and the note to null, so a call passes those values unless the
 * caller changes them.
 */
package com.galdenix.beepos.bl.procedure;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BProcSimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class spSO_Void extends BProcSimple {

    private static Logger logger = LoggerFactory.getLogger(spSO_Void.class);

    public spSO_Void() {
        super(BDM.getDefault(), "spSo_Void", "p_soid");
        paramAdd("p_dodelete", Variant.BOOLEAN, PARAM_IN);
        paramAdd("p_sonote", Variant.STRING, PARAM_IN);
        initParams();
        paramSetBoolean("p_dodelete", false);
        paramSetString("p_sonote", null);
    }
}
