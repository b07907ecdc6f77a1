package com.galdenix.beepos.bl;

//interface utk transdetail base2d.dataset(all item module)
public interface TransDetailMtd {

  //qty * cost
  public void calcItemBaseprice();

  //prosentasi dari harga netto - discount
  public void calcItemDisc();

  //calculates item tax
  public void calcItemTax();

  //baseprice - discount + tax
  public void calcItemSubtotal();

  //baseprice + tax
  public void setItemPrice();

  //transmaster.isTaxed==false
  //-->if true 
  // itemDT.tax != ""  
  //-->if true
  // taxBroker.getBATax()=null 
  //--->if true
  //   taxBroker.getTaxByVersion(tax.code,transmaster.transdate,transmaster.taxsetup)   
  //--->if false
  // itemDT.tax=""
  // **if KurDep nilainya time deposit ==> itemDT.tax="0";
  public void setItemTaxID(boolean isKurDep);

  //triggered on item changed
  public void triggerItemChanged();
}
