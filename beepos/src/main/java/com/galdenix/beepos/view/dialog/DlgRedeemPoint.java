/*
 * Shows a member's point balance for the sale given to setTrans, lists the invoice-discount
 * rewards that the balance plus the sale's earned points can cover, and applies one chosen reward
 * to the sale through PoinCalculator. setVisible(true) reloads the member, points and reward list
 * from the sale and opens the choose card. On that card REDEEM (F12) checks the balance, asks for
 * confirmation, applies the reward and swipes to the result card; there BACK (ESC) undoes it and
 * SAVE (F12) closes the dialog. Fields carry state between these steps: poinAdd and saldoPoin from
 * load, redeemID and promoidReset from redeemPoin, and status, which callers read after the dialog
 * closes. setTrans and setPnlPOS must be called before the dialog is shown, because load reads the
 * sale and the log calls read the panel's POS mode.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.bee.bl.poin.PoinChecker;
import com.galdenix.bee.bl.poin.Redeem;
import com.galdenix.bee.bl.poin.RedeemItemList;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.BPAddress;
import com.galdenix.beepos.bl.BPContact;
import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.procedure.fRedeemList;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTbl2;
import com.galdenix.beepos.view.component.DlgConfirm;
import com.galdenix.beepos.view.component.pnlDashedBorder;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * A single dialog, shared through getInstance, that is reused across sales, so load clears the
 * per-sale fields each time it opens. As a ResourceGetter it looks up its captions and messages
 * under its own class key.
 */
public class DlgRedeemPoint extends JBDialog implements ResourceGetter {

    /**
     * Created on the first getInstance call and kept afterwards, so the same components and key
     * bindings serve every later sale.
     */
    private static DlgRedeemPoint singleton = null;
    /**
     * Points the current sale earns, read from PoinCalculator in load. They count toward what the
     * member may spend here, and when this is zero or less the earned-points banner is hidden.
     */
    private int poinAdd;
    /**
     * The member's stored balance from PoinChecker, set in setSaldoPoint. The redeem check and the
     * ending balance add poinAdd to it; the "current balance" label shows it alone.
     */
    private int saldoPoin;
    private SaleTrans saleTrans;
    private Long bpid;
    /**
     * Reward rows loaded for this member in load, including hidden columns such as id that
     * redeemPoin reads back.
     */
    private QueryDataSet qds;
    /**
     * Built once and bound to tblReedemPoin in initComponents; each load points its storage at the
     * fresh qds. Its current row is the selected reward that redeemPoin and loadResultRedeem read.
     */
    private DataSetView dsv = new DataSetView();

    private final JBCardLayout jbCardLayout = new JBCardLayout();
    /**
     * Name of the showing card, set only by switchToPanelMain. The key actions compare it with the
     * card names, so it has to be set before a key can fire; load sets it through initPilihRedeeem
     * before the dialog shows.
     */
    private String currPanel = null;
    /**
     * Card names used both when the cards are added to the card layout and when switching or
     * testing currPanel, so the three uses must match.
     */
    private final String PNL_CHOOSEREDEEM = "pnl_chooseredeem";
    private final String PNL_RESULTREDEEM = "pnl_resultredeem";

    /**
     * Id of the reward from the last redeem attempt. redeemPoin sets it before the balance check,
     * so a refused or unconfirmed attempt still leaves that row's id here; load and
     * cancelRedeemPoin reset it to null.
     */
    private Long redeemID;
    /**
     * "SAVE" after SAVE or SKIP; null after load and after BACK TO POS, so the caller can tell
     * those exits apart.
     */
    private String status;
    /**
     * Promo id that cancelRedeemPoin asks PromoCalculator to recheck when a redeem is undone; null
     * means no recheck.
     */
    private Long promoidReset = null;
    private PnlPOSStandard FrmPos;

    private RedeemItemList redeemItemList;

    private final LocaleInstance l = LocaleInstance.getInstance();
    private String usrid;
    private String usrname;

    /**
     * Parents the dialog to the window ScreenManager provides and builds it through init.
     * getInstance is the path that shares one instance; each direct call makes a separate dialog.
     */
    public DlgRedeemPoint() {
        super(ScreenManager.getParent(), "Redeem Poin");
        init();
    }

    /**
     * Stored for the log calls in redeemPoin and cancelRedeemPoin, which read its POS mode.
     */
    public void setPnlPOS(PnlPOSStandard FrmPos) {
        this.FrmPos = FrmPos;
    }

    /**
     * Lazy creation under the class lock, so two threads that reach this first still get the same
     * dialog.
     */
    public static synchronized DlgRedeemPoint getInstance() {
        if (singleton == null) {
            singleton = new DlgRedeemPoint();
        }
        return singleton;
    }

    /**
     * Only stores the sale; it takes effect on the next setVisible(true), when load reads its
     * master and detail datasets.
     */
    public void setTrans(SaleTrans saleTrans) {
        this.saleTrans = saleTrans;
    }

    /**
     * Read by the caller after the dialog closes. Because it is set before the balance check, it
     * is not by itself proof that a redeem was applied.
     */
    public Long getRedeemID() {
        return redeemID;
    }

    /**
     * initComponents has to run first because the later steps use its components: initCardLayout
     * replaces the container's layout, and initTextComponents overwrites the captions set in
     * initComponents.
     */
    private void init() {
        initComponents();
        initCardLayout();
        initKeyStroke();
        initTextComponents();
    }

