/*
 * Adds getter and setter pairs to SaveSetter for a transaction's business partner, tax flags,
 * channel code, price source and last BP.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.SaveSetter;

public interface TransSetter extends SaveSetter{
	void setBPID(String bpid);
	String getBPID();

	void setTaxInc(boolean inc);
	boolean isTaxInc();

	void setTaxed(boolean isTaxed);
	boolean isTaxed();

	void setChannelCode(String channelcode);
	String getChannelCode();

	void setSourcePrice(String sourceprice);
	String getSourcePrice();

	void setLastBP(String lastbp);
	String getLastBP();
}
