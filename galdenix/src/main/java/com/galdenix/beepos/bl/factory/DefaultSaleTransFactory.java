/*
 * Builds SaleTrans objects, either plain or, for point-of-sale use, wired with new, void and log
 * procedure objects.
 */
package com.galdenix.beepos.bl.factory;

import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.spLogTrans_New;
import com.galdenix.beepos.bl.procedure.spSale_New_POS;
import com.galdenix.beepos.bl.procedure.spSale_Void;

public class DefaultSaleTransFactory extends AbstractSaleTransFactory {

  @Override
  public SaleTrans createSaleTrans() {
    // The plain variants set no procedures here, so the SaleTrans keeps whatever its own
    // constructor gives it.
    return new SaleTrans();
  }

  @Override
  public SaleTrans createSaleTrans(String trxno) {
    return new SaleTrans(trxno);
  }

  @Override
  public SaleTrans createSalePOSTrans() {
    SaleTrans saleTrans = new SaleTrans();

    saleTrans.setspNew(new spSale_New_POS());
    saleTrans.setspVoid(new spSale_Void());
    saleTrans.setspLog(new spLogTrans_New());
    return saleTrans;
  }

  @Override
  public SaleTrans createSalePOSTrans(String trxno) {
    // Same wiring as the no-argument POS variant, but trxno is passed to the SaleTrans
    // constructor.
    SaleTrans saleTrans = new SaleTrans(trxno);
    saleTrans.setspNew(new spSale_New_POS());
    saleTrans.setspVoid(new spSale_Void());
    saleTrans.setspLog(new spLogTrans_New());
    return saleTrans;
  }

}
