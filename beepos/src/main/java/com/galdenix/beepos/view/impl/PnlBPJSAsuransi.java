/*
 * Builds a Swing form for paying an insurance premium: an insurance-type dropdown, a
 * participant-number field with a logo beside it, a month dropdown, a notice box, and CANCEL/SAVE
 * buttons. The constructor first creates and lays out every widget, then replaces the label texts
 * with key-hinted versions, binds F1, F2, F3 and F12, and builds a name-to-icon map. Choosing a
 * different insurance type looks its name up in that map and swaps the logo beside the number
 * field. Showing the panel moves keyboard focus to the participant-number field.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.util.AsuransiConstants;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BCboComboBox;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

/**
 * listJenisAsuransi and listIconAsuransi are used here without qualification, so they come from
 * the implemented interfaces. WHEN_IN_FOCUSED_WINDOW comes from JComponent through JPanel.
 */
public class PnlBPJSAsuransi extends javax.swing.JPanel implements DigitalGoodsFlow ,AsuransiConstants {

    /**
     * Maps each insurance type name to its logo icon. It is a raw Map, so readers must cast the
     * value to ImageIcon. It stays null until initMap runs at the end of init.
     */
    private Map AsuransiIcon;

    /**
     * The order matters: initComponents creates every field, and init dereferences those fields,
     * so running init first would throw a NullPointerException.
     */
    public PnlBPJSAsuransi() {
        initComponents();
        init();
    }

    /**
     * initTextComponents installs the dropdown model before initMap fills AsuransiIcon. The item
     * listener reads that map, so AsuransiIcon is still null while the model is being set.
     */
    private void init(){
        initTextComponents();
        initTextKeterangan();
        initKeyStroke();
        initMap();
    }
    private void initTextComponents(){
        // The empty first argument leaves only the "(Esc)" hint beside the close icon. These calls
        // overwrite the plain texts set in initComponents.
        lblEsc.setText(CustomColor.getCustomTextColor("","(Esc)"));
        bPosLbl3.setText(CustomColor.getCustomTextColor("Pilih Jenis Asuransi","(F1)"));
        bPosLbl1.setText(CustomColor.getCustomTextColor("Nomor Kepesertaan BPJS","(F2)"));
        bPosLbl4.setText(CustomColor.getCustomTextColor("Bayar Untuk","(F3)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL","(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE","(F12)"));
        cboJenisAsuransi.setBackground(Color.WHITE);
        // This replaces the empty combo model created in initComponents. The dropdown order
        // follows listJenisAsuransi, and the same strings later serve as keys into AsuransiIcon.
        cboJenisAsuransi.setModel(new DefaultComboBoxModel<>(listJenisAsuransi.toArray(new String[0])));

    }
    private void initTextKeterangan(){
        // This pink background overrides the white set in initComponents. The HTML text below
        // likewise replaces the "Keterangan" placeholder.
        pnlKeterangan.setBackground(Color.decode("#ffcccc"));
        lblKeterangan.setText("<html><b><font color = \"rgb(192,0,15)\">Keterangan</font</b><br>" +
        "Setiap transaksi dengan status \"Sedang Menunggu Operator\" pada hari Jumat dan weekend (Sabtu & Minggu) akan diproses pada hari kerja berikutnya.</html>");
    }

