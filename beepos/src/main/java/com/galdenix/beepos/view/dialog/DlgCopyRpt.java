/*
 * A dialog for copying one report design to a new report id. A caller gets the shared instance
 * through getInstance, calls setRpt with the source id, and shows the dialog. setRpt fills the
 * source label, pre-fills the target field and clears the description field. Pressing btnSave
 * reads the three values, passes them as named parameters to a new spCopyRpt procedure, and
 * executes it. The result or the error is shown in a DlgError. The cached instance lives until
 * InstanceMgr calls doUpdate, which drops it so that the next getInstance call builds and
 * registers a fresh dialog.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.procedure.spCopyRpt;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BtnCancel;
import com.galdenix.beepos.view.component.BtnOK;
import com.galdenix.beepos.view.component.ComponentResources;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.data.fCopyRpt;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.openide.util.Exceptions;

/**
 * A Swing dialog that also observes InstanceMgr, through doUpdate, and answers resource lookups
 * for its own class through the ResourceGetter methods.
 */
public class DlgCopyRpt extends JBDialog implements InstanceObserver,ResourceGetter{
    /**
     * Shared instance. Only getInstance assigns it a dialog, and only doUpdate clears it back to
     * null.
     */
    private static DlgCopyRpt singleton=null;
    QueryDataSet ds=new QueryDataSet();
    /**
     * Locale lookup used by the three getResources methods.
     */
    LocaleInstance l = LocaleInstance.getInstance();
    private final fCopyRpt fCopyRpt = new fCopyRpt();
    
    private JLabel LblRptFrom;

    private JTextField TxtKeterangan;
    private JTextField TxtRptTo;
    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BtnCancel btnCancel1;
    private BtnOK btnOK1;
    private BPosBtn btnSave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel8;
    private JSeparator jSeparator2;
    private BPosLbl lblEsc;
    private BPosTxtField txtKeterangan;
    private JLabel txtPeriode;
    private JLabel txtPeriode1;
    private JLabel txtPeriode2;
    private JLabel txtRptIdAsal;
    private BPosTxtField txtRptIdTujuan;
    /**
     * Stores the id last passed to setRpt. btnSaveActionPerformed reads the source id from
     * txtRptIdAsal's text, which setRpt sets to this same value.
     */
    private String rptid;
  

  
    /**
     * The parent window comes from ScreenManager. init then builds, localizes, centres and colours
     * the dialog, so every component field is non-null once construction returns.
     */
    public DlgCopyRpt() {
        super(ScreenManager.getParent(), "Salin Desain");
        init();
    } 
    
    /**
     * Synchronized so that two threads asking at once cannot each see null and build two dialogs.
     * The InstanceMgr registration happens only in the creation branch, so each instance registers
     * once. Later calls return the same object until doUpdate clears the field.
     */
    public static synchronized DlgCopyRpt getInstance(){
        if (singleton==null) {
            singleton=new DlgCopyRpt();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    /**
     * Prepares the fields for one copy. For rptid "R01", the source label shows "R01" and the
     * target field starts as "R01(copy)" for the user to edit. The description is cleared so that
     * text from an earlier use does not carry over. A null rptid is concatenated by Java as
     * "null", giving "null(copy)".
     */
    public void setRpt(String rptid){
        this.rptid=rptid;
        txtRptIdAsal.setText(rptid);
        txtRptIdTujuan.setText(rptid+"(copy)");
        txtKeterangan.setText("");
    }
    
    
    /**
     * Creates every component, sets its look, and routes each listener to a private handler below.
     * It then lays jPanel2 out with GroupLayout and packs the dialog. It must run before setRpt,
     * initLang or any handler, since they all dereference these fields.
     */
    private void initComponents() {

        LblRptFrom = new JLabel();
        TxtRptTo = new JTextField();
        jLabel1 = new JLabel();
        TxtKeterangan = new JTextField();
        jLabel2 = new JLabel();
        jPanel1 = new JPanel();
        btnCancel1 = new BtnCancel();
        btnOK1 = new BtnOK();
        jPanel2 = new JPanel();
        txtPeriode = new JLabel();
        txtPeriode1 = new JLabel();
        txtRptIdTujuan = new BPosTxtField();
        txtPeriode2 = new JLabel();
        txtKeterangan = new BPosTxtField();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator2 = new JSeparator();
        jPanel8 = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();
        txtRptIdAsal = new JLabel();

        LblRptFrom.setText("jLabel1");

        jLabel1.setText("Rpt ID Tujuan:");

        jLabel2.setText("Keterangan:");

        // Right-aligned flow with a 5 px horizontal gap and no vertical gap, so the buttons sit
        // flush at the right edge.
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancel1ActionPerformed(evt);
            }
        });

