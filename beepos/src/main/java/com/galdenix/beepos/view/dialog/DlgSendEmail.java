/*
 * Collects a name, phone number and complaint for an error report and passes them to
 * SendEmail.sendError, along with the exception and texts given to the constructor. The
 * constructor builds the layout, binds function keys on the root pane, centres the dialog, sets it
 * always on top and only then makes it visible. The Send button and F12 both run the same check in
 * btnSendActionPerformed. That check either shows one message and keeps the dialog open, or sends
 * and disposes. Cancel disposes without sending.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.util.SendEmail;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

/**
 * "Laporkan Kendala": asks the user for name, phone number and complaint, then sends the error
 * report by e-mail through SendEmail.sendError. The dialog shows itself from the constructor.
 */
public class DlgSendEmail extends JBDialog {

    /**
     * Held only to be passed unchanged to SendEmail.sendError; this dialog never reads or shows
     * them.
     */
    private final Exception ex;
    private final String err;
    private final String message;
    /** The dialog the report comes from; its cursor shows busy while the e-mail is sent. */
    private final Component comp;
    /**
     * Assigned in initComponents. The key-binding lambdas read these fields when a key is pressed,
     * not when the binding is made.
     */
    private BPosTxtField txtName;
    private BPosTxtField txtPhone;
    private JTextArea txtKeluhan;
    private JCheckBox chkTerms;
    private BPosBtn btnSend;

    public DlgSendEmail(Exception ex, String err, String message, Component comp) {
        super(ScreenManager.getParent(), "Laporkan Kendala");
        this.ex = ex;
        this.err = err;
        this.message = message;
        this.comp = comp;
        // initComponents must come first: it creates the fields and calls pack, so the dialog has
        // its packed size before it is centred. setVisible runs last so the dialog appears fully
        // built.
        initComponents();
        initKeyStroke();
        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        setVisible(true);
    }

    private void initKeyStroke() {
        bind(KeyEvent.VK_F1, () -> txtName.requestFocusInWindow());
        bind(KeyEvent.VK_F2, () -> txtPhone.requestFocusInWindow());
        bind(KeyEvent.VK_F3, () -> txtKeluhan.requestFocusInWindow());
        // F4 flips the terms box, so the whole form can be completed without the mouse.
        bind(KeyEvent.VK_F4, () -> chkTerms.setSelected(!chkTerms.isSelected()));
        // doClick goes through the button's listener, so F12 gets the same validation as a mouse
        // click.
        bind(KeyEvent.VK_F12, () -> btnSend.doClick());
    }

