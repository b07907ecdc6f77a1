package com.galdenix.beepos.bl;

//interface untuk transmaster(di ue mesti implement SaveSetter,TransSetter)
public interface TransSetter extends SaveSetter {

  public void setBPID(Long bpid);

  public Long getBPID();

  public void setTaxInc(boolean taxinc);

  public boolean isTaxInc();

  /**
   * Read as transmaster isTaxed when item tax is assigned, per setItemTaxID in TransDetailMtd.
   */
  public void setTaxed(boolean taxed);

  public boolean isTaxed();

  public void setChannelID(Long id);

  public Long getChannelID();

  public void setSourcePrice(String source);

  public String getSourcePrice();

  /**
   * Getter & setter for copied bpid
   */
  public void setLastBP(Long id);

  public Long getLastBP();
}
