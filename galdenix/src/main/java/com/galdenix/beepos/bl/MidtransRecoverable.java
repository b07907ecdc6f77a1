package com.galdenix.beepos.bl;

import com.borland.dx.dataset.DataSet;

/**
 * Contract for objects whose Midtrans payment state can be persisted and whose clone's Midtrans
 * order id can be released.
 */
public interface MidtransRecoverable {
    
    /**
     * <p>Mengembalikan dataset master.</p> 
     * @return  Mengembalikan dataset master.
     */
    public DataSet getDataSetMaster();
    
    /**
     * <p>Menyimpan status pembayaran Midtrans.</p> 
     * @throws  Exception Apabila terdapat kesalahan.
     */
    public void persistMidtransState() throws Exception;
    
    /**
     * <p>Melepas order id Midtrans pada clone.</p> 
     * @throws  Exception Apabila terdapat kesalahan.
     */
    public void releaseCloneMidtransOrderId() throws Exception;
    
    /**
     * <p>Mengembalikan trxno pembayaran QRIS.</p>
     *
     * @return Trxno pembayaran QRIS.
     */
    public String getTrxNo_PaymentQris();
}
