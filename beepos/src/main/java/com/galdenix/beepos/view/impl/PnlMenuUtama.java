/*
 * Builds the home panel: a welcome title, a subtitle and a cashier status badge, above a 2x3 grid
 * of six menu cards. The constructor lays out the components, loads localized strings, then
 * renders the cashier state once. The cashierOpen flag drives everything that changes.
 * renderCashierState flips the cashier card between its open and close actions, highlights the POS
 * card, updates the subtitle and badge, and enables the sales-order and POS cards only while the
 * cashier is open. setBusy locks the other four cards but always leaves those two session cards
 * following cashierOpen.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.component.BMenuCard;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;

/**
 * Panel Menu Utama (Home):
 * - Grid 2x3 menu card
 * - Header: "SELAMAT DATANG DI ..." (companyName)
 * - Kanan header: Badge status kasir
 */
public class PnlMenuUtama extends javax.swing.JPanel implements ResourceGetter {
    /**
     * A single static locale lookup shared by every instance of this panel.
     */
    private final static LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Defaults that initTextComponents replaces with localized strings; the trailing space in the
     * prefix separates it from the company name.
     */
    private String WELCOME_PREFIX = "SELAMAT DATANG DI ";
    private String STATUS_OPEN = "BUKA";
    private String STATUS_CLOSED = "TUTUP";
    private String SUBTITLE_OPEN = "Kasir sudah dibuka. Silakan mulai transaksi";
    private String SUBTITLE_CLOSED = "Buka kasir terlebih dahulu untuk memulai transaksi";
    private String CARD_OPEN_CASHIER = "BUKA KASIR";
    private String CARD_CLOSE_CASHIER = "TUTUP KASIR";
    private String ACTION_START_SELLING = "Mulai Jualan";

    /**
     * Image paths swapped on the cashier card by state: open icon while closed, close icon while
     * open.
     */
    private static final String ICON_OPEN_CASHIER = "/com/galdenix/beepos/view/iconpos/ic_bpm_open.png";
    private static final String ICON_CLOSE_CASHIER = "/com/galdenix/beepos/view/iconpos/ic_bpm_close.png";

    /**
     * False at construction, so the panel starts in the closed state.
     */
    private boolean cashierOpen;

    /** Creates new form PnlMenuUtama */
    public PnlMenuUtama() {
        // Localized strings must be loaded before the first render, otherwise the cashier card
        // title and badge would use the built-in defaults.
        initComponents();
        initTextComponents();
        renderCashierState();
    }

    /**
     * The cashier card gets only its description here; its title depends on state and is set by
     * renderCashierState from CARD_OPEN_CASHIER or CARD_CLOSE_CASHIER.
     */
    private void initTextComponents() {
        cardKasir.setDesc(getResourcesUI("cardKasir.desc"));
        cardSalesOrder.setTitle(getResourcesUI("cardSalesOrder.title"));
        cardSalesOrder.setDesc(getResourcesUI("cardSalesOrder.desc"));

        cardPos.setTitle(getResourcesUI("cardPos.title"));
        cardPos.setDesc(getResourcesUI("cardPos.desc"));

        cardLainnya.setTitle(getResourcesUI("cardLainnya.title"));
        cardLainnya.setDesc(getResourcesUI("cardLainnya.desc"));

        cardSetting.setTitle(getResourcesUI("cardSetting.title"));
        cardSetting.setDesc(getResourcesUI("cardSetting.desc"));

        cardLogout.setTitle(getResourcesUI("cardLogout.title"));
        cardLogout.setDesc(getResourcesUI("cardLogout.desc"));

        WELCOME_PREFIX = getResourcesUI("welcomePrefix");
        STATUS_OPEN = getResourcesUI("status.open");
        STATUS_CLOSED = getResourcesUI("status.closed");
        SUBTITLE_OPEN = getResourcesUI("subtitle.open");
        SUBTITLE_CLOSED = getResourcesUI("subtitle.closed");
        CARD_OPEN_CASHIER = getResourcesUI("cardKasir.title.open");
        CARD_CLOSE_CASHIER = getResourcesUI("cardKasir.title.close");
        ACTION_START_SELLING = getResourcesUI("cardPos.actionText");
    }

    /** set status kasir */
    public void setCashierOpen(boolean isOpen) {
        // Storing the flag and re-rendering keeps isCashierOpen and the visuals in step.
        this.cashierOpen = isOpen;
        renderCashierState();
    }

    public boolean isCashierOpen() {
        return cashierOpen;
    }

