/*
 * Defines the data model for the sale table and the dataset behind sale screens and printing. The
 * constructor builds the column list, marks display-only columns as not written back and some as
 * calculated, creates and opens the dataset, and registers this object as its calc-field and
 * column-change listener. For each row, calcFields derives due date, payment totals, change and
 * text fields. For each watched column, validate saves the old value and can block a currency
 * change, and changed then fires a property change with that old value. LoadQdsSale builds a
 * cached, per-sale print dataset, and getInstance keeps one shared, loaded instance.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CrcChangeHandler;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.BUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sale extends BTSMaster
        implements ColumnChangeListener, CalcFieldsListener, ResourceGetter,
        Locatable {

    /**
     * One logger shared by all instances; static methods such as getInstance also use it.
     */
    protected static Logger logger = LoggerFactory.getLogger(Sale.class);
    protected String[] _colwatch = new String[]{"bp_id", "taxed", "taxinc",
        "discexp", "cash_id", "crc_id", "termtype"};
    /**
     * Formats the created_at timestamp as hour:minute:second for the crttime calc field, e.g.
     * 14:05:09.
     */
    protected SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
    /**
     * Formats trxdate for saledatedesc as two-digit day, abbreviated month name and four-digit
     * year; the month name follows the default locale.
     */
    protected SimpleDateFormat dayFormatter = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Locale lookup behind the three getResources methods, including the captions of the
     * resource-labelled columns in initBTable.
     */
    protected LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Asked by validate before crc_id changes; when it is null, currency changes go through
     * without any check.
     */
    protected CrcChangeHandler crcHandler;
    /**
     * Shared instance created lazily by getInstance and kept for the life of the class.
     */
    private static Sale singleton;

    protected boolean saving = false;
    /**
     * Old values saved by validate just before the matching column changes, then passed as the old
     * value when changed fires the property change for that column.
     */
    protected BigDecimal oldOthers = BigDecimal.ZERO;
    protected Long oldCashID, oldCrcID, oldChannelID;
    protected String oldTermType;
    /**
     * One print dataset per sale id, filled by LoadQdsSale; entries are only ever added, and a
     * repeat load of the same id re-queries and returns the same object.
     */
    private final HashMap<Long, QueryDataSet> qdsMap
            = new HashMap<Long, QueryDataSet>();

    /**
     * Binds to the default data module, table "sale" with key column "id", then builds and opens
     * the dataset.
     */
    public Sale() {
        super(BDM.getDefault(), "sale", "id");
        init();
    }

    private void init() {
        initBTable();
    }

    /**
     * Steps run in a fixed order: build columns, let subclasses add columns, set flags by name,
     * create the dataset, attach listeners, open. Any exception is logged and not rethrown, so a
     * constructed Sale can be left with a dataset that is not open.
     */
    protected void initBTable() {
        try {
            // Columns whose second argument comes from getResourcesBL get a localized text looked
            // up for the runtime class; the rest use the column name itself.
            Column column[] = new Column[]{
                new Column("id", "id", Variant.LONG),
                new Column("trxno", "trxno", Variant.STRING),
                new Column("trxdate", "trxdate", Variant.TIMESTAMP),
                new Column("branch_id", "branch_id", Variant.LONG),
                new Column("emp_id", "emp_id", Variant.LONG),
                new Column("bp_id", "bp_id", Variant.LONG),
                new Column("reftype", "reftype", Variant.STRING),
                new Column("refid", "refid", Variant.LONG),
                new Column("trxtype", "trxtype", Variant.STRING),
                new Column("version", "version", Variant.LONG),
                new Column("isdraft", "isdraft", Variant.BOOLEAN),
                new Column("printcount", "printcount", Variant.SHORT),
                new Column("isvoid", "isvoid", Variant.BOOLEAN),
                new Column("status", "status", Variant.STRING),
                new Column("note", "note", Variant.STRING),
                new Column("created_at", "created_at", Variant.TIMESTAMP),
                new Column("created_by", "created_by", Variant.LONG),
                new Column("updated_at", "updated_at", Variant.TIMESTAMP),
                new Column("updated_by", "updated_by", Variant.LONG),
                new Column("taxed", "taxed", Variant.BOOLEAN),
                new Column("taxinc", "taxinc", Variant.BOOLEAN),
                new Column("crc_id", "crc_id", Variant.LONG),
                new Column("excrate", "excrate", Variant.BIGDECIMAL),
                new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
                new Column("billaddr", "billaddr", Variant.STRING),
                new Column("shipaddr", "shipaddr", Variant.STRING),
                new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
                new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
                new Column("discexp", "discexp", Variant.STRING),
                new Column("discamt", "discamt", Variant.BIGDECIMAL),
                new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
                new Column("taxamt", "taxamt", Variant.BIGDECIMAL),
                new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
                new Column("basefistaxamt", "basefistaxamt", Variant.BIGDECIMAL),
                new Column("total", "total", Variant.BIGDECIMAL),
                new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
                new Column("posses_id", "posses_id", Variant.LONG),
                new Column("cashier_id", "cashier_id", Variant.LONG),
                new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
                new Column("paidamt", "paidamt", Variant.BIGDECIMAL),
                new Column("paystatus", "paystatus", Variant.STRING),
                new Column("isimport", "isimport", Variant.BOOLEAN),
                new Column("isautogen", "isautogen", Variant.BOOLEAN),
                new Column("settledate", "settledate", Variant.DATE),
                new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
                new Column("memorizednote", "memorizednote", Variant.STRING),
                new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
                new Column("recur_id", "recur_id", Variant.LONG),
                new Column("recur_dno", "recur_dno", Variant.SHORT),
                new Column("reserved_var1", "reserved_var1", Variant.STRING),
                new Column("reserved_var2", "reserved_var2", Variant.STRING),
                new Column("reserved_var3", "reserved_var3", Variant.STRING),
                new Column("reserved_int1", "reserved_int1", Variant.INT),
                new Column("reserved_int2", "reserved_int2", Variant.INT),
                new Column("reserved_int3", "reserved_int3", Variant.INT),
                new Column("reserved_num1", "reserved_num1", Variant.BIGDECIMAL),
                new Column("reserved_num2", "reserved_num2", Variant.BIGDECIMAL),
                new Column("reserved_num3", "reserved_num3", Variant.BIGDECIMAL),
                new Column("taxsaleno", "taxsaleno", Variant.STRING),
                new Column("taxsaledate", "taxsaledate", Variant.DATE),
                new Column("acc_loss", "acc_loss", Variant.LONG),
                new Column("isposted", "isposted", Variant.BOOLEAN),
                new Column("taxnikno", "taxnikno", Variant.STRING),
                new Column("taxnikname", "taxnikname", Variant.STRING),
                new Column("xrefno", "xrefno", Variant.STRING),
                new Column("rounding", "rounding", Variant.BIGDECIMAL),
                new Column("channel_id", "channel_id", Variant.LONG),
                new Column("dept_id", "dept_id", Variant.LONG),
                new Column("prj_id", "prj_id", Variant.LONG),
                new Column("note_emp", "note_emp", Variant.STRING),
                new Column("wh_id", "wh_id", Variant.LONG),
                new Column("acc_ar", "acc_ar", Variant.LONG),
                new Column("acc_cash", "acc_cash", Variant.LONG),
                new Column("termtype", "termtype", Variant.STRING),
                new Column("duedays", "duedays", Variant.SHORT),
                new Column("cash_id", "cash_id", Variant.LONG),
                new Column("srep_id", "srep_id", Variant.LONG),
                new Column("coordinate", "coordinate", Variant.STRING),
                new Column("gopay_transaction_id", "gopay_transaction_id", Variant.STRING),
                new Column("gopay_url_qrcode", "gopay_url_qrcode", Variant.STRING),
                new Column("gopay_transaction_status", "gopay_transaction_status", Variant.STRING),
                new Column("midtrans_order_id", "midtrans_order_id", Variant.STRING),
                new Column("midtrans_transaction_id", "midtrans_transaction_id", Variant.STRING),
                new Column("midtrans_url_qrcode", "midtrans_url_qrcode", Variant.STRING),
                new Column("midtrans_transaction_status", "midtrans_transaction_status", Variant.STRING),
                new Column("isdownload", getResourcesBL("col.isdownload"), Variant.BOOLEAN),
                new Column("totrcvamt", getResourcesBL("col.totrcvamt"), Variant.BIGDECIMAL),
                new Column("isprocess", "isprocess", Variant.BOOLEAN),
                new Column("active", "active", Variant.BOOLEAN),
                new Column("isreview", "isreview", Variant.BOOLEAN),
                new Column("revid", "revid", Variant.LONG),
                new Column("kbname", "kbname", Variant.STRING),
                new Column("channelname", "channelname", Variant.STRING),
                new Column("dpp", "dpp", Variant.BIGDECIMAL),
                new Column("bcstatus", "bcstatus", Variant.STRING),
                new Column("dueamt", getResourcesBL("col.dueamt"), Variant.BIGDECIMAL),
                new Column("duedate", getResourcesBL("col.duedate"), Variant.DATE),
                new Column("totchgamt", getResourcesBL("col.totchgamt"), Variant.BIGDECIMAL),
                new Column("subtotaldisc", getResourcesBL("col.subtotaldisc"), Variant.BIGDECIMAL),
                new Column("totaldisctax", "totaldisctax", Variant.BIGDECIMAL),
                new Column("discdate", getResourcesBL("col.discdate"), Variant.DATE),
                new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
                new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
                new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE),
                new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
                new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
                new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
                new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
                new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
                new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
                new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
                new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
                new Column("cmpfax", getResourcesBL("col.cmpfax"), Variant.STRING),
                new Column("branchname", getResourcesBL("col.branchname"), Variant.STRING),
                new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
                new Column("srepname", getResourcesBL("col.srepname"), Variant.STRING),
                new Column("totdebitamt", getResourcesBL("col.totdebitamt"), Variant.BIGDECIMAL),
                new Column("totcreditamt", getResourcesBL("col.totcreditamt"), Variant.BIGDECIMAL),
                new Column("tototheramt", getResourcesBL("col.tototheramt"), Variant.BIGDECIMAL),
                new Column("totvcramt", getResourcesBL("col.totvcramt"), Variant.BIGDECIMAL),
                new Column("totmdramt", getResourcesBL("col.totmdramt"), Variant.BIGDECIMAL),
                new Column("totsurcamt", getResourcesBL("col.totsurcamt"), Variant.BIGDECIMAL),
                new Column("totalsurc", getResourcesBL("col.totalsurc"), Variant.BIGDECIMAL),
                new Column("totpayamt", getResourcesBL("col.totpayamt"), Variant.BIGDECIMAL),
                new Column("totdpamt", getResourcesBL("col.totdpamt"), Variant.BIGDECIMAL),
                new Column("terbilang", getResourcesBL("col.terbilang"), Variant.STRING),
                new Column("dccardno", getResourcesBL("col.dccardno"), Variant.STRING),
                new Column("cccardno", getResourcesBL("col.cccardno"), Variant.STRING),
                new Column("cctrefno", getResourcesBL("col.cctrefno"), Variant.STRING),
                new Column("crttime", getResourcesBL("col.crttime"), Variant.STRING),
                new Column("termstatus", getResourcesBL("col.termstatus"), Variant.STRING),
                new Column("saledatedesc", getResourcesBL("col.saledatedesc"), Variant.STRING),
                new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
                new Column("totgopayamt", "totgopayamt", Variant.BIGDECIMAL),
                new Column("totalitem", "totalitem", Variant.BIGDECIMAL),
                new Column("totalqty", "totalqty", Variant.BIGDECIMAL),
                //Multi Poin
                new Column("saldopoin", "saldopoin", Variant.BIGDECIMAL),
                new Column("poinredeem", "poinredeem", Variant.BIGDECIMAL),
                new Column("poinperoleh", "poinperoleh", Variant.BIGDECIMAL),
                new Column("sisapoin", "sisapoin", Variant.BIGDECIMAL),

                //multi Payment Type
                new Column("pmtd1_id", "pmtd1_id", Variant.LONG),
                new Column("pmtd2_id", "pmtd2_id", Variant.LONG),
                new Column("pmtd3_id", "pmtd3_id", Variant.LONG),
                new Column("pmtd4_id", "pmtd4_id", Variant.LONG),
                new Column("pmtd1amt", "pmtd1amt", Variant.BIGDECIMAL),
                new Column("pmtd2amt", "pmtd2amt", Variant.BIGDECIMAL),
                new Column("pmtd3amt", "pmtd3amt", Variant.BIGDECIMAL),
                new Column("pmtd4amt", "pmtd4amt", Variant.BIGDECIMAL),
                new Column("chgamtpaid", "chgamtpaid", Variant.BIGDECIMAL),
                new Column("kbamt", "kbamt", Variant.BIGDECIMAL),
                new Column("desctotqtyitem", "desctotqtyitem", Variant.STRING)
            };

            // Subclass hook: new columns must be appended here, before the name map is built, to
            // get flags and a place in the dataset.
            column = addAdditionalColumn(column);
            BLUtil.setBigDecimalScale(column);
            // Name-to-column map for the flag methods below; every name they look up must exist in
            // the array, or the cast-and-call throws NullPointerException and the outer catch logs
            // it with the dataset never created.
            HashMap hm = JBSQL.ColumnsToHashMap(column);
            addResolvable(hm);
            addCalcFields(hm);
            // Flags are set on the Column objects first, so the dataset is created with them
            // already applied.
            createDataSet(column);
            try {
                // Registering this object makes the dataset call calcFields for calculated values,
                // and validate then changed around each column edit.
                dataset.addCalcFieldsListener(this);
                dataset.addColumnChangeListener(this);
            } catch (com.borland.dx.dataset.DataSetException ex) {
                logger.error("DataSet Exception", ex);
            } catch (TooManyListenersException ex) {
                logger.error("TooManyListenerException", ex);
            }

            dataset.open();

        } catch (Exception ex) {
            logger.error("DataSet", ex);
        }
    }

    /**
     * Marks display, print and payment-summary columns as not resolvable, so they are left out
     * when the dataset resolves changes back to the sale table; subclasses can override to change
     * the set.
     */
    protected void addResolvable(HashMap hm) {
        ((Column) hm.get("taxregno")).setResolvable(false);
        ((Column) hm.get("vatregno")).setResolvable(false);
        ((Column) hm.get("vatregdate")).setResolvable(false);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);
        ((Column) hm.get("cmpfax")).setResolvable(false);
        ((Column) hm.get("branchname")).setResolvable(false);
        ((Column) hm.get("totdebitamt")).setResolvable(false);
        ((Column) hm.get("totcreditamt")).setResolvable(false);
        ((Column) hm.get("totvcramt")).setResolvable(false);
        ((Column) hm.get("totmdramt")).setResolvable(false);
        ((Column) hm.get("totsurcamt")).setResolvable(false);
        ((Column) hm.get("totalsurc")).setResolvable(false);
        ((Column) hm.get("totpayamt")).setResolvable(false);
        ((Column) hm.get("totdpamt")).setResolvable(false);
        ((Column) hm.get("dccardno")).setResolvable(false);
        ((Column) hm.get("cccardno")).setResolvable(false);
        ((Column) hm.get("cctrefno")).setResolvable(false);
        ((Column) hm.get("taxableamt")).setResolvable(false);
        ((Column) hm.get("totgopayamt")).setResolvable(false);
        ((Column) hm.get("totalitem")).setResolvable(false);
        ((Column) hm.get("totalqty")).setResolvable(false);
        ((Column) hm.get("saldopoin")).setResolvable(false);
        ((Column) hm.get("sisapoin")).setResolvable(false);
        ((Column) hm.get("poinredeem")).setResolvable(false);
        ((Column) hm.get("poinperoleh")).setResolvable(false);
        ((Column) hm.get("pmtd1_id")).setResolvable(false);
        ((Column) hm.get("pmtd2_id")).setResolvable(false);
        ((Column) hm.get("pmtd3_id")).setResolvable(false);
        ((Column) hm.get("pmtd4_id")).setResolvable(false);
        ((Column) hm.get("pmtd1amt")).setResolvable(false);
        ((Column) hm.get("pmtd2amt")).setResolvable(false);
        ((Column) hm.get("pmtd3amt")).setResolvable(false);
        ((Column) hm.get("pmtd4amt")).setResolvable(false);
        ((Column) hm.get("kbname")).setResolvable(false);
        ((Column) hm.get("chgamtpaid")).setResolvable(false);
        ((Column) hm.get("channelname")).setResolvable(false);
        ((Column) hm.get("dpp")).setResolvable(false);
        ((Column) hm.get("kbamt")).setResolvable(false);
        ((Column) hm.get("desctotqtyitem")).setResolvable(false);
    }
    
    /**
     * Marks columns as calculated, so their values come from calcFields rather than from stored
     * data.
     */
    protected void addCalcFields(HashMap hm) {
        JBSQL.setCalc((Column) hm.get("dueamt"));
        JBSQL.setCalc((Column) hm.get("crttime"));
        JBSQL.setCalc((Column) hm.get("duedate"));
        JBSQL.setCalc((Column) hm.get("termstatus"));
        JBSQL.setCalc((Column) hm.get("totchgamt"));
        JBSQL.setCalc((Column) hm.get("subtotaldisc"));
        JBSQL.setCalc((Column) hm.get("totaldisctax"));
        JBSQL.setCalc((Column) hm.get("discdate"));
        JBSQL.setCalc((Column) hm.get("srepname"));
        JBSQL.setCalc((Column) hm.get("terbilang"));
        JBSQL.setCalc((Column) hm.get("saledatedesc"));
        JBSQL.setCalc((Column) hm.get("dueamt"));
        JBSQL.setCalc((Column) hm.get("totalsurc"));
        JBSQL.setCalc((Column) hm.get("totpayamt"));
        JBSQL.setCalc((Column) hm.get("kbamt"));
    }

    /**
     * Returns the array unchanged; subclasses override to append columns of their own.
     */
    @Override
    protected Column[] addAdditionalColumn(Column[] col) {
        return col;
    }

    /**
     * Adds term days to the day-of-month field; the calendar is lenient, so the overflow rolls
     * into the next month, e.g. day 28 plus 5 in a 30-day month gives day 3 of the next month. The
     * time of day is kept and the default time zone is used.
     */
    protected Date getDate(Date saledate, short term) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(saledate);
        cal.set(GregorianCalendar.DATE,
                cal.get(GregorianCalendar.DATE) + term);

        return new Date(cal.getTime().getTime());
    }

    /**
     * Compares case-insensitively: "C" forces duedays to 0, "R" clears cash_id, and any other
     * value changes nothing.
     */
    protected void termTypeChanged() {
        if (getDataSet().getString("termtype").equalsIgnoreCase("C")) {
            getDataSet().setShort("duedays", (short) 0);
        } else if (getDataSet().getString("termtype").equalsIgnoreCase("R")) {
            getDataSet().setAssignedNull("cash_id");
        }
    }

    /**
     * Stored inputs are read from readRow, but totchgamt and terbilang read totpayamt and
     * totalsurc back from dataRow, so those two must be set first. Example: total 100, totsurcamt
     * 2 gives totalsurc 102; rcv 90, other 20, others 0 gives totpayamt 110 and totchgamt 8.
     * dueamt is total less paidamt, kbamt is the absolute value of total less rcv and other
     * amounts, and termstatus is TUNAI only for termtype C.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        //DUE DATE
        dataRow.setDate("duedate", getDate(new Date(readRow.getTimestamp("trxdate").getTime()), readRow.getShort("duedays")));
        
        //TOTAL DENGAN SURCHARGE
        dataRow.setBigDecimal("totalsurc", readRow.getBigDecimal("total").add(readRow.getBigDecimal("totsurcamt")));
        
         //JUMLAH UANG YANG BAYAR + OTHER + VC + DP + SURCAMT + GOPAY
          dataRow.setBigDecimal("totpayamt", readRow.getBigDecimal("totrcvamt")
                  .add(readRow.getBigDecimal("tototheramt"))
                  .add(readRow.getBigDecimal("totvcramt"))
                  .add(readRow.getBigDecimal("totdpamt"))
                  .add(readRow.getBigDecimal("totsurcamt"))
                  .add(readRow.getBigDecimal("totgopayamt")));

        //CADANGAN KEMBALIAN
          dataRow.setBigDecimal("totchgamt", dataRow.getBigDecimal("totpayamt").subtract(dataRow.getBigDecimal("totalsurc")));
          
          //SUBTOTAL YANG SUDAH DIDISKON
          dataRow.setBigDecimal("subtotaldisc", readRow.getBigDecimal("subtotal").subtract(readRow.getBigDecimal("discamt")));

          //DISKON NOTA AS PRINTED
          //the printed lines (subtotal + their tax, already on the discounted amounts) less the total,
          //so the receipt adds up; null without a discount, so the receipt skips the line
          if (readRow.getBigDecimal("discamt").signum() == 0) {
              // signum is used so a zero with any scale, such as 0.0000, counts as no discount.
              dataRow.setAssignedNull("totaldisctax");
          } else {
              // Example: subtotal 100, taxamt 9 and total 99 give 10.
              dataRow.setBigDecimal("totaldisctax", readRow.getBigDecimal("subtotal")
                      .add(readRow.getBigDecimal("taxamt")).subtract(readRow.getBigDecimal("total")));
          }
          
          //S-REP NAME
          dataRow.setString("srepname", SRepList.getInstance().getSRepName(readRow.getLong("srep_id")));
          
          //TOTAL TERBILANG
          dataRow.setString("terbilang", BUtil.terbilang(dataRow.getBigDecimal("totalsurc")));
          
          //CREATE TIME
          dataRow.setString("crttime", dateFormatter.format(readRow.getTimestamp("created_at")));
          
          //TERM / KREDIT STATUS
          dataRow.setString("termstatus", readRow.getString("termtype").equalsIgnoreCase("C") ? "TUNAI" : "CREDIT");
          
          //TRANSAKSI DATE DESCRIPTION
          dataRow.setString("saledatedesc", dayFormatter.format(new Date(readRow.getTimestamp("trxdate").getTime())));
          
          //DUE DATE AMOUNT 
          //TOTAL DITAGIH = TOTAL SALE - PAID AMT
          dataRow.setBigDecimal("dueamt", readRow.getBigDecimal("total").subtract(readRow.getBigDecimal("paidamt")));

          //KURANG BAYAR (KB)
          //|TOTAL SALE - RCV AMT - OTHER AMT|
          dataRow.setBigDecimal("kbamt", readRow.getBigDecimal("total")
                  .subtract(readRow.getBigDecimal("totrcvamt"))
                  .subtract(readRow.getBigDecimal("tototheramt"))
                  .abs());
    }
     
    /**
     * bypass skips all handling. When the base handler returns false, a property change fires with
     * the old value saved in validate and the new value.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();
        
        if (!handleColumnChanged(dataSet, column, variant)) {
            if ("others".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldOthers, variant.getBigDecimal());
            } else if ("cash_id".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldCashID, variant.getLong());
            } else if ("termtype".equalsIgnoreCase(columnName)) {
                //handle cash_id null
                this.termTypeChanged();
                // termTypeChanged runs first, so duedays or cash_id are already adjusted when
                // listeners receive the event; the new value is read from the dataset, not from
                // the variant.
                firePropertyChange("termtype", oldTermType, dataSet.getString("termtype"));
            } else if ("channel_id".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldChannelID, dataSet.getLong("channel_id"));
            }
        }
    }
    
    /**
     * Runs before the value is stored, so the dataset still holds the old value: it is compared to
     * the incoming variant and saved for changed.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();

        // Only a real crc_id change is checked; setting the same id again never prompts the
        // handler.
        if ("crc_id".equalsIgnoreCase(columnName)
                && dataSet.getLong(columnName) != variant.getLong()) {

            if (crcHandler != null) {
                // The handler is asked only when it reports detail rows; a change on a sale with
                // no details passes.
                if (crcHandler.getDetailCount() > 0) {
                    if (!crcHandler.proceedChange()) {
                        // Throwing here rejects the new crc_id, and the column keeps its old
                        // value.
                        throw new IllegalArgumentException("Not Allowed to continue");
                    }
                }
            }            
        }
        
        if (!handleValidate(dataSet, column, variant)) {
            if ("others".equalsIgnoreCase(columnName)) {
                oldOthers = dataSet.getBigDecimal(columnName);
            } else if ("cash_id".equalsIgnoreCase(columnName)) {
                oldCashID = dataSet.getLong(columnName);
            } else if ("termtype".equalsIgnoreCase(columnName)) {
                // A null termtype is not saved, so oldTermType keeps the value from the previous
                // change.
                if (!dataSet.isNull(columnName)) {
                    oldTermType = dataSet.getString(columnName);
                }
            } else if ("channel_id".equalsIgnoreCase(columnName)) {
                oldChannelID = dataSet.getLong(columnName);
            }
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // All three resource lookups use the runtime class, so a subclass reads its own messages.
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    public void setCrcHandler(CrcChangeHandler crcHandler) {
        this.crcHandler = crcHandler;
    }
    
    //DATASET FOR SALE PRINT
    public DataSet LoadQdsSale(Long id, boolean showPoin) {
        // A null or zero id returns null before anything is cached or queried.
        if (BHelp.isNullOrZero(id)) {
            return null;
        }

        // Lazily adds this id's dataset to the cache, so a caller still holding it from an earlier
        // load sees it refreshed.
        QueryDataSet qds = qdsMap.get(id);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(id, qds);
        }

        StringBuffer sql = new StringBuffer();
        // The CAST(null ...) columns are empty slots that the row loop and initPrint fill after
        // the query runs.
        sql.append("SELECT s.updated_at, s.crc_id as crc_id, s.id AS sale_id, s.trxno AS sale_trxno, CAST(so.trxdate AS DATE) AS sodate, so.trxdate AS so_trxdate, sd.so_id, so.trxno AS so_trxno, r.id AS rcv_id, r.trxno AS rcv_trxno, so.dpamt as sodp, s.dpamt as sdp, s.created_by, bp.name AS bpname, s.shipaddr, s.note, s.total, r.totrcvamt as paidamt, CAST(null AS NUMERIC(19,4)) AS krgbyr, CAST(null AS NUMERIC(19,4)) AS dpamt, r.rcvamt, r.totsurcamt, r.chgamt, CAST(null AS NUMERIC(19,4)) AS kembali, c.name AS cmpname, c.taxregno AS cmptaxregno, c.address AS cmpaddr, c.phone AS cmpphone, c.vatregno ,CAST(null AS varchar(125)) as cmpvatregno, c.fax, CAST(null AS varchar(125)) as cmpfax, CAST(null AS varchar(125)) as branchname ");
        // Point columns and bp_id are selected only when points are requested; the loop below
        // writes them only when the point plugin is also installed.
        if (showPoin) {
            sql.append(", CAST(null AS NUMERIC(19,4)) AS poinredeem, CAST(null AS NUMERIC(19,4)) AS poinperoleh, CAST(null AS NUMERIC(19,4)) AS sisapoin, CAST(null AS NUMERIC(19,4)) AS saldopoin, s.bp_id ");
        }
        // Inner joins to payment, receipt and receipt detail mean a sale with no recorded receipt
        // yields no rows, and each receipt detail repeats the sale row; cmp has no join condition,
        // so every company row is combined.
        sql.append("FROM cmp c, sale s JOIN bp bp ON s.bp_id = bp.id JOIN saled sd on sd.sale_id = s.id AND sd.sale_id = ")
                .append(id)
                .append(" JOIN spaid sp ON sp.refno = s.trxno AND sp.reftype='SALE' JOIN rcv r ON r.id = sp.rcv_id JOIN rcvd rd ON rd.rcv_id = r.id LEFT JOIN so so ON sd.so_id = so.id AND s.id = ")
                .append(id);

        // The dataset may still be open from an earlier load of this id and has to be closed
        // before its query is replaced.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.close();
        // No metadata is fetched for the query, so the row id is set by hand below.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();

        qds.setRowId("sale_id", true);

        // Points are computed only when both the caller asks and the POINT plugin is installed.
        boolean pluginPoin = Plugin.getInstance().isInstalled("POINT");
        BigDecimal redeempoin = BigDecimal.ZERO;
        BigDecimal perolehanpoin = BigDecimal.ZERO;

        // Sums the sale's point rows: rows with a point rule add their qty to points earned, and
        // rows with a redeem id add the negated qty, e.g. qty -50 counts as 50 redeemed. If
        // loading fails, the stack trace is printed and the loop runs over whatever the dataset
        // holds.
        if (showPoin && pluginPoin) {
            //INFO POIN
            SalePoin salePoin = new SalePoin();
            try {
                salePoin.Load("sale_id=" + id + "");
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            DataSet dsSalePoin = salePoin.getDataSet();

            for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
                dsSalePoin.goToRow(i);
                if (!dsSalePoin.isNull("pointrule_id")) {
                    perolehanpoin = perolehanpoin.add(dsSalePoin.getBigDecimal("qty"));
                }
                if (!dsSalePoin.isNull("redeem_id")) {
                    redeempoin = redeempoin.add(dsSalePoin.getBigDecimal("qty").negate());
                }
            }
        }

        // Every row gets the same derived values, since all rows belong to the same sale.
        int rowCount = qds.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            qds.goToRow(i);

            // The sales order's down payment wins only when it is present and above zero;
            // otherwise the sale's own down payment is used, e.g. sodp 0 and sdp 150 give dpamt
            // 150.
            if (!qds.isNull("sodp") && qds.getBigDecimal("sodp").compareTo(new BigDecimal(0)) > 0) {
                qds.setBigDecimal("dpamt", qds.getBigDecimal("sodp"));
            } else {
                qds.setBigDecimal("dpamt", qds.getBigDecimal("sdp"));
            }
            // Amount still owed after the down payment, e.g. total 500 and dpamt 150 give 350.
            BigDecimal krgbyrMath = qds.getBigDecimal("total").subtract(qds.getBigDecimal("dpamt"));
            qds.setBigDecimal("krgbyr", krgbyrMath);
            qds.setBigDecimal("kembali", qds.getBigDecimal("chgamt"));

            // replace removes every occurrence of the last word, not only the final one, and keeps
            // the space before it, e.g. "Jl Melati Budi" becomes "Jl Melati "; an address with no
            // space becomes empty.
            String shipto = qds.getString("shipaddr");

            //drop the last word of the ship address
            String shipname = shipto.replace(shipto.substring(shipto.lastIndexOf(" ") + 1), "");
            qds.setString("shipaddr", shipname);

            // sisapoin is the member's current balance; saldopoin works back from it by adding
            // points redeemed and removing points earned, e.g. 120 + 50 - 10 gives 160.
            if (showPoin && pluginPoin) {
                qds.setBigDecimal("poinredeem", redeempoin);
                qds.setBigDecimal("poinperoleh", perolehanpoin);
                qds.setBigDecimal("sisapoin", PoinStock.getInstance().getPoin(qds.getLong("bp_id")));
                qds.setBigDecimal("saldopoin", qds.getBigDecimal("sisapoin").add(qds.getBigDecimal("poinredeem")).subtract(qds.getBigDecimal("poinperoleh")));
            }
            
            // Branch details are looked up again for each row.
            initPrint(qds);
        }
        return qds;
    }

    /**
     * Takes the branch from POSBLUtil. Each non-empty branch value overrides the company value
     * from the query. When empty, fax and VAT number fall back to the company's fax and vatregno,
     * the branch name becomes an empty string, and name, address, phone and tax number keep the
     * company values.
     */
    private void initPrint(QueryDataSet qds) {
        Long branchId = POSBLUtil.getBranchProp();
        String branchCmp = Branch.getInstance().getBranchCmp(branchId);
        String branchAddr = Branch.getInstance().getBranchAddress(branchId);
        String branchPhone = Branch.getInstance().getBranchPhone(branchId);
        String branchTax = Branch.getInstance().getBranchTax(branchId);
        String branchFax = Branch.getInstance().getBranchFax(branchId);
        String branchVat = Branch.getInstance().getBranchVat(branchId);
        String branchName = Branch.getInstance().getName(branchId);
        if (branchCmp != null && branchCmp.length() > 0) {
            qds.setString("cmpname", branchCmp);
        }

        if (branchAddr != null && branchAddr.length() > 0) {
            qds.setString("cmpaddr", branchAddr);
        }

        if (branchPhone != null && branchPhone.length() > 0) {
            qds.setString("cmpphone", branchPhone);
        }

        if (branchTax != null && branchTax.length() > 0) {
            qds.setString("cmptaxregno", branchTax);
        }

        if (branchFax != null && branchFax.length() > 0) {
            qds.setString("cmpfax", branchFax);
        } else {
            qds.setString("cmpfax", qds.getString("fax"));
        }

        if (branchVat != null && branchVat.length() > 0) {
            qds.setString("cmpvatregno", branchVat);
        } else {
            qds.setString("cmpvatregno", qds.getString("vatregno"));
        }

        if (branchName != null && branchName.length() > 0) {
            qds.setString("branchname", branchName);
        } else {
            // An empty string rather than null when the branch has no name.
            qds.setString("branchname", "");
        }
    }
    private String formatCurrency(BigDecimal input){
        NumberFormat formatter = NumberFormat.getInstance(); 
        return formatter.format(input);
    }
    /**
     * Synchronized so only one shared instance is ever created. If Load fails, the error is logged
     * and the unloaded instance is still cached and returned, and later calls do not retry.
     */
    public static synchronized Sale getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Sale.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * Returns posses_id for the row whose id matches, using the base class findLong lookup.
     */
    public Long getPosseno(Long id) {
        return this.findLong("id", id, "posses_id");
    }

    /**
     * Values used for the bcstatus column.
     */
    public static String BCSTATUS_LUNAS = "LUNAS";
    public static String BCSTATUS_RETUR = "RETUR";
    public static String BCSTATUS_PROSES = "PROSES";

    public boolean isDataEnoughForUpload() {
        // min.upload must be set to an integer; if it is missing or not a number, Integer.valueOf
        // throws NumberFormatException.
        int limit = Integer.valueOf(System.getProperty("min.upload")).intValue();
        boolean result = false;
        // A limit of 1 or less returns true without querying.
        if (limit > 1) {
            QueryDataSet qds = new QueryDataSet();
            StringBuilder sql = new StringBuilder();

            // Counts non-draft sales that still need uploading, e.g. with limit 10, twelve waiting
            // sales give true.
            sql.append("SELECT 'SALE' AS reftype, s.id, FALSE AS isvoid FROM sale s WHERE s.isdraft=FALSE AND NOT EXISTS");
            sql.append(" (");
            sql.append("SELECT b.id FROM batch b ");
            sql.append("JOIN batch_line bl ON bl.batch_id=b.id ");
            // A sale counts as covered when a batch line refers to it and that batch is READY, or
            // was synced at or after the sale's last update; a sale edited after its batch synced
            // counts again.
            sql.append("WHERE bl.reftype='SALE' and bl.refid=s.id AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.updated_at<=b.sync_at))");
            sql.append(")");

            if (qds.isOpen()) {
                qds.close();
            }
            qds.close();

            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
            qds.open();

            // The limit itself is enough: exactly limit rows gives true.
            if (qds.getRowCount() >= limit) {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }
}
