/*
 * Fallback factory that getDefault returns when the Lookup holds none; it builds SaleTrans
 * objects, and the POS variants also attach H2Factory procedures for new, void and log.
 */
package com.galdenix.bee.bl.factory;

import com.galdenix.bee.bl.SaleTrans;

public class DefaultSaleTransFactory extends AbstractSaleTransFactory {

    @Override
    public SaleTrans createSaleTrans() {
        return new SaleTrans();
    }

    @Override
    public SaleTrans createSaleTrans(String trnqry) {
        return new SaleTrans(trnqry);
    }

    @Override
    public SaleTrans createSalePOSTrans() {
        SaleTrans st = new SaleTrans();
        // Only POS transactions get these procedures set here; the plain methods leave them as the
        // constructors set them.
        st.setspNew(H2Factory.getBTransProcedure("spsale_new_pos"));
        st.setspVoid(H2Factory.getBTransProcedure("spsale_void"));
        st.setspLog(H2Factory.getProcedure("splogtrans_new"));
        return st;
    }

    @Override
    public SaleTrans createSalePOSTrans(String trnqry) {
        // Same procedure wiring as the no-argument POS method, applied to a SaleTrans built from
        // trnqry.
        SaleTrans st = new SaleTrans(trnqry);
        st.setspNew(H2Factory.getBTransProcedure("spsale_new_pos"));
        st.setspVoid(H2Factory.getBTransProcedure("spsale_void"));
        st.setspLog(H2Factory.getProcedure("splogtrans_new"));
        return st;
    }

}
