package com.galdenix.beepos.view.impl.base;

import com.galdenix.beepos.view.abstraction.TransactionForm;

/**
 * Adds receipt printing to TransactionForm. Both Print variants declare Exception, so every caller
 * must catch or rethrow it.
 */
public interface PosTransForm extends TransactionForm{
    /**
     * method ini digunakan untuk mencetak nota
     * @throws java.lang.Exception 
     */
    public void Print()throws Exception;
    
    /**
     * method ini digunakan untuk mencetak nota
     * @param invisible
     * @throws java.lang.Exception
     */
    public void Print(boolean invisible)throws Exception;

    public String getPosMode();
    
    /**
     * method ini digunakan untuk menentukan
     * apakah cetak preview.
     * @param preview 
     */
    public void setPreviewNota(boolean preview);
}