    /**
     * Clears the design-time GroupLayout from pnlMainContainer and puts both cards in it under
     * their names; pnlChooseRedeem is added first.
     */
    private void initCardLayout() {
        pnlMainContainer.removeAll();
        pnlMainContainer.setLayout(jbCardLayout);
        pnlMainContainer.add(pnlChooseRedeem, PNL_CHOOSEREDEEM);
        pnlMainContainer.add(pnlResultRedeem, PNL_RESULTREDEEM);
    }

    /**
     * Both directions use the FORWARD swipe, including the move back from the result card to the
     * choose card. Recording currPanel here keeps the key actions in step with the card showing.
     */
    public void switchToPanelMain(String panelName) {
        jbCardLayout.swipe(pnlMainContainer, panelName,
                JBCardLayout.SwipeDirection.FORWARD);
        currPanel = panelName;
    }

    /**
     * Builds a bold HTML label: text1 in the default colour, then text2 in red, both at the given
     * font size and each preceded by a space. setSaldoPoint and initPilihRedeeem use it to show
     * the points earned, with size 5.
     */
    private String getCustomTextColor(String text1, String text2, int size) {
        return "<html><b><font face=\"Dialog\" size=\"" + size + "\"> " + text1 + "</font>"
                + "<font face=\"Dialog\" size=\"" + size + "\" color = \"rgb(192,0,15)\"> " + text2 + "</font></b></html>";
    }

    /**
     * text2 is added in grey at size 4 only when it is non-null and non-empty; otherwise only bold
     * text1 is returned. So a member with no phone gets a name-only label with no empty brackets.
     */
    private String getCustomTextColor2(String text1, String text2) {
        if (text2 != null && text2.length() > 0) {
            return "<html><b>" + text1 + "</b><font face=\"Dialog\" size=\"4\" color = \"rgb(153,153,153)\"> " + text2 + "</font></html>";
        }
        return "<html><b>" + text1 + "</b></html>";
    }

