/*
 * Declares callbacks to check one promo by id and show a promo dialog.
 */
package com.galdenix.bee.bl.promo;

public interface PromoListener {
    
    public void cekPromo(Long promoId);

    public void showDialogPromo();
    
}
