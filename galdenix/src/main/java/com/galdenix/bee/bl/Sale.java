/*
 * Defines the sale table's business object: its column set, which columns are stored or computed
 * per row, and how edits are handled. It registers itself on its own dataset as the calc-field and
 * column-change listener. validate records each watched column's old value before an edit is
 * stored, and changed then fires a property change pairing that old value with the new one.
 * LoadQdsSale builds a receipt-style dataset for one sale number by joining sale, detail, payment,
 * receipt and company rows. It then fills currency strings, point figures and branch overrides
 * into each row. getInstance hands out one lazily created, loaded instance, and
 * isDataEnoughForUpload counts sales still waiting for upload.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.poin.PoinStock;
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

public class Sale extends BTSMaster implements ColumnChangeListener,
        CalcFieldsListener, ResourceGetter, Locatable {

    /**
     * Static, so every instance, including the shared one from getInstance, logs through the same
     * logger.
     */
    protected static Logger logger = LoggerFactory.getLogger(Sale.class);
    protected String[] _colwatch = {"custid", "istaxed", "taxinc", "others",
        "freight", "discexp", "cashid", "crcid", "termtype", "canvasid"};
    protected String saleno;
    /**
     * Used only by calcFields to turn crtdate into the 24-hour time-of-day text stored in crttime.
     */
    protected SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
    /**
     * Used by calcFields to fill saledatedesc: two-digit day, month abbreviated in the default
     * locale, four-digit year.
     */
    protected SimpleDateFormat dayFormatter = new SimpleDateFormat("dd MMM yyyy");
    /**
     * Backs the three getResources methods; initBTable needs it for column captions during
     * construction, and field initializers run before the constructor body calls init.
     */
    protected LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Asked by validate whether a currency change may go ahead; while it is null, crcid edits are
     * never blocked.
     */
    protected CrcChangeHandler crcHandler;
    private static Sale singleton;
    
    protected boolean saving = false;
    /**
     * These old-value fields are written in validate, before the dataset stores a new value, and
     * read in changed as the old side of each property-change event.
     */
    protected BigDecimal oldOthers = BigDecimal.ZERO;
    protected String oldCashID, oldTermType, oldCanvasID, oldCrcID,
            oldChannelCode;
    /**
     * Keeps one QueryDataSet per sale number so repeated LoadQdsSale calls reuse and re-query the
     * same object; this class only ever adds entries.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<String, QueryDataSet>();

    /**
     * Binds to the default data manager with table "sale" and key column "saleno", then builds and
     * opens the dataset.
     */
    public Sale() {
        super(BDM.getDefault(), "sale", "saleno");
        init();
    }

    private void init() {
        initBTable();
    }

    /**
     * The order matters. Columns are built and then extended by the subclass hook. Numeric scales
     * are set, and columns are looked up by name to be marked non-resolvable or calculated. Only
     * then is the dataset created, given its listeners and opened. Any exception is logged and
     * swallowed, so a failure leaves the object with a partly built or unopened dataset rather
     * than failing construction.
     */
    protected void initBTable() {
        try {
            Column[] cols = {
                    new Column("saleno", getResourcesBL("col.saleno"), Variant.STRING),
                    new Column("saleno2", getResourcesBL("col.saleno2"), Variant.STRING),
                    new Column("saledate", getResourcesBL("col.saledate"), Variant.DATE),
                    new Column("syncdate", getResourcesBL("col.syncdate"), Variant.TIMESTAMP),
                    new Column("saletype", getResourcesBL("col.saletype"), Variant.STRING),
                    new Column("custid", getResourcesBL("col.custid"), Variant.STRING, true),
                    new Column("refrid", getResourcesBL("col.refrid"), Variant.STRING),
                    new Column("fobid", getResourcesBL("col.fobid"), Variant.STRING),
                    new Column("topid", getResourcesBL("col.topid"), Variant.STRING),
                    new Column("termtype", getResourcesBL("col.termtype"), Variant.STRING),
                    new Column("duedays", getResourcesBL("col.duedays"), Variant.SHORT),
                    new Column("discdays", getResourcesBL("col.discdays"), Variant.SHORT),
                    new Column("earlydisc", getResourcesBL("col.earlydisc"), Variant.STRING),
                    new Column("latecharge", getResourcesBL("col.latecharge"), Variant.STRING),
                    new Column("istaxed", getResourcesBL("col.istaxed"), Variant.BOOLEAN),
                    new Column("taxinc", getResourcesBL("col.taxinc"), Variant.BOOLEAN),
                    new Column("billto", getResourcesBL("col.billto"), Variant.STRING),
                    new Column("shipto", getResourcesBL("col.shipto"), Variant.STRING),
                    new Column("taxsaleno", getResourcesBL("col.taxsaleno"), Variant.STRING),
                    new Column("taxsaledate", getResourcesBL("col.taxsaledate"), Variant.DATE),
                    new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
                    new Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
                    new Column("channelcode", getResourcesBL("col.channelcode"), Variant.STRING),
                    new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
                    new Column("canvasid", getResourcesBL("col.canvasid"), Variant.STRING),
                    new Column("srepid", getResourcesBL("col.srepid"), Variant.STRING),
                    new Column("posid", getResourcesBL("col.posid"), Variant.STRING),
                    new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
                    new Column("possesno", getResourcesBL("col.possesno"), Variant.STRING),
                    new Column("shipid", getResourcesBL("col.shipid"), Variant.STRING),
                    new Column("custpono", getResourcesBL("col.custpono"), Variant.STRING),
                    new Column("docno", getResourcesBL("col.docno"), Variant.STRING),
                    new Column("sono", getResourcesBL("col.sono"), Variant.STRING),
                    new Column("consno", getResourcesBL("col.consno"), Variant.STRING),
                    new Column("shipdtime", getResourcesBL("col.shipdtime"), Variant.TIMESTAMP),
                    new Column("shipstatus", getResourcesBL("col.shipstatus"), Variant.STRING),
                    new Column("crcid", getResourcesBL("col.crcid"), Variant.STRING),
                    new Column("excrate", getResourcesBL("col.excrate"), Variant.BIGDECIMAL),
                    new Column("fisrate", getResourcesBL("col.fisrate"), Variant.BIGDECIMAL),
                    new Column("costtot", getResourcesBL("col.costtot"), Variant.BIGDECIMAL),
                    new Column("total", getResourcesBL("col.total"), Variant.BIGDECIMAL),
                    new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
                    new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
                    new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
                    new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
                    new Column("freight", getResourcesBL("col.freight"), Variant.BIGDECIMAL),
                    new Column("others", getResourcesBL("col.others"), Variant.BIGDECIMAL),
                    new Column("jnlamt", getResourcesBL("col.jnlamt"), Variant.BIGDECIMAL),
                    new Column("dpayment", getResourcesBL("col.dpayment"), Variant.BIGDECIMAL),
                    new Column("paidamt", getResourcesBL("col.paidamt"), Variant.BIGDECIMAL),
                    new Column("acccash", getResourcesBL("col.acccash"), Variant.STRING),
                    new Column("accar", getResourcesBL("col.accar"), Variant.STRING),
                    new Column("accfreight", getResourcesBL("col.accfreight"), Variant.STRING),
                    new Column("accsdisc", getResourcesBL("col.accsdisc"), Variant.STRING),
                    new Column("accloss", getResourcesBL("col.accloss"), Variant.STRING),
                    new Column("salenote", getResourcesBL("col.salenote"), Variant.STRING),
                    new Column("salestatus", getResourcesBL("col.salestatus"), Variant.STRING),
                    new Column("paystatus", getResourcesBL("col.paystatus"), Variant.STRING),
                    new Column("isautogen", getResourcesBL("col.isautogen"), Variant.BOOLEAN),
                    new Column("reftype", getResourcesBL("col.reftype"), Variant.STRING),
                    new Column("refno", getResourcesBL("col.refno"), Variant.STRING),
                    new Column("chkby", getResourcesBL("col.chkby"), Variant.STRING),
                    new Column("aprby", getResourcesBL("col.aprby"), Variant.STRING),
                    new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
                    new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
                    new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
                    new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
                    new Column("tstatus", getResourcesBL("col.tstatus"), Variant.STRING),
                    new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
                    new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
                    new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
                    new Column("isdownload", getResourcesBL("col.isdownload"), Variant.BOOLEAN),
                    new Column("dueamt", getResourcesBL("col.dueamt"), Variant.BIGDECIMAL),
                    new Column("duedate", getResourcesBL("col.duedate"), Variant.DATE),
                    new Column("totrcvamt", getResourcesBL("col.totrcvamt"), Variant.BIGDECIMAL),
                    new Column("totchgamt", getResourcesBL("col.totchgamt"), Variant.BIGDECIMAL),
                    new Column("subtotaldisc", getResourcesBL("col.subtotaldisc"), Variant.BIGDECIMAL),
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
                    new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
                    new Column("isposted", getResourcesBL("col.isposted"), Variant.BOOLEAN),
                    new Column("isautogendp", getResourcesBL("col.isautogendp"), Variant.BOOLEAN),
                    new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
                    new Column("settledate", getResourcesBL("col.settledate"), Variant.DATE),
                    new Column("srepname", getResourcesBL("col.srepname"), Variant.STRING),
                    new Column("totdebitamt", getResourcesBL("col.totdebitamt"), Variant.BIGDECIMAL),
                    new Column("totcreditamt", getResourcesBL("col.totcreditamt"), Variant.BIGDECIMAL),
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
                    new Column("isimport", "", Variant.BOOLEAN),
                    //UOM
                    new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
                    new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
                    new Column("basftaxamt", "basftaxamt", Variant.BIGDECIMAL),
                    new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
                    new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
                    new Column("taxableamt", "taxableamt", Variant.BIGDECIMAL),
                    new Column("version", "version", Variant.LONG),
                   new Column("ismemorized","ismemorized",Variant.BOOLEAN),
                    new Column("memorizednote", "memorizednote", Variant.STRING),
                    new Column("isrecurring", "isrecurring", Variant.BOOLEAN),                
                  new Column("dpamt", "dpamt", Variant.BIGDECIMAL),
                  new Column("recurno", "recurno", Variant.STRING),
                  new Column("recurdno", "recurdno", Variant.SHORT),
                    new Column("isvoid", "isvoid", Variant.BOOLEAN),
//GOPAY
                new Column("gopay_transaction_id", "gopay_transaction_id", Variant.STRING),
                new Column("gopay_url_qrcode", "gopay_url_qrcode", Variant.STRING),
                new Column("gopay_transaction_status", "gopay_transaction_status", Variant.STRING),
                new Column("totgopayamt", "gtotgopayamt", Variant.BIGDECIMAL),
                new Column("totalitem", "totalitem", Variant.BIGDECIMAL),
                new Column("totalqty", "totalqty", Variant.BIGDECIMAL),
               new Column("edcid", "edcid", Variant.STRING),
               //POIN Plugin Integration
               new Column("saldopoin", "saldopoin", Variant.BIGDECIMAL),
               new Column("poinredeem", "poinredeem", Variant.BIGDECIMAL),
               new Column("poinperoleh", "poinperoleh", Variant.BIGDECIMAL),
               new Column("sisapoin", "sisapoin", Variant.BIGDECIMAL)
            };

            // Subclass hook for extra columns; the default here returns the array unchanged. Added
            // columns still pass through the scale, resolvable and calc steps below.
            cols = addAdditionalColumn(cols);
            BLUtil.setBigDecimalScale(cols);
            // Name-to-column map used by addResolvable and addCalcFields. If a name they ask for
            // is missing, the cast yields null and the setter call throws; the outer catch logs
            // that, and the dataset is then never created.
            HashMap hm = JBSQL.ColumnsToHashMap(cols);
            addResolvable(hm);
            addCalcFields(hm);

            // Listeners are attached after createDataSet, because the dataset object does not
            // exist until this call.
            createDataSet(cols);
            try {
                dataset.addCalcFieldsListener(this);
                dataset.addColumnChangeListener(this);

            } catch (DataSetException ex) {
                logger.error("DataSet Exception", ex);
            } catch (TooManyListenersException ex) {
                logger.error("TooManyListenerException", ex);
            }
            // Opening is the last step, so the dataset opens with the calc and non-resolvable
            // settings already in place.
            dataset.open();
        } catch (Exception ex) {
            logger.error("DataSet", ex);
        }

    }

    /**
     * Marks columns the dataset holds but does not write back to the sale table. These are company
     * and branch print fields, payment breakdown totals, card references, and point figures filled
     * from other sources. Subclasses can override this to mark more columns; the map holds every
     * column, including added ones.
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
        ((Column) hm.get("totrcvamt")).setResolvable(false);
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
        ((Column) hm.get("dpamt")).setResolvable(false);        
        ((Column) hm.get("totgopayamt")).setResolvable(false);        
        ((Column) hm.get("totalitem")).setResolvable(false);        
        ((Column) hm.get("totalqty")).setResolvable(false);     
        ((Column) hm.get("edcid")).setResolvable(false);     
        ((Column) hm.get("saldopoin")).setResolvable(false);     
        ((Column) hm.get("sisapoin")).setResolvable(false);     
        ((Column) hm.get("poinredeem")).setResolvable(false);     
        ((Column) hm.get("poinperoleh")).setResolvable(false);     
       

    }

    /**
     * Marks the columns whose values come from calcFields instead of storage. Any column set in
     * calcFields needs to be listed here, or the dataset will not treat it as calculated.
     */
    protected void addCalcFields(HashMap hm) {
        JBSQL.setCalc((Column) hm.get("dueamt"));
        JBSQL.setCalc((Column) hm.get("crttime"));
        JBSQL.setCalc((Column) hm.get("duedate"));
        JBSQL.setCalc((Column) hm.get("termstatus"));

        JBSQL.setCalc((Column) hm.get("totchgamt"));
        JBSQL.setCalc((Column) hm.get("subtotaldisc"));
        JBSQL.setCalc((Column) hm.get("discdate"));
        JBSQL.setCalc((Column) hm.get("srepname"));
        JBSQL.setCalc((Column) hm.get("terbilang"));
        JBSQL.setCalc((Column) hm.get("saledatedesc"));
        JBSQL.setCalc((Column) hm.get("dueamt"));
        JBSQL.setCalc((Column) hm.get("totalsurc"));
        JBSQL.setCalc((Column) hm.get("totpayamt"));
    }

    @Override
    protected Column[] addAdditionalColumn(Column[] cols) {
        return cols;
    }

     /**
      * Only when the term type is "C" (compared case-insensitively) and a canvas is chosen does
      * cashid get overwritten with the cash account Canvas returns for that canvas id; in every
      * other case cashid is left as it is.
      */
     protected void canvasChanged() {
        if (!getDataSet().isNull("canvasid") && getDataSet().getString("termtype").equalsIgnoreCase("C")) {
            getDataSet().setString("cashid", Canvas.getInstance().getCashID(getDataSet().getString("canvasid")));
        }
    }
     /**
      * Adds term days by setting the day-of-month past its range, relying on GregorianCalendar's
      * default lenient mode to roll over. Day 30 plus 5 in a 31-day month gives day 4 of the next
      * month. The time of day comes from saledate itself.
      */
     protected Date getDate(Date saledate,short term){
         GregorianCalendar cal = new GregorianCalendar();
         cal.setTime(saledate);
         cal.set(GregorianCalendar.DATE,cal.get(GregorianCalendar.DATE)+term);
         return new Date(cal.getTime().getTime());
     }
    /**
     * Term type "C" forces zero due days and refreshes cashid from the canvas; "R" clears cashid
     * as an assigned null; any other value changes neither field.
     */
    protected void termTypeChanged() {
        if (getDataSet().getString("termtype").equalsIgnoreCase("C")) {
            getDataSet().setShort("duedays", (short) 0);
            if (!getDataSet().isNull("canvasid")) {
                canvasChanged();
            }            
        } else if(getDataSet().getString("termtype").equalsIgnoreCase("R")){
            getDataSet().setAssignedNull("cashid");
        }
    }

    /**
     * Runs for each row: stored values come from readRow and calculated ones are written to
     * dataRow. totchgamt and terbilang read back from dataRow, so they depend on totpayamt and
     * totalsurc being set earlier in this same call. Moving those lines below their readers would
     * use stale or empty values.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // Due date is sale date plus duedays; a cash term, which termTypeChanged sets to 0 days,
        // yields the sale date itself.
        dataRow.setDate("duedate", getDate(readRow.getDate("saledate"),readRow.getShort("duedays")));
        // Example: total 100 and surcharge 5 give totalsurc 105.
        dataRow.setBigDecimal("totalsurc", readRow.getBigDecimal("total").add(readRow.getBigDecimal("totsurcamt")));
        // Sums every payment channel: receipts, debit, credit, voucher, down payment, surcharge
        // and the gtotgopayamt-captioned column.
        dataRow.setBigDecimal("totpayamt", readRow.getBigDecimal("totrcvamt")
                .add(readRow.getBigDecimal("totdebitamt"))
                .add(readRow.getBigDecimal("totcreditamt"))
                .add(readRow.getBigDecimal("totvcramt"))
                .add(readRow.getBigDecimal("totdpamt"))
                .add(readRow.getBigDecimal("totsurcamt"))
                .add(readRow.getBigDecimal("totgopayamt"))
        );

        // Change owed is payments minus total with surcharge. With totalsurc 105 and totpayamt 120
        // it is 15, and it goes negative when underpaid.
        dataRow.setBigDecimal("totchgamt", dataRow.getBigDecimal("totpayamt")
                .subtract(dataRow.getBigDecimal("totalsurc")));
        // Example: subtotal 200 and discount 20 give subtotaldisc 180.
        dataRow.setBigDecimal("subtotaldisc",
                readRow.getBigDecimal("subtotal").subtract(
                readRow.getBigDecimal("discamt")));
        
        // Amount still owed, e.g. total 100 and paidamt 40 give dueamt 60.
        dataRow.setBigDecimal("dueamt", readRow.getBigDecimal("total").
                subtract(readRow.getBigDecimal("paidamt")));
        
        // Looks up the sales rep's name on every recalculation, keyed by srepid.
        dataRow.setString("srepname", SRepList.getInstance().getSRepName(readRow.getString("srepid")));
        // BUtil.terbilang turns the same total-with-surcharge figure into text.
        dataRow.setString("terbilang", BUtil.terbilang(dataRow.getBigDecimal("totalsurc")));
        dataRow.setString("crttime", dateFormatter.format(readRow.getTimestamp("crtdate")));
        // Only a "C" term type, in any case, yields "TUNAI"; every other value, including "R",
        // yields "CREDIT".
        dataRow.setString("termstatus",readRow.getString("termtype").equalsIgnoreCase("C")?"TUNAI":"CREDIT");
        dataRow.setString("saledatedesc", dayFormatter.format(readRow.getDate("saledate")));
        dataRow.setBigDecimal("dueamt",
                readRow.getBigDecimal("total").subtract(
                readRow.getBigDecimal("paidamt"))
        );        
    }

    /**
     * Runs after a new value is stored. The inherited bypass flag suppresses all handling. The
     * inherited handleColumnChanged gets first refusal, and only when it returns false are the
     * watched columns dispatched here, each paired with the old value validate saved.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }

        String columnName = column.getColumnName();
        if (!handleColumnChanged(dataSet, column, variant)) {
            if ("others".equalsIgnoreCase(columnName)) {
                // The new value comes from the variant; the old one is whatever validate recorded
                // for "others".
                firePropertyChange(columnName, oldOthers, variant.getBigDecimal());
            } else if ("cashid".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldCashID, variant.getString());
            } else if ("termtype".equalsIgnoreCase(columnName)) {
                // Term-type side effects run first, so listeners of the event already see the
                // adjusted duedays and cashid; the new value is then re-read from the dataset.
                termTypeChanged();
                firePropertyChange("termtype", oldTermType, dataSet.getString("termtype"));
            } else if("canvasid".equalsIgnoreCase(columnName)){
                // A canvas change may also overwrite cashid, which happens before the canvasid
                // event is fired.
                canvasChanged();
                 firePropertyChange(columnName, oldCanvasID, dataSet.getString("canvasid")); 
            } else if ("channelcode".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldChannelCode, dataSet.getString("channelcode"));
            }
        }
    }

    /**
     * Runs before a value is stored, so the dataset still holds the old value, which is what the
     * remembered fields capture. The currency guard runs before the inherited handleValidate and
     * regardless of its result.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }
        String columnName = column.getColumnName();
        if ("crcid".equalsIgnoreCase(columnName)) {
            // The guard only acts on a real change of crcid while the handler reports at least one
            // detail row. If proceedChange returns false, the exception rejects the edit and the
            // old currency stays.
            if (!dataSet.getString(columnName).equals(variant.getString())) {
                if (crcHandler != null && crcHandler.getDetailCount() > 0) {
                    if (!crcHandler.proceedChange()) {
                        throw new IllegalArgumentException("Not Allowed to continue");
                    }
                }
            }
        }
        // A true result from the inherited handleValidate means the column was handled there, and
        // no old value is recorded here.
        if (!handleValidate(dataSet, column, variant)) {
            if ("others".equalsIgnoreCase(columnName)) {
                oldOthers = dataSet.getBigDecimal(columnName);
            } else if ("cashid".equalsIgnoreCase(columnName)) {
                oldCashID = dataSet.getString(columnName);
            } else if ("termtype".equalsIgnoreCase(columnName)) {
                // A null current value is not recorded, so after a null the previous non-null term
                // type stays as the old value.
                if (!dataSet.isNull(columnName)) {
                    oldTermType = dataSet.getString(columnName);
                }
            } else if ("canvasid".equalsIgnoreCase(columnName)) {
                // Same rule as termtype: the old canvas id keeps its last non-null value.
                if (!dataSet.isNull(columnName)) {
                    oldCanvasID = dataSet.getString(columnName);
                }
            } else if ("channelcode".equalsIgnoreCase(columnName)) {
                oldChannelCode = dataSet.getString(columnName);
            }

        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    /**
     * Lookups are keyed by the runtime class, so a subclass resolves its own entries, including
     * the captions initBTable gives each column.
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * Handler that validate consults before letting crcid change; pass null to turn the check off.
     */
    public void setCrcHandler(CrcChangeHandler crcHandler) {
        this.crcHandler = crcHandler;
    }

    // Escapes single quotes for use inside an SQL string literal.
    private static String quoteSql(String value) {
        // Example: it's becomes it''s; null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns the cached dataset for this sale number, re-queried on every call. It holds one row
     * per combination of sale detail line and payment link. Each row gets computed receipt strings
     * and branch fields, plus point figures when showPoin is set and the PNT plugin is installed.
     * Callers holding an earlier result for the same sale number get the same object, now
     * reloaded.
     */
    public DataSet LoadQdsSale(String saleno, boolean showPoin) {
        QueryDataSet qds = qdsMap.get(saleno);
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(saleno, qds);
        }
        StringBuffer sql = new StringBuffer();
        // The CAST(null ...) columns create empty, writable slots that the row loop and initPrint
        // fill in afterwards.
        sql.append("SELECT s.upddate, s.saleno, so.sodate, sd.sono, r.rcvno, so.dpamt, s.crtby, bp.bpname, s.shipto, s.salenote, s.total, s.paidamt, "
                + "CAST(null AS varchar(25)) as krgbyr, r.rcvamt, CAST(null AS varchar(25)) as kembali, "
                + "c.cmpname, c.cmpaddr, c.phone, c.taxregno, c.vatregno ,"
                + "CAST(null AS varchar(125)) as cmpvatregno, c.fax, CAST(null AS varchar(125)) as cmpfax, "
                + "CAST(null AS varchar(25)) as branchname ");
        // Point placeholders and custid are selected only when showPoin is set; the later point
        // block relies on them and runs only under the same flag.
        if (showPoin) {
            sql.append(", CAST(null AS NUMERIC(19,4)) AS poinredeem, "
                    + "CAST(null AS NUMERIC(19,4)) AS poinperoleh, "
                    + "CAST(null AS NUMERIC(19,4)) AS sisapoin, "
                    + "CAST(null AS NUMERIC(19,4)) AS saldopoin, "
                    + "s.custid ");
        }
        // cmp is cross joined, so each company row repeats the result. The inner joins drop a sale
        // that lacks a detail line, a spaid link or a receipt. The sale number is constrained
        // through the saled join.
        sql.append("FROM cmp c, sale s "
                + "JOIN bp bp ON s.custid = bp.bpid "
                + "JOIN saled sd on sd.saleno = s.saleno AND sd.saleno = '").append(quoteSql(saleno)).append("'"
                + "JOIN spaid sp ON sp.refno = s.saleno "
                + "JOIN rcv r ON r.rcvno = sp.rcvno "
                + "LEFT JOIN so so ON sd.sono = so.sono AND s.saleno = '").append(quoteSql(saleno)).append("'");

        // The cached dataset may still be open from an earlier call and must be closed before its
        // query is replaced.
        if (qds.isOpen()) {
            qds.close();
        }
        qds.close();
        // With metadata update set to NONE, the row id is declared by hand after opening.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(
                BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        // Because metadata update is disabled, the row id has to be set here after opening, or the
        // dataset has no key column.
        qds.setRowId("saleno", true);

        // Point totals are gathered only when the caller asks for them and the PNT plugin is
        // installed; otherwise both stay zero and the point columns are not set.
        boolean pluginPoin = Plugin.getInstance().isInstalled("PNT");
        BigDecimal redeempoin = BigDecimal.ZERO;
        BigDecimal perolehanpoin = BigDecimal.ZERO;
        // Rows with poinrule_id add their qty as earned points. Rows with redeem_id add the
        // negated qty, so a stored -50 counts as 50 redeemed. A row carrying both ids counts in
        // both totals.
        if (showPoin && pluginPoin) {
            SalePoin salePoin = new SalePoin();
            try {
                salePoin.Load("saleno='" + quoteSql(saleno) + "'");
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            com.borland.dx.dataset.DataSet dsSalePoin = salePoin.getDataSet();
            for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
                dsSalePoin.goToRow(i);
                if (!dsSalePoin.isNull("poinrule_id")) {
                    perolehanpoin = perolehanpoin.add(dsSalePoin.getBigDecimal("qty"));
                }
                if (!dsSalePoin.isNull("redeem_id")) {
                    redeempoin = redeempoin.add(dsSalePoin.getBigDecimal("qty").negate());
                }
            }
        }

        // Every row gets the same point totals and branch fields, since they are per sale rather
        // than per line.
        int rowCount = qds.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            qds.goToRow(i);
            // Amount to collect is total minus down payment, with a null dpamt counted as zero.
            // Example: total 250000 and dpamt 50000 give 200000, rendered by formatCurrency.
            BigDecimal krgbyrMath = qds.getBigDecimal("total").subtract(qds.isNull("dpamt") ? BigDecimal.ZERO : qds.getBigDecimal("dpamt"));
            String krgbyr = formatCurrency(krgbyrMath);
            qds.setString("krgbyr", krgbyr);

            // Change is the received amount minus that figure. A receipt of 210000 against 200000
            // gives 10000, and it is negative when less was received.
            BigDecimal kembalianMath = qds.getBigDecimal("rcvamt").subtract(krgbyrMath);
            String kembali = formatCurrency(kembalianMath);
            qds.setString("kembali", kembali);

            // strip the last word from the ship-to text
            String shipto = qds.getString("shipto");
            // Removes every occurrence of the text after the last space. "Store Front 12" becomes
            // "Store Front " with its trailing space kept. With no space at all, the whole string
            // is removed and the result is empty.
            String shipname = shipto.replace(shipto.substring(shipto.lastIndexOf(" ") + 1), "");
            qds.setString("shipto", shipname);

            if (showPoin && pluginPoin) {
                qds.setBigDecimal("poinredeem", redeempoin);
                qds.setBigDecimal("poinperoleh", perolehanpoin);
                // sisapoin is the customer's current balance from PoinStock. saldopoin backs this
                // sale out of it: balance 80, redeemed 50 and earned 10 give 120.
                qds.setBigDecimal("sisapoin", PoinStock.getInstance().getPoin(BP.getInstance().getId(qds.getString("custid"))));
                qds.setBigDecimal("saldopoin", qds.getBigDecimal("sisapoin").add(qds.getBigDecimal("poinredeem")).subtract(qds.getBigDecimal("poinperoleh")));
            }

            // Branch fields are written per row because they are columns of each row rather than
            // dataset-level values.
            initPrint(qds);
        }
        return qds;
    }

    /**
     * Reads branch.id from the system properties, which must hold a number or Long.valueOf throws.
     * Non-empty branch values override the company name, address, phone and tax number. Fax and
     * VAT fall back to the company row's own values, and a missing branch name becomes an empty
     * string.
     */
    private void initPrint(QueryDataSet qds) {
        com.galdenix.bee.bl.Branch_meta BranchMeta = com.galdenix.bee.bl.Branch_meta.getInstance();
        String branchId = System.getProperty("branch.id");
        String branchCmp = BranchMeta.getBranchCmp(branchId);
        String branchAddr = BranchMeta.getBranchAddress(branchId);
        String branchPhone = BranchMeta.getBranchPhone(branchId);
        String branchTax = BranchMeta.getBranchTax(branchId);
        String branchFax = BranchMeta.getBranchFax(branchId);
        String branchVat = BranchMeta.getBranchVat(branchId);
        String branchName = com.galdenix.bee.bl.Branch.getInstance().getBranchName(
                com.galdenix.bee.bl.Branch.getInstance().getBranchId(Long
                        .valueOf(System.getProperty("branch.id"))));

        if (branchCmp != null && branchCmp.length() > 0) {
            qds.setString("cmpname", branchCmp);
        }
        if (branchAddr != null && branchAddr.length() > 0) {
            qds.setString("cmpaddr", branchAddr);
        }
        if (branchPhone != null && branchPhone.length() > 0) {
            qds.setString("phone", branchPhone);
        }
        if (branchTax != null && branchTax.length() > 0) {
            qds.setString("taxregno", branchTax);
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
            qds.setString("branchname", "");
        }
    }

    /**
     * Uses the default-locale number format, which by default keeps at most three fraction digits;
     * in an English locale 1234.5678 becomes "1,234.568".
     */
    private String formatCurrency(BigDecimal input) {
        NumberFormat formatter = NumberFormat.getInstance();
        return formatter.format(input);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. It is built through
     * BTableProvider and then loaded; a load failure is only logged, and the instance is still
     * returned and kept.
     */
    public synchronized static Sale getInstance() {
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
     * Looks up the possesno column of the row whose saleno matches, through the inherited find.
     */
    public String getPosseno(String saleno) {
        return find("saleno", saleno, "possesno");
    }
    
    /**
     * Reads min.upload from the system properties, which must be numeric or Integer.valueOf
     * throws. A limit of 1 or less returns true without querying. Otherwise it is true only when
     * pending sales reach the limit; for example, 4 pending against a limit of 5 gives false.
     */
    public boolean isDataEnoughForUpload(){
        int limit = Integer.valueOf(System.getProperty("min.upload"));
        boolean result=false;
        if (limit>1){
            com.borland.dx.sql.dataset.QueryDataSet qds = new com.borland.dx.sql.dataset.QueryDataSet();
            // A non-draft sale counts as pending unless a batch line refers to it and that batch
            // is READY, or has another status and a sync time no earlier than the sale's last
            // update.
            String sql="SELECT 'SALE' AS reftype, s.saleno, FALSE AS isvoid FROM sale s WHERE "+
            "s.isdraft=FALSE AND NOT EXISTS "+
            "(SELECT b.id FROM batch b JOIN batch_line bl ON bl.batch_id=b.id "+
            "WHERE bl.reftype='SALE' and bl.refno=s.saleno AND (b.sync_status='READY' OR (b.sync_status!='READY' AND s.upddate<=b.sync_at)))";
            // The query dataset is created fresh on each call.
            if (qds.isOpen()) {
                qds.close();
            }
            qds.close();
            qds.setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(
                    com.galdenix.lib.data.BDM.getDefault().getDatabase(), sql));
            qds.open();
            if (qds.getRowCount()>=limit){
                result=true;
            }            
        } else {
            result = true;
        }
        return result;
    }
}
