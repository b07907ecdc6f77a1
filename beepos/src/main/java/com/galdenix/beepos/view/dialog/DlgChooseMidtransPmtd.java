/*
 * Shows a dialog where the user picks one payment method from a list of ids and hands the choice
 * back to the caller. The constructor builds the widgets, replaces their texts with localized
 * resources, fills the combo box by looking up each id's name through Pmtd, binds F12 and Escape,
 * and centres the window. The combo shows names, and pmtdMap turns the chosen name back into its
 * id. After the dialog is disposed, the caller reads isNextFlow() and getSelectedPmtdId(). Only
 * the continue button sets both values; cancel clears the flag and leaves the id unchanged.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.Pmtd;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class DlgChooseMidtransPmtd extends JBDialog implements ResourceGetter {

    /**
     * Locale lookup shared by the three getResources methods, each of which passes this class
     * along with the key.
     */
    private final LocaleInstance localeInstance = LocaleInstance.getInstance();

    /**
     * These results are read by the caller after the window closes. They keep their defaults
     * (false, null) when the window is closed from its frame, because only the two button handlers
     * change them.
     */
    private boolean isNextFlow = false;
    private Long selectedPmtdId = null;

    // Map untuk menyimpan Nama Pembayaran -> ID Pembayaran
    private final Map<String, Long> pmtdMap = new HashMap<>();

    /**
     * pmtdIds must not be null, since initData iterates it. An empty list leaves the combo empty;
     * then the continue button does nothing and only cancel or the window frame closes the dialog.
     */
    public DlgChooseMidtransPmtd(List<Long> pmtdIds) {
        super(ScreenManager.getParent(), "Cara Bayar QRIS");
        initDialog(pmtdIds);
    }

    /**
     * The order matters: initComponents creates every widget that initCustomUI, initData and
     * initKeyStroke then use, so calling any of them first would hit null fields. Centring comes
     * last, after pack() in initComponents has set the size.
     */
    private void initDialog(List<Long> pmtdIds) {
        initComponents();
        initCustomUI();
        initData(pmtdIds);
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Overwrites the hard-coded placeholder texts from initComponents with resources looked up for
     * this class, and appends the shortcut hints through CustomColor.
     */
    private void initCustomUI() {

        setTitle(getResourcesUI("title"));
        bPosLblTitle.setText(getResourcesUI("bPosLblTitle.text"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));

        btnCancel.setText(CustomColor.getCustomTextColor(getResourcesUI("btnCancel.text"), "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2(getResourcesUI("btnSave.text"), "(F12)"));

        lblCombo.setText(CustomColor.getCustomTextColor(getResourcesUI("lblCombo.text"), "(F4)"));

        cboPmtd.setBackground(Color.WHITE);
    }

    /**
     * Clears the combo and the map together so they stay in step. Ids whose name lookup returns
     * null are skipped, so the combo can hold fewer entries than pmtdIds. Adding to an empty combo
     * model selects that first item, so the first named id starts out selected.
     */
    private void initData(List<Long> pmtdIds) {
        cboPmtd.removeAllItems();
        pmtdMap.clear();

        // Iterasi ID Payment dari parameter, lalu ambil Nama-nya ke Beepos
        for (Long id : pmtdIds) {
            String name = Pmtd.getInstance().getName(id);
            if (name != null) {
                cboPmtd.addItem(name);
                pmtdMap.put(name, id);
            }
        }
    }

    /**
     * Both shortcuts call doClick on their button, so the keyboard path runs the same handler as a
     * mouse click. WHEN_IN_FOCUSED_WINDOW makes F12 and Escape work whichever child has focus,
     * including the open combo box.
     */
    private void initKeyStroke() {

        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        Action actCancel = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actSave);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actCancel);

    }

    /**
     * True only after the continue button confirmed a non-null selection; false after cancel,
     * Escape or closing the window frame.
     */
    public boolean isNextFlow() {
        return isNextFlow;
    }

    /**
     * The id mapped from the confirmed name, or null if the dialog was never confirmed; check
     * isNextFlow() first.
     */
    public Long getSelectedPmtdId() {
        return selectedPmtdId;
    }

    /**
     * Resolves keys such as "title" or "btnSave.text", which initCustomUI uses for every visible
     * text.
     */
    @Override
    public String getResourcesUI(String key) {
        return localeInstance.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return localeInstance.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return localeInstance.getMessageLib(this.getClass(), key);
    }

    /**
     * Creates every widget field, gives it a placeholder text and styling, lays it out with
     * GroupLayout and packs the window. The texts are overwritten afterwards by initCustomUI.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        bPosLblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        jSeparator1 = new JSeparator();
        lblCombo = new JLabel();
        cboPmtd = new JComboBox<>();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        bPosLblTitle.setText("Pilih Cara Bayar QRIS");
        bPosLblTitle.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblCombo.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N
        lblCombo.setText("Cara Bayar (F4)");

        cboPmtd.setFont(new Font("Dialog", Font.BOLD, 14)); // NOI18N

        btnSave.setText("LANJUT (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(51, 51, 51));
        btnSave.setRollOverColor(new Color(102, 102, 102));
        btnSave.setRoundBorderColor(new Color(138, 138, 138));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("BATAL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally, the title sits left and the Esc label right, with a stretchable gap
        // between them. The combo grows to fill its row after the 112-pixel label. The two
        // 130-pixel buttons are pushed to the right edge by a gap whose minimum is zero.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(bPosLblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 192, Short.MAX_VALUE)
                                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jSeparator1)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(lblCombo, GroupLayout.PREFERRED_SIZE, 112, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cboPmtd, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap())
        );
        // Vertically, the combo is fixed at 35 pixels high. The gap above the buttons prefers 23
        // pixels but has no maximum, so it absorbs any extra height when the dialog is taller.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(bPosLblTitle, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCombo)
                                        .addComponent(cboPmtd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 23, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // The content pane holds only jPanel1, stretched in both directions, so the white panel
        // always fills the window.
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
     * Does nothing while the combo has no selection, and the dialog stays open. Otherwise the
     * shown name is mapped back to its id through pmtdMap, and both results are set before
     * dispose, so they are ready when the caller regains control.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        String selectedName = (String) cboPmtd.getSelectedItem();
        if (selectedName != null) {
            // Ambil ID asli dari map
            selectedPmtdId = pmtdMap.get(selectedName);
            isNextFlow = true;
            dispose();
        }
    }

    /**
     * Only the flag is reset; selectedPmtdId keeps whatever value it had, which is why callers
     * test isNextFlow() before using the id.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {
        isNextFlow = false;
        dispose();
    }

    /**
     * Widget fields assigned in initComponents; they stay null until it has run.
     */
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JComboBox<String> cboPmtd;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JLabel lblCombo;
    private BPosLbl lblEsc;
    private BPosLbl bPosLblTitle;

}
