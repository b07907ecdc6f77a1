/*
 * Collects a customer number for a Telkom-style postpaid bill, asks the cloud for the bill and,
 * once the user accepts it, hands the product id and number on through the DigitalGoodsFlow
 * methods. The OK button, F12 and Enter-free typing all lead to inqTagihan, which picks the
 * product row from DgItem by dgType, calls DataUtil.inqTagihan and shows the result in the shared
 * DlgViewInqTagihan. Cancel and Esc go to disposeSetupDialog instead. The panel keeps no state
 * beyond the typed number and the fixed dgType, which is what lets the protected constructor reuse
 * the whole flow for other bill types.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.DigitalGoodsConstants;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgViewInqTagihan;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.json.JSONObject;

/**
 * Pays a Telkom phone/internet bill: the customer number is inquired at the cloud for the
 * digital-goods item of type TELKOM, the bill is shown in DlgViewInqTagihan, and on confirmation
 * the item and customer number go back to DlgDigitalGoods. F1 focuses the number, F12 inquires,
 * Esc cancels.
 */
public class PnlTelkom extends JPanel implements DigitalGoodsFlow {

    /**
     * The dg_type value looked up in the DgItem dataset and shown in the "not available" error;
     * set once per instance, so a subclass passing another type gets its own product with the same
     * screen.
     */
    private final String dgType;
    private final BPosToggleTxtField txtNomor = new BPosToggleTxtField();
    private final BPosBtn btnSave = new BPosBtn();
    private final BPosBtn btnCancel = new BPosBtn();

    public PnlTelkom() {
        // Default setup for Telkom bills; the label and hint strings only change what the user
        // sees, while the first argument decides which product row is used.
        this(DigitalGoodsConstants.TELKOM, "BAYAR TAGIHAN TELKOM", "Nomor Telepon / ID Pelanggan", "Contoh 0211234567");
    }

    /**
     * For other postpaid bills that work the same way, e.g. instalments.
     */
    protected PnlTelkom(String dgType, String title, String fieldLabel, String hint) {
        this.dgType = dgType;
        initComponents(title, fieldLabel, hint);
        initKeyStroke();
    }

