/*
 * Reuses PnlTelkom as it is, passing only the ANGSURAN item type, the screen title, the field
 * label and the input hint to its constructor.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.util.DigitalGoodsConstants;

/**
 * Pays a credit instalment (angsuran kredit): the same inquiry-then-pay flow as PnlTelkom, for
 * the digital-goods item of type ANGSURAN, keyed by the contract number.
 */
public class PnlAngsuranKredit extends PnlTelkom {

    public PnlAngsuranKredit() {
        super(DigitalGoodsConstants.ANGSURAN, "BAYAR ANGSURAN KREDIT", "Nomor Kontrak", "Contoh 1234567890");
    }
}
