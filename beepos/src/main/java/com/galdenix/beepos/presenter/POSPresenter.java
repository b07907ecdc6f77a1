/*
 * Handles cashier terminal setup: validates the chosen cashier, stores branch, cashier and
 * warehouse ids, marks the default favourite customer, and renames the local PostgreSQL database
 * to a company_cashier_timestamp name before reconnecting. It also records the running version,
 * refreshes the cashier list through the sync dialog, and asks the server whether a cashier can be
 * activated. saveConfig runs these steps in a fixed order and notifies a SetupFlow view only after
 * the database step succeeds.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.Branch;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.Pos;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.Version;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.util.LogoUtil;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.component.DlgSync;
import com.galdenix.beepos.view.res.PostgreSQLProperties;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.model.MonitCashierReturn;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.openide.util.Exceptions;

public class POSPresenter {

    private final ConfigView view;

    public POSPresenter(ConfigView view) {
        this.view = view;
    }

    public void saveConfig(Long cashier_id) {
        SystemProperties props = SystemProperties.getDefault();
        view.showLoading();
        // Each early exit hides the loading indicator before showing its message, so the view
        // never stays in the loading state.
        if (BHelp.isNullOrZero(cashier_id)) {
            view.showMessage("Kasir tidak boleh kosong !");
            view.hideLoading();
        } else {
            Long branchId = Pos.getInstance().getBranchID(cashier_id);
            Long cashierId = cashier_id;
            Long whId = Pos.getInstance().getWhID(cashier_id);

            if (BHelp.isNullOrZero(branchId)) {
                System.out.println("Cabang tidak boleh kosong pada terminal kasir!");
                view.hideLoading();
                view.showMessage("Cabang kasir tidak boleh kosong!", Integer.valueOf(16));
                return;
            } else if (BHelp.isNullOrZero(whId)) {
                System.out.println("Gudang tidak boleh kosong pada terminal kasir!");
                view.hideLoading();
                view.showMessage("Gudang kasir tidak boleh kosong!", Integer.valueOf(16));
                return;
            }

            LogoUtil.getLogo(branchId.toString());

            // The ids are persisted with setup.config set to "true" before the database rename, so
            // they stay saved even when the rename later fails.
            props.putSystemProperty("branch.id", branchId.toString());
            props.putSystemProperty("cashier.id", cashierId.toString());
            props.putSystemProperty("wh.id", whId.toString());
            props.putSystemProperty("setup.config", "true");
            props.persistProperties();

            try {
                ConfMgr.getInstance().setString("CASHIER_ID", cashierId.toString());
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            setDefaultCustomerFavorit();
            // The new name is built from the company and the cashier looked up through POSBLUtil,
            // so it depends on the cashier configured here.
            String dbname = generateValidDbName();
            try {
                // Rename database on postgres
                DBUtil.renameDatabasePG(dbname);

                // Update the properties file with the new dbname
                PostgreSQLProperties pgprops = PostgreSQLProperties.getDefault();
                pgprops.putSystemProperty("DB_NAME", dbname);
                pgprops.persistProperties();

                DataDM.getDefault().reconnect();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                view.hideLoading();
                view.showMessage("Gagal menyimpan pengaturan database!", Integer.valueOf(16));
                return;
            }

            view.hideLoading();

            // The confirmation is shown only when the POS dataset has rows. The setup flow is
            // notified either way.
            if (Pos.getInstance().getRowCount() > 0) {
                view.showMessage("Settings saved, OK !");
            }

            if (view instanceof SetupFlow) {
                ((SetupFlow) view).flowFinished();
            }
        }
    }

    /**
     * Generate new valid database name for bepos. Return format: company_cashier_timestamp.
     * Default format will be in lower case and will use underscore: "_" as
     * delimiter
     *
     * @return the database name, at most 63 characters long.
     */
    public static String generateValidDbName() {
        // The timestamp is always 12 characters (yyMMddHHmmss), and every character outside ASCII
        // letters and digits becomes an underscore before lower-casing.
        String cmpName = Cmp.getInstance().getCmpName();
        String cashier = Pos.getInstance().getName(POSBLUtil.getCashierProp());
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String timestamp = sdf.format(BHelp.getCurrentDateTime());
        String raw = String.format("%s_%s_%s", cmpName, cashier, timestamp);

        // Replace any characters not a-z, A-Z, or 0-9 with underscores
        String cleaned = raw.replaceAll("[^a-zA-Z0-9]", "_");
        cleaned = cleaned.toLowerCase();

        // Validate: cap at 63 characters
        if (cleaned.length() > 63) {
            // Try to truncate while preserving timestamp
            int maxPrefixLength = 63 - timestamp.length() - 1; // -1 for underscore
            String prefix = cleaned.substring(0, Math.min(maxPrefixLength, cleaned.length()));
            cleaned = prefix + "_" + timestamp;
            // If still too long, just truncate
            if (cleaned.length() > 63) {
                cleaned = cleaned.substring(0, 63);
            }
        }

        return cleaned;
    }

    public void refresh() {
        DlgSync dlg = DlgSync.getInstance();
        // The cashier combo is reset only when the sync dialog is no longer visible after
        // autoUpdate returns.
        dlg.autoUpdate("INITIAL");
        if (!dlg.isVisible()) {
            view.resetJCboPOS();
        }
    }

    public void setVersion(String versi) {
        String text = "2020-10-09 00:00:00.000";
        Timestamp ts = Timestamp.valueOf(text);

        Version dbVersion = Version.getInstance();
        DataSet dsVersion = dbVersion.getDataSet();

        // A row is added only when this version string is not recorded yet. It gets a fixed
        // version date and the current time as installation date, and existing rows are never
        // changed.
        if (!dbVersion.locateByStringColumn("version", versi)) {
            dsVersion.insertRow(false);
            dsVersion.setString("version", versi);
            dsVersion.setTimestamp("versiondate", ts);
            dsVersion.setTimestamp("installationdate", BHelp.getCurrentDateTime());

            try {
                dbVersion.saveChanges();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public boolean isUsedCashier(Long cashier_id) {
        boolean status = false;
        // Returns true only when the server reply exists and reports status true. A refusal shows
        // the server message, and a null reply is reported as a connection problem.
        MonitCashierReturn returnmonit = DataUtil.ActiveCashier(cashier_id);
        if (returnmonit != null) {
            if (returnmonit.getStatus()) {
                status = true;
            } else {
                view.showMessage(returnmonit.getMessage());
                status = false;
            }
        } else {
            view.showMessage("Gagal mengatur kasir. Silakan periksa koneksi Anda dan coba lagi");
            status = false;
        }
        return status;
    }

    private void setDefaultCustomerFavorit() {
        BP bpdb = BP.getInstance();
        DataSet dsbp = bpdb.getDataSet();

        // Reset isfavorit to "false" if dsbp.id is equal to POSBLUtil.getCustIDLocal();
        Long bp_id_local = POSBLUtil.getCustIDLocal();
        // The favourite flag is cleared on the local customer first, so when it is also the chosen
        // customer the flag ends up true again below.
        if (!BHelp.isNullOrZero(bp_id_local)) {
            if (bpdb.locateByLongColumn("id", bp_id_local)) {
                dsbp.setBoolean("isfavorit", false);
                dsbp.saveChanges();
            }
        }

        // Customer id from the branch; if empty, the default customer from the registry is used.
        Long defaultBranch = POSBLUtil.getBranchProp();
        Branch dbranch = Branch.getInstance();
        Long bp_id_branch_meta = dbranch.getCustID(defaultBranch);

        Long bp_id;
        // The branch's customer wins, and the registry's CUST_DEFAULT is used only when the branch
        // has none or zero.
        if (!BHelp.isNullOrZero(bp_id_branch_meta)) {
            bp_id = bp_id_branch_meta;
        } else {
            bp_id = Reg.getInstance().getValueLong("CUST_DEFAULT");
        }

        // Set isfavorit to "true" if dsbp.id is equal to bp_id
        if (bpdb.locateByLongColumn("id", bp_id)) {
            dsbp.setBoolean("isfavorit", true);
            dsbp.saveChanges();

            try {
                ConfMgr.getInstance().setString("BPID", String.valueOf(bp_id));
                ConfMgr.getInstance().Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }
}
