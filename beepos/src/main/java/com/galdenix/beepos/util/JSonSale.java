/*
 * Saves a transaction's data sets to a JSON file and reads them back into the same kind of
 * transaction. setMode picks the file and the table name from a mode string. checkLastSale then
 * binds that file and reports whether its first transaction still has an "AUTO" or empty trxno,
 * and importSale, importChgItem and checkSamePosses read the bound file. Sales-style transactions
 * go under a "sales" array and ChgItemTrans under "chgitems", each holding one object built field
 * by field, while returns are written generically column by column. All state lives in static
 * fields, so the mode set last governs every later call.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.bl.poin.ChgItemTrans;
import com.galdenix.beepos.bl.ActivePossesMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.beepos.bl.Item;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.SRetTrans;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Objects;

import org.openide.util.Exceptions;

/**
 * Has no instance members; every method is static and works through the shared urlPath, file and
 * table fields, so callers must run setMode before writing and checkLastSale before importSale,
 * importChgItem or checkSamePosses.
 */
public class JSonSale {

    /**
     * Folder name used only by the initial urlPath; setMode builds its path from getDBPath instead
     * and never uses this.
     */
    private static final String FILEPATH = "dbpos";
    /**
     * setMode appends exactly one of these names to the database path; cash and credit sales share
     * saletmp.json and both return modes share srettmp.json.
     */
    private static final String FILENAME_SALE = "saletmp.json";
    private static final String FILENAME_SO = "sotmp.json";
    private static final String FILENAME_SREQ = "sreqtmp.json";
    private static final String FILENAME_CHGITEM = "chgitemtmp.json";
    private static final String FILENAME_SRET = "srettmp.json";

    /**
     * Starts as the dbpos folder with a trailing separator and no file name, so it names a file
     * only after setMode replaces it; every export, importSRet, getInputModeSRet, checkLastSale
     * and reset go through it.
     */
    private static String urlPath = FileInfo.getInstance().getPath() + File.separator + FILEPATH + File.separator;
    /**
     * Bound only by checkLastSale, which makes a new File from urlPath; importSale, importChgItem,
     * checkSamePosses and checkTrxIsAuto read it, so a later setMode does not move them to the new
     * file until checkLastSale runs again.
     */
    private static File file;

    /**
     * Last mode string passed to setMode; only setMode reads it.
     */
    private static String Mode;
    /**
     * Table name for the queries in checkSamePosses, importSale and importChgItem, and the switch
     * between the "chgitems" and "sales" arrays; it stays null until setMode matches a known mode,
     * and an unmatched mode keeps the previous value.
     */
    private static String table;

    /**
     * Writes trans as the single element of a "sales" array in the file at urlPath, replacing what
     * was there. An empty detail set, or one whose only row has a null or zero item_id, writes
     * nothing and leaves any earlier file as it was. Write errors are printed through
     * Exceptions.printStackTrace and not rethrown.
     */
    public static void exportSale(SaleTrans trans) throws IOException {

        if (trans.getDataSetDetail().getRowCount() > 0) {
            // A single blank row counts as empty: one row with item_id 0 returns here without
            // touching the file.
            if (trans.getDataSetDetail().getRowCount() == 1 && BHelp.isNullOrZeroLong(trans.getDataSetDetail(), "item_id")) {
                return;
            }

            try {
                // Bypass is raised before any row is read and dropped in finally, so it returns to
                // false even when writing fails.
                trans.setBypass(true);

                JsonFactory factory = new JsonFactory();
                // createGenerator on a File truncates any existing file; a urlPath that still
                // names the folder makes this throw, and the catch below prints it.
                JsonGenerator json = factory.createGenerator(new File(urlPath), JsonEncoding.UTF8);

                json.writeStartObject();
                // The file holds an object with a one-element "sales" array; the readers take
                // path(0) of it.
                json.writeArrayFieldStart("sales");

                exportSale(json, trans);

                json.writeEndArray();
                json.writeEndObject();
                // Closing flushes the generator's buffered output to the file.
                json.close();

            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            } finally {
                trans.setBypass(false);
            }
        }
    }

    /**
     * Rebuilds urlPath from the database path on each call, so file names never stack. Matching
     * ignores case: "credit" and "CASH" both pick saletmp.json with table sale, while
     * "SRET_CREDIT" picks srettmp.json with table sret. A null mode throws at the first
     * equalsIgnoreCase.
     */
    public static void setMode(String mode) {
        Mode = mode;
        urlPath = FileInfo.getInstance().getDBPath() + File.separator;

        if (Mode.equalsIgnoreCase("CASH") || Mode.equalsIgnoreCase("CREDIT")) {
            urlPath += FILENAME_SALE;
            table = "sale";
        } else if (Mode.equalsIgnoreCase("SALES ORDER")) {
            urlPath += FILENAME_SO;
            table = "so";
        } else if (Mode.equalsIgnoreCase("SREQ")) {
            urlPath += JSonSale.FILENAME_SREQ;
            table = "sreq";
        } else if (Mode.equalsIgnoreCase("CHGITEM")) {
            urlPath += JSonSale.FILENAME_CHGITEM;
            table = "chgitem";
        } else if (Mode.equalsIgnoreCase("SRET_CASH") || Mode.equalsIgnoreCase("SRET_CREDIT")) {
            urlPath += JSonSale.FILENAME_SRET;
            table = "sret";
        }
    }

    /**
     * Writes one sale object: master fields first, then seven child arrays in a fixed order,
     * saleds, salebns, salecrcvs, salepromo, salepkgassort, salepoin and salepoind. Nullable ids
     * are left out when null or zero rather than written as 0, so the readers see them as absent.
     * Each child loop moves its data set's cursor; only the detail set's position is saved and
     * restored.
     */
    private static void exportSale(JsonGenerator json, SaleTrans trans) throws IOException {
        DataSet ds = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsBns = trans.getDataSetDetail(SaleTrans.SALEBNS);
        DataSet dsRcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataSet dsPkgAssort = trans.getDataSetDetail(SaleTrans.SALEPKGASSORT);
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);

