/*
 * Builds the "other menu" panel: a header with a title, a subtitle and a status badge, above a 2x3
 * grid of menu cards. The constructor runs three steps in order: generated layout, then localized
 * text, then a first render of the cashier state. The boolean cashierOpen is the only state that
 * changes after construction. setCashierOpen stores it and calls renderCashierState, which
 * recolours the badge, swaps the subtitle and enables the points-exchange card only while the
 * cashier is open. Callers get the cards through getters.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.component.BMenuCard;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;

/**
 * Panel Menu Lainnya dengan 4 menu card:
 * Permintaan, Laporan, Sync, Tukar Poin + tombol Kembali ke Menu Utama.
 *
 * Status kasir ditampilkan di kanan atas header.
 */
public class PnlMenuLainnya extends javax.swing.JPanel implements ResourceGetter {
    /**
     * Shared locale lookup used by all three resource getters below; each lookup is scoped to this
     * panel's class.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Built-in defaults that initTextComponents replaces with localized strings;
     * renderCashierState reads whichever values are current.
     */
    private String STATUS_OPEN = "BUKA";
    private String STATUS_CLOSED = "TUTUP";
    private String SUBTITLE_OPEN = "Kasir sudah dibuka. Silakan mulai transaksi";
    private String SUBTITLE_CLOSED = "Buka kasir terlebih dahulu untuk memulai transaksi";

    /**
     * Classpath image paths that renderCashierState applies to three of the cards.
     */
    private static final String ICON_SYNC = "/com/galdenix/beepos/view/iconpos/Icon_Sync.png";
    private static final String ICON_CHGITEM = "/com/galdenix/beepos/view/iconpos/Icon_Gift.png";
    private static final String ICON_REPORT = "/com/galdenix/beepos/view/iconpos/Icon-Report-Line.png";

    /**
     * Starts as false, so the panel first renders in the closed state until setCashierOpen(true)
     * is called.
     */
    private boolean cashierOpen;

    /** Creates new form PnlMenuLainnya */
    public PnlMenuLainnya() {
        // Order matters: the components must exist before text is set, and the localized status
        // strings must be loaded before the first render, or the badge would show the built-in
        // defaults.
        initComponents();
        initTextComponents();
        renderCashierState();
    }

    /**
     * Replaces the designer's placeholder titles and descriptions with resource-bundle text, and
     * loads the four state strings used by renderCashierState.
     */
    private void initTextComponents() {
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        
        cardPermintaan.setTitle(getResourcesUI("cardPermintaan.title"));
        cardPermintaan.setDesc(getResourcesUI("cardPermintaan.desc"));

        cardLaporan.setTitle(getResourcesUI("cardLaporan.title"));
        cardLaporan.setDesc(getResourcesUI("cardLaporan.desc"));

        cardSync.setTitle(getResourcesUI("cardSync.title"));
        cardSync.setDesc(getResourcesUI("cardSync.desc"));

        cardTukarPoin.setTitle(getResourcesUI("cardTukarPoin.title"));
        cardTukarPoin.setDesc(getResourcesUI("cardTukarPoin.desc"));

        cardKembali.setTitle(getResourcesUI("cardKembali.title"));
        cardKembali.setDesc(getResourcesUI("cardKembali.desc"));

        // The state strings are only stored here; nothing is shown until renderCashierState runs.
        STATUS_OPEN = getResourcesUI("status.open");
        STATUS_CLOSED = getResourcesUI("status.closed");
        SUBTITLE_OPEN = getResourcesUI("subtitle.open");
        SUBTITLE_CLOSED = getResourcesUI("subtitle.closed");
    }

    /**
     * Re-renders right away, so the header and card state always match the stored flag after this
     * call.
     */
    public void setCashierOpen(boolean isOpen) {
        this.cashierOpen = isOpen;
        renderCashierState();
    }

    /**
     * Derives every state-dependent visual from cashierOpen alone. For example, with cashierOpen
     * false the badge shows STATUS_CLOSED in DANGER colour on a DANGER_SOFT fill, and the points
     * card is disabled.
     */
    private void renderCashierState() {
        Color stateColor = cashierOpen ? PosTheme.SUCCESS : PosTheme.DANGER;
        lblStatus.setText(cashierOpen ? STATUS_OPEN : STATUS_CLOSED);
        lblStatus.setForeground(stateColor);
        // Fill and outline use the same soft colour, so the badge shows no separate border.
        pnlStatus.setFill(cashierOpen ? PosTheme.SUCCESS_SOFT : PosTheme.DANGER_SOFT);
        pnlStatus.setLineColor(cashierOpen ? PosTheme.SUCCESS_SOFT : PosTheme.DANGER_SOFT);
        lblSubtitle.setText(cashierOpen ? SUBTITLE_OPEN : SUBTITLE_CLOSED);

        // The points-exchange card is the only card here whose enabled state follows the cashier
        // flag.
        cardTukarPoin.setEnabled(cashierOpen);
        // The image paths are assigned again on every render, including the first one from the
        // constructor.
        cardSync.setImagePath(ICON_SYNC);
        cardTukarPoin.setImagePath(ICON_CHGITEM);
        cardLaporan.setImagePath(ICON_REPORT);
    }

