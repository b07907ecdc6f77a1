/*
 * Registry of the digital goods categories: eight string keys and eight panels kept in two lists
 * in the same order, so keyList index i pairs with flowList index i. The panels are created once,
 * when the interface's fields are initialized, and every caller shares them. Adding a category
 * means adding its key and its panel at the same position in both lists.
 */
package com.galdenix.beepos.util;

import com.galdenix.beepos.view.impl.PnlAngsuranKredit;
import com.galdenix.beepos.view.impl.PnlBPJSAsuransi;
import com.galdenix.beepos.view.impl.PnlEMoney;
import com.galdenix.beepos.view.impl.PnlListrik;
import com.galdenix.beepos.view.impl.PnlPDAM;
import com.galdenix.beepos.view.impl.PnlPulsa;
import com.galdenix.beepos.view.impl.PnlTelkom;
import com.galdenix.beepos.view.impl.PnlVoucherGame;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;

import java.util.ArrayList;
import java.util.List;

public interface DigitalGoodsConstants {
    String PULSA = "PULSA";
    String PDAM = "PDAM";
    String LISTRIK = "LISTRIK";
    String TELKOM = "TELKOM";
    String ASURANSI = "ASURANSI";
    String ANGSURAN = "ANGSURAN";
    String EMONEY = "EMONEY";
    String GAME = "GAME";
    
    /**
     * Each panel is added to flowList as a DigitalGoodsFlow, so every panel type here must be a
     * subtype of it.
     */
    PnlPulsa pnlPulsa = new PnlPulsa();
    PnlPDAM pnlPDAM =  new PnlPDAM();
    PnlListrik pnlListrik = new PnlListrik();
    PnlTelkom pnlTelkom = new PnlTelkom();
    PnlBPJSAsuransi pnlAsuransi = new PnlBPJSAsuransi();
    PnlAngsuranKredit pnlAngsuran = new PnlAngsuranKredit();
    PnlEMoney pnlEmoney =  new PnlEMoney();
    PnlVoucherGame pnlGame = new PnlVoucherGame();
    
    List<String> keyList = new ArrayList<String>(){
        {
            add(PULSA);
            add(PDAM);
            add(LISTRIK);
            add(TELKOM);
            add(ASURANSI);
            add(ANGSURAN);
            add(EMONEY);
            add(GAME);
        }
    };
    
    List<DigitalGoodsFlow> flowList = new ArrayList<DigitalGoodsFlow>(){
        {
            add(pnlPulsa);
            add(pnlPDAM);
            add(pnlListrik);
            add(pnlTelkom);
            add(pnlAsuransi);
            add(pnlAngsuran);
            add(pnlEmoney);
            add(pnlGame);
        }
    };
    
}
