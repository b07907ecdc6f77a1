/*
 * Collects the pickup date and time, the orderer's name and phone, and a note for a sales order,
 * then returns them to the caller through getters. A caller takes the shared instance from
 * getInstance, supplies the SOTrans, BTrans and customer id through the setters, and shows it.
 * setVisible(true) first fills the inputs from the order master, the customer lookups or the
 * current clock. Pressing NEXT, F12 or Enter runs the checks in btnSaveActionPerformed; on success
 * it copies the inputs into the result fields, sets nextflow and disposes the dialog. The cancel
 * button, the window close button and Escape in the date picker all end in Cancel(), which clears
 * nextflow, so the caller reads isNextflow to learn how the dialog ended.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCbo;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.dataswing.JBDatePickerPOS;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.borland.dx.dataset.DataSet;
import com.toedter.calendar.DateUtil;
import com.toedter.calendar.IDateEvaluator;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.openide.util.Exceptions;

/**
 * Instances are normally shared through getInstance, so every input and result field survives from
 * one showing to the next; setField, getOrderData and Reset are what overwrite them.
 */
public class DlgValidateSO extends JBDialogLong {

    /**
     * The result fields OrderReqDate, BillName, BillMobile and Keterangan are written only by
     * getOrderData, after every check has passed; until the first successful NEXT on an instance
     * they stay null.
     */
    private Timestamp OrderReqDate;
    private String BillName;
    private String BillMobile;
    private String Keterangan;
    /**
     * Holds the chosen day as yyyy-MM-dd text; getOrderData sets it and uses it as the first half
     * of the string parsed into OrderReqDate.
     */
    private String date;
    private String time;
    /**
     * Set to true only in btnSaveActionPerformed after getOrderData succeeds, and set to false by
     * Cancel; showing the dialog again does not reset it.
     */
    private boolean nextflow = false;
    private static DlgValidateSO singleton;
    /**
     * Scratch values used by setField while prefilling the name and phone inputs; they keep
     * whatever the most recent showing loaded.
     */
    private String custname;
    private String custphone;
    /**
     * Customer id supplied by the caller; setField looks up the name and phone for it unless
     * BHelp.isNullOrZero holds or BHelp.compare matches it with 1.
     */
    private Long custid;
    /**
     * Both must be set before the dialog is shown: setField reads the order master from sotrans
     * and the note from trans, and if either is missing setField throws, which setVisible only
     * prints.
     */
    private SOTrans sotrans;
    private BTrans trans;
    
