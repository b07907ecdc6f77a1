/*
 * Shows a list of cash adjustments, either outgoing or incoming, for the active session of one
 * cashier, with the row count and a formatted total under the table. A caller sets the mode and
 * the cashier id, then calls setVisible(true). That runs Load to fetch a fresh QueryDataSet
 * through Posses, set its column captions and widths, and attach it to the DataSetView that drives
 * the table. setDisplay then fills the total and count labels. getInstance hands out one shared
 * lazily created dialog, so mode and cashier id persist between showings until changed.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.format.NumberFormats;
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

public class DlgViewCadj extends JBDialogLong {

    /**
     * Starts as an empty placeholder and is replaced by a new result set on every Load, so
     * anything holding the old reference sees stale data.
     */
    private QueryDataSet qds = new QueryDataSet();
    /**
     * Bound to the table once in initComponents; Load only swaps the storage dataset underneath
     * it, so the table never needs rebinding.
     */
    private final DataSetView dsv = new DataSetView();

    /**
     * Created on first getInstance call and reused afterwards.
     */
    private static DlgViewCadj singleton;
    /**
     * Passed to Posses.getActivePosses in Load, so it must be set before the dialog is made
     * visible.
     */
    private Long cashier_id;
    private String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    /**
     * Defaults to CASH_OUT; Load treats every other mode as the incoming ("IN") query and title.
     */
    private DlgCAdj.CadjMode mode = DlgCAdj.CadjMode.CASH_OUT;

    public void setMode(DlgCAdj.CadjMode mode) {
        this.mode = mode;
    }

    public void setPosid(Long cashier_id) {
        this.cashier_id = cashier_id;
    }

    /**
     * Synchronized so two threads calling at once cannot each create their own instance.
     */
    public static synchronized DlgViewCadj getInstance() {
        if (singleton == null) {
            singleton = new DlgViewCadj();
        }

        return singleton;
    }

    public DlgViewCadj() {
        super(ScreenManager.getParent(), "Daftar Kas");
        init();
    }

    private void init() {
        initComponents();
        ScreenManager.setCenter(this);
        // Replaces the plain "(Esc)" text set in initComponents with the colored version from
        // CustomColor.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
    }

    /**
     * Picks the title and the "OUT" or "IN" adjustment query from mode, then rebinds the view to
     * the new result set.
     */
    private void Load() {
        if (mode == DlgCAdj.CadjMode.CASH_OUT) {
            bPosLbl1.setText("DAFTAR KAS KELUAR");
            qds = (QueryDataSet) Posses.getActivePosses(cashier_id).getPossesCadjAmt("CADJ", "OUT");
        } else {
            bPosLbl1.setText("DAFTAR KAS MASUK");
            qds = (QueryDataSet) Posses.getActivePosses(cashier_id).getPossesCadjAmt("CADJ", "IN");
        }
        qds.setRowId("trxdate", true);
        // The view is closed before its storage is swapped and reopened afterwards, so the table
        // reads from the new result set rather than the previous one.
        if (dsv.isOpen()) {
            dsv.close();
        }
        // Runs before the view is reopened so the table picks up the captions, widths and hidden
        // columns; every column named in initTable must exist in the query result.
        initTable();
        dsv.setStorageDataSet(qds);
        dsv.open();
    }

    private void initTable() {
        qds.getColumn("trxdate").setCaption("Tanggal");
        qds.getColumn("trxdate").setWidth(11);
        qds.getColumn("cadjnote").setCaption("Keterangan");
        qds.getColumn("cadjnote").setWidth(13);
        qds.getColumn("cadjusr").setCaption("Operator");
        qds.getColumn("cadjusr").setWidth(3);
        qds.getColumn("shift").setCaption("Shift");
        qds.getColumn("shift").setWidth(1);
        qds.getColumn("shift").setAlignment(2);

        // Amounts are shown through the rounding display mask from BLUtil rather than as raw
        // decimals.
        qds.getColumn("cadjamt").setCaption("Nominal");
        qds.getColumn("cadjamt").setWidth(4);
        qds.getColumn("cadjamt").setDisplayMask(BLUtil.getFormatRound());

        // Both columns stay in the dataset but are hidden from the table; setDisplay still reads
        // totcadjamt for the total label.
        qds.getColumn("totcadjamt").setVisible(0);
        qds.getColumn("header").setVisible(0);
    }

    @Override
    public void setVisible(boolean visible) {
        // Data is reloaded and separators refreshed on every showing, so the list reflects
        // adjustments made since the last time; hiding skips all of this.
        if (visible) {
            ScreenManager.setCenter(this);
            decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
            Load();
            setDisplay();
        }
        // Called last so the window appears with the data and labels already filled.
        super.setVisible(visible);
    }

    private void setDisplay() {
        // Reads totcadjamt from the dataset's current row and formats it; if the formatter gives
        // "150.000", the label reads "Rp. 150.000".
        String total = UHelp.formatCurrencyRound(qds.getBigDecimal("totcadjamt"));
        lblTotal.setText(String.format("%s. %s", "Rp", total));
        // Counts all rows in the result set, including those scrolled out of view.
        lblJumlah.setText(String.valueOf(qds.getRowCount()));
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the title bar, separator, table and footer labels and lays them out on one white
        // panel.
        jPanel1 = new JPanel();
        bPosLbl1 = new BPosLbl();
        jSeparator2 = new JSeparator();
        lblEsc = new BPosLbl();
        jLabel1 = new JLabel();
        lblTotal = new JLabel();
        jLabel4 = new JLabel();
        lblJumlah = new JLabel();
        jScrollPane1 = new JScrollPane();
        bPosTbl1 = new BPosTbl();

        // Disposing rather than exiting lets the shared instance be shown again later, since a
        // disposed Swing window can be made visible again.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("DAFTAR KAS KELUAR");
        bPosLbl1.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        jSeparator2.setForeground(new Color(190, 190, 190));

        // The icon is loaded from the classpath; if the resource is absent, getResource returns
        // null and the ImageIcon constructor fails.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("TOTAL :");

        lblTotal.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        lblTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        // Design-time placeholder; setDisplay overwrites it each time the dialog is shown.
        lblTotal.setText("RP. 999.000.000");

        jLabel4.setFont(new Font("Dialog", Font.PLAIN, 14)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("JUMLAH :");

        lblJumlah.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        lblJumlah.setHorizontalAlignment(SwingConstants.RIGHT);
        lblJumlah.setText("99");

        bPosTbl1.setAutoResizeMode(BPosTbl.AUTO_RESIZE_ALL_COLUMNS);
        // The table is attached to the DataSetView here, before any data exists; Load later fills
        // it.
        bPosTbl1.setDataSet(dsv);
        bPosTbl1.setEditable(false);
        bPosTbl1.setFont(new Font("Dialog", Font.BOLD, 16)); // NOI18N
        bPosTbl1.setHeaderBackground(new Color(192, 0, 15));
        bPosTbl1.setHeaderFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        bPosTbl1.setHeaderFontColor(new Color(255, 255, 255));
        bPosTbl1.setHeightHeader(30);
        bPosTbl1.setRowHeaderVisible(false);
        bPosTbl1.setRowHeight(25);
        bPosTbl1.setSelectionBackground(new Color(214, 214, 214));
        bPosTbl1.setSelectionForeground(new Color(192, 0, 15));
        bPosTbl1.setShowHorizontalLines(false);
        bPosTbl1.customHeader();
        bPosTbl1.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(bPosTbl1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally: 25 pixel margins, the table stretching to fill, title left with Esc right,
        // and the count left with the total right.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 741, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparator2, Alignment.LEADING)
                    .addGroup(Alignment.LEADING, jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addGap(6, 6, 6)
                        .addComponent(lblJumlah)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(lblTotal)))
                .addGap(25, 25, 25))
        );
        // Vertically: 20 pixel top and bottom margins, with the table taking all extra height
        // between the header and the footer row.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(lblTotal)
                    .addComponent(jLabel4)
                    .addComponent(lblJumlah))
                .addGap(20, 20, 20))
        );

        // The single panel fills the whole content pane in both directions.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to its preferred layout before init centers it on screen.
        pack();
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosLbl bPosLbl1;
    private BPosTbl bPosTbl1;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private JLabel lblJumlah;
    /**
     * Set by setDisplay to the "Rp"-prefixed formatted total.
     */
    private JLabel lblTotal;
    // End of variables declaration//GEN-END:variables
}
