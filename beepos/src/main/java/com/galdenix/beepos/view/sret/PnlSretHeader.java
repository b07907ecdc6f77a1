/*
 * Row of labels summarising one transaction's master row. setTrans must be called before
 * updateHeader or any update method, since each one reads trans.getDataSetMaster(). updateHeader
 * fills every label, while each single update method refreshes one label after its column changes.
 * Id columns are turned into names through cached lookup singletons, and clicks on the member and
 * salesperson labels go to the action set through setSretSideMenuActionInterface.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Channel;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.beepos.bl.Usr;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataSet;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Header of a transaction screen: number, mode, member, salesperson, channel, cashier POS and
 * user, read from the master row. Clicking the member or salesperson runs the side-menu action.
 */
public class PnlSretHeader extends JPanel {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private BTrans trans;
    /**
     * May stay null; the click handlers check it and then do nothing.
     */
    private SretSideMenuActionInterface action;
    private final BPosLbl lblTrxno = new BPosLbl();
    private final BPosLbl lblMode = new BPosLbl();
    private final BPosLbl lblBp = new BPosLbl();
    private final BPosLbl lblSales = new BPosLbl();
    private final BPosLbl lblChannel = new BPosLbl();
    private final BPosLbl lblPosDesc = new BPosLbl();
    private final BPosLbl lblCashier = new BPosLbl();

    public PnlSretHeader() {
        // Left-aligned flow with 16 px between labels and 4 px above and below, wrapping onto
        // further rows when the panel is narrow.
        setLayout(new FlowLayout(FlowLayout.LEFT, 16, 4));
        // Not opaque, so the parent's background shows through.
        setOpaque(false);
        Font font = new Font("Dialog", Font.BOLD, 13);
        // The order of this array is the left-to-right order of the labels on screen.
        for (BPosLbl lbl : new BPosLbl[]{lblTrxno, lblMode, lblBp, lblSales, lblChannel, lblPosDesc, lblCashier}) {
            lbl.setFont(font);
            add(lbl);
        }
        // The hand cursor marks the two labels that react to clicks.
        lblBp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblSales.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblBp.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (action != null) {
                    action.doClickMember();
                }
            }
        });
        lblSales.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (action != null) {
                    action.doClickSales();
                }
            }
        });
    }

    public void setTrans(BTrans trans) {
        this.trans = trans;
    }

    public void setSretSideMenuActionInterface(SretSideMenuActionInterface action) {
        this.action = action;
    }

    public void displayTrxno(boolean display) {
        lblTrxno.setVisible(display);
    }

    /**
     * The salesperson is shown only when the POS_SREP register value is on.
     */
    public void AutoDisplaySrep() {
        lblSales.setVisible(Reg.getInstance().getValueBoolean("POS_SREP"));
    }

    public void doResize() {
        // revalidate lays the flow out again after label texts change width, and repaint redraws
        // it.
        revalidate();
        repaint();
    }

    public void updateHeader() {
        DataSet ds = trans.getDataSetMaster();
        // trxno is shown as stored, unlike the id columns, which go through value().
        lblTrxno.setText(ds.getString("trxno"));
        updateMode();
        updateBp();
        updateSales();
        updateChannel();
        updatePosDesc();
        updateCashierName();
    }

    public void updateBp() {
        // Unlike the other ids, bp_id is read directly with getLong and handed to getBPName
        // without the null-or-zero check in value().
        lblBp.setText(CustomColor.getCustomTextColor(text("lblBp.text", "Member") + ": "
                + BPList.getInstance().getBPName(trans.getDataSetMaster().getLong("bp_id")), "(F5)"));
    }

    /**
     * termtype "R" is credit; any other value is cash.
     */
    public void updateMode() {
        String termtype = trans.getDataSetMaster().getString("termtype");
        lblMode.setText("R".equals(termtype) ? text("mode.credit", "KREDIT") : text("mode.cash", "TUNAI"));
    }

    public void updateSales() {
        // A missing salesperson shows as a dash, so the caption and its (F8) hint stay visible.
        Long srep_id = value("srep_id");
        lblSales.setText(CustomColor.getCustomTextColor(text("lblSales.text", "Sales") + ": "
                + (srep_id == null ? "-" : SRepList.getInstance().getSRepName(srep_id)), "(F8)"));
    }

    public void updateChannel() {
        Long channel_id = value("channel_id");
        // Unlike sales, a missing channel blanks the whole label, caption included.
        lblChannel.setText(channel_id == null ? "" : text("lblChannel.text", "Channel") + ": " + Channel.getInstance().getName(channel_id));
    }

    public void updatePosDesc() {
        Long cashier_id = value("cashier_id");
        // cashier_id is resolved through Pos, so this label names the point-of-sale station rather
        // than a person.
        lblPosDesc.setText(cashier_id == null ? "" : Pos.getInstance().getName(cashier_id));
    }

    public void updateCashierName() {
        // The person shown as cashier is the user in created_by, not the one in cashier_id.
        Long user_id = value("created_by");
        lblCashier.setText(user_id == null ? "" : Usr.getInstance().getUserName(user_id));
    }

    private Long value(String column) {
        DataSet ds = trans.getDataSetMaster();
        // Returning null makes callers show a dash or blank instead of looking up the id; isNull
        // is tested first, so getLong is not reached for a null column.
        return ds.isNull(column) || BHelp.isNullOrZeroLong(ds, column) ? null : ds.getLong(column);
    }

    private String text(String key, String fallback) {
        // Every caption goes through here with this class as the lookup owner and an inline
        // default.
        return l.getMessageUI(PnlSretHeader.class, key, fallback);
    }
}