    /**
     * Each getter returns the live card instance held by this panel, so changes made through it
     * affect the displayed card.
     */
    public BMenuCard getCardPermintaan() { return cardPermintaan; }
    public BMenuCard getCardLaporan() { return cardLaporan; }
    public BMenuCard getCardSync() { return cardSync; }
    public BMenuCard getCardTukarPoin() { return cardTukarPoin; }
    public BMenuCard getCardKembali() { return cardKembali; }

    @Override
    public String getResourcesUI(String key) {
        // Uses the class literal rather than getClass(), so a subclass would still read this
        // panel's keys.
        return l.getMessageUI(PnlMenuLainnya.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlMenuLainnya.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlMenuLainnya.class, key);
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
        cardPermintaan = new com.galdenix.beepos.view.component.BMenuCard();
        cardLaporan = new com.galdenix.beepos.view.component.BMenuCard();
        cardSync = new com.galdenix.beepos.view.component.BMenuCard();
        cardTukarPoin = new com.galdenix.beepos.view.component.BMenuCard();
        cardKembali = new com.galdenix.beepos.view.component.BMenuCard();
        cardKosong = new com.galdenix.beepos.view.component.BCard();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout());

        pnlHeader.setOpaque(false);
        pnlHeader.setLayout(new java.awt.GridBagLayout());

        // Placeholder text; initTextComponents overwrites it with the localized title.
        lblTitle.setText("MENU LAINNYA");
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

        // The initial fill and label below are designer placeholders for the closed look;
        // renderCashierState replaces them in the constructor.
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

        // Column 1 spans both header rows, and weightx 1.0 with EAST anchor gives this column the
        // spare width, pushing the badge to the right edge.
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
        // Two rows of three with 22-pixel gaps; cards fill the cells left to right, top to bottom,
        // in the order they are added.
        pnlGrid.setLayout(new java.awt.GridLayout(2, 3, 22, 22));

        cardPermintaan.setDesc("Ajukan permintaan barang ke gudang");
        cardPermintaan.setHotkey("(F1)");
        cardPermintaan.setIconType("BOX");
        cardPermintaan.setTitle("PERMINTAAN");
        pnlGrid.add(cardPermintaan);

        cardLaporan.setDesc("Lihat dan analisis berbagai laporan bisnis");
        cardLaporan.setHotkey("(F2)");
        cardLaporan.setIconType("BAR_CHART");
        cardLaporan.setTitle("LAPORAN");
        pnlGrid.add(cardLaporan);

        cardSync.setDesc("Kelola dan pantau sinkronisasi data");
        cardSync.setHotkey("(F4)");
        cardSync.setIconType("SYNC");
        cardSync.setTitle("DAFTAR SINKRONISASI");
        pnlGrid.add(cardSync);

        cardTukarPoin.setDesc("Tukarkan poin dengan keuntungan");
        cardTukarPoin.setHotkey("(F5)");
        cardTukarPoin.setIconType("GIFT");
        cardTukarPoin.setTitle("TUKAR POIN");
        pnlGrid.add(cardTukarPoin);

        cardKembali.setDesc("Kembali ke menu utama");
        cardKembali.setHotkey("(SHIFT+ESC)");
        cardKembali.setIconType("ARROW_LEFT");
        cardKembali.setTitle("KEMBALI");
        pnlGrid.add(cardKembali);

        // An empty card placed in the sixth cell, so the grid shows six tiles even though there
        // are only five menu cards.
        cardKosong.setLayout(new java.awt.BorderLayout());
        pnlGrid.add(cardKosong);

        add(pnlGrid, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BMenuCard cardKembali;
    private com.galdenix.beepos.view.component.BCard cardKosong;
    private com.galdenix.beepos.view.component.BMenuCard cardLaporan;
    private com.galdenix.beepos.view.component.BMenuCard cardPermintaan;
    private com.galdenix.beepos.view.component.BMenuCard cardSync;
    private com.galdenix.beepos.view.component.BMenuCard cardTukarPoin;
    private com.galdenix.beepos.view.component.BText lblStatus;
    private com.galdenix.beepos.view.component.BText lblSubtitle;
    private com.galdenix.beepos.view.component.BText lblTitle;
    private javax.swing.JPanel pnlGrid;
    private javax.swing.JPanel pnlHeader;
    private com.galdenix.beepos.view.component.BCard pnlStatus;
    // End of variables declaration//GEN-END:variables
}