    private void initComponents(String title, String fieldLabel, String hint) {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel pnlTitle = new JPanel(new BorderLayout());
        pnlTitle.setBackground(Color.WHITE);
        BPosLbl lblTitle = new BPosLbl();
        lblTitle.setText(title);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 14));
        BPosLbl lblEsc = new BPosLbl();
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblEsc.setFont(new Font("Dialog", Font.BOLD, 14));
        JSeparator sepTitle = new JSeparator();
        sepTitle.setForeground(new Color(190, 190, 190));
        pnlTitle.add(lblTitle, BorderLayout.WEST);
        pnlTitle.add(lblEsc, BorderLayout.EAST);
        pnlTitle.add(sepTitle, BorderLayout.SOUTH);

        JPanel pnlMiddle = new JPanel();
        pnlMiddle.setBackground(Color.WHITE);
        pnlMiddle.setLayout(new BoxLayout(pnlMiddle, BoxLayout.Y_AXIS));
        pnlMiddle.setBorder(BorderFactory.createEmptyBorder(15, 0, 40, 0));
        BPosLbl lblNomor = new BPosLbl();
        lblNomor.setText(CustomColor.getCustomTextColor(fieldLabel, "(F1)"));
        txtNomor.setBorder(null);
        txtNomor.setForeground(new Color(192, 0, 15));
        txtNomor.setFont(new Font("Dialog", Font.PLAIN, 24));
        txtNomor.setHints(hint);
        // Height is capped at 33 so the vertical BoxLayout does not stretch the field into the
        // spare space, while the width may grow to the panel's width.
        txtNomor.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
        txtNomor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent evt) {
                // Characters that UHelp.isNotNumeric flags are consumed before they reach the
                // field; when the field is still empty at that moment, UHelp.setActiveHints is
                // called on it, as showPanel does.
                if (UHelp.isNotNumeric(evt.getKeyChar())) {
                    evt.consume();
                    if (txtNomor.getText().trim().isEmpty()) {
                        UHelp.setActiveHints(txtNomor);
                    }
                }
            }
        });
        JSeparator sepNomor = new JSeparator();
        sepNomor.setForeground(new Color(204, 0, 51));
        // Capped at 2 pixels high for the same reason as the field, so the separator stays a thin
        // line under it.
        sepNomor.setMaximumSize(new Dimension(Short.MAX_VALUE, 2));
        lblNomor.setAlignmentX(LEFT_ALIGNMENT);
        txtNomor.setAlignmentX(LEFT_ALIGNMENT);
        sepNomor.setAlignmentX(LEFT_ALIGNMENT);
        pnlMiddle.add(lblNomor);
        pnlMiddle.add(txtNomor);
        pnlMiddle.add(sepNomor);

        JPanel pnlBottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBottom.setBackground(Color.WHITE);
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(evt -> disposeSetupDialog());
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(Color.BLACK);
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(evt -> inqTagihan());
        pnlBottom.add(btnCancel);
        pnlBottom.add(btnSave);

        add(pnlTitle, BorderLayout.NORTH);
        add(pnlMiddle, BorderLayout.CENTER);
        add(pnlBottom, BorderLayout.SOUTH);
    }

    private void initKeyStroke() {
        // Each key goes through doClick, so F12 and Esc run exactly the button listeners and
        // nothing else.
        bind(KeyEvent.VK_F12, "F12", btnSave::doClick);
        bind(KeyEvent.VK_ESCAPE, "ESCAPE", btnCancel::doClick);
        bind(KeyEvent.VK_F1, "F1", () -> {
            txtNomor.requestFocus();
            txtNomor.requestFocusInWindow();
            // Selecting only a non-empty text means the next typed digits replace an old number in
            // one go.
            if (!txtNomor.getText().trim().isEmpty()) {
                txtNomor.selectAll();
            }
        });
    }

    private void bind(int key, String name, Runnable r) {
        // WHEN_IN_FOCUSED_WINDOW makes the key work whenever the panel's window has focus,
        // whichever child holds the focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key, 0), name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                r.run();
            }
        });
    }

    /**
     * The first dg_item row of this panel's type is the product; its code and value are sent with
     * the digits-only customer number. The item and number are handed on only when the user
     * confirms the bill.
     */
    private void inqTagihan() {
        // Any spaces, dashes or other non-digits are dropped, so "021-123 4567" is sent as
        // "0211234567"; text that holds no digit at all ends here with an error.
        String nocust = txtNomor.getText().replaceAll("[^0-9]", "");
        if (nocust.isEmpty()) {
            new DlgError("Isi nomor pelanggan terlebih dahulu");
            SwingUtilities.invokeLater(txtNomor::requestFocus);
            return;
        }
        DataSet ds = DgItem.getInstance().getDataSet();
        // A row holding only the dg_type column acts as the search key, while item receives every
        // column of the matching row.
        DataRow lookup = new DataRow(ds, new String[]{"dg_type"});
        DataRow item = new DataRow(ds);
        lookup.setString("dg_type", dgType);
        // Locate.FIRST takes the first row of this type, so when several rows share it the others
        // are never used.
        if (!ds.lookup(lookup, item, Locate.FIRST)) {
            new DlgError("Produk " + dgType + " belum tersedia");
            return;
        }
        String itemid = String.valueOf(item.getLong("item_id"));
        ScreenManager.setCursorThinking(this);
        try {
            // A null dg_value is sent as "0"; toPlainString keeps a value such as 1E+3 from going
            // out in exponent form, sending "1000" instead.
            JSONObject jsonobj = DataUtil.inqTagihan(item.getString("dg_code"), nocust,
                    item.isNull("dg_value") ? "0" : item.getBigDecimal("dg_value").toPlainString());
            // The cursor is reset before the dialog opens, and again in the catch block, so it
            // never stays busy on either path.
            ScreenManager.setCursorDefault(this);
            DlgViewInqTagihan dlgview = DlgViewInqTagihan.getInstance();
            dlgview.setItemid(itemid);
            // getJSONObject throws when the reply has no "data" object, which lands in the catch
            // block below.
            dlgview.setJsondata(jsonobj.getJSONObject("data"));
            dlgview.setVisible(true);
            // isNextflow is read as soon as setVisible returns; only then are the item id and
            // number passed on and the field emptied for the next bill.
            if (dlgview.isNextflow()) {
                setSelectedId(itemid);
                setCustId1(nocust);
                txtNomor.setText("");
                OK();
            }
        } catch (Exception ex) {
            // Any failure, from the cloud call or from reading the reply, ends in one error dialog
            // and leaves the typed number in place.
            ScreenManager.setCursorDefault(this);
            new DlgErrorDetail("Gagal cek tagihan", ex);
        }
    }

    @Override
    public void setVisible(boolean flag) {
        if (flag) {
            // invokeLater runs the focus request after this event, so it comes after
            // super.setVisible has shown the panel.
            SwingUtilities.invokeLater(txtNomor::requestFocus);
        }
        super.setVisible(flag);
    }

    @Override
    public void showPanel() {
        // Called when the panel is shown inside the digital goods screen, to put the field into
        // its hint state.
        UHelp.setActiveHints(txtNomor);
    }
}
