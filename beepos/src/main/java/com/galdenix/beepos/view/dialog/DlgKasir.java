/*
 * Runs the open/close-cashier dialog for the POS terminal set by the cashier.id setting. It checks
 * that POS master rows exist, locks the cashier combo to that terminal, and loads the terminal's
 * open session row from the Posses table into the shift and session fields. refresh() reads that
 * row to decide whether the session is active, then swaps a single button in jPanel3 between open
 * (BUKA KASIR) and close (TUTUP KASIR); the F1 binding clicks whichever button is there. Opening
 * checks the shift, calls poss.bukaKasir, creates a batch and disposes the dialog. Closing calls
 * poss.tutupKasir and createBatch, can upload sales through DlgSync, and resets the dialog
 * factories. The poss table is shared state: both text fields are bound to its data set, so field
 * edits and the code's setString calls read and write the same row.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.bee.bl.BTSDetail;
import com.galdenix.bee.bl.BTimeStampFormatter;
import com.galdenix.bee.bl.Cash;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Posses;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.hsqlproc.HSPCreateBatch;
import com.galdenix.bee.bl.procedure.spPOS_End;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.component.JCboKasirPOS;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.impl.FrmPOSPanel;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.cloud.syncengine.client.app.UploadUtil_V2;
import com.galdenix.cloud.syncengine.client.util.SyncKeyStatus;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;

/**
 * Dialog that also acts as a ResourceGetter, resolving UI, BL and library message keys against
 * FrmPOSPanel.
 */
public class DlgKasir extends JBDialog implements ResourceGetter, SyncKeyStatus {

    /**
     * Session table. Its data set backs txtShift (column "shift") and txtShift1 (column
     * "possesno"), and refresh() loads the terminal's open session into it.
     */
    private final Posses poss = BTableProvider.createTable(
            com.galdenix.bee.bl.Posses.class);
    /**
     * POS master table. cekMasterKasir loads it only to test that at least one terminal row
     * exists.
     */
    private final Pos pos = BTableProvider.createTable(
            com.galdenix.bee.bl.Pos.class);
    /**
     * Formatter set on the starttime column each time refresh() loads a session.
     */
    private final BTimeStampFormatter formatter = new BTimeStampFormatter();
    /**
     * Session number of the last loaded session whose possesno is non-empty, set in refresh().
     */
    private String lastPossesNo;
    /**
     * Status texts for jLabel2, indexed by AKTIF (0) and NON_AKTIF (1).
     */
    private static final String[] STATUS = new String[]{"[ AKTIF] ",
        "[ NON AKTIF]"};
    private static final int AKTIF = 0;
    private static final int NON_AKTIF = 1;
    /**
     * Locale message source used by the getResources methods and by the close-without-sync
     * message.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final spPOS_End spe = new spPOS_End();
    private PnlPOSStandard pnlPos;
    private final Cash cash = new Cash();

    /**
     * Creates new form DlgKasir
     * @param parent
     * @param title
     */
    public DlgKasir(Frame parent, String title) {
        // initComponents must run before init, because init reads and rearranges the generated
        // components.
        super(parent, title);
        initComponents();
        init();
    }

    private void init() {
        if (cekMasterKasir()) {
            // The key value is the posid column of the Pos row whose id equals the cashier.id
            // system setting; Long.valueOf throws NumberFormatException if that setting is not a
            // number.
            jCbokasirPOS1.setKeyValue(Pos.getInstance().getColIdById(
                    Long.valueOf(SystemProperties.getDefault().getSystemProperty(
                            "cashier.id")), "posid"));

            // The combo is locked, so the dialog only ever works on this one terminal.
            jCbokasirPOS1.setEnabled(false);

            // Replaces the generated GroupLayout with BorderLayout and puts btnBuka in first.
            // replaceButton swaps buttons in this panel, and the F1 actions read its component 0.
            jPanel3.setLayout(new BorderLayout());
            jPanel3.add(btnBuka);
            initKeyStroke();
            // refresh() may call replaceButton on jPanel3, so btnBuka must already be in the panel
            // at this point.
            refresh();
            initComponentText();
            
        } else {
            // When there are no POS rows, no key bindings are installed and jPanel3 stays empty.
            UIMgr.showErrorDialog(getResourcesUI("ex.terminal"));
        }

        // Print starts disabled on both paths.
        btnPrint.setEnabled(false);
        ScreenManager.setCenter(this);
    }
    
