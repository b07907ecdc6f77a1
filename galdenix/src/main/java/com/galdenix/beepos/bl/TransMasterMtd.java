package com.galdenix.beepos.bl;

//interface utk masterdataset(transTabletype)
public interface TransMasterMtd {
  //baseprice header = sum itemBT.baseprice
  //setpaid=baseprice
  public void triggerBPChanged();
}
