/*
 * Side menu that labels eleven inherited buttons with localized text, a shortcut hint and an icon,
 * and routes their actions to a listener. Each doActionSideMenuBtnN override forwards to one
 * SretSideMenuActionInterface method on that listener, and does nothing while no listener is set.
 * The class also implements that interface itself, so each doClick method goes the other way and
 * calls the superclass's doClickSideMenuBtnN for the matching button number. Label text comes from
 * this class's UI messages through LocaleInstance.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.impl.base.PnlSideMenuDefault;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import javax.swing.ImageIcon;

public class PnlSretSideMenu extends PnlSideMenuDefault implements SretSideMenuActionInterface, ResourceGetter {

    /**
     * Shared instance from LocaleInstance.getInstance, used by the three resource getters below.
     */
    private final LocaleInstance localeInstance = LocaleInstance.getInstance();
    /**
     * Receiver for button actions. It stays null until setSretSideMenuActionInterface is called,
     * and it can be replaced or set back to null later.
     */
    private SretSideMenuActionInterface sretSideMenuActionInterface;


    public PnlSretSideMenu() {
        init();
    }

    /**
     * Called from the constructor after the field initialisers, so getResourcesUI can already use
     * localeInstance. Each call passes the button constant, a key such as btn3.text resolved to
     * display text, the shortcut shown beside it, and an icon loaded from the classpath. If a path
     * is missing, getResource returns null, new ImageIcon throws NullPointerException, and
     * construction fails.
     */
    private void init(){
        setBtn(BTN1, getResourcesUI("btn1.text"), "(F2)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/price2.png")));
        setBtn(BTN2, getResourcesUI("btn2.text"), "(F3)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/price2.png")));
        setBtn(BTN3, getResourcesUI("btn3.text"), "(F5)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/customer.png")));
        setBtn(BTN4, getResourcesUI("btn4.text"), "(F8)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/salesman.png")));
        setBtn(BTN5, getResourcesUI("btn5.text"), "(CTRL+F2)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/search.png")));
        setBtn(BTN6, getResourcesUI("btn6.text"), "(F6)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/note-text.png")));
        setBtn(BTN7, getResourcesUI("btn7.text"), "(PAGE U/D)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-right-bold.png")));
        setBtn(BTN8, getResourcesUI("btn8.text"), "(CTRL+K)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/icon-cash-out.png")));
        setBtn(BTN9, getResourcesUI("btn9.text"), "(CTRL+S)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cube-outline.png")));
        setBtn(BTN10, getResourcesUI("btn10.text"), "(CTRL+B)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cloud-sync.png")));
        // BTN14 uses the same shortcut text and icon as BTN7, but BTN7 forwards to
        // doClickNextOther and BTN14 forwards to doClickBackOther.
        setBtn(BTN14, getResourcesUI("btn14.text"), "(PAGE U/D)", new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-right-bold.png")));
    }

    public void setSretSideMenuActionInterface(SretSideMenuActionInterface sretSideMenuActionInterface) {
        this.sretSideMenuActionInterface = sretSideMenuActionInterface;
    }

    /**
     * Enables or disables only BTN3, the button whose action forwards to doClickMember.
     */
    public void setEnabledMember(boolean bns){
        setEnabledBtn(BTN3, bns);
    }

    /**
     * The button overrides from here on follow one pattern: a null check on the listener, then one
     * call. Buttons 1 to 10 map in order to doClickPrice, doClickDiscItem, doClickMember,
     * doClickSales, doClickCheckPrice, doClickNote, doClickNextOther, doClickCadjOut, doClickStock
     * and doClickSync, and button 14 maps to doClickBackOther.
     */
    @Override
    public void doActionSideMenuBtn1() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickPrice();
        }
    }

    @Override
    public void doActionSideMenuBtn2() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickDiscItem();
        }
    }

    @Override
    public void doActionSideMenuBtn3() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickMember();
        }
    }

    @Override
    public void doActionSideMenuBtn4() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickSales();
        }
    }

    @Override
    public void doActionSideMenuBtn5() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickCheckPrice();
        }
    }

    @Override
    public void doActionSideMenuBtn6() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickNote();
        }
    }

    @Override
    public void doActionSideMenuBtn7() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickNextOther();
        }
    }

    @Override
    public void doActionSideMenuBtn8() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickCadjOut();
        }
    }

    @Override
    public void doActionSideMenuBtn9() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickStock();
        }
    }

    @Override
    public void doActionSideMenuBtn10() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickSync();
        }
    }

    @Override
    public void doActionSideMenuBtn14() {
        if (sretSideMenuActionInterface!=null){
            sretSideMenuActionInterface.doClickBackOther();
        }
    }

    /**
     * The doClick implementations reverse that mapping: each one hands the interface call to the
     * superclass's doClickSideMenuBtnN for the same button number.
     */
    @Override
    public void doClickPrice() {
        super.doClickSideMenuBtn1();
    }

    @Override
    public void doClickDiscItem() {
        super.doClickSideMenuBtn2();
    }

    @Override
    public void doClickMember() {
        super.doClickSideMenuBtn3();
    }

    @Override
    public void doClickSales() {
        super.doClickSideMenuBtn4();
    }

    @Override
    public void doClickCheckPrice() {
        super.doClickSideMenuBtn5();
    }

    @Override
    public void doClickNote() {
        super.doClickSideMenuBtn6();
    }

    @Override
    public void doClickNextOther() {
        super.doClickSideMenuBtn7();
    }

    @Override
    public void doClickCadjOut() {
        super.doClickSideMenuBtn8();
    }

    @Override
    public void doClickStock() {
        super.doClickSideMenuBtn9();
    }

    @Override
    public void doClickSync() {
        super.doClickSideMenuBtn10();
    }

    @Override
    public void doClickBackOther() {
        super.doClickSideMenuBtn14();
    }

    /**
     * All three getters pass PnlSretSideMenu.class rather than getClass(), so a subclass still
     * reads this class's messages. They differ only in which LocaleInstance lookup they call.
     */
    @Override
    public String getResourcesUI(String messageKey) {
        return localeInstance.getMessageUI(PnlSretSideMenu.class, messageKey);
    }

    @Override
    public String getResourcesBL(String messageKey) {
        return localeInstance.getMessageBL(PnlSretSideMenu.class, messageKey);
    }

    @Override
    public String getResourcesLib(String messageKey) {
        return localeInstance.getMessageLib(PnlSretSideMenu.class, messageKey);
    }
}
