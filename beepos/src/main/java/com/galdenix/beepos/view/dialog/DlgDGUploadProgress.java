/*
 * Shows a progress bar while the digital-goods lines of a sale are saved and paid one at a time,
 * or while one earlier payment is retried. processDG with a row list queues insertToDgSale(0).
 * Each call builds and saves one DgSale record, then passes it to DataUtil.payDG through PostDG.
 * The first action given to DataUtil.setAction adds one step to the bar and starts the next row,
 * so rows are paid strictly in list order. doUpdate, the observer callback registered in init,
 * repaints from the static progress fields. Cancel and the cancel button set a flag that this
 * action checks, and dispose resets the bar for the next run.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.beepos.bl.DgSale;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.bee.conf.ProgresBarMgr;
import com.galdenix.beepos.exception.DlgRetryDetail;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.lib.dataswing.JBDialog;
import com.borland.dx.dataset.DataSet;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DlgDGUploadProgress extends JBDialog implements InstanceObserver {

    /**
     * Created lazily by getInstance and reused afterwards, so trans, list and the other per-run
     * fields keep their values between runs until processDG replaces them.
     */
    private static DlgDGUploadProgress singleton;
    private String progressbartext;
    /**
     * Shows at most two decimals: 33.3333 shows as 33.33, and 25.0 shows as 25.
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    /**
     * Static, so every instance of the dialog shares them. progress is the percentage reached so
     * far, and calcprecentage is the amount added for each paid line.
     */
    private static double progress = 0, calcprecentage = 0;
    /**
     * The name and dnote of the line being paid are kept in fields because PostDG and its
     * continuation action read them after insertToDgSale has returned.
     */
    private String itemname;
    private String dgcustcode;
    private SaleTrans trans;
    /**
     * Holds detail row numbers in the order they are paid; processDG replaces this initial empty
     * list.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Volatile, so the flag set by Cancel or the cancel button is visible to the payment action on
     * whichever thread runs it.
     */
    private volatile boolean cancelled;

    private BPosBtn btnCancelProgress;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JProgressBar jProgressUpload;

    /**
     * Synchronized, so two first calls cannot each build a dialog.
     */
    public static synchronized DlgDGUploadProgress getInstance() {
        if (singleton == null) {
            singleton = new DlgDGUploadProgress();
        }
        return singleton;
    }

    public DlgDGUploadProgress() {
        super(ScreenManager.getParent(), "Progress Upload Digital Goods");
        init();
    }

    private void init() {
        // initComponents must run first: initTextComponent overwrites the placeholder text it put
        // on the cancel button, and doUpdate can only paint a bar that already exists.
        initComponents();
        initTextComponent();
        ProgresBarMgr.getInstance().addObserver(this);
    }

    private void initTextComponent() {
        btnCancelProgress.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
        }
        super.setVisible(visible);
    }

    /**
     * list must hold row numbers of trans's detail dataset. cancelled is cleared so a flag left by
     * an earlier run cannot stop this one.
     */
    public void processDG(SaleTrans trans, List<Integer> list) {
        this.trans = trans;
        this.list = list;
        cancelled = false;

        // The work is queued on the event dispatch thread and the dialog is shown right after, so
        // the cursor, the step size and the first row are handled from the event queue rather than
        // inside this call.
        SwingUtilities.invokeLater(() -> {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Each paid line adds an equal share. With 4 rows the step is 25, so the bar reads 25,
            // 50, 75, 100. An empty list gives an infinite double step, but insertToDgSale(0) then
            // closes at once and dispose resets it.
            calcprecentage = 100.0 / list.size();
            int row = 0;
            insertToDgSale(row);
        });
        setVisible(true);
    }

    /**
     * Retries the payment of one transaction number. It builds no DgSale record and leaves
     * cancelled as it is.
     */
    public void processDG(String trxno, String custcode) {
        SwingUtilities.invokeLater(() -> {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // A single payment fills the bar in one step of 100.
            calcprecentage = 100;
            PostDG(trxno, custcode);
        });
        setVisible(true);
    }

    /**
     * Makes the dg_sale row of the listed sale line and pays it (PostDG), which hands on the next
     * line; past the last line the dialog closes. A billed line keeps the ref2 and admin fee of
     * the inquiry that showed its customer.
     */
    private void insertToDgSale(int row) {
        // This is the end of the chain, and it undoes the wait cursor set in processDG.
        if (row >= list.size()) {
            setCursor(null);
            dispose();
            return;
        }
        DataSet ds = trans.getDataSetDetail();
        // Moves the detail cursor, so every ds read below comes from the listed line.
        ds.goToRow(list.get(row));
        DlgViewInqTagihan inq = DlgViewInqTagihan.getInstance();
        boolean billed = inq.isCustomer(ds.getString("dnote"));
        DgSale dgsale = DgSale.getInstance();
        try {
            // The record is tied to the sale master's id and creation time. saveChanges has to
            // finish before PostDG, which pays the trxno that DgSale reports as its last.
            dgsale.New(trans.getDataSetMaster().getLong("id"), trans.getDataSetMaster().getTimestamp("created_at"));
            dgsale.addDetail(ds, billed ? inq.getRef2() : null, billed ? inq.getAdmfee() : null);
            dgsale.saveChanges();
        } catch (Exception ex) {
            new DlgRetryDetail("Kesalahan Update!", ex.toString());
            dispose();
            return;
        }
        itemname = ds.getString("itemname");
        dgcustcode = ds.getString("dnote");
        PostDG(row);
    }

    private void PostDG(int row) {
        // Both actions are registered before payDG starts: the first continues the chain and the
        // second reports a failure.
        DataUtil.setAction(() -> {
            // Set while this payment ran; returning here ends the chain before the next row is
            // built.
            if (cancelled) {
                return;
            }
            progressbartext = "Uploading " + itemname + " ...";
            addPrecentage();
            // This is the only place a next row is started. For example, the action for row 2's
            // payment starts row 3, and past the last row insertToDgSale closes the dialog.
            insertToDgSale(row + 1);
        }, () -> {
            // Shows element 2 of DataUtil.getProgress() and closes the dialog whichever answer is
            // given, so the remaining rows are not paid.
            DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", 
                    DataUtil.getProgress().get(2).toString());
            if(dlg.isConfirmation()) {
                this.dispose();
            } else {
                this.dispose();
            }
        });

        // Set just before payDG, so it holds this line's dnote rather than the previous line's
        // when the payment starts.
        DataUtil.setCustcodeDG(dgcustcode);
        DataUtil.payDG(DgSale.getInstance().getLastTrxno());
    }

    private void PostDG(String trxno, String custcode) {
        DataUtil.setAction(() -> {
            // There is no cancelled check and no next row: the retry updates the bar once and
            // closes.
            progressbartext = "Retry Uploading ...";
            addPrecentage();
            setCursor(null);
            this.dispose();
        }, () -> {
            DlgRetryDetail dlg = new DlgRetryDetail("Kesalahan Update!", 
                    DataUtil.getProgress().get(2).toString());
            if(dlg.isConfirmation()) {
                this.dispose();
            } else {
                this.dispose();
            }
        });

        DataUtil.setCustcodeDG(custcode);
        DataUtil.payDG(trxno);
    }

    @Override
    public void dispose() {
        // The reset runs before the window goes, so a reused singleton starts its next run at 0
        // percent with no leftover step.
        resetProgress();
        super.dispose();
    }

    private static void addPrecentage() {
        progress += calcprecentage;
        ProgresBarMgr.getInstance().notifyObserver();
    }

    private void resetProgress() {
        progress = 0;
        calcprecentage = 0;
        progressbartext = "Uplaoding...";
        // The text and value show 0 percent until the first paid line raises progress.
        jProgressUpload.setString(progressbartext.concat(df.format(progress)).concat("%"));
        jProgressUpload.setValue((int) progress);
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        btnCancelProgress = new BPosBtn();
        jLabel1 = new JLabel();
        jProgressUpload = new JProgressBar();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));

        jPanel1.setBackground(new Color(255, 255, 255));

        // Placeholder only; initTextComponent replaces it right after initComponents.
        btnCancelProgress.setText("NO (ESC)");
        btnCancelProgress.setPreferredSize(new Dimension(120, 35));
        btnCancelProgress.setPressedColor(new Color(51, 51, 51));
        btnCancelProgress.setRollOverColor(new Color(102, 102, 102));
        btnCancelProgress.setRoundBorderColor(new Color(138, 138, 138));
        btnCancelProgress.setRoundedCorner(true);
        btnCancelProgress.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelProgressActionPerformed(evt);
            }
        });

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Sedang memproses data transaksi Digital Goods secara online");

        jProgressUpload.setBackground(new Color(255, 255, 255));
        jProgressUpload.setForeground(new Color(192, 0, 15));
        jProgressUpload.setFocusable(false);
        jProgressUpload.setString("Updating ... 0%");
        jProgressUpload.setStringPainted(true);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jProgressUpload, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 509, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnCancelProgress, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jProgressUpload, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnCancelProgress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    /**
     * Closes the dialog, resets the bar and stops the rows after the one being paid. No DataUtil
     * call is made here.
     */
    private void btnCancelProgressActionPerformed(ActionEvent evt) {
        cancelled = true;
        this.dispose();
    }

    /**
     * ESC and the window close button come here, and stop the remaining rows as the cancel button
     * does.
     */
    @Override
    protected void Cancel() {
        // Set before super.Cancel, so a payment action that arrives after the dialog closes still
        // sees it and stops.
        cancelled = true;
        super.Cancel();
    }

    @Override
    public void doUpdate() {
        // With 4 rows, after the third line progress is 75.0: the bar value becomes 75 and the
        // text ends in "75%".
        jProgressUpload.setStringPainted(true);
        jProgressUpload.setValue((int) progress);
        jProgressUpload.setString(progressbartext.concat(df.format(progress)).concat("%"));
    }
}