    private void bind(int key, Runnable r) {
        // Each key code gets its own action name, e.g. VK_F1 (112) gives "K112". Binding the same
        // key again replaces the earlier action.
        String name = "K" + key;
        // WHEN_IN_FOCUSED_WINDOW lets the key fire while any field in the dialog has focus.
        // Modifier 0 matches only the bare key, not the key with Shift or Ctrl.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
        getRootPane().getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        });
    }

    /**
     * Only the first missing input is reported and the dialog stays open. The phone number is sent
     * as digits only.
     */
    private void btnSendActionPerformed() {
        // Checks run in order: name, phone, complaint, terms. The first failure yields its
        // message, and null means all passed. Name and complaint are trimmed only for the check,
        // so spaces alone fail. The phone check keeps digits only: "+62 812-34" becomes "6281234",
        // while "abc" becomes empty and fails.
        String missing = txtName.getText().trim().isEmpty() ? "Nama harus diisi"
                : txtPhone.getText().replaceAll("[^0-9]", "").isEmpty() ? "Nomor HP harus diisi"
                : txtKeluhan.getText().trim().isEmpty() ? "Keluhan harus diisi"
                : !chkTerms.isSelected() ? "Setujui syarat & ketentuan terlebih dahulu" : null;
        if (missing != null) {
            MessageUtil.showMessage(missing);
            return;
        }
        // Name and complaint are sent as typed, untrimmed. If sendError throws, dispose is skipped
        // and the dialog stays open.
        SendEmail.sendError(ex, err, message, comp, txtName.getText(),
                txtPhone.getText().replaceAll("[^0-9]", ""), txtKeluhan.getText());
        dispose();
    }

    private void initComponents() {
        JPanel pnlMain = new JPanel();
        BPosLbl lblTitle = new BPosLbl();
        BPosLbl lblEsc = new BPosLbl();
        JSeparator separator = new JSeparator();
        // Each label carries the key hint of the shortcut that initKeyStroke binds to its field.
        JLabel lblName = new JLabel(CustomColor.getCustomTextColor3("*", "Nama", "(F1)"));
        JLabel lblPhone = new JLabel(CustomColor.getCustomTextColor3("*", "Nomor HP", "(F2)"));
        JLabel lblKeluhan = new JLabel(CustomColor.getCustomTextColor3("*", "Keluhan", "(F3)"));
        JScrollPane scroll = new JScrollPane();
        BPosBtn btnCancel = new BPosBtn();
        txtName = new BPosTxtField();
        txtPhone = new BPosTxtField();
        // Five rows and thirty columns give the scroll pane its preferred size. The word wrapping
        // set below keeps long text within that width.
        txtKeluhan = new JTextArea(5, 30);
        chkTerms = new JCheckBox(CustomColor.getCustomTextColor("Saya setuju dengan syarat & ketentuan yang berlaku", "(F4)"));
        btnSend = new BPosBtn();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pnlMain.setBackground(Color.WHITE);
        lblTitle.setText("LAPORKAN KENDALA");
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));
        separator.setForeground(new Color(190, 190, 190));
        for (JLabel lbl : new JLabel[]{lblName, lblPhone, lblKeluhan}) {
            lbl.setFont(new Font("Dialog", Font.BOLD, 14));
        }
        txtName.setFont(new Font("Dialog", Font.BOLD, 12));
        txtPhone.setFont(new Font("Dialog", Font.BOLD, 12));
        txtKeluhan.setLineWrap(true);
        txtKeluhan.setWrapStyleWord(true);
        scroll.setViewportView(txtKeluhan);
        chkTerms.setBackground(Color.WHITE);

        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        // Closes without sending, and nothing typed is kept.
        btnCancel.addActionListener(evt -> dispose());

        btnSend.setText(CustomColor.getCustomTextColor2("KIRIM", "(F12)"));
        btnSend.setDefaultColor(new Color(192, 0, 15));
        btnSend.setPreferredSize(new Dimension(120, 35));
        btnSend.setPressedColor(new Color(51, 51, 51));
        btnSend.setRollOverColor(new Color(102, 102, 102));
        btnSend.setRoundBorderColor(new Color(138, 138, 138));
        btnSend.setRoundedCorner(true);
        btnSend.setTxtColorStart(Color.white);
        btnSend.addActionListener(evt -> btnSendActionPerformed());

        GroupLayout l = new GroupLayout(pnlMain);
        pnlMain.setLayout(l);
        // Margins are 25 pixels on both sides. The 420-pixel preferred width of txtName drives the
        // column width at pack, and the button row is aligned to the right edge.
        l.setHorizontalGroup(l.createSequentialGroup().addGap(25)
                .addGroup(l.createParallelGroup(Alignment.LEADING)
                        .addGroup(l.createSequentialGroup().addComponent(lblTitle)
                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblEsc))
                        .addComponent(separator)
                        .addComponent(lblName).addComponent(txtName, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                        .addComponent(lblPhone).addComponent(txtPhone)
                        .addComponent(lblKeluhan).addComponent(scroll)
                        .addComponent(chkTerms)
                        .addGroup(Alignment.TRAILING, l.createSequentialGroup().addComponent(btnCancel)
                                .addPreferredGap(ComponentPlacement.UNRELATED).addComponent(btnSend)))
                .addGap(25));
        // The two text fields are fixed at 30 pixels high, and the complaint area takes the height
        // of its five rows.
        l.setVerticalGroup(l.createSequentialGroup().addGap(20)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(lblTitle).addComponent(lblEsc))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(separator, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(12).addComponent(lblName)
                .addComponent(txtName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(8).addComponent(lblPhone)
                .addComponent(txtPhone, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(8).addComponent(lblKeluhan).addComponent(scroll)
                .addGap(8).addComponent(chkTerms).addGap(12)
                .addGroup(l.createParallelGroup(Alignment.BASELINE).addComponent(btnCancel).addComponent(btnSend))
                .addGap(20));
        getContentPane().add(pnlMain);
        // pack sizes the dialog from this layout, and the constructor centres it afterwards.
        pack();
    }
}