    /**
     * Busy locks only the four non-session cards; the last call sets the session cards from
     * cashierOpen, not from busy. Example: busy true with the cashier open disables the cashier,
     * other-menu, settings and logout cards while sales order and POS stay enabled.
     */
    public void setBusy(boolean busy) {
        cardKasir.setEnabled(!busy);
        cardLainnya.setEnabled(!busy);
        cardSetting.setEnabled(!busy);
        cardLogout.setEnabled(!busy);
        setSessionCardsEnabled(cashierOpen);
    }

    /**
     * A null or blank name yields the prefix with its trailing space trimmed; any other name is
     * appended untrimmed. With the default prefix, "Toko A" gives "SELAMAT DATANG DI Toko A" and "
     * " gives "SELAMAT DATANG DI". It uses the prefix current at call time, so names set after
     * construction get the localized prefix.
     */
    public void setCompanyName(String companyName) {
        lblTitle.setText(companyName == null || companyName.trim().isEmpty()
                ? WELCOME_PREFIX.trim() : WELCOME_PREFIX + companyName);
    }

    private void renderCashierState() {
        // The cashier card offers the opposite action: while open it shows the close title and
        // icon, while closed the open ones.
        cardKasir.setTitle(cashierOpen ? CARD_CLOSE_CASHIER : CARD_OPEN_CASHIER);
        cardKasir.setImagePath(cashierOpen ? ICON_CLOSE_CASHIER : ICON_OPEN_CASHIER);
        cardPos.setHighlight(cashierOpen);
        // An empty action text is used when closed, so the POS card shows no call to action.
        cardPos.setActionText(cashierOpen ? ACTION_START_SELLING : "");
        lblSubtitle.setText(cashierOpen ? SUBTITLE_OPEN : SUBTITLE_CLOSED);
        renderStatusBadge();
        // This runs on every state change, so the session cards follow the flag even when setBusy
        // is never called.
        setSessionCardsEnabled(cashierOpen);
    }

    /**
     * Badge text and colours come from cashierOpen alone: SUCCESS tones when open, DANGER tones
     * when closed. Fill and outline use the same soft colour.
     */
    private void renderStatusBadge() {
        Color stateColor = cashierOpen ? PosTheme.SUCCESS : PosTheme.DANGER;
        lblStatus.setText(cashierOpen ? STATUS_OPEN : STATUS_CLOSED);
        lblStatus.setForeground(stateColor);
        pnlStatus.setFill(cashierOpen ? PosTheme.SUCCESS_SOFT : PosTheme.DANGER_SOFT);
        pnlStatus.setLineColor(cashierOpen ? PosTheme.SUCCESS_SOFT : PosTheme.DANGER_SOFT);
    }

    /**
     * Sales order and POS are the cards gated by the cashier session; every path that changes them
     * goes through this method.
     */
    private void setSessionCardsEnabled(boolean enabled) {
        cardSalesOrder.setEnabled(enabled);
        cardPos.setEnabled(enabled);
    }

    /**
     * Each getter returns the live card instance held by this panel, not a copy.
     */
    public BMenuCard getCardKasir() { return cardKasir; }
    public BMenuCard getCardSalesOrder() { return cardSalesOrder; }
    public BMenuCard getCardPos() { return cardPos; }
    public BMenuCard getCardLainnya() { return cardLainnya; }
    public BMenuCard getCardSetting() { return cardSetting; }
    public BMenuCard getCardLogout() { return cardLogout; }