    private void initComponentText(){

        // Shortcut suffixes are drawn in red italic. The buttons whose default color is red
        // (192,0,15) use getCustomTextColor2 instead, which keeps the suffix in the button's own
        // text color.
        btnRefresh.setText(getCustomTextColor("REFRESH", "(F5)"));
        btnPrint.setText(getCustomTextColor("PRINT", "(F9)"));
        bPosLbl2.setText(getCustomTextColor("", "(Esc)"));
        btnOk.setText(getCustomTextColor2("OK", "(F12)"));
        btnBuka.setText(getCustomTextColor2("BUKA KASIR", "(F1)"));
        btnTutup.setText(getCustomTextColor2("TUTUP KASIR", "(F1)"));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        btnBuka = new BPosBtn();
        btnTutup = new BPosBtn();
        jPanel4 = new JPanel();
        bPosLbl1 = new BPosLbl();
        jSeparator1 = new JSeparator();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        chkAutoSetor = new JCheckBox();
        chkAutoModal = new JCheckBox();
        jLabel1 = new JLabel();
        jCbokasirPOS1 = new JCboKasirPOS();
        txtShift = new BPosTxtField();
        txtShift1 = new BPosTxtField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        btnRefresh = new BPosBtn();
        btnOk = new BPosBtn();
        btnPrint = new BPosBtn();
        bPosLbl2 = new BPosLbl();

        btnBuka.setText("BUKA KASIR");
        btnBuka.setDefaultColor(new Color(192, 0, 15));
        btnBuka.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnBuka.setIconTextGap(10);
        btnBuka.setPreferredSize(new Dimension(150, 35));
        btnBuka.setPressedColor(new Color(51, 51, 51));
        btnBuka.setRollOverColor(new Color(102, 102, 102));
        btnBuka.setRoundBorderColor(new Color(138, 138, 138));
        btnBuka.setRoundedCorner(true);
        btnBuka.setTxtColorClicked(Color.white);
        btnBuka.setTxtColorStart(Color.white);
        btnBuka.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBukaActionPerformed(evt);
            }
        });

        btnTutup.setText("TUTUP KASIR");
        btnTutup.setDefaultColor(new Color(192, 0, 15));
        btnTutup.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnTutup.setIconTextGap(10);
        btnTutup.setPreferredSize(new Dimension(150, 35));
        btnTutup.setPressedColor(new Color(51, 51, 51));
        btnTutup.setRollOverColor(new Color(102, 102, 102));
        btnTutup.setRoundBorderColor(new Color(138, 138, 138));
        btnTutup.setRoundedCorner(true);
        btnTutup.setTxtColorClicked(Color.white);
        btnTutup.setTxtColorStart(Color.white);
        btnTutup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTutupActionPerformed(evt);
            }
        });

        // Closing the window disposes it, the same as btnOk and a successful open.
        setDefaultCloseOperation(DlgKasir.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        // Each time the window is activated, doCekAutoSetting reloads the auto flags, so registry
        // changes show up without reopening the dialog.
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        jPanel4.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("BUKA / TUTUP KASIR");
        bPosLbl1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jSeparator1.setForeground(new Color(190, 190, 190));

        jPanel1.setBackground(new Color(255, 255, 255));

        jLabel2.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("(Aktif)");

        jLabel3.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel3.setText("SESSION:");

        jLabel4.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel4.setText("SHIFT");

        chkAutoSetor.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkAutoSetor.setForeground(new Color(51, 51, 255));
        chkAutoSetor.setText("TUTUP - AUTO SETOR");
        chkAutoSetor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Disabled so the box only displays the POS_AUTOSETOR registry flag.
        chkAutoSetor.setEnabled(false);
        chkAutoSetor.setMargin(new Insets(0, 0, 0, 0));
        chkAutoSetor.setOpaque(false);
        chkAutoSetor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAutoSetorActionPerformed(evt);
            }
        });

        chkAutoModal.setFont(new Font("Dialog", 1, 14)); // NOI18N
        chkAutoModal.setForeground(new Color(51, 51, 255));
        chkAutoModal.setText("BUKA - AUTO MODAL");
        chkAutoModal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Disabled so the box only displays the POS_AUTOMODAL registry flag.
        chkAutoModal.setEnabled(false);
        chkAutoModal.setMargin(new Insets(0, 0, 0, 0));
        chkAutoModal.setOpaque(false);

        jLabel1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel1.setText("KASIR NO:");

        jCbokasirPOS1.setBackground(new Color(238, 238, 238));
        jCbokasirPOS1.setForeground(new Color(238, 238, 238));
        jCbokasirPOS1.setToolTipText("");
        jCbokasirPOS1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jCbokasirPOS1.setPreferredSize(new Dimension(140, 30));
        jCbokasirPOS1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCbokasirPOS1ActionPerformed(evt);
            }
        });

        txtShift.setColumns(2);
        txtShift.setColumnName("shift");
        // Binding the field to the poss data set means the typed shift and checkBukaKasir's
        // setString("shift") work on the same value.
        txtShift.setDataSet(poss.getDataSet());
        txtShift.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtShift.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtShiftKeyTyped(evt);
            }
        });

        // Read-only display of the loaded session's possesno.
        txtShift1.setEditable(false);
        txtShift1.setColumns(8);
        txtShift1.setColumnName("possesno");
        txtShift1.setDataSet(poss.getDataSet());
        txtShift1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        txtShift1.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtShift1KeyTyped(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(chkAutoModal)
                        .addGap(18, 18, 18)
                        .addComponent(chkAutoSetor))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(txtShift1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jCbokasirPOS1, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(jLabel4)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(txtShift, -2, 93, -2)))))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jCbokasirPOS1, -2, GroupLayout.DEFAULT_SIZE, -2)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(txtShift, -2, 31, -2)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(txtShift1, -2, 31, -2)
                        .addComponent(jLabel3)
                        .addComponent(jLabel4)))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(chkAutoSetor)
                    .addComponent(chkAutoModal)))
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        jPanel3.setBackground(new Color(255, 255, 255));
        // This panel holds the single open/close button. init replaces its generated layout below.
        jPanel3.setPreferredSize(new Dimension(150, 45));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 45, Short.MAX_VALUE)
        );

        btnRefresh.setText("REFRESH");
        btnRefresh.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnRefresh.setIconTextGap(10);
        btnRefresh.setPreferredSize(new Dimension(150, 35));
        btnRefresh.setPressedColor(new Color(51, 51, 51));
        btnRefresh.setRollOverColor(new Color(102, 102, 102));
        btnRefresh.setRoundBorderColor(new Color(138, 138, 138));
        btnRefresh.setRoundedCorner(true);
        btnRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        btnOk.setForeground(new Color(255, 255, 255));
        btnOk.setText("OK (F12)");
        btnOk.setDefaultColor(new Color(192, 0, 15));
        btnOk.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnOk.setIconTextGap(10);
        btnOk.setPreferredSize(new Dimension(150, 45));
        btnOk.setPressedColor(new Color(51, 51, 51));
        btnOk.setRollOverColor(new Color(102, 102, 102));
        btnOk.setRoundBorderColor(new Color(138, 138, 138));
        btnOk.setRoundedCorner(true);
        btnOk.setTxtColorClicked(Color.white);
        btnOk.setTxtColorStart(Color.white);
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        btnPrint.setText("PRINT");
        btnPrint.setFont(new Font("Dialog", 1, 14)); // NOI18N
        btnPrint.setIconTextGap(10);
        btnPrint.setPreferredSize(new Dimension(150, 35));
        btnPrint.setPressedColor(new Color(51, 51, 51));
        btnPrint.setRollOverColor(new Color(102, 102, 102));
        btnPrint.setRoundBorderColor(new Color(138, 138, 138));
        btnPrint.setRoundedCorner(true);
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                    .addComponent(btnRefresh, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(btnPrint, -2, GroupLayout.DEFAULT_SIZE, -2)
                    .addComponent(btnOk, -2, GroupLayout.DEFAULT_SIZE, -2))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(btnRefresh, -2, GroupLayout.DEFAULT_SIZE, -2)
                    .addComponent(btnPrint, -2, GroupLayout.DEFAULT_SIZE, -2))
                .addGap(14, 14, 14)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(btnOk, -2, GroupLayout.DEFAULT_SIZE, -2)
                    .addComponent(jPanel3, -2, GroupLayout.DEFAULT_SIZE, -2))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        bPosLbl2.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        bPosLbl2.setText("(Esc)");
        bPosLbl2.setFont(new Font("Dialog", 1, 14)); // NOI18N

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jSeparator1)
                    .addGroup(Alignment.LEADING, jPanel4Layout.createSequentialGroup()
                        .addComponent(jPanel1, -2, 482, -2)
                        .addGap(18, 18, Short.MAX_VALUE)
                        .addComponent(jPanel2, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addGroup(Alignment.LEADING, jPanel4Layout.createSequentialGroup()
                        .addComponent(bPosLbl1, -2, GroupLayout.DEFAULT_SIZE, -2)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosLbl2, -2, GroupLayout.DEFAULT_SIZE, -2)))
                .addGap(25, 25, 25))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(bPosLbl1, -2, GroupLayout.DEFAULT_SIZE, -2)
                    .addComponent(bPosLbl2, -2, GroupLayout.DEFAULT_SIZE, -2))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, -2, GroupLayout.DEFAULT_SIZE, -2)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanel1, -2, GroupLayout.DEFAULT_SIZE, -2))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addComponent(jPanel2, -2, GroupLayout.DEFAULT_SIZE, -2)))
                .addContainerGap(26, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred sizes set above; ScreenManager.setCenter in init then
        // positions it.
        pack();
    }// </editor-fold>                        

    /**
     * Every binding goes on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work whichever
     * child has focus. Each action clicks its button, so a key press runs the same handler as a
     * mouse click.
     */
    private void initKeyStroke() {
        Action actRefresh = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnRefresh.doClick();
            }
        };

        Action actOpen = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Assumes jPanel3 holds exactly one JButton. On an empty panel getComponent(0)
                // throws ArrayIndexOutOfBoundsException.
                JButton btn = (JButton) jPanel3.getComponent(0);
                btn.doClick();
            }
        };

        Action actClose = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                JButton btn = (JButton) jPanel3.getComponent(0);
                btn.doClick();
            }
        };

        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                btnOk.doClick();
            }
        };
        
        Action actPrint = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                btnPrint.doClick();
            }
        };

        Action actShift = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Focuses the shift field and selects its text, so the next digits typed replace
                // the old shift.
                txtShift.requestFocus();
                txtShift.requestFocusInWindow();
                txtShift.selectAll();
            }
        };
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "R");
        getRootPane().getActionMap().put("R", actRefresh);
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "B");
        getRootPane().getActionMap().put("B", actOpen);

        // A second put for the same F1 keystroke replaces the "B" mapping, so F1 runs actClose.
        // That action clicks the same jPanel3 button as actOpen, so F1 opens or closes depending
        // on which button refresh() left in the panel.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "T");
        getRootPane().getActionMap().put("T", actClose);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "O");
        getRootPane().getActionMap().put("O", actOk);
        
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "P");
        getRootPane().getActionMap().put("P", actPrint);
      
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "S");
        getRootPane().getActionMap().put("S", actShift);
    }

    /**
     * Second half of a close with sync. tutupKasir has already run, and this step uploads sales
     * and reports the result.
     */
    private void syncSale() {
        DlgSync dlg = DlgSync.getInstance();
        // The callback given to autoUpload runs changeTutupKasir and resets the dialog factories.
        // It then shows a failure or success message based on UploadUtil_V2.isError and disposes
        // the sync dialog.
        dlg.autoUpload("UPLOADSALE", () -> {
            changeTutupKasir();
            AbstractDialogFactoryMgr.resetFactory();

            if (UploadUtil_V2.isError()) {
                new DlgError("Kesalahan sinkronisasi, coba kembali secara manual. Tutup, OK !", 20);
                dlg.dispose();
            } else {
                new DlgError("Sukses sinkronisasi. Tutup, OK!");
                dlg.dispose();        
            }
        });
        // Restores the cursor that preTutupKasir set to thinking.
        ScreenManager.setCursorDefault(this);
    }
    
    private void jCbokasirPOS1ActionPerformed(ActionEvent evt) {                                              

    }

    /**
     * Swaps btn1 for btn2 so the panel always holds one button. remove on a button that is absent
     * does nothing, and add without a constraint places btn2 in BorderLayout CENTER. Example: the
     * panel holds btnBuka and the call is (btnTutup, btnBuka); btnTutup is not there, and btnBuka
     * is re-added, leaving one button.
     */
    private void replaceButton(Container cont, JButton btn1, JButton btn2) {
        cont.setLayout(new BorderLayout());
        cont.remove(btn1);
        cont.add(btn2);
        cont.revalidate();
        // revalidate and repaint are needed because the panel is already showing when buttons are
        // swapped.
        cont.repaint();
    }

    private void formWindowActivated(WindowEvent evt) {                                     
        doCekAutoSetting();
    }                                    

    /**
     * Opens a session only when checkBukaKasir accepts the shift.
     */
    private void btnBukaActionPerformed(ActionEvent evt) {                                        
        if (checkBukaKasir()) {
            try {
                // Passes the shift that checkBukaKasir just wrote into the data set, with one
                // leading zero already removed.
                poss.bukaKasir(poss.getString("shift"));
                // createBatch shows its own error dialog and then throws IllegalStateException.
                // That exception lands in the catch below, which shows a second dialog.
                createBatch();
                new DlgError("Buka Kasir!");
                refresh();
                btnOk.requestFocus();
                // Shows the close button in jPanel3 before the dialog is disposed.
                replaceButton(jPanel3, btnBuka, btnTutup);
                dispose();
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
                new DlgError("Gagal buka/tutup kasir. " + e.getMessage(), 14);
                System.out.println("Gagal buka/tutup kasir" + e);
            }
        }
        // Runs whether or not the shift passed validation.
        btnPrint.setEnabled(false);
    }

    private void btnTutupActionPerformed(ActionEvent evt) {
        // Reloads the session row first, so closing works on the current state.
        refresh();
        
        // The POSSES_ACTUAL_ENDCASH registry flag selects the setorNota path instead of the
        // confirm-and-close flow.
        if (Reg.getInstance().getValueBoolean("POSSES_ACTUAL_ENDCASH")) {
            setorNota();
        } else {
            preTutupKasir();
        }
    }    
    
    private void setorNota() {

    }

    private void preTutupKasir() {
        // Asks whether to sync. Yes closes the session and uploads; No closes without uploading.
        DlgConfirm dlg = new DlgConfirm("Sinkronisasikan data?");
        if (dlg.isConfirmation()) {
            // On this path createBatch runs here and again inside tutupKasir after the close.
            createBatch();
            ScreenManager.setCursorThinking(this);
            // If tutupKasir throws, the exception leaves this method, so syncSale is never
            // reached.
            tutupKasir();
            syncSale();
        } else {
            // A throw from tutupKasir here also skips the factory reset and the close message.
            tutupKasir();
            changeTutupKasir();
            AbstractDialogFactoryMgr.resetFactory();
            new DlgError(l.getMessageUI(null, "ok.close"));
        }
    }

    /**
     * Closes the loaded session. On failure it shows the error and rethrows it as
     * IllegalStateException, which ends the calling event handler. createBatch runs only after a
     * successful close.
     */
    private void tutupKasir() {            
        try {
        poss.tutupKasir();
        } catch (Exception ex){
            new DlgError(ex.getMessage());
            throw new IllegalStateException(ex);
        }
        
        createBatch();
    }
    
    private void changeTutupKasir() {
    }

    /**
     * Runs the batch procedure. A failure is shown as an error dialog and then rethrown as
     * IllegalStateException, so callers stop at that point unless they catch it.
     */
    private void createBatch() {
        try {
            HSPCreateBatch.getInstance().execute();
        } catch (Exception ex) {
            new DlgError(ex.getMessage());
            throw new IllegalStateException(ex);
        }
    }
    private void btnRefreshActionPerformed(ActionEvent evt) {                                           
        // The finally block restores the cursor even when refresh() throws.
        try {
            ScreenManager.setCursorThinking(this);
            refresh();
        } finally {
            ScreenManager.setCursorDefault(this);
        }
    }                                          

    private void btnOkActionPerformed(ActionEvent evt) {                                      
        dispose();
    }                                     

    private void btnPrintActionPerformed(ActionEvent evt) {                                         
    }                                        

    private void txtShiftKeyTyped(KeyEvent evt) {                                  
        // Characters for which UHelp.isNotNumeric returns true are dropped before they reach the
        // field.
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }                                 

    private void txtShift1KeyTyped(KeyEvent evt) {                                   
    }                                  

    private void chkAutoSetorActionPerformed(ActionEvent evt) {                                             

    }                                            

    /**
     * Copies the auto-modal and auto-setor registry flags into the checkboxes; a flag missing from
     * the registry reads as false.
     */
    private void doCekAutoSetting() {
        chkAutoModal.setSelected(
                Reg.getInstance().getValueBooleanDefaultFalse("POS_AUTOMODAL"));
        chkAutoSetor.setSelected(
                Reg.getInstance().getValueBooleanDefaultFalse("POS_AUTOSETOR"));
    }

    /**
     * Validates the typed shift and writes it into the poss data set. Returns false after showing
     * an error if it is empty or not positive.
     */
    private boolean checkBukaKasir() {
        String shift = txtShift.getText();

        if (shift.length() > 0) {
            if (!shift.isEmpty()) {
                // Strips only one leading zero. For example "07" becomes "7", "007" becomes "07",
                // and "0" becomes "".
                if (shift.charAt(0) == '0') {
                    shift = shift.substring(1);
                }
            }
        }

        poss.getDataSet().setString("shift", shift);

        // An empty shift after stripping is rejected. For example "0" becomes "" and fails here.
        if (poss.getDataSet().getString("shift").length() == 0) {
            new DlgError("Shift belum diisi!");
            return false;
        } else if (Integer.parseInt(poss.getDataSet().getString("shift")) <= 0) {
            new DlgError("Shift tidak boleh kosong!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the selected terminal's open session and sets the status label, buttons, shift
     * editability and the button in jPanel3 to match.
     */
    private void refresh() {
        if (jCbokasirPOS1.getKeyValue() != null) {
            // Acts only when the combo key equals the POS id resolved from the JVM system property
            // cashier.id. Otherwise nothing is loaded and the UI stays as it was.
            if (jCbokasirPOS1.getKeyValue()
                    .equalsIgnoreCase(Pos.getInstance().getPosId(System.getProperty("cashier.id")))) {
                try {
                    // Selects sessions that have started but not ended. Single quotes in the key
                    // are doubled, so they stay inside the SQL string literal.
                    poss.Load("posid = '" + jCbokasirPOS1.getKeyValue().replace("'", "''") + "' and starttime is not null and endtime is null");

                    btnBuka.setEnabled(true);
                    btnTutup.setEnabled(true);

                    poss.getDataSet().getColumn("starttime").
                            setFormatter(formatter);

                    // An empty possesno means no open session row was loaded, so the status and
                    // buttons are left unchanged.
                    if (!poss.getString("possesno").equalsIgnoreCase("")) {
                        lastPossesNo = poss.getString("possesno");
                        // register the open session as the active one
                        ActivePossesMgr.getInstance().setCurrentActivePosses(poss.getDataSet().getLong("id"));

                        // The session counts as inactive only when endtime is non-empty. In that
                        // case open is offered and the shift becomes editable; otherwise close is
                        // offered and the shift is locked.
                        if (!isAktifKasir()) {
                            jLabel2.setText(STATUS[NON_AKTIF]);
                            btnTutup.setEnabled(false);
                            txtShift.setEditable(true);
                            replaceButton(jPanel3, btnTutup, btnBuka);
                        } else {
                            jLabel2.setText(STATUS[AKTIF]);
                            btnBuka.setEnabled(false);
                            txtShift.setEditable(false);
                            replaceButton(jPanel3, btnBuka, btnTutup);
                        }
                    }
                } catch (Exception ex) {
                    // A load failure is only logged, so the button states set before it remain.
                    BTSDetail.logger.error("", ex);
                }
            }
        } else {
            // With no terminal selected, the session number is cleared, the status shows NON
            // AKTIF, and both buttons are disabled.
            setNULL();
            btnBuka.setEnabled(false);
            btnTutup.setEnabled(false);
        }
    }

    /**
     * A session is active when its endtime is null or an empty string.
     */
    private boolean isAktifKasir() {
        if (poss.getString("endtime") == null) {
            return true;
        }
        return poss.getString("endtime").length() == 0;
    }

    /**
     * Clears the session number in the bound data set, which also empties txtShift1.
     */
    private void setNULL() {
        poss.setString("possesno", null);
        jLabel2.setText(STATUS[NON_AKTIF]);
    }

    /**
     * Loads every POS row and reports whether there is at least one. A load failure is logged and
     * treated the same as having no rows.
     */
    private boolean cekMasterKasir() {
        try {
            pos.Load();
            return pos.getDataSet().getRowCount() != 0;
        } catch (Exception ex) {
            BTSDetail.logger.error("", ex);
            return false;
        }
    }

    public void setPnlPos(PnlPOSStandard pnlPos) {
        this.pnlPos = pnlPos;
    }

    /**
     * When the dialog is shown, focus goes to the shift field so the user can type the shift right
     * away.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            txtShift.requestFocusInWindow();
        }
        super.setVisible(visible);
    }

    /**
     * Every lookup resolves keys against FrmPOSPanel rather than this dialog class.
     */
    public String getResourcesUI(String string) {
        return l.getMessageUI(FrmPOSPanel.class, string);
    }

    public String getResourcesBL(String string) {
        return l.getMessageBL(FrmPOSPanel.class, string);
    }

    public String getResourcesLib(String string) {
        return l.getMessageLib(FrmPOSPanel.class, string);
    }
    
    /**
     * Builds HTML button text with a red italic suffix. For example ("REFRESH", "(F5)") gives
     * "<html>REFRESH<i><font color = "rgb(192,0,15)"> (F5)</font></i></html>".
     */
    private String getCustomTextColor(String text1, String text2){
    
    
    return "<html>" + 
                text1 +
                "<i><font color = \"rgb(192,0,15)\">" + " "+text2 +"</font></i></html>";
    
    }
    
    /**
     * Same as getCustomTextColor but without a color, so the suffix takes the button's own white
     * text color. For example ("OK", "(F12)") gives "<html>OK<i> (F12)</i></html>".
     */
    private String getCustomTextColor2(String text1, String text2){
    
    
    return "<html>" + 
                text1 +
                "<i>"+ " "+text2 +"</i></html>";
    
    }
    // Variables declaration - do not modify                     
    private BPosLbl bPosLbl1;
    private BPosLbl bPosLbl2;
    /**
     * Open button. It is inside jPanel3 only while no session is active.
     */
    private BPosBtn btnBuka;
    private BPosBtn btnOk;
    private BPosBtn btnPrint;
    private BPosBtn btnRefresh;
    /**
     * Close button. It takes btnBuka's place in jPanel3 while a session is active.
     */
    private BPosBtn btnTutup;
    private JCheckBox chkAutoModal;
    private JCheckBox chkAutoSetor;
    private JCboKasirPOS jCbokasirPOS1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Container for whichever of btnBuka or btnTutup is current.
     */
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    /**
     * Shift input, limited to characters that UHelp.isNotNumeric accepts, and editable only when
     * no session is active.
     */
    private BPosTxtField txtShift;
    private BPosTxtField txtShift1;
    // End of variables declaration                   
}