    public void setSotrans(SOTrans sotrans) {
        this.sotrans = sotrans;
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    public void setCustid(Long custid) {
        this.custid = custid;
    }

    /**
     * Builds the dialog lazily on the first call and returns that same window afterwards, with its
     * previous contents; synchronized so two threads calling at once cannot each create one.
     */
    public static synchronized DlgValidateSO getInstance() {
        if (singleton == null) {
            singleton = new DlgValidateSO();
        }
        return singleton;
    }

    /**
     * Passes the ScreenManager parent and the title to JBDialogLong, then builds everything
     * through init.
     */
    public DlgValidateSO() {
        super(ScreenManager.getParent(), "PEMESANAN SALES ORDER");
        init();
    }

    /**
     * initComponents must run first because every later step uses the components it creates;
     * initTextComponents and initKeyStroke then overwrite texts and the close operation that it
     * set.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        setDate();
        ScreenManager.setCenter(this);
    }

    /**
     * Runs after initComponents, so these formatted texts replace the plain ones set there; for
     * example, the save button shows NEXT with an F12 hint instead of SIMPAN (F12).
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("NEXT", "(F12)"));
        lblMobile.setText(CustomColor.getCustomTextColor("No. Telp/HP Pemesan", "(F2)"));
        lblNama.setText(CustomColor.getCustomTextColor("Nama Pemesan", "(F1)"));
        lblKeterangan.setText(CustomColor.getCustomTextColor("Keterangan", "(F3)"));
    }

    private void initKeyStroke() {
        // Replaces the DISPOSE_ON_CLOSE set in initComponents, so closing the window only reaches
        // windowClosing below, which routes it through the cancel button and therefore clears
        // nextflow.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(
                new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        btnCancel.doClick();
                    }
                }
        );
        AbstractAction actDate = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                jbDate.requestFocus();
                jbDate.requestFocusInWindow();
            }
        };

        // Each focus action selects any existing text, so the next keystrokes replace the value
        // instead of appending to it.
        AbstractAction actName = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtOrderName.requestFocus();
                txtOrderName.requestFocusInWindow();
                if (txtOrderName.getText() != null && txtOrderName.getText().length() > 0) {
                    txtOrderName.selectAll();
                }
            }
        };
        AbstractAction actMobile = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtOrderMobile.requestFocus();
                txtOrderMobile.requestFocusInWindow();
                if (txtOrderMobile.getText() != null && txtOrderMobile.getText().length() > 0) {
                    txtOrderMobile.selectAll();
                }
            }
        };

        AbstractAction actKet = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtKeterangan.requestFocus();
                txtKeterangan.requestFocusInWindow();
                if (txtKeterangan.getText() != null && txtKeterangan.getText().length() > 0) {
                    txtKeterangan.selectAll();
                }
            }
        };

        // Shared by F12 and Enter, so both behave exactly like clicking the save button, including
        // all of its checks.
        AbstractAction actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        // The bindings sit on the root pane with WHEN_IN_FOCUSED_WINDOW, so the keys work
        // whichever child has focus, unless that child consumes the key first.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actName);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actMobile);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actKet);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        actionMap.put("Enter", actOK);

        // The picker's inner components receive key events themselves, so each one gets its own
        // Escape listener that cancels the dialog while a date is being typed.
        for (Component c : jbDate.getComponents()) {
            c.addKeyListener(
                    new KeyAdapter() {
                        @Override
                        public void keyPressed(KeyEvent e) {
                            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                                btnCancel.doClick();
                            }
                        }
                    });
        }
    }

    /**
     * Showing the dialog recenters it and refreshes every input from the current order before the
     * window appears; hiding it just passes through. An exception from setField, such as a missing
     * sotrans or trans, is printed, and the dialog is still shown with whatever had been filled by
     * then.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            try {
                setField();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        super.setVisible(visible);
    }

    /**
     * Chooses one of three fill paths. Draft orders, and orders whose trxno is AUTO, start from
     * the current date and time and the customer's stored name and phone. Other orders reload the
     * stored pickup time and split the stored ship address into a name and a phone. The note
     * always comes from trans, not sotrans.
     */
    private void setField() throws Exception {
        // HH gives the 24-hour hour and mm the minute as two-digit text, matching the item strings
        // in cboJam and cboMenit so that setSelectedItem can find them.
        SimpleDateFormat sdfjam = new SimpleDateFormat("HH");
        SimpleDateFormat sdfmenit = new SimpleDateFormat("mm");
        DataSet soMaster = sotrans.getDataSetMaster();
        if (soMaster.getBoolean("isdraft")) {
            jbDate.setDate(new Date());
            Calendar cal = Calendar.getInstance();
            cboJam.setSelectedItem(sdfjam.format(cal.getTime()));
            cboMenit.setSelectedItem(sdfmenit.format(cal.getTime()));
            // Lookups run only when custid is set and is not 1. For 1, both inputs are cleared.
            // For an id that BHelp.isNullOrZero flags, neither branch runs and the previous text
            // stays.
            if (!BHelp.isNullOrZero(custid) && !BHelp.compare(custid, new Long(1))) {
                custname = BPList.getInstance().getBPName(custid);
                custphone = BPAddress.getInstance().getPhone(custid);
                if (custname != null && custname.length() > 0) {
                    txtOrderName.setText(custname);
                }
                if (custphone != null && custphone.length() > 0) {
                    // Groups the first run of at least nine digits as 4-4-rest; for example,
                    // 081234567890 becomes 0812-3456-7890. Shorter numbers are left as they are.
                    txtOrderMobile.setText(custphone.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
                }
            } else if (BHelp.compare(custid, new Long(1))) {
                txtOrderName.setText("");
                txtOrderMobile.setText("");
            }
        }else {
            // The comparison ignores case, so auto and Auto also take the fresh-input path below.
            if(!soMaster.getString("trxno").equalsIgnoreCase("AUTO")){
            // reqdtime supplies both the day for the picker and the hour and minute for the
            // combos.
            jbDate.setDate(new Date(soMaster.getTimestamp("reqdtime").getTime()));
            String jam = sdfjam.format(soMaster.getTimestamp("reqdtime").getTime());
            String menit = sdfmenit.format(soMaster.getTimestamp("reqdtime").getTime());
            cboJam.setSelectedItem(jam);
            cboMenit.setSelectedItem(menit);
            String shipto = soMaster.getString("shipaddr");
            // The phone is the text after the last space, and the name is everything else. For
            // "Toko A 081234567890" this gives phone 081234567890 and name "Toko A " with its
            // trailing space. With no space at all, lastIndexOf gives -1, the whole address
            // becomes the phone and the name is empty.
            custphone = shipto.substring(shipto.lastIndexOf(" ") + 1);
            custname = shipto.replace(custphone, "");
            txtOrderName.setText(custname);
            txtOrderMobile.setText(custphone.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
            }else{
                // Same fill as the draft branch above: today's date, the current time and the
                // customer lookup.
                jbDate.setDate(new Date());
            Calendar cal = Calendar.getInstance();
            cboJam.setSelectedItem(sdfjam.format(cal.getTime()));
            cboMenit.setSelectedItem(sdfmenit.format(cal.getTime()));
            if (!BHelp.isNullOrZero(custid) && !BHelp.compare(custid, new Long(1))) {
                custname = BPList.getInstance().getBPName(custid);
                custphone = BPAddress.getInstance().getPhone(custid);
                if (custname != null && custname.length() > 0) {
                    txtOrderName.setText(custname);
                }
                if (custphone != null && custphone.length() > 0) {
                    txtOrderMobile.setText(custphone.replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3"));
                }
            } else if (BHelp.compare(custid, new Long(1))) {
                txtOrderName.setText("");
                txtOrderMobile.setText("");
            }
            }
            
        }
        // The note is reloaded on every showing, so any text typed before a cancel is replaced.
        DataSet master = trans.getDataSetMaster();
        txtKeterangan.setText(master.getString("note"));
    }

    /**
     * Accepts the picked day when it is today or later, comparing calendar days only: both dates
     * are formatted to yyyy-MM-dd and parsed back, which drops the time of day. An earlier day
     * shows a message and returns false. The picker date must not be null, because it is formatted
     * before any check.
     */
    private boolean validDate() {
        // Starting false means that any path not reaching an assignment, including a parse
        // failure, reports the date as invalid.
        boolean retval = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = sdf.format(jbDate.getDate());
        if (!formattedDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            MessageUtil.showMessage("Format tanggal pengambilan tidak valid! Contoh yang benar: 27/02/2025");
            return false;
        }
        try {
            String date1 = sdf.format(new Date());
            String date2 = sdf.format(jbDate.getDate());
            Date datenow = sdf.parse(date1);
            Date datechoose = sdf.parse(date2);
            if (datechoose.after(datenow)) {
                retval = true;
            } else if (datechoose.before(datenow)) {
                MessageUtil.showMessage("Tanggal pengambilan tidak boleh kurang dari tanggal order!");
                retval = false;
            } else if (datechoose.equals(datenow)) {
                retval = true;
            }

        } catch (ParseException ex) {
            // A parse failure is only printed; retval is still false, so the caller treats the
            // date as invalid and keeps the dialog open.
            Exceptions.printStackTrace(ex);
        }
        return retval;
    }

    // Marks every day up to yesterday as invalid in the date picker's calendar
    private void setDate() {
        // Yesterday is the last blocked day, so today stays selectable; java.sql.Date.valueOf
        // turns the LocalDate into a Date at local midnight of that day.
        LocalDate ldate = LocalDate.now().minusDays(1);
        Date datenow = java.sql.Date.valueOf(ldate);
        RangeEvaluator evaluator = new RangeEvaluator();
        evaluator.setEndDate(datenow);
        jbDate.getCalendarComponent().getDayChooser().addDateEvaluator(evaluator);
    }

    /**
     * Clears nextflow before JBDialogLong closes the dialog, so a caller checking isNextflow
     * afterwards sees the cancel.
     */
    @Override
    protected void Cancel() {
        nextflow = false;
        super.Cancel();
    }

    /**
     * Builds the components, lays them out with GroupLayout and ends with pack, which sizes the
     * window to the layout's preferred sizes. Several texts and the close operation set here are
     * overwritten later by init.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblTanggal = new JLabel();
        lblMobile = new JLabel();
        txtOrderMobile = new BPosTxtField();
        jScrollPane1 = new JScrollPane();
        txtKeterangan = new JTextArea();
        lblKeterangan = new JLabel();
        lblNama = new JLabel();
        txtOrderName = new BPosTxtField();
        lblTanggal1 = new JLabel();
        cboJam = new JCbo();
        cboMenit = new JCbo();
        jbDate = new JBDatePickerPOS();
        jSeparator2 = new JSeparator();
        bPosLbl1 = new BPosLbl();
        lblEsc = new BPosLbl();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setOpaque(false);

        lblTanggal.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTanggal.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTanggal.setText("Tanggal Pengambilan:");

        lblMobile.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblMobile.setHorizontalAlignment(SwingConstants.RIGHT);
        lblMobile.setText("No Telp/HP Pemesan: (F2)");

        txtOrderMobile.setColumns(10);
        txtOrderMobile.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtOrderMobile.setHints("Masukkan Nama Mitra Bisnis");
        txtOrderMobile.setPreferredSize(new java.awt.Dimension(148, 32));
        txtOrderMobile.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOrderMobileActionPerformed(evt);
            }
        });
        txtOrderMobile.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOrderMobileKeyPressed(evt);
            }
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtOrderMobileKeyReleased(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtOrderMobileKeyTyped(evt);
            }
        });

        txtKeterangan.setColumns(20);
        txtKeterangan.setRows(5);
        jScrollPane1.setViewportView(txtKeterangan);

        lblKeterangan.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblKeterangan.setHorizontalAlignment(SwingConstants.RIGHT);
        lblKeterangan.setText("Keterangan: (F3)");

        lblNama.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblNama.setHorizontalAlignment(SwingConstants.RIGHT);
        lblNama.setText("Nama Pemesan: (F1)");

        txtOrderName.setColumns(10);
        txtOrderName.setDisabledTextColor(new java.awt.Color(255, 255, 255));
        txtOrderName.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        txtOrderName.setHints("Masukkan Kode Mitra Bisnis");
        txtOrderName.setPreferredSize(new java.awt.Dimension(148, 32));
        txtOrderName.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOrderNameActionPerformed(evt);
            }
        });
        txtOrderName.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOrderNameKeyPressed(evt);
            }
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtOrderNameKeyTyped(evt);
            }
        });

        lblTanggal1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblTanggal1.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTanggal1.setText("Jam/Menit :");

        // Hours are listed as two-digit strings and minutes in five-minute steps; getOrderData
        // joins the two selections into the HH:mm part of the pickup timestamp.
        cboJam.setModel(new DefaultComboBoxModel<>(new String[] { "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24" }));
        cboJam.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N

        cboMenit.setModel(new DefaultComboBoxModel<>(new String[] { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" }));
        cboMenit.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N

        jbDate.setDoubleBuffered(false);
        jbDate.setPreferredSize(new java.awt.Dimension(120, 25));
        // Key releases on the picker itself trigger the live date check in jbDateKeyReleased.
        jbDate.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jbDateKeyReleased(evt);
            }
        });

        // The inner form panel puts labels in one column and inputs in a second, with the picker
        // and the hour and minute combos sharing the first row and the note area filling the last.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addGap(15, 15, 15)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lblKeterangan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblTanggal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(lblNama, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtOrderName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(txtOrderMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jbDate, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblTanggal1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cboJam, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cboMenit, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jScrollPane1))
                        .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                    jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblTanggal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblTanggal1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(cboJam, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cboMenit, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jbDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtOrderName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblNama, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(txtOrderMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(lblMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblKeterangan, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                        .addGap(22, 22, 22))
        );

        jSeparator2.setForeground(new java.awt.Color(190, 190, 190));

        bPosLbl1.setText("KETERANGAN SALES ORDER");
        bPosLbl1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText("SIMPAN (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(51, 51, 51));
        btnSave.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnSave.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        // The outer panel stacks the title and the Esc label, a separator, the form panel, and
        // then the cancel and save buttons aligned to the right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(jPanel1Layout.createSequentialGroup()
                                        .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(jSeparator2)))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                        .addGap(25, 25, 25))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(399, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
                    jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 172, Short.MAX_VALUE)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(20, 20, 20))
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
     * Up and Down move between the name input, this input and the note area, following the
     * vertical order of the form.
     */
    private void txtOrderMobileKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                requestFocusTxtField(txtOrderName);
                break;
            case KeyEvent.VK_DOWN:
                txtKeterangan.requestFocus();
                break;
        }
    }

    /**
     * Characters that UHelp.isNotNumeric flags are consumed, so they never reach the input; a Tab
     * that passes that test moves focus to the note area.
     */
    private void txtOrderMobileKeyTyped(java.awt.event.KeyEvent evt) {
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        } else if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            txtKeterangan.requestFocus();
        }
    }