        jPanel1.add(btnCancel1);

        btnOK1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOK1ActionPerformed(evt);
            }
        });

        jPanel1.add(btnOK1);

        // Closing the window disposes it, but singleton still holds the reference, so getInstance
        // keeps returning this same dialog object afterwards.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel2.setBackground(new Color(255, 255, 255));

        txtPeriode.setFont(new Font("Dialog", 1, 14));
        txtPeriode.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode.setText("Rpt ID Asal");

        txtPeriode1.setFont(new Font("Dialog", 1, 14));
        txtPeriode1.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode1.setText("Rpt ID Tujuan");

        txtRptIdTujuan.setColumns(10);
        txtRptIdTujuan.setDisabledTextColor(new Color(255, 255, 255));
        txtRptIdTujuan.setFont(new Font("Dialog", 1, 14));
        txtRptIdTujuan.setHints("Masukkan Kode Mitra Bisnis");
        txtRptIdTujuan.setPreferredSize(new Dimension(148, 32));
        txtRptIdTujuan.setSelectionColor(new Color(255, 255, 255));
        // Focus, action and key events on the target field each go to their own handler method.
        txtRptIdTujuan.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtRptIdTujuanFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtRptIdTujuanFocusLost(evt);
            }
        });
        txtRptIdTujuan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtRptIdTujuanActionPerformed(evt);
            }
        });
        txtRptIdTujuan.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtRptIdTujuanKeyPressed(evt);
            }
        });

        txtPeriode2.setFont(new Font("Dialog", 1, 14));
        txtPeriode2.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPeriode2.setText("Keterangan");

        txtKeterangan.setColumns(10);
        txtKeterangan.setDisabledTextColor(new Color(255, 255, 255));
        txtKeterangan.setFont(new Font("Dialog", 1, 14));
        txtKeterangan.setHints("Masukkan Kode Mitra Bisnis");
        txtKeterangan.setPreferredSize(new Dimension(148, 32));
        txtKeterangan.setSelectionColor(new Color(255, 255, 255));
        // Same wiring pattern as the target field, routed to the txtKeterangan handlers.
        txtKeterangan.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtKeteranganFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtKeteranganFocusLost(evt);
            }
        });
        txtKeterangan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtKeteranganActionPerformed(evt);
            }
        });
        txtKeterangan.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtKeteranganKeyPressed(evt);
            }
        });

        bPosLbl1.setText("SALIN DESAIN");
        bPosLbl1.setFont(new Font("Dialog", 1, 14));

        // getResource returns null when the image is not on the classpath, and ImageIcon's URL
        // constructor then throws, so the dialog cannot be built without this file.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));

        jSeparator2.setForeground(new Color(190, 190, 190));

        jPanel8.setOpaque(false);
        jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        // Both cancel buttons end in the same Cancel() call.
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        jPanel8.add(btnCancel);

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        // This button is the only path in the class that runs the copy procedure.
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });
        jPanel8.add(btnSave);

        txtRptIdAsal.setFont(new Font("Dialog", 1, 14));
        txtRptIdAsal.setHorizontalAlignment(SwingConstants.LEFT);
        txtRptIdAsal.setText("null");

        // Horizontally, the header row puts bPosLbl1 at the left and lblEsc at the right, with a
        // stretchable gap between them. Below it sit a 114 px column of right-aligned labels, an
        // unrelated gap, and a field column that grows to fill the width. jPanel8 is pushed to the
        // right edge. jSeparator2 lies in its own parallel branch and spans the width between
        // container gaps.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(GroupLayout.TRAILING, txtPeriode, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                    .add(GroupLayout.TRAILING, txtPeriode1, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                                    .add(GroupLayout.TRAILING, txtPeriode2, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(txtRptIdAsal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtRptIdTujuan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(txtKeterangan, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)))
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .addContainerGap()
                    .add(jSeparator2)
                    .addContainerGap())
            )
        );
        // Vertically, the header, source row, target row, description row and button panel are
        // stacked with fixed 18 px gaps. The separator is placed independently, 35 px from the
        // top, so it does not shift the rows.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtPeriode, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .add(txtRptIdAsal, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(txtRptIdTujuan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(txtPeriode1, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.CENTER)
                    .add(txtKeterangan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtPeriode2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                    .add(35, 35, 35)
                    .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(184, Short.MAX_VALUE))
            )
        );

        // The content pane holds only jPanel2. It takes jPanel2's preferred height, and the
        // trailing 0..MAX gap absorbs any extra height instead of stretching the panel.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
        );

        // Sizes the dialog to the preferred sizes computed by the layouts above.
        pack();
    }
    private void btnCancel1ActionPerformed(ActionEvent evt) {
        Cancel();
    }

    private void btnOK1ActionPerformed(ActionEvent evt) {
        
    }

    private void txtRptIdTujuanFocusGained(FocusEvent evt) {
    }

    private void txtRptIdTujuanFocusLost(FocusEvent evt) {
    }

    private void txtRptIdTujuanActionPerformed(ActionEvent evt) {
    }

    private void txtRptIdTujuanKeyPressed(KeyEvent evt) {
    }

    private void txtKeteranganFocusGained(FocusEvent evt) {
    }

    private void txtKeteranganFocusLost(FocusEvent evt) {
    }

    private void txtKeteranganActionPerformed(ActionEvent evt) {
    }

    private void txtKeteranganKeyPressed(KeyEvent evt) {
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
       Cancel();
    }

    /**
     * Runs the copy with the current field values. The procedure object is created fresh on each
     * click, so parameters from an earlier attempt are not carried over.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        try{
            String keterangan=null;
            // Empty description text is sent as null rather than "". Text is not trimmed, so a
            // single space is sent as " ".
            if(txtKeterangan.getText().equals("") && txtKeterangan.getText().length()<=0){
                keterangan=null;
            }else{
                keterangan=txtKeterangan.getText();
            }
            spCopyRpt spcopyrpt=new spCopyRpt();
            // Parameter names are passed as literal keys. The source id comes from the label text
            // set by setRpt, and the target id is whatever the user left in the field, which may
            // be empty.
            spcopyrpt.paramAdd("rptidasal", txtRptIdAsal.getText());
            spcopyrpt.paramAdd("rptidtujuan", txtRptIdTujuan.getText());
            spcopyrpt.paramAdd("rptketerangan", keterangan);
            // Any exception thrown while executing skips the success message and goes straight to
            // the catch block.
            spcopyrpt.execute();
            // The dialog closes only when isConfirmation returns true. Otherwise it stays open
            // with the same values.
            DlgError dlg=new DlgError("Berhasil");
            if(dlg.isConfirmation()){
               this.dispose();
            }
        } catch (Exception ex) {
           new DlgError(ex.getMessage());
           Exceptions.printStackTrace(ex);
        }
    }

	/**
	 * Called by InstanceMgr as an observer. It only clears the cached reference and does not
	 * dispose this window, so a caller still holding the old dialog can use it. The next
	 * getInstance call creates and registers a new dialog.
	 */
	@Override
	public void doUpdate() {
            singleton=null;
    }
        
    /**
     * Replaces the plain texts set in initComponents with CustomColor-formatted ones for the Esc
     * label and the cancel button. It must therefore run after initComponents, or its work is
     * overwritten. btnSave keeps the text set in initComponents.
     */
    private void initLang() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(ESC)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
    }

    /**
     * All three lookups pass this object's runtime class to LocaleInstance, so messages are
     * resolved for DlgCopyRpt.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(),key);
    }

    @Override
    public String getResourcesBL(String key) {
      return l.getMessageBL(this.getClass(),key);

    }

    @Override
    public String getResourcesLib(String key) {
      return l.getMessageLib(this.getClass(),key);

    }

    
        
    /**
     * Order matters: components must exist before initLang relabels them, and centring after
     * initComponents uses the size set by pack.
     */
    private void init() {
        initComponents();
        initLang();
        ScreenManager.setCenter(this);
        setBackground(ComponentResources.DIALOG_BACKGROUND);
    }
}