    @Override
    public String getResourcesUI(String key) {
        // The class literal keeps the lookup on this panel's keys regardless of the runtime type.
        return l.getMessageUI(PnlMenuUtama.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlMenuUtama.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlMenuUtama.class, key);
    }


    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlHeader = new javax.swing.JPanel();
        lblTitle = new com.galdenix.beepos.view.component.BText();
        lblSubtitle = new com.galdenix.beepos.view.component.BText();
        pnlStatus = new com.galdenix.beepos.view.component.BCard();
        lblStatus = new com.galdenix.beepos.view.component.BText();
        pnlGrid = new javax.swing.JPanel();
        cardKasir = new com.galdenix.beepos.view.component.BMenuCard();
        cardSalesOrder = new com.galdenix.beepos.view.component.BMenuCard();
        cardPos = new com.galdenix.beepos.view.component.BMenuCard();
        cardLainnya = new com.galdenix.beepos.view.component.BMenuCard();
        cardSetting = new com.galdenix.beepos.view.component.BMenuCard();
        cardLogout = new com.galdenix.beepos.view.component.BMenuCard();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout());

        pnlHeader.setOpaque(false);
        pnlHeader.setLayout(new java.awt.GridBagLayout());

        // Placeholder title; setCompanyName replaces it with the welcome prefix plus the company
        // name.
        lblTitle.setText("Selamat datang");
        lblTitle.setVariant("title");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(18, 26, 0, 0);
        pnlHeader.add(lblTitle, gridBagConstraints);

        lblSubtitle.setText("Buka kasir terlebih dahulu untuk memulai jualan");
        lblSubtitle.setVariant("subtitle");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 26, 18, 0);
        pnlHeader.add(lblSubtitle, gridBagConstraints);

        pnlStatus.setArc(24);
        pnlStatus.setFill(new java.awt.Color(253, 236, 236));
        pnlStatus.setLineColor(new java.awt.Color(253, 236, 236));
        pnlStatus.setLayout(new java.awt.GridBagLayout());

        lblStatus.setText("TUTUP");
        lblStatus.setVariant("badge");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(7, 16, 7, 16);
        pnlStatus.add(lblStatus, gridBagConstraints);

        // Column 1 spans both header rows, and its weightx of 1.0 with EAST anchor pins the badge
        // to the right edge.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(18, 0, 18, 26);
        pnlHeader.add(pnlStatus, gridBagConstraints);

        add(pnlHeader, java.awt.BorderLayout.NORTH);

        pnlGrid.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 26, 26, 26));
        pnlGrid.setOpaque(false);
        // Six cards fill the two rows of three exactly, in the order they are added.
        pnlGrid.setLayout(new java.awt.GridLayout(2, 3, 22, 22));

        cardKasir.setDesc("Tutup atau buka kasir untuk shift saat ini");
        cardKasir.setHotkey("(F1)");
        // The cashier card uses an image with a fixed icon size instead of an icon type, because
        // renderCashierState swaps its image path by state.
        cardKasir.setIconSize(54);
        cardKasir.setImagePath("/com/galdenix/beepos/view/iconpos/ic_bpm_open.png");
        cardKasir.setTitle("BUKA KASIR");
        pnlGrid.add(cardKasir);

        cardSalesOrder.setDesc("Buat dan kelola pesanan pelanggan");
        cardSalesOrder.setHotkey("(F2)");
        cardSalesOrder.setIconType("CLIPBOARD");
        cardSalesOrder.setTitle("ORDER PENJUALAN");
        pnlGrid.add(cardSalesOrder);

        cardPos.setDesc("Mulai transaksi penjualan");
        cardPos.setHotkey("(F4)");
        cardPos.setIconType("REGISTER");
        cardPos.setTitle("POS");
        pnlGrid.add(cardPos);

        cardLainnya.setDesc("Menu tambahan lainnya");
        cardLainnya.setHotkey("(F5)");
        cardLainnya.setIconType("GRID");
        cardLainnya.setTitle("MENU LAINNYA");
        pnlGrid.add(cardLainnya);

        cardSetting.setDesc("Pengaturan sistem dan aplikasi");
        cardSetting.setHotkey("(F6)");
        cardSetting.setIconType("SETTINGS");
        cardSetting.setTitle("PENGATURAN");
        pnlGrid.add(cardSetting);

        cardLogout.setDesc("Keluar dari BEEPOS");
        cardLogout.setHotkey("(SHIFT + ESC)");
        cardLogout.setIconType("LOGOUT");
        cardLogout.setTitle("KELUAR");
        pnlGrid.add(cardLogout);

        add(pnlGrid, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BMenuCard cardKasir;
    private com.galdenix.beepos.view.component.BMenuCard cardLainnya;
    private com.galdenix.beepos.view.component.BMenuCard cardLogout;
    private com.galdenix.beepos.view.component.BMenuCard cardPos;
    private com.galdenix.beepos.view.component.BMenuCard cardSalesOrder;
    private com.galdenix.beepos.view.component.BMenuCard cardSetting;
    private com.galdenix.beepos.view.component.BText lblStatus;
    private com.galdenix.beepos.view.component.BText lblSubtitle;
    private com.galdenix.beepos.view.component.BText lblTitle;
    private javax.swing.JPanel pnlGrid;
    private javax.swing.JPanel pnlHeader;
    private com.galdenix.beepos.view.component.BCard pnlStatus;
    // End of variables declaration//GEN-END:variables
}
