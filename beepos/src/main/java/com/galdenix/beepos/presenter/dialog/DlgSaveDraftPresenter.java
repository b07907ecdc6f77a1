/*
 * Saves the current sale as a draft in one of three forms: as the sale itself, as a sales order
 * built from it, or as a stock request built from it. Each path needs a non-blank note, flags the
 * sale master as draft, logs the old and new note and wraps the note as "[DRAFT :note]". It then
 * saves, logs the result, shows a confirmation and closes the dialog. On failure an error detail
 * dialog opens and the sale's note is put back, leaving the dialog open. The order and request
 * transactions must be supplied through their setters before their save paths run.
 */
package com.galdenix.beepos.presenter.dialog;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.SOTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.SreqTrans;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgSaveDraftView;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DlgSaveDraftPresenter implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgSaveDraftPresenter.class);
    /**
     * Locale lookups for log captions and error texts, shared by the save paths and the
     * ResourceGetter methods.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final DlgSaveDraftView view;
    /**
     * The sale being drafted; setSaleTrans can replace it, and every save path reads its master
     * row.
     */
    private SaleTrans saleTrans;
    private SOTrans sotrans;
    private SreqTrans sreqtrans;

    public DlgSaveDraftPresenter(DlgSaveDraftView view,
            SaleTrans saleTrans) {
        this.view = view;
        this.saleTrans = saleTrans;
    }

    /**
     * note must not be null, because trim is called on it before anything else.
     */
    public void saveDraft(String note) {
        if (!note.trim().isEmpty()) {

            // These are declared outside the try so the catch can undo the changes; master stays
            // null if reading the old values fails, and then nothing is restored.
            DataSet master = null;
            boolean oldDraft = false;
            String oldNote = null;
            try {
                final DataSet ds = saleTrans.getDataSetMaster();
                oldDraft = ds.getBoolean("isdraft");
                oldNote = ds.getString("note");
                master = ds;
                ds.setBoolean("isdraft", true);

                // Logged before the note is overwritten so that both the old note from the master
                // and the typed note are recorded.
                LogHelper.setLogEditMaster(getClass(),
                        l.getMessageUI(null, "log.edit.nota.input"),
                        "CASH", "note", ds.getString("note"), note);

                // For a typed note of "table 5" the stored note becomes "[DRAFT :table 5]".
                ds.setString("note", "[DRAFT :" + note + "]");

                // The sale is saved only when BHelp.isNullOrZero rejects the current active
                // session value.
                if (!BHelp.isNullOrZero(ActivePossesMgr.getInstance().getCurrentActivePosses())) {
                    // The cashier id comes from properties and the cash id is looked up for that
                    // cashier; both are written into the master before validation reads it.
                    Long cashier_id = POSBLUtil.getCashierProp();
                    ds.setLong("cashier_id", cashier_id);
                    ds.setLong("cash_id", Pos.getInstance().getCashID(ds.getLong("cashier_id")));
                    // Either validation may throw, which skips the save and goes to the catch.
                    saleTrans.validate_Sale();
                    saleTrans.validatePOS();

                    LogHelper.setLogViewMaster(getClass(),
                            l.getMessageUI(null, "log.detail.savemaster"),
                            "CASH", saleTrans, saleTrans.getDataSetMaster()
                    );
                    LogHelper.setLogViewDetail(getClass(),
                            l.getMessageUI(null, "log.detail.saveitem"),
                            "CASH", saleTrans, saleTrans.getDataSetDetail()
                    );
                    LogHelper.setLogViewPayment(getClass(),
                            l.getMessageUI(null, "log.detail.savepayment"),
                            "CASH", saleTrans, saleTrans.getDataSetDetail(SaleTrans.SALECRCV)
                    );
                    LogHelper.setLogViewPoin(getClass(),
                            l.getMessageUI(null, "log.detail.savepoin"),
                            "CASH", saleTrans.getDataSetDetail(SaleTrans.SALEPOIN)
                    );

                    // The logs around this call record the master, items, payments and points
                    // before the save, and a summary after it.
                    saleTrans.Save();

                    LogHelper.setLogViewTransactionSummary(getClass(),
                            l.getMessageUI(null, "log.detail.ok.save"),
                            "CASH",
                            saleTrans, saleTrans.getDataSetMaster(), saleTrans.getDataSetDetail(SaleTrans.SALECRCV));
                    view.showInfoMessage("Saved, OK!");
                    view.hideView();
                } else {
                    // With no session nothing is saved and the dialog closes, while the master
                    // keeps the draft flag and the wrapped note set above.
                    new DlgError("Tidak ada sesi POS yang aktif untuk kasir ini !", 16);
                    view.hideView();
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                showMessage(l.getMessageUI(null, "ex.save"), ex);
                // Both the draft flag and the note go back to the values read before the changes.
                if (master != null) {
                    master.setBoolean("isdraft", oldDraft);
                    master.setString("note", oldNote);
                }

            }

        } else {
            view.showInfoMessage("Keterangan harus diisi");
        }
    }

    /**
     * Needs sotrans from setSotrans; if it was never set, the call fails inside the try and ends
     * in the error dialog.
     */
    public void saveDraftSO(String note) {

        if (note.trim().isEmpty()) {
            view.showInfoMessage("Keterangan harus diisi");
        } else {
            DataSet master = null;
            String oldNote = null;
            try {
                final DataSet ds = saleTrans.getDataSetMaster();
                oldNote = ds.getString("note");
                master = ds;
                // The flag and the wrapped note are set first so the sale handed to ImportSaletoSO
                // already carries them.
                ds.setBoolean("isdraft", true);

                LogHelper.setLogEditMaster(getClass(),
                        l.getMessageUI(null, "log.edit.nota.input"),
                        "SALES ORDER", "note", ds.getString("note"), note);

                ds.setString("note", "[DRAFT :" + note + "]");

                sotrans.ImportSaletoSO(saleTrans);
                LogHelper.setLogViewMaster(getClass(),
                        l.getMessageUI(null, "log.detail.savemaster"),
                        "SALES ORDER", sotrans, sotrans.getDataSetMaster()
                );
                LogHelper.setLogViewDetail(getClass(),
                        l.getMessageUI(null, "log.detail.saveitem"),
                        "SALES ORDER", sotrans, sotrans.getDataSetDetail()
                );
                // Only the sales order is saved here; this path makes no save call on the sale
                // itself.
                sotrans.Save();
                LogHelper.setLogViewMaster(getClass(),
                        l.getMessageUI(null, "log.detail.ok.save"),
                        "SALES ORDER", sotrans, sotrans.getDataSetMaster()
                );

                view.showInfoMessage("Saved, OK!");
                view.hideView();

            } catch (Exception ex) {
                // On failure the dialog stays open, an error detail dialog is shown and the
                // sale's note is put back.
                Exceptions.printStackTrace(ex);
                showMessage(l.getMessageUI(null, "ex.save"), ex);
                if (master != null) {
                    master.setString("note", oldNote);
                }
            }
        }
    }

    /**
     * Same flow as saveDraftSO but for a stock request, and it needs sreqtrans from setSreqtrans.
     */
    public void saveDraftSreq(String note) {

        if (note.trim().isEmpty()) {
            view.showInfoMessage("Keterangan harus diisi");
        } else {
            DataSet master = null;
            String oldNote = null;
            try {
                final DataSet ds = saleTrans.getDataSetMaster();
                oldNote = ds.getString("note");
                master = ds;
                ds.setBoolean("isdraft", true);

                LogHelper.setLogEditMaster(getClass(),
                        l.getMessageUI(null, "log.edit.nota.input"),
                        "SREQ", "note", ds.getString("note"), note);

                ds.setString("note", "[DRAFT :" + note + "]");

                sreqtrans.importSaletoSreq(saleTrans);
                LogHelper.setLogViewMaster(getClass(),
                        l.getMessageUI(null, "log.detail.savemaster"),
                        "SREQ", sreqtrans, sreqtrans.getDataSetMaster()
                );
                LogHelper.setLogViewDetail(getClass(),
                        l.getMessageUI(null, "log.detail.saveitem"),
                        "SREQ", sreqtrans, sreqtrans.getDataSetDetail()
                );
                // Only the request is saved; this path makes no save call on the sale itself.
                sreqtrans.Save();

                LogHelper.setLogViewMaster(getClass(),
                        l.getMessageUI(null, "log.detail.ok.save"),
                        "SREQ", sreqtrans, sreqtrans.getDataSetMaster()
                );

                view.showInfoMessage("Saved, OK!");
                view.hideView();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                showMessage(l.getMessageUI(null, "ex.save"), ex);
                // Puts back the sale's note from before it was wrapped.
                if (master != null) {
                    master.setString("note", oldNote);
                }

            }
        }
    }

    public void setSaleTrans(SaleTrans saleTrans) {
        this.saleTrans = saleTrans;
    }

    public void setSreqtrans(SreqTrans sreqtrans) {
        this.sreqtrans = sreqtrans;
    }

    public void setSotrans(SOTrans sotrans) {
        this.sotrans = sotrans;
    }

    /**
     * Builds a DlgErrorDetail from the message and the exception; all three save paths use this
     * form.
     */
    public void showMessage(String message, Exception exception) {
        new DlgErrorDetail(message, exception);
    }

    /**
     * Variant that also passes a logger and log text to DlgErrorDetail; the save paths here do not
     * call it.
     */
    public void showMessage(final String message, final Exception exception,
            final Logger logger, final String logMsg) {
        new DlgErrorDetail(message, exception, logger, logMsg);
    }

    /**
     * The three ResourceGetter lookups resolve keys through LocaleInstance with this class as
     * context, for UI, business-layer and library texts.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