    /**
     * All cancel paths end here: the cancel button, closing the window and Escape in the date
     * picker.
     */
    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        Cancel();
    }

    /**
     * Checks run in order: date, name, phone, then validDate. The first failure shows an error and
     * focuses the offending input while the dialog stays open. On success, the inputs are copied
     * into the result fields and the dialog closes. If parsing the time fails, an error is shown
     * and the dialog still closes without setting nextflow here.
     */
    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
        if (jbDate.getDate() == null) {
            new DlgError("Masukkan Tanggal dan Waktu Pengambilan terlebih dahulu", 16);
            jbDate.requestFocus();
        } else if (txtOrderName.getText().equals("") || txtOrderName.getText() == null) {
            new DlgError("Masukkan Nama Pemesan terlebih dahulu", 18);
            txtOrderName.requestFocus();
        } else if (txtOrderMobile.getText().equals("") || txtOrderMobile.getText() == null) {
            new DlgError("Masukkan No. Hp terlebih dahulu", 18);
            txtOrderMobile.requestFocus();
        } else {
            if (validDate()) {
                try {
                    getOrderData();
                    nextflow = true;
                } catch (ParseException e) {
                    new DlgError(e.toString());
                }
                // dispose runs after either outcome of getOrderData, so the dialog closes even
                // when the parse failed.
                dispose();
            } else {
                jbDate.requestFocus();
            }

        }
    }

    /**
     * Each key release except F3 passes the input to UHelp.addStripText after the key has changed
     * the text; getOrderData later removes every non-digit, so any separators never reach
     * BillMobile.
     */
    private void txtOrderMobileKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() != KeyEvent.VK_F3) {
            UHelp.addStripText(evt, txtOrderMobile);
        }
    }

    /**
     * Runs validDate only when isDatePatternValid accepts the picked date; validDate shows its own
     * message when the day is in the past.
     */
    private void jbDateKeyReleased(java.awt.event.KeyEvent evt) {
        if (isDatePatternValid() == true) {
            if (validDate() == false) {
                System.out.println("aaaaaaa");
            }
        }
    }

    private void txtOrderNameActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtOrderMobileActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Down moves to the phone input and selects its text.
     */
    private void txtOrderNameKeyPressed(java.awt.event.KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                requestFocusTxtField(txtOrderMobile);
                break;
        }
    }

    /**
     * Tab moves to the phone input and selects its text.
     */
    private void txtOrderNameKeyTyped(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == KeyEvent.VK_TAB) {
            requestFocusTxtField(txtOrderMobile);
        }
    }

    /**
     * Formats the picked date as yyyy-MM-dd and tests the whole string against a day/month/year
     * pattern with slashes: day 1 to 31 and month 1 to 12, each with an optional leading zero,
     * then a four-digit year starting with 19 or 20.
     */
    private boolean isDatePatternValid() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String datestr = sdf.format(jbDate.getDate());
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher1 = pattern.matcher(datestr);
        if (matcher1.matches() == true) {
            return true;
        }
        return false;
    }

    /**
     * Builds the pickup timestamp from the picker's day plus the two combos; for hour 14 and
     * minute 30 the parsed text is the chosen day followed by 14:30:00. BillMobile keeps only
     * digits, so 0812-3456-7890 is stored as 081234567890. Throws ParseException if the combined
     * text does not fit yyyy-MM-dd HH:mm:ss, and leaves BillName and the later fields unchanged in
     * that case.
     */
    private void getOrderData() throws ParseException {
        date = new SimpleDateFormat("yyyy-MM-dd").format(jbDate.getDate());
        Date dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + cboJam.getSelectedItem().toString() + ":" + cboMenit.getSelectedItem().toString() + ":" + "00");
        Timestamp ts = new Timestamp(dates.getTime());
        OrderReqDate = ts;
        BillName = txtOrderName.getText();
        BillMobile = txtOrderMobile.getText().replaceAll("[^0-9]", "");
        Keterangan = txtKeterangan.getText();
    }

    /**
     * Clears only the inputs, leaving the picker date null; the result fields and nextflow keep
     * their values. The next setVisible(true) refills the inputs from the order in any case.
     */
    public void Reset() {
        jbDate.setDate(null);
        cboJam.setSelectedIndex(0);
        cboMenit.setSelectedIndex(0);
        txtOrderName.setText("");
        txtOrderMobile.setText("");
        txtKeterangan.setText("");
    }

    /**
     * Shared by the arrow and Tab handlers; selecting the existing text lets the next keystrokes
     * replace it.
     */
    private void requestFocusTxtField(BPosTxtField txtField) {
        txtField.requestFocus();
        if (txtField.getText() != null && txtField.getText().length() > 0) {
            txtField.selectAll();
        }
    }

    /**
     * The result getters return what the last successful NEXT on this instance stored, or null if
     * there has been none.
     */
    public Timestamp getOrderReqDate() {
        return OrderReqDate;
    }

    public String getBillName() {
        return BillName;
    }

    public String getBillMobile() {
        return BillMobile;
    }

    public String getKeterangan() {
        return Keterangan;
    }

    /**
     * Read after the dialog closes: set to true by a successful NEXT and to false by Cancel.
     */
    public boolean isNextflow() {
        return nextflow;
    }

    /**
     * Gives callers direct access to the save button.
     */
    public BPosBtn getBtnSave() {
        return btnSave;
    }
    
    /**
     * Date evaluator for the picker's day chooser. It never marks days as special, and it reports
     * a day invalid when DateUtil.checkDate accepts it, so the min/max range stored in dateUtil is
     * the range of days that get blocked, not the range allowed.
     */
    class RangeEvaluator implements IDateEvaluator {

        private DateUtil dateUtil = new DateUtil();

        /**
         * No special days; the special color and tooltip getters below return null, so they supply
         * no color or text of their own.
         */
        @Override
        public boolean isSpecial(Date date) {
            return false;
        }

        @Override
        public Color getSpecialForegroundColor() {
            return null;
        }

        @Override
        public Color getSpecialBackroundColor() {
            return null;
        }

        @Override
        public String getSpecialTooltip() {
            return null;
        }

        @Override
        public boolean isInvalid(Date date) {
            return dateUtil.checkDate(date);
        }

        @Override
        public Color getInvalidForegroundColor() {
            return null;
        }

        @Override
        public Color getInvalidBackroundColor() {
            return null;
        }

        @Override
        public String getInvalidTooltip() {
            return null;
        }

        /**
         * The start and end setters write directly into dateUtil's min and max; setDate calls
         * setEndDate, and nothing here calls setStartDate.
         */
        public void setStartDate(Date startDate) {
            dateUtil.setMinSelectableDate(startDate);
        }

        public Date getStartDate() {
            return dateUtil.getMinSelectableDate();
        }

        public void setEndDate(Date endDate) {
            dateUtil.setMaxSelectableDate(endDate);
        }

        public Date getEndDate() {
            return dateUtil.getMaxSelectableDate();
        }
    }
    // Variables declaration - do not modify
    private BPosLbl bPosLbl1;
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    /**
     * The hour and minute combos whose selected item strings are joined into the pickup time.
     */
    private JCbo cboJam;
    private JCbo cboMenit;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator2;
    /**
     * The pickup date picker; getDate returns null after Reset until setField sets a date again.
     */
    private JBDatePickerPOS jbDate;
    private BPosLbl lblEsc;
    private JLabel lblKeterangan;
    private JLabel lblMobile;
    private JLabel lblNama;
    private JLabel lblTanggal;
    private JLabel lblTanggal1;
    /**
     * Free-text note, copied into Keterangan exactly as typed.
     */
    private JTextArea txtKeterangan;
    /**
     * Phone input, shown with dash groups when prefilled; only its digits are kept when saved.
     */
    private BPosTxtField txtOrderMobile;
    private BPosTxtField txtOrderName;
    // End of variables declaration                   
}
