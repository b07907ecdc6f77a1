package com.galdenix.beepos.view.dialog;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.RcvTrans;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.beepos.view.abstraction.POSSaleForm;
import com.galdenix.beepos.view.abstraction.dlg.AbstractPOSPaymentDialogCustom;
import com.galdenix.beepos.view.component.BPosTbl;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.JCboPmtd;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import javax.swing.JTextField;
import org.slf4j.Logger;

public class DlgPOSPaymentMulti extends AbstractPOSPaymentDialogCustom
        implements ResourceGetter, PropertyChangeListener, NavigationListener,
        LoadingView {

    POSSaleForm parent = null;
    SaleTrans saleTrans;

    LocaleInstance l = LocaleInstance.getInstance();

    private boolean editData = false;
    private SOTrans sotrans;
    private RcvTrans rcvtrans;
    private char decimalSeparator = NumberFormats.getDecimalSeparator();
    private String groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());
    private String typeTrxLog;
    private boolean previousDraft = false;
    private boolean checkPromo = true;
    private JCboPmtd jCboPmtd;
    private BPosTbl jtblSaleD;
    private BPosTxtField txtCardNote1;
    private BPosTxtField txtNominal1;
    private BPosTxtField txtPayment;
    private BPosTxtField txtRcvAmt1;
    private BPosTxtField txtSurcExp;
    private BPosTxtField txtTrackNo;
    private BPosTxtField txtVoucherAmt;
    private BPosTxtField txtVoucherNo;
    private BPosTxtField txtVoucherNote;

    /**
     * Removes a payment row from detail set 2 and backs its amounts out of the master totals. Only
     * pmtd_idx 0 and 99 rows are handled. Rows with a null or other pmtd_idx are neither deleted
     * nor totalled.
     */
    private void deleteValueTable(int row) {
        DataSet dsBayar, dsMaster;
        dsBayar = saleTrans.getDataSetDetail(2);
        dsMaster = saleTrans.getDataSetMaster();
        boolean isDelete = false;

        if (jtblSaleD.getSelectedColumn() != -1 && jtblSaleD.getSelectedRow() != -1) {

            dsBayar.goToRow(row);
            // The row is snapshotted into a DataRow before deletion so that the log still has its
            // values. pmtd_idx is copied only when the row has one.
            DataRow drValue = new DataRow(dsBayar);
            dsBayar.copyTo(drValue);
            if (!dsBayar.isNull("pmtd_idx")) {
                drValue.setInt("pmtd_idx", dsBayar.getInt("pmtd_idx"));
            }
            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.delpayment"), typeTrxLog, drValue);

            // The totals are adjusted before deleteRow because the amounts are read from the
            // current row, which is gone once it is deleted.
            if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
                dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").subtract(dsBayar.getBigDecimal("rcvamt")));
                dsBayar.deleteRow();
                isDelete = true;
                // In edit mode the nominal field keeps its text. Otherwise it is prefilled with
                // the negated change amount, so a totchgamt of -25000 gives 25000.
                if (!editData) {
                    setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
                }
                txtPayment.requestFocus();
            } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 99) {
                // The amounts for this row are read from the table's selected row.
                dsBayar.goToRow(jtblSaleD.getSelectedRow());
                // This row's rcvamt includes its surcharge, so only the net part leaves
                // tototheramt. With rcvamt 105, surcamt 5 and mdramt 2, tototheramt drops by 100,
                // totsurcamt drops by 5 and totmdramt rises by 2.
                dsMaster.setBigDecimal("tototheramt", dsMaster.getBigDecimal("tototheramt").subtract(dsBayar.getBigDecimal("rcvamt")).add(dsBayar.getBigDecimal("surcamt")));
                dsMaster.setBigDecimal("totsurcamt", dsMaster.getBigDecimal("totsurcamt").subtract(dsBayar.getBigDecimal("surcamt")));
                dsMaster.setBigDecimal("totmdramt", dsMaster.getBigDecimal("totmdramt").add(dsBayar.getBigDecimal("mdramt")));
                dsBayar.deleteRow();
                isDelete = true;
                if (!editData) {
                    setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
                }
                jCboPmtd.requestFocus();
            }

        } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
            DataRow drValue = new DataRow(dsBayar);
            dsBayar.copyTo(drValue);
            if (!dsBayar.isNull("pmtd_idx")) {
                drValue.setInt("pmtd_idx", dsBayar.getInt("pmtd_idx"));
            }
            LogHelper.setLogPayment(this.getClass(), l.getMessageUI(null, "log.delpayment"), typeTrxLog, drValue);

            dsMaster.setBigDecimal("totrcvamt", dsMaster.getBigDecimal("totrcvamt").subtract(dsBayar.getBigDecimal("rcvamt")));
            dsBayar.deleteRow();
            isDelete = true;
            setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
            txtPayment.requestFocus();
        }

        // The promo check runs only after a row was actually removed. With an active promo, the
        // nominal field is refilled afterwards so that it shows totchgamt as cekPromo left it.
        if (isDelete) {
            cekPromo();
            if (PromoCalculator.isActive() && checkPromo) {
                setAutoNominal(txtNominal1, saleTrans.getDataSetMaster().getBigDecimal("totchgamt").multiply(new BigDecimal(-1)));
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    /**
     * Loads the current payment row into the matching panel: pmtd_idx 0 goes to the TUNAI panel
     * and 99 to the CC panel. An empty set or any other pmtd_idx leaves the fields unchanged.
     */
    public void navigated(NavigationEvent ne) {
        DataSet dsBayar;
        dsBayar = saleTrans.getDataSetDetail(2);

        if (dsBayar.getRowCount() > 0) {
            dsBayar.getRow();
            if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 0) {
                showPnlTUNAI();
                txtPayment.setText(com.galdenix.beepos.util.UHelp.formatCurrency(dsBayar.getBigDecimal("rcvamt")));
            } else if (!dsBayar.isNull("pmtd_idx") && dsBayar.getInt("pmtd_idx") == 99) {
                showPnlCC(false);
                // With a null or zero pmtd_id, the combo keeps whatever it showed before.
                if (!BHelp.isNullOrZero(dsBayar.getLong("pmtd_id"))) {
                    jCboPmtd.setKeyValue(dsBayar.getLong("pmtd_id"));
                }
                txtRcvAmt1.setText(UHelp.formatCurrency(dsBayar.getBigDecimal("rcvamt")));
                txtTrackNo.setText(dsBayar.getString("track_no"));
                txtCardNote1.setText(dsBayar.getString("note"));
            }
        }
    }

    /**
     * Swing renders this as HTML, with text2 in italic red after text1.
     */
    private String getCustomTextColor(String text1, String text2) {

        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    private String getCustomTextColor2(String text1, String text2) {

        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    @Override
    public void setForm(PnlPOSStandard parent) {
        // The transactions must come from the parent before initTrans and initTable use them.
        this.parent = parent;
        this.saleTrans = parent.getSaletrans();
        this.sotrans = parent.getSotrans();
        this.rcvtrans = parent.getRcvtrans();
        // The separators are re-read here, so a format change made after construction is picked up
        // when the form is bound.
        this.decimalSeparator = NumberFormats.getDecimalSeparator();
        this.groupingSeparator = String.valueOf(NumberFormats.getGroupingSeparator());

        initTrans();
        initTable();
        initCardLayout();

        /**
         * Check Authorization untuk data-data sensitive
         */
        txtSurcExp.setEnabled(BAuthMgr.getDefault().getAuth(PnlPOSStandard.OBJID, "SURC"));

        // This overwrites any type given earlier through setTypeTrxLog.
        this.typeTrxLog = parent.getPosMode();
        ScreenManager.setCenter(this);
    }

    @Override
    public void setTypeTrxLog(String type) {
        this.typeTrxLog = type;
    }

    @Override
    public void setPreviousDraft(boolean previousDraft) {
        this.previousDraft = previousDraft;
    }

    /**
     * The cycle runs pmtd combo, track no, nominal, surcharge, card note, then back to the combo.
     * Nominal and surcharge are skipped while disabled.
     */
    class SaleTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            // Any component not listed, including txtCardNote1, moves on to the combo, which
            // closes the cycle.
            if (aComponent == jCboPmtd) {
                return txtTrackNo;
            } else if (aComponent == txtTrackNo) {
                if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else {
                    return txtCardNote1;
                }
            } else if (aComponent == txtSurcExp) {
                return txtCardNote1;
            } else if (aComponent == txtNominal1) {
                if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else {
                    return txtCardNote1;
                }
            } else {
                return jCboPmtd;
            }
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == txtNominal1) {
                return txtTrackNo;
            } else if (aComponent == txtTrackNo) {
                return jCboPmtd;
            } else if (aComponent == jCboPmtd) {
                return txtCardNote1;
            } else if (aComponent == txtCardNote1) {
                if (txtSurcExp.isEnabled()) {
                    return txtSurcExp;
                } else if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else {
                    return txtTrackNo;
                }
            } else if (aComponent == txtSurcExp) {
                if (txtNominal1.isEnabled()) {
                    return txtNominal1;
                } else {
                    return txtTrackNo;
                }
            } else {
                return jCboPmtd;
            }
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return jCboPmtd;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return txtCardNote1;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return jCboPmtd;
        }
    }

    /**
     * The cycle runs voucher no, amount, note, then back to voucher no.
     */
    class VoucherTraversalPolicy extends FocusTraversalPolicy {

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            if (aComponent == txtVoucherNo) {
                return txtVoucherAmt;
            } else if (aComponent == txtVoucherAmt) {
                return txtVoucherNote;
            } else {
                return txtVoucherNo;
            }
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            if (aComponent == txtVoucherNote) {
                return txtVoucherAmt;
            } else if (aComponent == txtVoucherAmt) {
                return txtVoucherNo;
            } else {
                return txtVoucherNo;
            }
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return txtVoucherNo;
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return txtVoucherNo;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return txtVoucherNo;
        }
    }

    private void initLang() {
    }

    /**
     * The nominal is always shown through the shared currency format, so the field matches the
     * other amount fields.
     */
    private void setAutoNominal(JTextField txt, BigDecimal nominal) {
        txt.setText(com.galdenix.beepos.util.UHelp.formatCurrency(nominal));
    }

    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    public void showMessage(String message, Exception exception, Logger logger, String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    @Override
    public void hideLoading() {
        ScreenManager.setCursorDefault(this);
    }

    //<editor-fold defaultstate="collapsed" desc="RESOURCES">
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
    //</editor-fold>
}
