/*
 * Shows one row per payment method of the cashier's active session with its amount, plus the
 * session total below the table. getInstance keeps one shared dialog, and setPosid stores the
 * cashier id that Load later passes to Posses. The overridden setVisible runs Load on every show,
 * so the figures match the session at that moment. Load swaps in a fresh query data set, sets up
 * its columns, writes the total label and then points the view at the new data. The table is bound
 * to dsv once, in initComponents, so only the view's storage changes between shows.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Posses;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Cash recap (rekap kas) of the cashier's active session: the amount received per payment method,
 * from fPossesRekapPayment in "view" mode. Call setPosid before showing it; each show reloads.
 */
public class DlgViewPaid extends JBDialogLong {

    /**
     * Created lazily by getInstance; the constructor stays public, so other instances can still be
     * made beside it.
     */
    private static DlgViewPaid singleton;
    /**
     * Replaced on every Load by the data set the active session returns; the table never reads it
     * directly, only through dsv.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * The table's data set; final so the binding made in initComponents stays valid while its
     * storage is swapped.
     */
    private final DataSetView dsv = new DataSetView();
    /**
     * Cashier whose active session is recapped; null until setPosid is called, and Load uses
     * whatever value is current at show time.
     */
    private Long cashier_id;
    private BPosLbl lblEsc;
    private JLabel lblTotal;
    private BPosTbl tblPaid;

    /**
     * Synchronized so that two threads asking at once still create only one instance.
     */
    public static synchronized DlgViewPaid getInstance() {
        if (singleton == null) {
            singleton = new DlgViewPaid();
        }
        return singleton;
    }

    public DlgViewPaid() {
        super(ScreenManager.getParent(), "Rekap Kas");
        initComponents();
        // Replaces the plain "(Esc)" set in initComponents with the HTML form from CustomColor,
        // with an empty first part.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        ScreenManager.setCenter(this);
    }

    /**
     * Only stores the id; nothing is fetched until the next setVisible(true), so a call while the
     * dialog is open shows no change until it is shown again.
     */
    public void setPosid(Long cashier_id) {
        this.cashier_id = cashier_id;
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Recentred before each show, after the constructor already centred it once.
            ScreenManager.setCenter(this);
            // Runs before super.setVisible so the rows and the total are in place when the dialog
            // appears.
            Load();
        }
        super.setVisible(visible);
    }

    private void Load() {
        // The true argument asks for the per-payment recap in the mode the class header calls view
        // mode; the cast requires the result to be a QueryDataSet.
        qds = (QueryDataSet) Posses.getActivePosses(cashier_id).getPossesRekapPerPayment(true);
        // The view is closed before its storage changes and is reopened at the end with the new
        // data set.
        if (dsv.isOpen()) {
            dsv.close();
        }
        // Captions and widths are set again on every load because the previous data set, with its
        // settings, has been replaced.
        qds.getColumn("payment").setCaption("Pembayaran");
        qds.getColumn("payment").setWidth(14);
        qds.getColumn("subtotal").setCaption("Nominal");
        qds.getColumn("subtotal").setWidth(6);
        // Amounts use BLUtil's rounded format, in line with the total label, which is built with
        // formatCurrencyRound.
        qds.getColumn("subtotal").setDisplayMask(BLUtil.getFormatRound());
        // Hidden columns stay in the data set, so "total" can still be read for the label below;
        // only payment and subtotal remain visible.
        for (String col : new String[]{"subtotalwithoutsurc", "totalwithoutsurc", "totalsurc", "total",
            "subtotalwithoutsurcasterisk", "subtotalasterisk"}) {
            qds.getColumn(col).setVisible(0);
        }
        // Every row carries the same session total, so the first row is enough.
        lblTotal.setText(String.format("%s. %s", "Rp",
                UHelp.formatCurrencyRound(qds.getRowCount() > 0 ? qds.getBigDecimal("total") : java.math.BigDecimal.ZERO)));
        // Pointing the view at the new storage lets the table, still bound to dsv, show the new
        // rows once the view opens.
        dsv.setStorageDataSet(qds);
        dsv.open();
    }

    private void initComponents() {
        // Only lblEsc, lblTotal and tblPaid are kept in fields because the constructor and Load
        // change them later; the rest are fixed once built.
        JPanel pnlMain = new JPanel();
        BPosLbl lblTitle = new BPosLbl();
        JSeparator separator = new JSeparator();
        JLabel lblCaption = new JLabel("TOTAL :");
        JScrollPane scroll = new JScrollPane();
        lblEsc = new BPosLbl();
        lblTotal = new JLabel();
        tblPaid = new BPosTbl();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pnlMain.setBackground(Color.WHITE);
        lblTitle.setText("REKAP KAS");
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        separator.setForeground(new Color(190, 190, 190));
        // The leading slash makes the resource path absolute, so it is resolved from the class
        // path root rather than from this class's package.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));
        lblCaption.setFont(new Font("Dialog", Font.PLAIN, 14));
        lblTotal.setFont(new Font("Dialog", Font.BOLD, 14));
        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);

        tblPaid.setAutoResizeMode(BPosTbl.AUTO_RESIZE_ALL_COLUMNS);
        // Bound once to dsv; Load changes what the view holds, never the table's binding.
        tblPaid.setDataSet(dsv);
        tblPaid.setEditable(false);
        tblPaid.setFont(new Font("Dialog", Font.BOLD, 16));
        tblPaid.setHeaderBackground(new Color(192, 0, 15));
        tblPaid.setHeaderFont(new Font("Dialog", Font.BOLD, 14));
        tblPaid.setHeaderFontColor(Color.WHITE);
        tblPaid.setHeightHeader(30);
        tblPaid.setRowHeaderVisible(false);
        tblPaid.setRowHeight(25);
        tblPaid.setSelectionBackground(new Color(214, 214, 214));
        tblPaid.setSelectionForeground(new Color(192, 0, 15));
        tblPaid.setShowHorizontalLines(false);
        tblPaid.customHeader();
        // Fills the viewport so that a recap with only a few rows still paints a white table area
        // down to the total line.
        tblPaid.setFillsViewportHeight(true);
        scroll.setViewportView(tblPaid);

        GroupLayout l = new GroupLayout(pnlMain);
        pnlMain.setLayout(l);
        // Horizontally there are 25-pixel margins; title and (Esc) sit at opposite ends, pushed
        // apart by a stretchable gap, and the table starts 560 pixels wide and can grow.
        l.setHorizontalGroup(l.createSequentialGroup().addGap(25)
                .addGroup(l.createParallelGroup(Alignment.TRAILING)
                        .addGroup(Alignment.LEADING, l.createSequentialGroup().addComponent(lblTitle)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblEsc))
                        .addComponent(separator)
                        .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                        .addGroup(l.createSequentialGroup().addComponent(lblCaption)
                                .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(lblTotal)))
                .addGap(25));
        // Vertically: the title row, the separator, the table (300 pixels high by default and
        // growing with the dialog), then the TOTAL caption and amount on one baseline, with
        // 20-pixel margins at top and bottom.
        l.setVerticalGroup(l.createSequentialGroup().addGap(20)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(lblTitle).addComponent(lblEsc))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(scroll, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(lblCaption).addComponent(lblTotal))
                .addGap(20));
        getContentPane().add(pnlMain);
        // Sizes the dialog from these preferred sizes before the constructor centres it.
        pack();
    }
}