        json.writeStartObject();
        // id is omitted for a sale with null or zero id; importSale then leaves the id column
        // unset and passes a null parent id to the child rows.
        if (!BHelp.isNullOrZeroLong(ds, "id")) {
            json.writeNumberField("id", ds.getLong("id"));

        }
        json.writeStringField("trxno", ds.getString("trxno"));
        // Timestamps are written as strings by the other BHelp's formatTimestamp; importSale never
        // parses trxdate back but stamps the current time instead.
        json.writeStringField("trxdate",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("trxdate")));
        String termType = ds.getString("termtype");

        json.writeStringField("termtype", termType);

        // termtype "C" adds cash_id when set and "R" adds duedays; any other value writes neither,
        // and importSale reads them under the same rule.
        if ("C".equals(termType)) {

            if (!BHelp.isNullOrZeroLong(ds, "cash_id")) {
                json.writeNumberField("cash_id", ds.getLong("cash_id"));
            }
        } else if ("R".equals(termType)) {

            // Written for "R" with no null check; importSale then requires duedays in the file for
            // that term type.
            json.writeNumberField("duedays", ds.getShort("duedays"));
        }

        if (!BHelp.isNullOrZeroLong(ds, "branch_id")) {
            json.writeNumberField("branch_id", ds.getLong("branch_id"));
        }

        if (!BHelp.isNullOrZeroLong(ds, "emp_id")) {
            json.writeNumberField("emp_id", ds.getLong("emp_id"));
        }

        if (!BHelp.isNullOrZeroLong(ds, "srep_id")) {
            json.writeNumberField("srep_id", ds.getLong("srep_id"));
        }

        // Written with no null check; importSale reads cashier_id with a presence check but bp_id,
        // trxtype and isvoid without one, so those must be in the file.
        json.writeNumberField("cashier_id", ds.getLong("cashier_id"));
        json.writeNumberField("bp_id", ds.getLong("bp_id"));
        json.writeStringField("trxtype", ds.getString("trxtype"));
        json.writeBooleanField("isvoid", ds.getBoolean("isvoid"));
        if (!ds.isNull("note")) {
            json.writeStringField("note", ds.getString("note"));
        }

        if (!BHelp.isNullOrZeroLong(ds, "created_by")) {
            json.writeNumberField("created_by", ds.getLong("created_by"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "updated_by")) {
            json.writeNumberField("updated_by", ds.getLong("updated_by"));
        }

        // Uses isNull rather than the null-or-zero test, so a stored 0 is still written; on import
        // any value present is replaced by the current active posses.
        if (!ds.isNull("posses_id")) {
            json.writeNumberField("posses_id", ds.getLong("posses_id"));
        }
        json.writeStringField("created_at",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("created_at")));
        json.writeStringField("updated_at",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("updated_at")));
        json.writeBooleanField("taxed", ds.getBoolean("taxed"));
        json.writeBooleanField("taxinc", ds.getBoolean("taxinc"));
        json.writeNumberField("crc_id", ds.getLong("crc_id"));
        json.writeNumberField("excrate", ds.getBigDecimal("excrate"));
        json.writeNumberField("fisrate", ds.getBigDecimal("fisrate"));
        json.writeStringField("billaddr", ds.getString("billaddr"));
        json.writeStringField("shipaddr", ds.getString("shipaddr"));
        json.writeNumberField("subtotal", ds.getBigDecimal("subtotal"));
        json.writeNumberField("basesubtotal", ds.getBigDecimal("basesubtotal"));
        // discamt and basediscamt travel only with a discount expression; without discexp the
        // import leaves those master columns untouched.
        if (!ds.isNull("discexp")) {
            json.writeStringField("discexp", ds.getString("discexp"));
            json.writeNumberField("discamt", ds.getBigDecimal("discamt"));
            json.writeNumberField("basediscamt", ds.getBigDecimal("basediscamt"));
        }
        json.writeNumberField("taxamt", ds.getBigDecimal("taxamt"));
        json.writeNumberField("basetaxamt", ds.getBigDecimal("basetaxamt"));
        json.writeNumberField("basefistaxamt", ds.getBigDecimal("basefistaxamt"));
        json.writeNumberField("total", ds.getBigDecimal("total"));
        json.writeNumberField("basetotal", ds.getBigDecimal("basetotal"));
        json.writeStringField("paystatus", ds.getString("paystatus"));
        json.writeNumberField("totalitem", ds.getBigDecimal("totalitem"));
        json.writeNumberField("totalqty", ds.getBigDecimal("totalqty"));
        if (!BHelp.isNullOrZeroLong(ds, "channel_id")) {
            json.writeNumberField("channel_id", ds.getLong("channel_id"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "wh_id")) {
            json.writeNumberField("wh_id", ds.getLong("wh_id"));
        }
        json.writeNumberField("rounding", ds.getBigDecimal("rounding"));

        json.writeArrayFieldStart("saleds");
        // The cursor position is remembered so the current row is the same after the loop has
        // visited every detail row.
        int row = dsDetail.getRow();
        for (int i = 0; i < dsDetail.rowCount(); i++) {
            dsDetail.goToRow(i);
            // Rows without an item are skipped: three rows where the last has item_id 0 export as
            // two saleds entries.
            if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                exportSaleD(json, dsDetail);
            }
        }
        dsDetail.goToRow(row);
        json.writeEndArray();
        //bonus
        json.writeArrayFieldStart("salebns");

        // Every bonus row is written with no item filter, unlike the detail loop above.
        for (int i = 0; i < dsBns.rowCount(); i++) {
            dsBns.goToRow(i);
            exportSaleBns(json, dsBns);
        }

        json.writeEndArray();
        //cashrcv
        json.writeArrayFieldStart("salecrcvs");

        for (int i = 0; i < dsRcv.rowCount(); i++) {
            dsRcv.goToRow(i);
            exportSaleCRcv(json, dsRcv);
        }

        json.writeEndArray();
        //promo
        json.writeArrayFieldStart("salepromo");
        for (int i = 0; i < dsSalePromo.rowCount(); i++) {
            dsSalePromo.goToRow(i);
            exportSalePromo(json, dsSalePromo);
        }
        json.writeEndArray();
        //pkgAssort
        json.writeArrayFieldStart("salepkgassort");
        for (int i = 0; i < dsPkgAssort.rowCount(); i++) {
            dsPkgAssort.goToRow(i);
            exportSalePkgAssort(json, dsPkgAssort);
        }
        json.writeEndArray();

        //salepoin
        json.writeArrayFieldStart("salepoin");
        for (int i = 0; i < dsSalePoin.rowCount(); i++) {
            dsSalePoin.goToRow(i);
            exportSalePoin(json, dsSalePoin);
        }
        json.writeEndArray();
        //salepoind
        json.writeArrayFieldStart("salepoind");
        for (int i = 0; i < dsSalePoinD.rowCount(); i++) {
            dsSalePoinD.goToRow(i);
            exportSalePoinD(json, dsSalePoinD);
        }
        json.writeEndArray();

        json.writeEndObject();

    }

    /**
     * Writes the current row of the detail set. Up to four tax groups are each written only when
     * their tax code is set; groups two to four carry their own calcmtd field and the first has
     * none. importSaleD zero-fills the first tax group and the discount when absent but leaves
     * groups two to four unset.
     */
    private static void exportSaleD(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        json.writeNumberField("dno", ds.getShort("dno"));
        if (!BHelp.isNullOrZeroLong(ds, "wh_id")) {
            json.writeNumberField("wh_id", ds.getLong("wh_id"));
        }
        json.writeNumberField("item_id", ds.getLong("item_id"));
        json.writeStringField("itemname", ds.getString("itemname"));
        if (!ds.isNull("pid")) {
            json.writeStringField("pid", ds.getString("pid"));
        }
        json.writeNumberField("qty", ds.getBigDecimal("qty"));
        json.writeNumberField("unit", ds.getLong("unit"));
        json.writeNumberField("conv", ds.getBigDecimal("conv"));
        json.writeNumberField("qtyx", ds.getBigDecimal("qtyx"));
        json.writeNumberField("cost", ds.getBigDecimal("cost"));
        json.writeNumberField("baseprice", ds.getBigDecimal("baseprice"));
        json.writeNumberField("listprice", ds.getBigDecimal("listprice"));
        // The discount amounts are tied to discexp: a line with discexp null drops discamt and
        // totaldiscamt, while disc2amt and totaldisc2amt below are always written.
        if (!ds.isNull("discexp")) {
            json.writeStringField("discexp", ds.getString("discexp"));
            json.writeNumberField("discamt", ds.getBigDecimal("discamt"));
            json.writeNumberField("totaldiscamt", ds.getBigDecimal("totaldiscamt"));
        }
        json.writeNumberField("disc2amt", ds.getBigDecimal("disc2amt"));
        json.writeNumberField("totaldisc2amt", ds.getBigDecimal("totaldisc2amt"));
        if (!ds.isNull("tax_code")) {
            json.writeStringField("tax_code", ds.getString("tax_code"));
            json.writeNumberField("taxableamt", ds.getBigDecimal("taxableamt"));
            json.writeNumberField("taxamt", ds.getBigDecimal("taxamt"));
            json.writeNumberField("totaltaxamt", ds.getBigDecimal("totaltaxamt"));
            json.writeNumberField("basetotaltaxamt", ds.getBigDecimal("basetotaltaxamt"));
            json.writeNumberField("basefistotaltaxamt", ds.getBigDecimal("basefistotaltaxamt"));
        }
        if (!ds.isNull("tax_code2")) {
            json.writeStringField("tax_code2", ds.getString("tax_code2"));
            json.writeStringField("calcmtd2", ds.getString("calcmtd2"));
            json.writeNumberField("taxableamt2", ds.getBigDecimal("taxableamt2"));
            json.writeNumberField("taxamt2", ds.getBigDecimal("taxamt2"));
            json.writeNumberField("totaltaxamt2", ds.getBigDecimal("totaltaxamt2"));
            json.writeNumberField("basetotaltaxamt2", ds.getBigDecimal("basetotaltaxamt2"));
            json.writeNumberField("basefistotaltaxamt2", ds.getBigDecimal("basefistotaltaxamt2"));
        }
        if (!ds.isNull("tax_code3")) {
            json.writeStringField("tax_code3", ds.getString("tax_code3"));
            json.writeStringField("calcmtd3", ds.getString("calcmtd3"));
            json.writeNumberField("taxableamt3", ds.getBigDecimal("taxableamt3"));
            json.writeNumberField("taxamt3", ds.getBigDecimal("taxamt3"));
            json.writeNumberField("totaltaxamt3", ds.getBigDecimal("totaltaxamt3"));
            json.writeNumberField("basetotaltaxamt3", ds.getBigDecimal("basetotaltaxamt3"));
            json.writeNumberField("basefistotaltaxamt3", ds.getBigDecimal("basefistotaltaxamt3"));
        }

        if (!ds.isNull("tax_code4")) {
            json.writeStringField("tax_code4", ds.getString("tax_code4"));
            json.writeStringField("calcmtd4", ds.getString("calcmtd4"));
            json.writeNumberField("taxableamt4", ds.getBigDecimal("taxableamt4"));
            json.writeNumberField("taxamt4", ds.getBigDecimal("taxamt4"));
            json.writeNumberField("totaltaxamt4", ds.getBigDecimal("totaltaxamt4"));
            json.writeNumberField("basetotaltaxamt4", ds.getBigDecimal("basetotaltaxamt4"));
            json.writeNumberField("basefistotaltaxamt4", ds.getBigDecimal("basefistotaltaxamt4"));
        }
        json.writeNumberField("subtotal", ds.getBigDecimal("subtotal"));
        json.writeNumberField("basesubtotal", ds.getBigDecimal("basesubtotal"));
        if (!ds.isNull("dnote")) {
            json.writeStringField("dnote", ds.getString("dnote"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "dept_id")) {
            json.writeNumberField("dept_id", ds.getLong("dept_id"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "prj_id")) {
            json.writeNumberField("prj_id", ds.getLong("prj_id"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "so_id")) {
            json.writeNumberField("so_id", ds.getLong("so_id"));
        }
        if (!ds.isNull("so_dno")) {
            json.writeNumberField("so_dno", ds.getShort("so_dno"));
        }

        // Written with the date-only formatDate, and importSaleD parses it back with formatDate
        // taking a String.
        if (!ds.isNull("sreqreqdate")) {
            json.writeStringField("sreqreqdate",
                    com.galdenix.cloud.syncengine.client.util.BHelp.formatDate(ds.getDate("sreqreqdate")));
        }

        json.writeEndObject();
    }

    /**
     * Writes one bonus row; the value of Item.getInstance() is discarded, and pid is written with
     * no null check, unlike in exportSaleD.
     */
    private static void exportSaleBns(JsonGenerator json, DataSet ds) throws IOException {
        Item.getInstance();
        json.writeStartObject();
        json.writeNumberField("dno", ds.getShort("dno"));
        json.writeNumberField("promo_id", ds.getLong("promo_id"));
        json.writeNumberField("item_id", ds.getLong("item_id"));
        if (!BHelp.isNullOrZeroLong(ds, "wh_id")) {
            json.writeNumberField("wh_id", ds.getLong("wh_id"));
        }
        json.writeNumberField("unit", ds.getLong("unit"));
        json.writeNumberField("conv", ds.getBigDecimal("conv"));
        json.writeStringField("pid", ds.getString("pid"));
        json.writeNumberField("qty", ds.getBigDecimal("qty"));

        json.writeEndObject();
    }

    /**
     * Writes one receipt row: payment method and cash ids are left out when null or zero, the text
     * fields and the mdrexp and surcexp numbers when null, while rcvamt, mdramt and surcamt are
     * always written.
     */
    private static void exportSaleCRcv(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        if (!BHelp.isNullOrZeroLong(ds, "pmtd_id")) {
            json.writeNumberField("pmtd_id", ds.getLong("pmtd_id"));
        }
        json.writeNumberField("rcvamt", ds.getBigDecimal("rcvamt"));
        if (!BHelp.isNullOrZeroLong(ds, "cash_id")) {
            json.writeNumberField("cash_id", ds.getLong("cash_id"));
        }
        json.writeNumberField("mdramt", ds.getBigDecimal("mdramt"));
        json.writeNumberField("surcamt", ds.getBigDecimal("surcamt"));
        if (!ds.isNull("card_no")) {
            json.writeStringField("card_no", ds.getString("card_no"));
        }
        if (!ds.isNull("note")) {
            json.writeStringField("note", ds.getString("note"));
        }
        if (!ds.isNull("track_no")) {
            json.writeStringField("track_no", ds.getString("track_no"));
        }

        if (!ds.isNull("mdrexp")) {
            json.writeNumberField("mdrexp", ds.getBigDecimal("mdrexp"));

        }
        if (!ds.isNull("surcexp")) {
            json.writeNumberField("surcexp", ds.getBigDecimal("surcexp"));
        }
        json.writeEndObject();
    }

    /**
     * saledno ties the promo to a detail line number and is omitted when null, which
     * importSalePromo turns back into an assigned null.
     */
    private static void exportSalePromo(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        if (!ds.isNull("saledno")) {
            json.writeNumberField("saledno", ds.getShort("saledno"));
        }
        json.writeStringField("promo_role", ds.getString("promo_role"));
        json.writeNumberField("promo_id", ds.getLong("promo_id"));
        json.writeNumberField("bp_id", ds.getLong("bp_id"));
        json.writeNumberField("promo_qty", ds.getBigDecimal("promo_qty"));
        json.writeEndObject();
    }

    /**
     * The four ids are optional and written only when not null, so a stored 0 is still written;
     * pointype, qty and discexp are always written.
     */
    private static void exportSalePoin(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        if (!ds.isNull("saledno")) {
            json.writeNumberField("saledno", ds.getShort("saledno"));
        }
        if (!ds.isNull("pointrule_id")) {
            json.writeNumberField("pointrule_id", ds.getLong("pointrule_id"));
        }
        if (!ds.isNull("redeem_id")) {
            json.writeNumberField("redeem_id", ds.getLong("redeem_id"));
        }
        if (!ds.isNull("item_id")) {
            json.writeNumberField("item_id", ds.getLong("item_id"));
        }
        json.writeStringField("pointype", ds.getString("pointype"));
        json.writeNumberField("qty", ds.getBigDecimal("qty"));
        json.writeStringField("discexp", ds.getString("discexp"));

        json.writeEndObject();
    }

    /**
     * Keeps only the link fields, detail line, point rule and item, each left out when null.
     */
    private static void exportSalePoinD(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        if (!ds.isNull("saledno")) {
            json.writeNumberField("saledno", ds.getShort("saledno"));
        }
        if (!ds.isNull("pointrule_id")) {
            json.writeNumberField("pointrule_id", ds.getLong("pointrule_id"));
        }
        if (!ds.isNull("item_id")) {
            json.writeNumberField("item_id", ds.getLong("item_id"));
        }

        json.writeEndObject();
    }

    /**
     * saled_dno is the only optional field; wh_id is written even when zero, unlike in the detail
     * rows.
     */
    private static void exportSalePkgAssort(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        if (!ds.isNull("saled_dno")) {
            json.writeNumberField("saled_dno", ds.getShort("saled_dno"));
        }
        json.writeNumberField("pkgassort_id", ds.getLong("pkgassort_id"));
        json.writeNumberField("selection_id", ds.getLong("selection_id"));
        json.writeNumberField("item_id", ds.getLong("item_id"));
        json.writeNumberField("qty", ds.getBigDecimal("qty"));
        json.writeNumberField("unit", ds.getLong("unit"));
        json.writeNumberField("conv", ds.getBigDecimal("conv"));
        json.writeNumberField("wh_id", ds.getLong("wh_id"));
        json.writeNumberField("cost", ds.getBigDecimal("cost"));
        json.writeEndObject();
    }

    /**
     * Reports whether the saved transaction belongs to activePosses. It reads the file bound by
     * checkLastSale, takes the first element of "chgitems" or "sales" by table, and returns true
     * at once for an "AUTO" trxno or the sreq table. Otherwise it resolves the record id, reads
     * its posses column from table and compares. Example: a saved entry with id 42 whose row has
     * posses_id 7 gives true for 7 and false for 8 or for null.
     */
    public static boolean checkSamePosses(Long activePosses) {

        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = null;

        try {
            // On a read failure the exception is only printed and data stays null.
            data = mapper.readTree(file);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        JsonNode json;

        if (table != null && table.equals("chgitem")) {
            // path(0) yields the first transaction; the writers only ever put one in the array.
            json = data.get("chgitems").path(0);
        } else {
            json = data.get("sales").path(0);
        }

        String trxno = json.get("trxno").textValue();
        // The match is exact and case-sensitive, so an empty trxno is not treated as new here and
        // goes on to the lookup.
        if (!trxno.equals("AUTO") && table != null && !table.equals("sreq")) {

            String sql;
            Long id = null;

            //check idnya null apa engga
            if (json.get("id") != null && !json.get("id").isNull()
                    && !BHelp.isNullOrZero(json.get("id").longValue())
                    && json.get("id").longValue() != -1L) {

                // Used only when the file's id is present and neither zero nor -1; an id of 0 or
                // -1 falls to the trxno lookup, with trxno quoted by QuoteSingle.
                id = json.get("id").longValue();

            } else {

                sql = "SELECT id FROM " + table + " WHERE trxno=" + BHelp.QuoteSingle(trxno);
                id = QueryUtil.getData(sql).getLong("id");
            }

            String field_posses_id = "posses_id";

            // Sales orders keep this value in refid, so the query aliases that column to posses_id
            // and the read below stays the same for every table.
            if (table != null && table.equals("so")) {
                field_posses_id = "refid";
            }

            sql = "SELECT " + field_posses_id + " AS posses_id FROM " + table + " WHERE id = " + id;

            DataSet dataSetSql = QueryUtil.getData(sql);
            Long posses_id = dataSetSql.getLong("posses_id");
            return Objects.equals(posses_id, activePosses);
        }

        return true;
    }

    /**
     * Loads the first "sales" entry of the bound file into trans. A new transaction, with trxno
     * "AUTO" in any case or empty or missing, is rebuilt from the file field by field. A numbered
     * one only gets its id, trxno and isdraft flag, the last read from table, and no other column
     * is set here.
     */
    public static void importSale(SaleTrans trans) {

        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = null;
        try {
            data = mapper.readTree(file);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        JsonNode json = data.get("sales").path(0);

        DataSet ds = trans.getDataSetMaster();

        String saleno = json.path("trxno").asText("");

        // path plus asText with a default turns a missing trxno into "", which takes this branch
        // just like "AUTO".
        if (saleno.equalsIgnoreCase("AUTO") || saleno.isEmpty()) {
            DataSet dsDetail = trans.getDataSetDetail();
            DataSet dsBns = trans.getDataSetDetail(SaleTrans.SALEBNS);
            DataSet dsRcv = trans.getDataSetDetail(SaleTrans.SALECRCV);
            DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
            DataSet dsPkgAssort = trans.getDataSetDetail(SaleTrans.SALEPKGASSORT);
            DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
            DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);

            // Bypass stays on while the master and child rows are filled and is lowered only at
            // the end of this branch, before totalCalc runs.
            trans.setBypass(true);

            Long id = null;
            // Here only null and zero are rejected; an id of -1 from the file is copied into the
            // master and passed to every child row.
            if (json.get("id") != null && !json.get("id").isNull()
                    && !BHelp.isNullOrZero(json.get("id").longValue())) {

                id = json.get("id").longValue();
                ds.setLong("id", id);

            }
            ds.setString("trxno", saleno);
            // trxdate is set to now rather than read from the file, so a restored sale carries the
            // time of loading.
            ds.setTimestamp("trxdate", BHelp.getCurrentDateTime());
            String termType = json.get("termtype").textValue();
            ds.setString("termtype", termType);
            if ("C".equals(termType)) {
                if (json.get("cash_id") != null && !json.get("cash_id").isNull()) {
                    ds.setLong("cash_id", json.get("cash_id").longValue());
                }
            } else if ("R".equals(termType)) {
                ds.setShort("duedays", json.get("duedays").shortValue());
            }

            if (json.get("branch_id") != null && !json.get("branch_id").isNull()) {
                ds.setLong("branch_id", json.get("branch_id").longValue());
            }

            if (json.get("emp_id") != null && !json.get("emp_id").isNull()) {
                ds.setLong("emp_id", json.get("emp_id").longValue());
            }

            if (json.get("srep_id") != null && !json.get("srep_id").isNull()) {
                ds.setLong("srep_id", json.get("srep_id").longValue());
            }

            if (json.get("cashier_id") != null && !json.get("cashier_id").isNull()) {
                ds.setLong("cashier_id", json.get("cashier_id").longValue());
            }

            //bp_id
            ds.setLong("bp_id", json.get("bp_id").longValue());
            //trxtype
            ds.setString("trxtype", json.get("trxtype").textValue());
            //isvoid
            ds.setBoolean("isvoid", json.get("isvoid").booleanValue());
            if (json.get("note") != null && !json.get("note").isNull()) {
                ds.setString("note", json.get("note").textValue());
            }

            if (json.get("created_by") != null && !json.get("created_by").isNull()) {
                ds.setLong("created_by", json.get("created_by").longValue());
            }
            if (json.get("updated_by") != null && !json.get("updated_by").isNull()) {
                ds.setLong("updated_by", json.get("updated_by").longValue());
            }
            if (json.get("posses_id") != null && !json.get("posses_id").isNull()) {
                // Presence of posses_id in the file only decides whether the column is set; the
                // value stored is the current active posses, not the saved one.
                ds.setLong("posses_id", ActivePossesMgr.getInstance().getCurrentActivePosses());
            }

            // From here the fields read without a presence check must exist in the file, since
            // json.get returns null for a missing key.
            ds.setBoolean("taxed", json.get("taxed").booleanValue());
            ds.setBoolean("taxinc", json.get("taxinc").booleanValue());
            ds.setLong("crc_id", json.get("crc_id").longValue());
            ds.setBigDecimal("excrate", json.get("excrate").decimalValue());
            ds.setBigDecimal("fisrate", json.get("fisrate").decimalValue());
            ds.setString("billaddr", json.get("billaddr").textValue());
            ds.setString("shipaddr", json.get("shipaddr").textValue());
            ds.setBigDecimal("subtotal", json.get("subtotal").decimalValue());
            ds.setBigDecimal("basesubtotal", json.get("basesubtotal").decimalValue());
            if (json.get("discexp") != null && !json.get("discexp").isNull()) {
                ds.setString("discexp", json.get("discexp").textValue());

                ds.setBigDecimal("discamt", json.get("discamt").decimalValue());
                ds.setBigDecimal("basediscamt", json.get("basediscamt").decimalValue());
            }
            ds.setBigDecimal("taxamt", json.get("taxamt").decimalValue());
            ds.setBigDecimal("basetaxamt", json.get("basetaxamt").decimalValue());
            ds.setBigDecimal("basefistaxamt", json.get("basefistaxamt").decimalValue());
            ds.setBigDecimal("total", json.get("total").decimalValue());
            ds.setBigDecimal("basetotal", json.get("basetotal").decimalValue());
            if (json.get("totalitem") != null && !json.get("totalitem").isNull()) {
                ds.setBigDecimal("totalitem", json.get("totalitem").decimalValue());
            }
            if (json.get("totalqty") != null && !json.get("totalqty").isNull()) {
                ds.setBigDecimal("totalqty", json.get("totalqty").decimalValue());
            }
            if (json.get("channel_id") != null && !json.get("channel_id").isNull()) {
                {
                    ds.setLong("channel_id", json.get("channel_id").longValue());
                }
            }
            if (json.get("wh_id") != null && !json.get("wh_id").isNull()) {
                ds.setLong("wh_id", json.get("wh_id").longValue());
            }

            ds.setBigDecimal("rounding", json.get("rounding").decimalValue());

            // Detail rows are cleared first so the file's saleds replace what the data set held;
            // each new row gets the parent id when it is known.
            dsDetail.deleteAllRows();
            for (JsonNode node : json.get("saleds")) {
                importSaleD(dsDetail, node, id);
            }

            for (JsonNode node : json.get("salepromo")) {
                importSalePromo(dsSalePromo, node, id);
            }
            for (JsonNode node : json.get("salepkgassort")) {
                importSalePkgAssort(dsPkgAssort, node, id);
            }
            for (JsonNode node : json.get("salepoin")) {
                importSalePoin(dsSalePoin, node, id);
            }
            for (JsonNode node : json.get("salepoind")) {
                importSalePoinD(dsSalePoinD, node, id);
            }

            trans.setBypass(false);
            // Runs only on this rebuilt branch and after setBypass(false); a numbered sale does
            // not reach it.
            trans.totalCalc(4, BLUtil.MC_FOUR, 4, 4);
        } else {
            String sql;
            Long id = null;

            //check idnya null apa engga
            if (json.get("id") != null && !json.get("id").isNull()
                    && !BHelp.isNullOrZero(json.get("id").longValue())
                    && json.get("id").longValue() != -1L) {

                id = json.get("id").longValue();

            } else {

                // Falls back to looking the id up by trxno in table when the file has no usable
                // id.
                sql = "SELECT id FROM " + table + " WHERE trxno=" + BHelp.QuoteSingle(saleno);
                id = QueryUtil.getData(sql).getLong("id");
            }
            ds.setLong("id", id);
            ds.setString("trxno", saleno);

            // The file does not carry isdraft, so the flag is always taken from the database row
            // for the resolved id.
            sql = "SELECT isdraft FROM " + table + " WHERE id = " + id;

            DataSet dataSetSql = QueryUtil.getData(sql);
            boolean isdraft = dataSetSql.getBoolean("isdraft");
            ds.setBoolean("isdraft", isdraft);

        }
    }

    /**
     * Appends one detail row from a saleds node. item_code, brand_id, itemgrp1_id and unit_desc
     * are not in the file; they are looked up by item_id and unit in ItemList and Unit. Absent
     * discount or first tax groups are zero-filled, while absent tax groups two to four leave
     * their columns as the new row has them.
     */
    private static void importSaleD(DataSet ds, JsonNode json, Long sale_id) {
        // insertRow makes the new row current, so every setter below writes into it.
        ds.insertRow(false);

        // sale_id is set only when the parent id is known; rows of a sale without an id leave it
        // unset.
        if (sale_id != null) {
            ds.setLong("sale_id", sale_id);
        }

        ds.setShort("dno", json.get("dno").shortValue());
        if (json.get("wh_id") != null && !json.get("wh_id").isNull()) {
            ds.setLong("wh_id", json.get("wh_id").longValue());
        }
        ds.setLong("item_id", json.get("item_id").longValue());
        ds.setString("itemname", json.get("itemname").textValue());
        // Code, brand and first item group come from the current ItemList by item_id on every load
        // rather than from the saved data.
        ds.setString("item_code", ItemList.getInstance().getCode(json.get("item_id").longValue()));
        BHelp.setLong(ds, "brand_id", ItemList.getInstance().getBrand(json.get("item_id").longValue()));
        BHelp.setLong(ds, "itemgrp1_id", ItemList.getInstance().getItGrp(json.get("item_id").longValue()));

        if (json.get("pid") != null && !json.get("pid").isNull()) {
            ds.setString("pid", json.get("pid").textValue());
        }

        ds.setBigDecimal("qty", json.get("qty").decimalValue());
        ds.setLong("unit", json.get("unit").longValue());
        ds.setString("unit_desc", Unit.getInstance().getUnitDesc(json.get("unit").longValue()));
        ds.setBigDecimal("conv", json.get("conv").decimalValue());
        ds.setBigDecimal("qtyx", json.get("qtyx").decimalValue());
        ds.setBigDecimal("cost", json.get("cost").decimalValue());
        ds.setBigDecimal("baseprice", json.get("baseprice").decimalValue());
        ds.setBigDecimal("listprice", json.get("listprice").decimalValue());
        if (json.get("discexp") != null && !json.get("discexp").isNull()) {
            ds.setString("discexp", json.get("discexp").textValue());
            ds.setBigDecimal("discamt", json.get("discamt").decimalValue());
            ds.setBigDecimal("totaldiscamt", json.get("totaldiscamt").decimalValue());
        } else {
            // not written without a discount: zero, as the calculator leaves a line without one
            ds.setBigDecimal("discamt", java.math.BigDecimal.ZERO);
            ds.setBigDecimal("totaldiscamt", java.math.BigDecimal.ZERO);
        }
        // Read unconditionally, matching exportSaleD, which always writes both.
        ds.setBigDecimal("disc2amt", json.get("disc2amt").decimalValue());
        ds.setBigDecimal("totaldisc2amt", json.get("totaldisc2amt").decimalValue());
        if (json.get("tax_code") != null && !json.get("tax_code").isNull()) {
            ds.setString("tax_code", json.get("tax_code").textValue());
            ds.setBigDecimal("taxableamt", json.get("taxableamt").decimalValue());
            ds.setBigDecimal("taxamt", json.get("taxamt").decimalValue());
            ds.setBigDecimal("totaltaxamt", json.get("totaltaxamt").decimalValue());
            ds.setBigDecimal("basetotaltaxamt", json.get("basetotaltaxamt").decimalValue());
            ds.setBigDecimal("basefistotaltaxamt", json.get("basefistotaltaxamt").decimalValue());

        } else {
            // not written without a tax code: zero, as the calculator leaves an untaxed line
            ds.setBigDecimal("taxableamt", java.math.BigDecimal.ZERO);
            ds.setBigDecimal("taxamt", java.math.BigDecimal.ZERO);
            ds.setBigDecimal("totaltaxamt", java.math.BigDecimal.ZERO);
            ds.setBigDecimal("basetotaltaxamt", java.math.BigDecimal.ZERO);
            ds.setBigDecimal("basefistotaltaxamt", java.math.BigDecimal.ZERO);
        }

        if (json.get("tax_code2") != null && !json.get("tax_code2").isNull()) {
            ds.setString("tax_code2", json.get("tax_code2").textValue());
            ds.setString("calcmtd2", json.get("calcmtd2").textValue());
            ds.setBigDecimal("taxableamt2", json.get("taxableamt2").decimalValue());
            ds.setBigDecimal("taxamt2", json.get("taxamt2").decimalValue());
            ds.setBigDecimal("totaltaxamt2", json.get("totaltaxamt2").decimalValue());
            ds.setBigDecimal("basetotaltaxamt2", json.get("basetotaltaxamt2").decimalValue());
            ds.setBigDecimal("basefistotaltaxamt2", json.get("basefistotaltaxamt2").decimalValue());

        }

        if (json.get("tax_code3") != null && !json.get("tax_code3").isNull()) {
            ds.setString("tax_code3", json.get("tax_code3").textValue());
            ds.setString("calcmtd3", json.get("calcmtd3").textValue());
            ds.setBigDecimal("taxableamt3", json.get("taxableamt3").decimalValue());
            ds.setBigDecimal("taxamt3", json.get("taxamt3").decimalValue());
            ds.setBigDecimal("totaltaxamt3", json.get("totaltaxamt3").decimalValue());
            ds.setBigDecimal("basetotaltaxamt3", json.get("basetotaltaxamt3").decimalValue());
            ds.setBigDecimal("basefistotaltaxamt3", json.get("basefistotaltaxamt3").decimalValue());

        }
        if (json.get("tax_code4") != null && !json.get("tax_code4").isNull()) {
            ds.setString("tax_code4", json.get("tax_code4").textValue());
            ds.setString("calcmtd4", json.get("calcmtd4").textValue());
            ds.setBigDecimal("taxableamt4", json.get("taxableamt4").decimalValue());
            ds.setBigDecimal("taxamt4", json.get("taxamt4").decimalValue());
            ds.setBigDecimal("totaltaxamt4", json.get("totaltaxamt4").decimalValue());
            ds.setBigDecimal("basetotaltaxamt4", json.get("basetotaltaxamt4").decimalValue());
            ds.setBigDecimal("basefistotaltaxamt4", json.get("basefistotaltaxamt4").decimalValue());

        }

        ds.setBigDecimal("subtotal", json.get("subtotal").decimalValue());
        ds.setBigDecimal("basesubtotal", json.get("basesubtotal").decimalValue());
        if (json.get("dnote") != null && !json.get("dnote").isNull()) {
            ds.setString("dnote", json.get("dnote").textValue());
        }
        if (json.get("dept_id") != null && !json.get("dept_id").isNull()) {
            ds.setLong("dept_id", json.get("dept_id").longValue());
        }
        if (json.get("prj_id") != null && !json.get("prj_id").isNull()) {
            ds.setLong("prj_id", json.get("prj_id").longValue());
        }

        //----------salereq
        if (json.get("so_id") != null && !json.get("so_id").isNull()) {
            ds.setLong("so_id", json.get("so_id").longValue());
        }
        if (json.get("so_dno") != null && !json.get("so_dno").isNull()) {
            ds.setShort("so_dno", json.get("so_dno").shortValue());
        }

        // A date that fails to parse is printed and the column left unset; the rest of the row is
        // already filled by then.
        if (json.get("sreqreqdate") != null && !json.get("sreqreqdate").isNull()) {
            try {
                ds.setDate("sreqreqdate",
                        com.galdenix.cloud.syncengine.client.util.BHelp.formatDate(json.get("sreqreqdate").textValue())
                        .getTime());
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    private static void importSaleBns(DataSet ds, JsonNode json) {
        Item.getInstance();
    }

    /**
     * Fills a detached DataRow and adds it in one addRow; saledno is set to an assigned null when
     * the node has none, rather than left at the row's default.
     */
    private static void importSalePromo(DataSet ds, JsonNode json, Long sale_id) {
        DataRow dr = new DataRow(ds);
        if (sale_id != null) {
            dr.setLong("sale_id", sale_id);
        }
        if (json.get("saledno") != null && !json.get("saledno").isNull()) {
            dr.setShort("saledno", json.get("saledno").shortValue());
        } else {
            dr.setAssignedNull("saledno");
        }
        dr.setString("promo_role", json.get("promo_role").textValue());
        dr.setLong("promo_id", json.get("promo_id").longValue());
        dr.setLong("bp_id", json.get("bp_id").longValue());
        dr.setBigDecimal("promo_qty", json.get("promo_qty").decimalValue());

        ds.addRow(dr);

    }

    /**
     * Same pattern as importSalePromo, but absent optional ids are simply not set instead of
     * assigned null; pointype, qty and discexp must be present.
     */
    private static void importSalePoin(DataSet ds, JsonNode json, Long sale_id) {
        DataRow dr = new DataRow(ds);

        if (sale_id != null) {
            dr.setLong("sale_id", sale_id);
        }
        if (json.get("saledno") != null && !json.get("saledno").isNull()) {
            dr.setShort("saledno", json.get("saledno").shortValue());
        }
        if (json.get("pointrule_id") != null && !json.get("pointrule_id").isNull()) {
            dr.setLong("pointrule_id", json.get("pointrule_id").longValue());
        }

        if (json.get("redeem_id") != null && !json.get("redeem_id").isNull()) {
            dr.setLong("redeem_id", json.get("redeem_id").longValue());
        }
        if (json.get("item_id") != null && !json.get("item_id").isNull()) {
            dr.setLong("item_id", json.get("item_id").longValue());

        }

        dr.setString("pointype", json.get("pointype").textValue());
        dr.setBigDecimal("qty", json.get("qty").decimalValue());
        dr.setString("discexp", json.get("discexp").textValue());

        ds.addRow(dr);

    }

    /**
     * Carries only the parent id and the three optional link fields, each set only when present
     * and not null.
     */
    private static void importSalePoinD(DataSet ds, JsonNode json, Long sale_id) {
        DataRow dr = new DataRow(ds);

        if (sale_id != null) {
            dr.setLong("sale_id", sale_id);
        }
        if (json.get("saledno") != null && !json.get("saledno").isNull()) {
            dr.setShort("saledno", json.get("saledno").shortValue());
        }
        if (json.get("pointrule_id") != null && !json.get("pointrule_id").isNull()) {
            dr.setLong("pointrule_id", json.get("pointrule_id").longValue());
        }

        if (json.get("item_id") != null && !json.get("item_id").isNull()) {
            dr.setLong("item_id", json.get("item_id").longValue());

        }
        ds.addRow(dr);

    }

    /**
     * saled_dno is the only optional key; every other field, wh_id included, must be present, as
     * exportSalePkgAssort always writes it.
     */
    private static void importSalePkgAssort(DataSet ds, JsonNode json, Long sale_id) {

        DataRow dr = new DataRow(ds);
        if (sale_id != null) {
            dr.setLong("sale_id", sale_id);
        }

        if (json.get("saled_dno") != null && !json.get("saled_dno").isNull()) {
            dr.setShort("saled_dno", json.get("saled_dno").shortValue());
        }
        dr.setLong("pkgassort_id", json.get("pkgassort_id").longValue());
        dr.setLong("selection_id", json.get("selection_id").longValue());
        dr.setLong("item_id", json.get("item_id").longValue());

        dr.setBigDecimal("qty", json.get("qty").decimalValue());
        dr.setLong("unit", json.get("unit").longValue());

        dr.setBigDecimal("conv", json.get("conv").decimalValue());
        dr.setLong("wh_id", json.get("wh_id").longValue());
        dr.setBigDecimal("cost", json.get("cost").decimalValue());
        ds.addRow(dr);
    }

    /**
     * Same flow and guards as exportSale but for ChgItemTrans under a "chgitems" array, written to
     * urlPath, so setMode("CHGITEM") is needed for it to reach chgitemtmp.json.
     */
    public static void exportChgItem(ChgItemTrans trans) throws IOException {

        if (trans.getDataSetDetail().getRowCount() > 0) {
            if (trans.getDataSetDetail().getRowCount() == 1 && BHelp.isNullOrZeroLong(trans.getDataSetDetail(), "item_id")) {
                return;
            }

            try {
                trans.setBypass(true);

                JsonFactory factory = new JsonFactory();
                JsonGenerator json = factory.createGenerator(new File(urlPath), JsonEncoding.UTF8);

                json.writeStartObject();
                json.writeArrayFieldStart("chgitems");

                exportChgItem(json, trans);

                json.writeEndArray();
                json.writeEndObject();

                json.close();

            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            } finally {
                trans.setBypass(false);
            }
        }
    }

    /**
     * Writes the master, with posses_id omitted when null or zero, then chgitemds from the detail
     * rows that have an item, restoring the detail cursor afterwards.
     */
    private static void exportChgItem(JsonGenerator json, ChgItemTrans trans) throws IOException {
        DataSet ds = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();

        json.writeStartObject();
        if (!BHelp.isNullOrZeroLong(ds, "id")) {
            json.writeNumberField("id", ds.getLong("id"));
        }

        json.writeStringField("trxno", ds.getString("trxno"));
        json.writeStringField("trxdate",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("trxdate")));

        if (!BHelp.isNullOrZeroLong(ds, "branch_id")) {
            json.writeNumberField("branch_id", ds.getLong("branch_id"));
        }
        json.writeNumberField("bp_id", ds.getLong("bp_id"));

        if (!BHelp.isNullOrZeroLong(ds, "srep_id")) {
            json.writeNumberField("srep_id", ds.getLong("srep_id"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "posses_id")) {
            json.writeNumberField("posses_id", ds.getLong("posses_id"));
        }
        json.writeNumberField("cashier_id", ds.getLong("cashier_id"));
        json.writeNumberField("totalpoin", ds.getBigDecimal("totalpoin"));
        if (!ds.isNull("note")) {
            json.writeStringField("note", ds.getString("note"));
        }
        json.writeBooleanField("isvoid", ds.getBoolean("isvoid"));

        if (!BHelp.isNullOrZeroLong(ds, "created_by")) {
            json.writeNumberField("created_by", ds.getLong("created_by"));
        }
        if (!BHelp.isNullOrZeroLong(ds, "updated_by")) {
            json.writeNumberField("updated_by", ds.getLong("updated_by"));
        }
        json.writeStringField("created_at",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("created_at")));
        json.writeStringField("updated_at",
                com.galdenix.cloud.syncengine.client.util.BHelp.formatTimestamp(ds.getTimestamp("updated_at")));

        json.writeArrayFieldStart("chgitemds");
        int row = dsDetail.getRow();
        for (int i = 0; i < dsDetail.rowCount(); i++) {
            dsDetail.goToRow(i);
            if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                exportChgItemD(json, dsDetail);
            }
        }
        dsDetail.goToRow(row);
        json.writeEndArray();

        json.writeEndObject();
    }

    /**
     * redeem_id is left out when null or zero, while qtypoin is always written.
     */
    private static void exportChgItemD(JsonGenerator json, DataSet ds) throws IOException {
        json.writeStartObject();
        json.writeNumberField("dno", ds.getShort("dno"));
        if (!BHelp.isNullOrZeroLong(ds, "wh_id")) {
            json.writeNumberField("wh_id", ds.getLong("wh_id"));
        }
        json.writeNumberField("item_id", ds.getLong("item_id"));
        if (!ds.isNull("pid")) {
            json.writeStringField("pid", ds.getString("pid"));
        }
        json.writeNumberField("qty", ds.getBigDecimal("qty"));
        json.writeNumberField("unit", ds.getLong("unit"));
        json.writeNumberField("conv", ds.getBigDecimal("conv"));
        json.writeNumberField("qtypoin", ds.getBigDecimal("qtypoin"));

        if (!BHelp.isNullOrZeroLong(ds, "redeem_id")) {
            json.writeNumberField("redeem_id", ds.getLong("redeem_id"));
        }
        json.writeEndObject();
    }

    /**
     * Reads the first "chgitems" entry from the bound file. Only an exact "AUTO" trxno rebuilds
     * the master and detail from the file; any other value, empty included, resolves the id and
     * sets id and trxno only. Unlike importSale it reads no isdraft and runs no totals step.
     */
    public static void importChgItem(ChgItemTrans trans) {
        ObjectMapper mapper = new ObjectMapper();
        JsonNode data = null;

        try {
            data = mapper.readTree(file);
        } catch (IOException ex) {
            System.out.println(ex);
        }

        JsonNode json = data.get("chgitems").path(0);

        DataSet ds = trans.getDataSetMaster();

        String chgitemno = json.get("trxno").textValue();

        if (!chgitemno.equals("AUTO")) {
            String sql;
            Long id = null;

            //check idnya null apa engga
            if (json.get("id") != null && !json.get("id").isNull()
                    && !BHelp.isNullOrZero(json.get("id").longValue())
                    && json.get("id").longValue() != -1L) {

                // Same rule as in checkSamePosses: a missing, zero or -1 id means a lookup by
                // trxno in table, which setMode sets to chgitem.
                id = json.get("id").longValue();

            } else {

                sql = "SELECT id FROM " + table + " WHERE trxno=" + BHelp.QuoteSingle(chgitemno);
                id = QueryUtil.getData(sql).getLong("id");
            }

            ds.setLong("id", id);
            ds.setString("trxno", chgitemno);
        } else {
            DataSet dsDetail = trans.getDataSetDetail();

            // Bypass covers the field copy and is lowered after the detail rows are loaded.
            trans.setBypass(true);

            Long id = null;
            //id
            if (json.get("id") != null && !json.get("id").isNull()
                    && !BHelp.isNullOrZero(json.get("id").longValue())) {

                id = json.get("id").longValue();

                ds.setLong("id", id);

            }
            ds.setString("trxno", chgitemno);
            //date
            ds.setTimestamp("trxdate", BHelp.getCurrentDateTime());

            if (json.get("branch_id") != null && !json.get("branch_id").isNull()) {
                ds.setLong("branch_id", json.get("branch_id").longValue());
            }

            //bp_id
            ds.setLong("bp_id", json.get("bp_id").longValue());
            if (json.get("srep_id") != null && !json.get("srep_id").isNull()) {
                ds.setLong("srep_id", json.get("srep_id").longValue());
            }
            //posses_id
            if (json.get("posses_id") != null && !json.get("posses_id").isNull()) {
                // As in importSale, the stored value is the active posses, not the saved one.
                ds.setLong("posses_id", ActivePossesMgr.getInstance().getCurrentActivePosses());
            }
            //cashier_id
            ds.setLong("cashier_id", json.get("cashier_id").longValue());
            //totalpoin
            ds.setBigDecimal("totalpoin", json.get("totalpoin").decimalValue());

            if (json.get("note") != null && !json.get("note").isNull()) {
                ds.setString("note", json.get("note").textValue());
            }

            //isvoid
            ds.setBoolean("isvoid", json.get("isvoid").booleanValue());

            if (json.get("created_by") != null && !json.get("created_by").isNull()) {
                ds.setLong("created_by", json.get("created_by").longValue());
            }
            if (json.get("updated_by") != null && !json.get("updated_by").isNull()) {
                ds.setLong("updated_by", json.get("updated_by").longValue());
            }
            // Detail rows are cleared and rebuilt; the parent id passed down is null when the file
            // has no usable id.
            dsDetail.deleteAllRows();
            for (JsonNode node : json.get("chgitemds")) {
                importChgItemD(dsDetail, node, id);
            }
            trans.setBypass(false);
        }
    }

    /**
     * Appends one detail row; chgitem_id is set only when known, and dno, item_id, qty, unit, conv
     * and qtypoin must be in the node.
     */
    private static void importChgItemD(DataSet ds, JsonNode json, Long chgitem_id) {
        ds.insertRow(false);

        if (chgitem_id != null) {
            ds.setLong("chgitem_id", chgitem_id);
        }

        ds.setShort("dno", json.get("dno").shortValue());

        //wh_id
        if (json.get("wh_id") != null && !json.get("wh_id").isNull()) {
            ds.setLong("wh_id", json.get("wh_id").longValue());
        }
        //item_id
        ds.setLong("item_id", json.get("item_id").longValue());

        //pid
        if (json.get("pid") != null && !json.get("pid").isNull()) {
            ds.setString("pid", json.get("pid").textValue());
        }

        //qty
        ds.setBigDecimal("qty", json.get("qty").decimalValue());
        //unit
        ds.setLong("unit", json.get("unit").longValue());
        //conv
        ds.setBigDecimal("conv", json.get("conv").decimalValue());

        //redeem_id
        if (json.get("redeem_id") != null && !json.get("redeem_id").isNull()) {
            ds.setLong("redeem_id", json.get("redeem_id").longValue());
        }
        //qtypoin
        ds.setBigDecimal("qtypoin", json.get("qtypoin").decimalValue());

    }

    /**
     * Binds file to the current urlPath and reports true only when it is readable, non-empty and
     * its first transaction counts as new by checkTrxIsAuto. The conditional applies to the whole
     * && test, so an unreadable or zero-length file gives false without parsing.
     */
    public static boolean checkLastSale() {
        boolean result = false;
        file = new File(urlPath);

        result = file.canRead() && file.length() != 0 ? checkTrxIsAuto() : false;

        return result;
    }

    /**
     * Picks "chgitems" or "sales" by table and checks the first element's trxno: "" or exact
     * "AUTO" gives true. path never returns null, so a missing or non-array node gives false, and
     * a missing trxno makes asText(null) return null, which matches neither. Parse errors are
     * printed and give false.
     */
    public static boolean checkTrxIsAuto() {

        ObjectMapper mapper = new ObjectMapper();
        try {
            JsonNode data = mapper.readTree(file);
            JsonNode trxsNode;
            if (table != null && table.equals("chgitem")) {
                trxsNode = data.path("chgitems");
            } else {
                trxsNode = data.path("sales");
            }

            if ((trxsNode.isArray() && (trxsNode.size() > 0))) {
                // get(0) is safe here because the size check above proved at least one element.
                JsonNode trxnojson = trxsNode.get(0).path("trxno");
                return "".equals(trxnojson.asText(null)) || "AUTO".equals(trxnojson.asText(null));
            } else {
                return false;
            }

        } catch (IOException ex) {
            System.err.println("Error json: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Deletes the file at urlPath rather than the bound file, so it follows the latest setMode; a
     * missing file raises NoSuchFileException, which is printed and ignored.
     */
    public static void reset() {
        Path fileToDeletePath = Paths.get(JSonSale.urlPath);

        try {
            Files.delete(fileToDeletePath);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }
    /**
     * Writes the sales return under "sales" like a sale, so checkLastSale and checkSamePosses work
     * for it too. Every stored column of the master and of each detail row with an item is
     * written, plus the return's input mode. An empty return writes nothing.
     */
    public static void exportSRet(SRetTrans trans, String inputMode) throws IOException {
        // Unlike exportSale, the guard runs before bypass is raised and write errors reach the
        // caller as IOException.
        DataSet dsDetail = trans.getDataSetDetail();
        // One row with a null item_id returns here; two rows where one is blank write only the
        // other.
        if (dsDetail.getRowCount() == 0
                || (dsDetail.getRowCount() == 1 && BHelp.isNullOrZeroLong(dsDetail, "item_id"))) {
            return;
        }
        try {
            trans.setBypass(true);
            JsonGenerator json = new JsonFactory().createGenerator(new File(urlPath), JsonEncoding.UTF8);
            json.writeStartObject();
            json.writeArrayFieldStart("sales");
            // The master columns go flat into this object, so inputmode and details sit beside
            // them at the same level.
            json.writeStartObject();
            writeColumns(json, trans.getDataSetMaster());
            // A null mode leaves the key out, which getInputModeSRet reads back as null.
            if (inputMode != null) {
                json.writeStringField("inputmode", inputMode);
            }
            json.writeArrayFieldStart("details");
            // The cursor is saved so the loop, which visits every row by index, leaves the same
            // row current afterwards.
            int row = dsDetail.getRow();
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if (!BHelp.isNullOrZeroLong(dsDetail, "item_id")) {
                    json.writeStartObject();
                    writeColumns(json, dsDetail);
                    json.writeEndObject();
                }
            }
            dsDetail.goToRow(row);
            json.writeEndArray();
            json.writeEndObject();
            json.writeEndArray();
            json.writeEndObject();
            json.close();
        } finally {
            trans.setBypass(false);
        }
    }

    /**
     * Loads the saved return into trans, replacing its rows. The return is bound to the active
     * posses.
     */
    public static void importSRet(SRetTrans trans) throws IOException {
        // Reads urlPath directly instead of the bound file, so checkLastSale need not run first; a
        // missing file throws IOException before bypass is raised.
        JsonNode json = new ObjectMapper().readTree(new File(urlPath)).get("sales").path(0);
        DataSet ds = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        try {
            trans.setBypass(true);
            readColumns(ds, json);
            // Set after readColumns so any saved posses_id is overwritten with the active one.
            ds.setLong("posses_id", ActivePossesMgr.getInstance().getCurrentActivePosses());
            dsDetail.deleteAllRows();
            for (JsonNode node : json.path("details")) {
                // Each row is inserted, filled from its node and posted before the next, so one
                // node yields one posted row.
                dsDetail.insertRow(false);
                readColumns(dsDetail, node);
                dsDetail.post();
            }
        } finally {
            trans.setBypass(false);
        }
    }

    /**
     * The input mode saved with the return, or null when there is none.
     */
    public static String getInputModeSRet() throws IOException {
        // path never yields null: a missing part gives a missing node, which is not textual, so
        // the result is null, as it is for a non-string inputmode.
        JsonNode mode = new ObjectMapper().readTree(new File(urlPath)).path("sales").path(0).path("inputmode");
        return mode.isTextual() ? mode.textValue() : null;
    }

    /**
     * Writes each stored, non-null column of the current row under its own column name. Calculated
     * columns, whose calcType is not 0, and nulls are skipped, and types outside the eight handled
     * ones are dropped. Timestamps and dates go out as epoch milliseconds: a timestamp whose
     * getTime() is 1500 is written as 1500, not as the formatted strings exportSale uses.
     */
    private static void writeColumns(JsonGenerator json, DataSet ds) throws IOException {
        for (Column c : ds.getColumns()) {
            String name = c.getColumnName();
            if (c.getCalcType() != 0 || ds.isNull(name)) {
                continue;
            }
            switch (c.getDataType()) {
                case Variant.STRING -> json.writeStringField(name, ds.getString(name));
                case Variant.SHORT -> json.writeNumberField(name, ds.getShort(name));
                case Variant.INT -> json.writeNumberField(name, ds.getInt(name));
                case Variant.LONG -> json.writeNumberField(name, ds.getLong(name));
                case Variant.BIGDECIMAL -> json.writeNumberField(name, ds.getBigDecimal(name));
                case Variant.BOOLEAN -> json.writeBooleanField(name, ds.getBoolean(name));
                case Variant.TIMESTAMP -> json.writeNumberField(name, ds.getTimestamp(name).getTime());
                case Variant.DATE -> json.writeNumberField(name, ds.getDate(name).getTime());
                default -> {
                }
            }
        }
    }

    /**
     * Inverse of writeColumns for the current row: each column whose name maps to a non-null value
     * is set by its data set type, so keys without a column are ignored and missing keys leave the
     * column as it was. A stored 1500 for a timestamp column becomes new Timestamp(1500);
     * calculated columns are skipped here too.
     */
    private static void readColumns(DataSet ds, JsonNode json) {
        for (Column c : ds.getColumns()) {
            String name = c.getColumnName();
            JsonNode v = json.get(name);
            if (c.getCalcType() != 0 || v == null || v.isNull()) {
                continue;
            }
            switch (c.getDataType()) {
                case Variant.STRING -> ds.setString(name, v.textValue());
                case Variant.SHORT -> ds.setShort(name, v.shortValue());
                case Variant.INT -> ds.setInt(name, v.intValue());
                case Variant.LONG -> ds.setLong(name, v.longValue());
                case Variant.BIGDECIMAL -> ds.setBigDecimal(name, v.decimalValue());
                case Variant.BOOLEAN -> ds.setBoolean(name, v.booleanValue());
                case Variant.TIMESTAMP -> ds.setTimestamp(name, new java.sql.Timestamp(v.longValue()));
                case Variant.DATE -> ds.setDate(name, new java.sql.Date(v.longValue()));
                default -> {
                }
            }
        }
    }
}