    /**
     * Each action requests focus twice: requestFocus, then requestFocusInWindow, which only moves
     * focus within the window that already has it.
     */
    private void initKeyStroke(){
        javax.swing.Action actF1 = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cboJenisAsuransi.requestFocus();
                cboJenisAsuransi.requestFocusInWindow();
            }
        };

        javax.swing.Action actF2 = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtNoPeserta.requestFocus();
                txtNoPeserta.requestFocusInWindow();
            }
        };

        javax.swing.Action actF3 = new javax.swing.AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cboBulanByr.requestFocus();
                cboBulanByr.requestFocusInWindow();
            }
        };

        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick runs btnSave's registered action listeners as if the button were
                // pressed, so F12 and a mouse click share one code path.
                btnSave.doClick();
            }
        };
        // With WHEN_IN_FOCUSED_WINDOW, these keys fire while any component in this panel's window
        // has focus, not just this panel. Each string key in the input map must match the name
        // used in the action map.
        final InputMap inputMap = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        actionMap.put("F3", actF3);
    }
    private void initMap(){
        Map<String,ImageIcon> mapIcon = new HashMap<>();
        for(String op : listJenisAsuransi){
           // The two lists are paired by index. The name at position i in listJenisAsuransi loads
           // the file named at position i of listIconAsuransi from the iconpos folder. indexOf
           // returns the first match, so a repeated name reuses the first icon. If
           // listIconAsuransi is shorter than listJenisAsuransi, get throws an
           // IndexOutOfBoundsException. If the resource is missing, getResource returns null and
           // the ImageIcon constructor fails.
           ImageIcon icon = new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/"+listIconAsuransi.get(listJenisAsuransi.indexOf(op))));
            mapIcon.put(op,icon);
        }
        AsuransiIcon = mapIcon;
    }

    /**
     * Creates every widget with placeholder texts, fonts and colours, and arranges four nested
     * GroupLayouts: title, middle form, button strip, and the outer panel. init later overrides
     * several of these texts and the combo model.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlTitle = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        pnlMiddle = new JPanel();
        bPosLbl1 = new BPosLbl();
        txtNoPeserta = new BPosToggleTxtField();
        bPosLbl2 = new BPosLbl();
        jSeparator3 = new JSeparator();
        cboBulanByr = new BCboComboBox();
        pnlKeterangan = new JPanel();
        lblKeterangan = new JLabel();
        bPosLbl3 = new BPosLbl();
        bPosLbl4 = new BPosLbl();
        cboJenisAsuransi = new JComboBox<>();
        pnlBottom = new JPanel();
        pnlButton = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("BAYAR ASURANSI DI BEEPOS");
        lblTitle.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // getResource resolves this path against the classpath root because of the leading slash.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblEsc.setPreferredSize(new Dimension(63, 17));

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        // The title stretches to fill the row, lblEsc keeps its preferred width at the right edge,
        // and the grey separator spans the full width under both.
        pnlTitleLayout.setHorizontalGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 576, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.UNRELATED)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The top gap can grow from 13 upward, pushing the title row and separator toward the
        // bottom of pnlTitle.
        pnlTitleLayout.setVerticalGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .addGroup(pnlTitleLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTitle, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pnlMiddle.setBackground(new Color(255, 255, 255));

        bPosLbl1.setText("Nomor Kepesertaan BPJS (F2)");

        // The border is removed, and jSeparator3, placed with zero gap beneath this field, serves
        // as its underline.
        txtNoPeserta.setBorder(null);
        txtNoPeserta.setForeground(new Color(192, 0, 15));
        txtNoPeserta.setToolTipText("");
        txtNoPeserta.setFont(new Font("Dialog", 0, 24)); // NOI18N
        txtNoPeserta.setHints("Contoh 0000008298029569");
        txtNoPeserta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNoPesertaActionPerformed(evt);
            }
        });

        // The logo starts as the BPJS Kesehatan image. It changes only when a new item is selected
        // in cboJenisAsuransi.
        bPosLbl2.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/logo_bpjs_kesehatan.png"))); // NOI18N

        jSeparator3.setForeground(new Color(204, 0, 51));
        jSeparator3.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        cboBulanByr.setFont(new Font("Dialog", 0, 16)); // NOI18N
        // The month choices are a fixed list set here. Nothing else in this class changes them.
        cboBulanByr.setItems(new String[] {"September 2019", "Februari", "Maret", "April"});

        pnlKeterangan.setBackground(new Color(255, 255, 255));
        pnlKeterangan.setBorder(BorderFactory.createLineBorder(new Color(250, 177, 160)));

        lblKeterangan.setText("Keterangan");

        GroupLayout pnlKeteranganLayout = new GroupLayout(pnlKeterangan);
        pnlKeterangan.setLayout(pnlKeteranganLayout);
        // Keeps a fixed 10-pixel inset on each side of the notice label. The vertical group below
        // does the same, with a preferred label height of 53.
        pnlKeteranganLayout.setHorizontalGroup(pnlKeteranganLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlKeteranganLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(lblKeterangan, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        pnlKeteranganLayout.setVerticalGroup(pnlKeteranganLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlKeteranganLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(lblKeterangan, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );

        bPosLbl3.setText("Pilih Jenis Asuransi (F1)");

        bPosLbl4.setText("Bayar Untuk (F3)");

        cboJenisAsuransi.setFont(new Font("Dialog", 0, 18)); // NOI18N
        // Registered during construction, before AsuransiIcon exists.
        cboJenisAsuransi.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboJenisAsuransiItemStateChanged(evt);
            }
        });

        GroupLayout pnlMiddleLayout = new GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        // Every field stretches to the middle panel's full width. The only exception is the number
        // field, which shares its row with the logo label on the right. The label column ends with
        // a flexible gap, so the labels stay left-aligned.
        pnlMiddleLayout.setHorizontalGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlMiddleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(cboJenisAsuransi, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator3, Alignment.LEADING)
                    .addComponent(cboBulanByr, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlKeterangan, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, pnlMiddleLayout.createSequentialGroup()
                        .addComponent(txtNoPeserta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.LEADING, pnlMiddleLayout.createSequentialGroup()
                        .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The logo label sits in a parallel group beside the whole sequence that starts at the
        // number field. Its top therefore aligns with the field, and the field, separator, month
        // dropdown and notice stack below it.
        pnlMiddleLayout.setVerticalGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(bPosLbl3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(cboJenisAsuransi, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(bPosLbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(pnlMiddleLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pnlMiddleLayout.createSequentialGroup()
                        .addComponent(txtNoPeserta, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(bPosLbl4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cboBulanByr, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(pnlKeterangan, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(bPosLbl2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        pnlBottom.setBackground(new Color(255, 255, 255));

        pnlButton.setBackground(new Color(255, 255, 255));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);

        GroupLayout pnlButtonLayout = new GroupLayout(pnlButton);
        pnlButton.setLayout(pnlButtonLayout);
        // The gap after btnSave is zero, so the buttons sit flush against the right edge of
        // pnlButton.
        pnlButtonLayout.setHorizontalGroup(pnlButtonLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlButtonLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        pnlButtonLayout.setVerticalGroup(pnlButtonLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlButtonLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlButtonLayout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        GroupLayout pnlBottomLayout = new GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        // The leading container gap can grow without limit, so the button strip is pushed to the
        // right side of pnlBottom.
        pnlBottomLayout.setHorizontalGroup(pnlBottomLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(pnlButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBottomLayout.setVerticalGroup(pnlBottomLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(pnlButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(pnlBottom, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlMiddle, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlTitle, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The three sections stack vertically, with pnlBottom fixed at 35 pixels. The final
        // unbounded gap takes any extra height, keeping the form packed at the top.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(pnlMiddle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlBottom, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }

    private void txtNoPesertaActionPerformed(ActionEvent evt) {
    }

    /**
     * JComboBox fires a DESELECTED event for the old item and a SELECTED event for the new one.
     * Filtering on SELECTED updates the logo once per change.
     */
    private void cboJenisAsuransiItemStateChanged(ItemEvent evt) {
        if(evt.getStateChange() == ItemEvent.SELECTED){
            // The selected item is used as the map key. A name absent from AsuransiIcon gives
            // null, which clears the logo instead of failing.
            bPosLbl2.setIcon((ImageIcon) AsuransiIcon.get(cboJenisAsuransi.getSelectedItem()));
        }
    }



    @Override
    public void showPanel() {
        UHelp.setActiveHints(txtNoPeserta);
    }

    @Override
    public void setVisible(boolean visible) {
        if(visible){
         // invokeLater defers the focus request until after the current event finishes, so
         // super.setVisible has already made the panel showing when the request runs. Without the
         // deferral, a focus request on a component that is not yet showing would have no effect.
         SwingUtilities.invokeLater(() -> {
            txtNoPeserta.requestFocus();
        });
        }
        super.setVisible(visible);
    }



    // Variables declaration - do not modify
    private BCboComboBox cboBulanByr;
    private BPosLbl bPosLbl1;
    /**
     * The logo label beside the number field. Its icon is swapped by
     * cboJenisAsuransiItemStateChanged.
     */
    private BPosLbl bPosLbl2;
    private BPosLbl bPosLbl3;
    private BPosLbl bPosLbl4;
    private BPosBtn btnCancel;
    /**
     * F12 triggers this button through doClick.
     */
    private BPosBtn btnSave;
    /**
     * Its initial empty model is replaced in initTextComponents with the names from
     * listJenisAsuransi.
     */
    private JComboBox<String> cboJenisAsuransi;
    private JSeparator jSeparator1;
    /**
     * The 2-pixel line drawn directly under txtNoPeserta as its underline.
     */
    private JSeparator jSeparator3;
    private JLabel lblKeterangan;
    private BPosLbl lblEsc;
    private BPosLbl lblTitle;
    private JPanel pnlBottom;
    private JPanel pnlButton;
    private JPanel pnlKeterangan;
    private JPanel pnlMiddle;
    private JPanel pnlTitle;
    /**
     * Receives focus when the panel becomes visible, and also when F2 is pressed.
     */
    private BPosToggleTxtField txtNoPeserta;
    // End of variables declaration
}
