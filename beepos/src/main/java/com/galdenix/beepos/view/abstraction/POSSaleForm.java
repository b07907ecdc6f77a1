/*
 * Point-of-sale transaction form contract that adds to the generic transaction actions. It exposes
 * its SaleTrans, SOTrans and RcvTrans objects, its mode string and its AccessValidator. It also
 * has hooks for invoice printing, preview toggling, item checks and promotion checks by id in edit
 * or new mode.
 */
package com.galdenix.beepos.view.abstraction;

import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.lib.data.AccessValidator;

public interface POSSaleForm extends TransactionForm {

    public void printJasperInvoice();

    public SaleTrans getSaletrans();

    public void setPreviewNota(boolean value);

    public void checkDGItem();

    public SOTrans getSotrans();

    public RcvTrans getRcvtrans();

    public String getPosMode();

    public AccessValidator getAccess();

    public void cekPromo(Long promoId, boolean isEdit);
}