    /**
     * Null input gives an empty string. Text longer than size is cut to size characters and "..."
     * is added, so a 45-character name with size 40 becomes 43 characters; text of exactly size
     * characters is kept whole.
     */
    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    /**
     * The keys go on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever component
     * inside the dialog has focus. This runs from init and again on each setVisible(true); put
     * replaces the action already stored under the same key and name, so repeating it leaves one
     * binding per key.
     */
    private void initKeyStroke() {

        // F12 clicks the main button of the showing card, so it follows the same handler as a
        // mouse click.
        Action actF12 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_CHOOSEREDEEM)) {
                    btnRedeem.doClick();
                } else if (currPanel.equals(PNL_RESULTREDEEM)) {
                    btnSave2.doClick();
                }

            }
        };

        // F1 acts only on the choose card and moves focus into the reward table so arrow keys can
        // change the selected row.
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_CHOOSEREDEEM)) {
                    tblReedemPoin.requestFocus();
                }
            }
        };

        // Any card other than the result card falls to BACK TO POS, so ESC on the choose card
        // leaves the dialog with status null.
        Action actESC = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_RESULTREDEEM)) {
                    btnBack.doClick();
                } else {
                    btnBackToPos.doClick();
                }
            }
        };

        // F9 acts only on the choose card and only while btnSkip is visible.
        Action actF9 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currPanel.equals(PNL_CHOOSEREDEEM)) {
                    if (btnSkip.isVisible()) {
                        btnSkip.doClick();
                    }
                }
            }
        };

        final InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actF12);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        actionMap.put("ESC", actESC);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0), "F9");
        actionMap.put("F9", actF9);
    }

    /**
     * Shows a DlgConfirm with the given text and returns its isConfirmation result; redeemPoin
     * applies nothing when this is false.
     */
    private static boolean isConfirmDialog(String text) {
        DlgConfirm dlgconf = new DlgConfirm(text,
                14, 800, 146);
        return dlgconf.isConfirmation();
    }

    /**
     * Redeems the reward on the table's current row. The points are checked against saldoPoin plus
     * poinAdd; after a confirmation the reward is applied through PoinCalculator and the rule
     * check is run. The promo to recheck on undo is recorded, and the result card is filled and
     * shown. A refusal or a declined confirmation leaves the choose card showing and the sale
     * unchanged.
     */
    private void redeemPoin() {

        // dsv's current row is the one selected in tblReedemPoin, because the table is bound to
        // dsv; qtypoin is the reward's point cost.
        int poinredeem = dsv.getInt("qtypoin");
        redeemID = dsv.getLong("id");
        // Example: saldoPoin 500 and poinAdd 200 give 700. A reward of 800 leaves -100 and shows
        // the warning; a reward of 700 leaves 0 and is allowed, since only a negative result is
        // refused.
        int remains = poinAdd + saldoPoin;
        int finalpoin = remains - poinredeem;
        if (finalpoin < 0) {
            // A null parent centers the message on the screen instead of over this dialog.
            JOptionPane.showMessageDialog(null, getResourcesUI("redeempoinfirst"), "warning", JOptionPane.WARNING_MESSAGE);
        } else {

            if (isConfirmDialog(getResourcesUI("redeempoin"))) {
                // The sale's original promo is read before the rule is added and calculated. The
                // calculated promo id and the sale's fixed discount are read only after that
                // calculation, so moving these reads above it changes which state they see.
                Long salePromo = saleTrans.getActivePromo().isEmpty() ? null : saleTrans.getActivePromo().get(0);
                // The cost is passed as a BigDecimal built from the int, so it has no fractional
                // part.
                PoinCalculator.getInstance().applyRedeem(redeemID, new BigDecimal(poinredeem));
                PoinCalculator.getInstance().doCheckRulePoin(false);
                BigDecimal promofixnum = saleTrans.getDataSetMaster().getBigDecimal("discamt");
                long proid = saleTrans.getActivePromo().isEmpty() ? 0 : saleTrans.getActivePromo().get(0);

                // A promo id of 0 is treated the same as no active promo, so promoidReset becomes
                // null.
                if (proid != 0) {
                    promoidReset = proid;

                } else {
                    promoidReset = null;
                }

                // compareTo ignores scale, so a fixed discount of 0.00 counts as zero here. Any
                // other amount makes the sale's original promo id replace the calculator's id as
                // the one to recheck on undo.
                if (!(promofixnum.compareTo(BigDecimal.ZERO) == 0)) {
                    promoidReset = salePromo;
                }
                // Runs after promoidReset has been chosen and does not change it; promoidReset
                // keeps the value read after the first rule check.
                PoinCalculator.getInstance().doCheckRulePoin(false);
                // The log needs FrmPos, so setPnlPOS must have been called before a redeem is
                // confirmed.
                LogHelper.setLog(this.getClass(), getResourcesUI("log.redeempage"), FrmPos.getPosMode());
                // The labels are filled before the swipe so the result card shows the new numbers
                // when it appears.
                loadResultRedeem();
                switchToPanelMain(PNL_RESULTREDEEM);
            }

        }
    }

    /**
     * Fills the result card from the same dsv row redeemPoin used, so the selection must not move
     * between the two calls. lblCurrPoint shows saldoPoin without poinAdd, and the reward name
     * comes from Redeem by redeemID.
     */
    private void loadResultRedeem() {
        int redeemPoint = dsv.getInt("qtypoin");
        // The ending balance shown here is the stored balance plus poinAdd minus the reward, the
        // same sum redeemPoin's check uses. Example: saldoPoin 500, poinAdd 200, reward 600 shows
        // an ending balance of 100.
        int endPoint = saldoPoin + poinAdd - redeemPoint;
        lblCurrPoint.setText(String.valueOf(saldoPoin));
        lblRedeem.setText(Redeem.getInstance().getName(redeemID));
        lblRedeemPoint.setText(String.valueOf(redeemPoint));
        lblEndPoint.setText(String.valueOf(endPoint));
    }

    /**
     * Opens the view over the current qds and gives the table qtypoin as its group field; load
     * runs it only after dsv's storage is set.
     */
    private void loadListRedeem() {
        dsv.open();
        tblReedemPoin.setGroupField(new String[]{"qtypoin"}, null);
    }

    /**
     * Hides the key and item columns from the table but keeps them in qds, which is how redeemPoin
     * can still read id. The visible columns get localized captions, widths 40/20/10/15/10 and no
     * editing. Each load fetches a new qds, so this runs on every load before the view is bound.
     */
    private void initTable() {
        Column column = qds.getColumn("id");
        column.setVisible(0);
        column = qds.getColumn("item_id");
        column.setVisible(0);
        column = qds.getColumn("qty");
        column.setVisible(0);
        column = qds.getColumn("unit");
        column.setVisible(0);
        column = qds.getColumn("item_name");
        column.setVisible(0);
        column = qds.getColumn("name");
        column.setCaption(getResourcesUI("col.name"));
        column.setWidth(40);
        column.setEditable(false);
        column = qds.getColumn("redeemtype_name");
        column.setCaption(getResourcesUI("col.redeemtype_name"));
        column.setWidth(20);
        column.setEditable(false);
        column = qds.getColumn("item_code");
        column.setVisible(0);
        column = qds.getColumn("qtydesc");
        column.setCaption(getResourcesUI("col.qtydesc"));
        column.setWidth(10);
        column.setEditable(false);
        column = qds.getColumn("qtypoin");
        column.setCaption(getResourcesUI("col.qtypoin"));
        column.setWidth(15);
        column.setEditable(false);
        column = qds.getColumn("discexp");
        column.setCaption(getResourcesUI("col.discexp"));
        column.setWidth(10);
        column.setEditable(false);
    }

    /**
     * Only showing reloads. load resets the sale state and selects the choose card, and the keys
     * are bound again before super.setVisible makes the dialog appear. Hiding passes straight
     * through; the dialog's own exits use dispose.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            load();
            initKeyStroke();
        }
        super.setVisible(visible);
    }

    /**
     * Starts on the sale given to setTrans: its member, the points it earns, the member's balance
     * and the rewards that balance and those points reach, with no reward chosen and no status.
     * Only invoice discounts are listed: applyRedeem changes nothing for an ITEM reward.
     */
    private void load() {
        // Reads the member id from the sale's master row; the balance, phone, name, address and
        // reward list below are all looked up by this id.
        bpid = saleTrans.getDataSetMaster().getLong("bp_id");
        status = null;
        redeemID = null;
        promoidReset = null;
        // poinAdd must be set before setSaldoPoint, which writes it into the banner, and before
        // the list limit below.
        poinAdd = PoinCalculator.getInstance().getAdditionalPoin().intValue();
        setSaldoPoint();
        // The member id is handed to fRedeemList before RedeemItemList loads the rewards.
        fRedeemList.setBpId(bpid);
        // The first argument caps rewards at what can be spent now: with saldoPoin 500 and poinAdd
        // 200 the limit is 700. Only the "DISCINV" type is requested.
        RedeemItemList.getInstance().loadDataSet(saldoPoin + poinAdd, new String[]{"DISCINV"}, false);
        // The list's dataset is cast to QueryDataSet so initTable can set its columns and dsv can
        // use it as storage.
        qds = (QueryDataSet) RedeemItemList.getInstance().getDataSet();
        initTable();
        dsv.setStorageDataSet(qds);
        loadListRedeem();
        initPilihRedeeem();
    }

    /**
     * Reads the member's balance and fills the header: earned points, balance text, name with
     * phone and address. The window size is set here too. A non-empty phone n is shown as "(n)"; a
     * null or empty one leaves just the name.
     */
    private void setSaldoPoint() {

        String phone = BPContact.getInstance().getMobilebyBP(bpid);
        if (phone != null && phone.length() > 0) {
            phone = "(" + phone + ")";
        }
        // saldoPoin is assigned here, so load has to call this before it loads the reward list
        // with saldoPoin + poinAdd.
        saldoPoin = PoinChecker.getInstance().getPoinMember(bpid);
        setSize(1064, 659);
        lbladdpoin.setText(getCustomTextColor(getResourcesUI("getpoin"), String.valueOf(poinAdd), 5));
        // The balance label uses PoinChecker's display text for the balance, while the result card
        // shows the bare number.
        lblPoin.setText(PoinChecker.getInstance().getPoinTrailName(saldoPoin));
        lblMember.setText(getCustomTextColor2(trimText(BPList.getInstance().getBPName(bpid), 40), phone));
        lblAddr.setText(trimText(BPAddress.getInstance().getAddress(bpid), 65));

    }

    /**
     * Binds the result card's sale table and total labels to the sale's datasets, shows or hides
     * the earned-points banner, sets the header again and opens the choose card. Because this runs
     * on every load, a dialog that last closed on the result card reopens on the choose card.
     */
    private void initPilihRedeeem() {

        // The detail dataset fills the purchase list; the four master labels show the columns
        // named in initComponents (taxamt, subtotal, total, discamt).
        bTblSaled.setDataSet(saleTrans.getDataSetDetail());
        bPosLbl25.setDataSet(saleTrans.getDataSetMaster());
        bPosLbl28.setDataSet(saleTrans.getDataSetMaster());
        bPosLbl29.setDataSet(saleTrans.getDataSetMaster());
        bPosLbl31.setDataSet(saleTrans.getDataSetMaster());

        // Zero or negative earned points hide the whole banner panel.
        if (poinAdd > 0) {
            jPanel1.setVisible(true);
        } else {
            jPanel1.setVisible(false);
        }
        String phone = BPContact.getInstance().getMobilebyBP(bpid);
        if (phone != null && phone.length() > 0) {
            phone = "(" + phone + ")";
        }
        // Same size, banner and member text that setSaldoPoint already set, built from the same
        // fields, so the header is unchanged by repeating it.
        setSize(1064, 659);
        lbladdpoin.setText(getCustomTextColor(getResourcesUI("getpoin"), String.valueOf(poinAdd), 5));
        lblMember.setText(getCustomTextColor2(trimText(BPList.getInstance().getBPName(bpid), 40), phone));
        lblAddr.setText(trimText(BPAddress.getInstance().getAddress(bpid), 65));
        switchToPanelMain(PNL_CHOOSEREDEEM);
        // Centering comes after setSize so it uses the final window size.
        ScreenManager.setCenter(this);

    }

    /**
     * Replaces the captions set in initComponents with localized text plus the key hint that
     * initKeyStroke binds: F9 for skip, ESC for back to POS, F12 for redeem and save, F1 for the
     * list.
     */
    private void initTextComponents() {
        btnSkip.setText(CustomColor.getCustomTextColor(getResourcesUI("btn.skipredeem"), "(F9)"));
        btnRedeem.setText(CustomColor.getCustomTextColor2(getResourcesUI("btn.redeem"), "(F12)"));
        btnSave2.setText(CustomColor.getCustomTextColor2(l.getMessageUI(null, "save"), "(F12)"));
        btnBack.setText(CustomColor.getCustomTextColor(l.getMessageUI(null, "back"), "(ESC)"));
        lblChooseRedeem.setText(CustomColor.getCustomTextColor(getResourcesUI("chooseredeem"), "(F1)"));
        btnBackToPos.setText(CustomColor.getCustomTextColor(getResourcesUI("btn.backtopos"), "(ESC)"));
        lblsaldopoin.setText(getResourcesUI("saldo"));
        bPosLbl18.setText(getResourcesUI("currbalance"));
        bPosLbl22.setText(getResourcesUI("poinredeem"));
        bPosLbl19.setText(getResourcesUI("endbalance"));
        bPosLbl26.setText(getResourcesUI("subtotal"));
        bPosLbl30.setText(getResourcesUI("disc"));
        bPosLbl24.setText(getResourcesUI("tax"));
        bPosLbl27.setText(getResourcesUI("total"));
        lblLIstSaled.setText(getResourcesUI("listsale"));
        bposlbl1.setText(getResourcesUI("reward"));

    }

    /**
     * Ends with status "SAVE" and leaves the applied reward, redeemID and promoidReset as they are
     * for the caller.
     */
    private void done() {

        status = "SAVE";
        dispose();
    }

    /**
     * "SAVE" after SAVE or SKIP; null after BACK TO POS or while the dialog is still open.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Undoes an applied reward from the result card. The redeem is reset before the saved promo is
     * rechecked, so the recheck sees the sale without the reward. The ids are then cleared and the
     * choose card is shown with focus in the list, ready for another pick.
     */
    private void cancelRedeemPoin() {
        // Like redeemPoin, this logs through FrmPos, so setPnlPOS must have been called.
        LogHelper.setLog(this.getClass(), getResourcesUI("log.cancelredeem"), FrmPos.getPosMode());
        PoinCalculator.getInstance().doResetRedeem();
        // With no saved promo, only the redeem is reset.
        if (promoidReset != null) {
            PromoCalculator.getInstance().checkPromo(promoidReset, false);
        }

        redeemID = null;
        promoidReset = null;
        switchToPanelMain(PNL_CHOOSEREDEEM);
        tblReedemPoin.requestFocus();
    }

    /**
     * Reached from SKIP on the choose card. On that card no reward from this visit is still
     * applied, since applyRedeem runs only in redeemPoin and leaving the result card through BACK
     * resets it. It sets the same status as done.
     */
    private void cancelRedeem() {

        status = "SAVE";
        dispose();
    }

    /**
     * Resets the point rule, then closes with status still null from load, which tells the caller
     * the member went back to the POS.
     */
    private void backPos() {
        PoinCalculator.getInstance().resetPoinRule();
        this.dispose();
    }

    /**
     * All three lookups use this class as the key, so the messages for this dialog are found under
     * its own name.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DlgRedeemPoint.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgRedeemPoint.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgRedeemPoint.class, key);
    }

    /**
     * Builds both cards and the member header with GroupLayout. Text set here is replaced at run
     * time by initTextComponents, load and loadResultRedeem, and the layout of pnlMainContainer is
     * replaced by initCardLayout.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pnlChooseRedeem = new JPanel();
        btnSkip = new BPosBtn();
        btnBackToPos = new BPosBtn();
        btnRedeem = new BPosBtn();
        jPanel1 = new JPanel();
        lbladdpoin = new BPosLbl();
        jPanel2 = new JPanel();
        lblChooseRedeem = new BPosLbl();
        jScrollPane1 = new JScrollPane();
        tblReedemPoin = new BPosTbl();
        pnlResultRedeem = new JPanel();
        scrollPane = new JScrollPane();
        bTblSaled = new BPosTbl2();
        lblLIstSaled = new BPosLbl();
        pnlSubtotal = new JPanel();
        bPosLbl18 = new BPosLbl();
        bPosLbl19 = new BPosLbl();
        lblCurrPoint = new BPosLbl();
        lblEndPoint = new BPosLbl();
        bPosLbl22 = new BPosLbl();
        lblRedeemPoint = new BPosLbl();
        pnlSubtotal1 = new JPanel();
        bPosLbl24 = new BPosLbl();
        bPosLbl25 = new BPosLbl();
        bPosLbl26 = new BPosLbl();
        bPosLbl27 = new BPosLbl();
        bPosLbl28 = new BPosLbl();
        bPosLbl29 = new BPosLbl();
        bPosLbl30 = new BPosLbl();
        bPosLbl31 = new BPosLbl();
        btnBack = new BPosBtn();
        btnSave2 = new BPosBtn();
        pnlDashedBorder1 = new pnlDashedBorder();
        bposlbl1 = new BPosLbl();
        lblRedeem = new BPosLbl();
        pnlSelection = new JPanel();
        jPanel4 = new JPanel();
        lblMember = new BPosLbl();
        lblAddr = new BPosLbl();
        lblPoin = new BPosLbl();
        lblsaldopoin = new BPosLbl();
        lblMember1 = new BPosLbl();
        lblMember2 = new BPosLbl();
        pnlMainContainer = new JPanel();

        pnlChooseRedeem.setBackground(new Color(255, 255, 255));

        // initTextComponents later replaces this caption with the F9 hint that matches the key
        // actually bound.
        btnSkip.setText("SKIP REDEEM (ESC)");
        btnSkip.setPressedColor(new Color(51, 51, 51));
        btnSkip.setRollOverColor(new Color(102, 102, 102));
        btnSkip.setRoundBorderColor(Color.gray);
        btnSkip.setRoundedCorner(true);
        btnSkip.setTxtColorStart(Color.black);
        btnSkip.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSkipActionPerformed(evt);
            }
        });

        // initTextComponents later replaces this caption with the ESC hint; no SHIFT+ESC binding
        // is set up in initKeyStroke.
        btnBackToPos.setText("BACK TO POS (SHIFT+ESC)");
        btnBackToPos.setPressedColor(new Color(51, 51, 51));
        btnBackToPos.setRollOverColor(new Color(102, 102, 102));
        btnBackToPos.setRoundBorderColor(Color.gray);
        btnBackToPos.setRoundedCorner(true);
        btnBackToPos.setTxtColorStart(Color.black);
        btnBackToPos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBackToPosActionPerformed(evt);
            }
        });

        btnRedeem.setText("REDEEM (F12)");
        btnRedeem.setDefaultColor(new Color(192, 0, 15));
        btnRedeem.setRoundBorderColor(Color.gray);
        btnRedeem.setRoundedCorner(true);
        btnRedeem.setTxtColorStart(Color.white);
        btnRedeem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRedeemActionPerformed(evt);
            }
        });

        jPanel1.setBackground(new Color(255, 255, 255));

        lbladdpoin.setHorizontalAlignment(SwingConstants.CENTER);
        lbladdpoin.setText("Anda Mendapatkan 200 Point");
        lbladdpoin.setFont(new Font("Dialog", 1, 16));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lbladdpoin, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lbladdpoin, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel2.setOpaque(false);

        lblChooseRedeem.setText("Pilih Daftar Redeem (F1)");
        lblChooseRedeem.setFont(new Font("Dialog", 1, 14));

        // The empty model is a starting point only; setDataSet binds the table to dsv, which gets
        // its storage in load.
        tblReedemPoin.setModel(new DefaultTableModel(new Object[][]{}, new String[]{}));
        tblReedemPoin.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblReedemPoin.setDataSet(dsv);
        tblReedemPoin.setEditable(false);
        tblReedemPoin.setFillsViewportHeight(true);
        tblReedemPoin.setFont(new Font("Dialog", 1, 16));
        tblReedemPoin.setHeaderBackground(new Color(192, 0, 15));
        tblReedemPoin.setHeaderFont(new Font("Dialog", 1, 14));
        tblReedemPoin.setHeaderFontColor(new Color(255, 255, 255));
        tblReedemPoin.setHeightHeader(30);
        // This is only a hint that mouse presses should not take focus; F1 and cancelRedeemPoin
        // move focus into the table with requestFocus.
        tblReedemPoin.setRequestFocusEnabled(false);
        tblReedemPoin.setRowHeaderVisible(false);
        tblReedemPoin.setRowHeight(25);
        tblReedemPoin.setSelectionBackground(new Color(214, 214, 214));
        tblReedemPoin.setSelectionForeground(new Color(192, 0, 15));
        tblReedemPoin.setShowHorizontalLines(false);
        tblReedemPoin.customHeader();
        tblReedemPoin.setFillsViewportHeight(true);
        jScrollPane1.setViewportView(tblReedemPoin);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(lblChooseRedeem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1))
                .addGap(0, 0, 0))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblChooseRedeem, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
                .addGap(59, 59, 59))
        );

        GroupLayout pnlChooseRedeemLayout = new GroupLayout(pnlChooseRedeem);
        pnlChooseRedeem.setLayout(pnlChooseRedeemLayout);
        pnlChooseRedeemLayout.setHorizontalGroup(
            pnlChooseRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(pnlChooseRedeemLayout.createSequentialGroup()
                .addGap(32, 32, 32)
                .addGroup(pnlChooseRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlChooseRedeemLayout.createSequentialGroup()
                        .addComponent(btnBackToPos, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 129, Short.MAX_VALUE)
                        .addComponent(btnSkip, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnRedeem, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))
                .addGap(32, 32, 32))
        );
        pnlChooseRedeemLayout.setVerticalGroup(
            pnlChooseRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlChooseRedeemLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(30, 30, 30)
                .addGroup(pnlChooseRedeemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnRedeem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSkip, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBackToPos, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlResultRedeem.setBackground(new Color(255, 255, 255));

        scrollPane.setBackground(new Color(255, 255, 255));
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        // The purchase list on the result card is read-only and gets the sale's detail rows in
        // initPilihRedeeem.
        bTblSaled.setEditable(false);
        scrollPane.setViewportView(bTblSaled);

        lblLIstSaled.setText("Daftar Belanja");
        lblLIstSaled.setFont(new Font("Dialog", 1, 14));

        pnlSubtotal.setBackground(new Color(255, 255, 255));
        pnlSubtotal.setOpaque(false);

        bPosLbl18.setText("Current Balance");
        bPosLbl18.setFont(new Font("Dialog", 1, 14));

        bPosLbl19.setForeground(new Color(192, 0, 15));
        bPosLbl19.setText("Ending balance poin");
        bPosLbl19.setFont(new Font("Dialog", 1, 14));

        lblCurrPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblCurrPoint.setText("720 Point");
        lblCurrPoint.setFont(new Font("Dialog", 1, 14));
        lblCurrPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        lblEndPoint.setForeground(new Color(192, 0, 15));
        lblEndPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblEndPoint.setText("620 Point");
        lblEndPoint.setFont(new Font("Dialog", 1, 14));
        lblEndPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        bPosLbl22.setText("Redeem in this purchase");
        bPosLbl22.setFont(new Font("Dialog", 1, 14));

        lblRedeemPoint.setHorizontalAlignment(SwingConstants.RIGHT);
        lblRedeemPoint.setText("100 Point");
        lblRedeemPoint.setFont(new Font("Dialog", 1, 14));
        lblRedeemPoint.setHorizontalTextPosition(SwingConstants.RIGHT);

        GroupLayout pnlSubtotalLayout = new GroupLayout(pnlSubtotal);
        pnlSubtotal.setLayout(pnlSubtotalLayout);
        pnlSubtotalLayout.setHorizontalGroup(
            pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSubtotalLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl18, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl22, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
                .addGroup(pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblRedeemPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCurrPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblEndPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        pnlSubtotalLayout.setVerticalGroup(
            pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSubtotalLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(bPosLbl18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(lblCurrPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl22, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblRedeemPoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSubtotalLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEndPoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        pnlSubtotal1.setBackground(new Color(255, 255, 255));
        pnlSubtotal1.setOpaque(false);

        bPosLbl24.setText("Pajak");
        bPosLbl24.setFont(new Font("Dialog", 1, 14));

        bPosLbl25.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl25.setText("38,600");
        // setColumnName ties this label to the master's taxamt column once initPilihRedeeem gives
        // it the master dataset; 28, 29 and 31 do the same for subtotal, total and discamt.
        bPosLbl25.setColumnName("taxamt");
        bPosLbl25.setFont(new Font("Dialog", 1, 14));
        bPosLbl25.setHorizontalTextPosition(SwingConstants.RIGHT);

        bPosLbl26.setText("Subtotal");
        bPosLbl26.setFont(new Font("Dialog", 1, 14));

        bPosLbl27.setForeground(new Color(192, 0, 15));
        bPosLbl27.setText("Total");
        bPosLbl27.setFont(new Font("Dialog", 1, 14));

        bPosLbl28.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl28.setText("396,000");
        bPosLbl28.setColumnName("subtotal");
        bPosLbl28.setFont(new Font("Dialog", 1, 14));
        bPosLbl28.setHorizontalTextPosition(SwingConstants.RIGHT);

        bPosLbl29.setForeground(new Color(192, 0, 15));
        bPosLbl29.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl29.setText("424,600");
        bPosLbl29.setColumnName("total");
        bPosLbl29.setFont(new Font("Dialog", 1, 14));
        bPosLbl29.setHorizontalTextPosition(SwingConstants.RIGHT);

        bPosLbl30.setText("Diskon");
        bPosLbl30.setFont(new Font("Dialog", 1, 14));

        bPosLbl31.setHorizontalAlignment(SwingConstants.RIGHT);
        bPosLbl31.setText("10,000");
        bPosLbl31.setColumnName("discamt");
        bPosLbl31.setFont(new Font("Dialog", 1, 14));
        bPosLbl31.setHorizontalTextPosition(SwingConstants.RIGHT);

        GroupLayout pnlSubtotal1Layout = new GroupLayout(pnlSubtotal1);
        pnlSubtotal1.setLayout(pnlSubtotal1Layout);
        pnlSubtotal1Layout.setHorizontalGroup(
            pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSubtotal1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl26, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl30, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl27, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(bPosLbl25, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(bPosLbl29, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE)
                        .addComponent(bPosLbl31, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(bPosLbl28, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        pnlSubtotal1Layout.setVerticalGroup(
            pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSubtotal1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bPosLbl26, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl28, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl30, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl31, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl24, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl25, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(pnlSubtotal1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bPosLbl27, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bPosLbl29, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        btnBack.setText("BACK (ESC)");
        btnBack.setPressedColor(new Color(51, 51, 51));
        btnBack.setRollOverColor(new Color(102, 102, 102));
        btnBack.setRoundBorderColor(Color.gray);
        btnBack.setRoundedCorner(true);
        btnBack.setTxtColorStart(Color.black);
        btnBack.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBackActionPerformed(evt);
            }
        });

        btnSave2.setText("SAVE (F12)");
        btnSave2.setDefaultColor(new Color(192, 0, 15));
        btnSave2.setRoundBorderColor(Color.gray);
        btnSave2.setRoundedCorner(true);
        btnSave2.setTxtColorStart(Color.white);
        btnSave2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSave2ActionPerformed(evt);
            }
        });

        bposlbl1.setText("Redeem Reward :");
        bposlbl1.setFont(new Font("Dialog", 1, 14));

        lblRedeem.setText("Belanja 100k Diskon 10k");
        lblRedeem.setFont(new Font("Dialog", 1, 14));

        GroupLayout pnlDashedBorder1Layout = new GroupLayout(pnlDashedBorder1);
        pnlDashedBorder1.setLayout(pnlDashedBorder1Layout);
        pnlDashedBorder1Layout.setHorizontalGroup(
            pnlDashedBorder1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlDashedBorder1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(bposlbl1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblRedeem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlDashedBorder1Layout.setVerticalGroup(
            pnlDashedBorder1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblRedeem, GroupLayout.DEFAULT_SIZE, 48, Short.MAX_VALUE)
            .addComponent(bposlbl1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout pnlResultRedeemLayout = new GroupLayout(pnlResultRedeem);
        pnlResultRedeem.setLayout(pnlResultRedeemLayout);
        pnlResultRedeemLayout.setHorizontalGroup(
            pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                .addGap(33, 33, 33)
                .addGroup(pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                        .addGroup(pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(pnlDashedBorder1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 402, Short.MAX_VALUE)
                                .addComponent(btnBack, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnSave2, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE)))
                        .addGap(26, 26, 26))
                    .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                        .addGroup(pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(scrollPane)
                            .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                                .addComponent(lblLIstSaled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                                .addComponent(pnlSubtotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 224, Short.MAX_VALUE)
                                .addComponent(pnlSubtotal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addGap(33, 33, 33)))
                )
        );
        pnlResultRedeemLayout.setVerticalGroup(
            pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlResultRedeemLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblLIstSaled, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addGap(43, 43, 43)
                .addComponent(pnlDashedBorder1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pnlSubtotal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pnlSubtotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(37, 37, 37)
                .addGroup(pnlResultRedeemLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnBack, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // The window's close button does nothing, so the dialog is left only through its buttons
        // or their keys, each of which sets or keeps a defined status.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        pnlSelection.setBackground(new Color(255, 255, 255));

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setBorder(BorderFactory.createLineBorder(new Color(210, 208, 208)));

        lblMember.setText("Contoh Pelanggan (000-000-000-000)");
        lblMember.setFont(new Font("Dialog", 1, 16));

        lblAddr.setBackground(new Color(255, 255, 255));
        lblAddr.setForeground(new Color(153, 153, 153));
        lblAddr.setText("Jl Contoh 1, Kota Contoh");
        lblAddr.setFont(new Font("Dialog", 1, 14));

        lblPoin.setText("500 Point");
        lblPoin.setFont(new Font("Dialog", 1, 16));

        lblsaldopoin.setBackground(new Color(255, 255, 255));
        lblsaldopoin.setForeground(new Color(153, 153, 153));
        lblsaldopoin.setText("Saldo Poin");
        lblsaldopoin.setFont(new Font("Dialog", 1, 14));

        lblMember1.setHorizontalAlignment(SwingConstants.CENTER);
        // The two icons are loaded from the classpath next to the POS icon set.
        lblMember1.setIcon(new ImageIcon(this.getClass().getResource("/com/galdenix/beepos/view/iconpos/account-circle.png")));
        lblMember1.setFont(new Font("Dialog", 1, 16));

        lblMember2.setHorizontalAlignment(SwingConstants.CENTER);
        lblMember2.setIcon(new ImageIcon( this.getClass().getResource("/com/galdenix/beepos/view/iconpos/Crown.png")));
        lblMember2.setFont(new Font("Dialog", 1, 16));

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(82, 82, 82)
                .addComponent(lblMember1, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblMember, GroupLayout.DEFAULT_SIZE, 389, Short.MAX_VALUE)
                    .addComponent(lblAddr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(lblMember2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblsaldopoin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, 174, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(lblPoin, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblsaldopoin, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblMember2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(lblMember1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(jPanel4Layout.createSequentialGroup()
                            .addComponent(lblMember, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(lblAddr, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        pnlMainContainer.setBackground(new Color(255, 255, 255));

        // This layout is replaced when initCardLayout removes everything from pnlMainContainer and
        // installs the card layout.
        GroupLayout pnlMainContainerLayout = new GroupLayout(pnlMainContainer);
        pnlMainContainer.setLayout(pnlMainContainerLayout);
        pnlMainContainerLayout.setHorizontalGroup(
            pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlMainContainerLayout.setVerticalGroup(
            pnlMainContainerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 203, Short.MAX_VALUE)
        );

        GroupLayout pnlSelectionLayout = new GroupLayout(pnlSelection);
        pnlSelection.setLayout(pnlSelectionLayout);
        pnlSelectionLayout.setHorizontalGroup(
            pnlSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlSelectionLayout.createSequentialGroup()
                .addGap(52, 52, 52)
                .addGroup(pnlSelectionLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(54, 54, 54))
        );
        pnlSelectionLayout.setVerticalGroup(
            pnlSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSelectionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlMainContainer, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 926, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pnlSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 320, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pnlSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );

        // pack sizes the window from this layout; load later sets the fixed size 1064 by 659
        // before each showing.
        pack();
    }

    /**
     * Each button handler only forwards to a named method, and the keys reach the same methods
     * through doClick, so a change to one of those methods covers both mouse and keyboard.
     */
    private void btnSkipActionPerformed(ActionEvent evt) {
        cancelRedeem();
    }

    private void btnRedeemActionPerformed(ActionEvent evt) {
        redeemPoin();
    }

    private void btnBackActionPerformed(ActionEvent evt) {
        cancelRedeemPoin();
    }

    private void btnSave2ActionPerformed(ActionEvent evt) {
        done();
    }

    private void btnBackToPosActionPerformed(ActionEvent evt) {
        backPos();
    }

    private BPosLbl bPosLbl18;
    private BPosLbl bPosLbl19;
    private BPosLbl bPosLbl22;
    private BPosLbl bPosLbl24;
    /**
     * bPosLbl25, 28, 29 and 31 show the master columns taxamt, subtotal, total and discamt; the
     * other numbered labels carry captions set in initTextComponents.
     */
    private BPosLbl bPosLbl25;
    private BPosLbl bPosLbl26;
    private BPosLbl bPosLbl27;
    private BPosLbl bPosLbl28;
    private BPosLbl bPosLbl29;
    private BPosLbl bPosLbl30;
    private BPosLbl bPosLbl31;
    /**
     * Shows the sale's detail rows on the result card once initPilihRedeeem binds it.
     */
    private BPosTbl2 bTblSaled;
    private BPosLbl bposlbl1;
    private BPosBtn btnBack;
    private BPosBtn btnBackToPos;
    private BPosBtn btnRedeem;
    private BPosBtn btnSave2;
    private BPosBtn btnSkip;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private BPosLbl lblAddr;
    private BPosLbl lblChooseRedeem;
    private BPosLbl lblCurrPoint;
    private BPosLbl lblEndPoint;
    private BPosLbl lblLIstSaled;
    private BPosLbl lblMember;
    private BPosLbl lblMember1;
    private BPosLbl lblMember2;
    private BPosLbl lblPoin;
    private BPosLbl lblRedeem;
    private BPosLbl lblRedeemPoint;
    private BPosLbl lbladdpoin;
    private BPosLbl lblsaldopoin;
    private JPanel pnlChooseRedeem;
    private pnlDashedBorder pnlDashedBorder1;
    private JPanel pnlMainContainer;
    private JPanel pnlResultRedeem;
    private JPanel pnlSelection;
    private JPanel pnlSubtotal;
    private JPanel pnlSubtotal1;
    private JScrollPane scrollPane;
    /**
     * Bound to dsv, so moving its selection moves the row that redeemPoin reads.
     */
    private BPosTbl tblReedemPoin;

}
