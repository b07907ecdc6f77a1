/*
 * Keeps the dg_sale rows that record the digital product lines of a POS sale, as one shared table
 * loaded through getInstance. New starts a row for a sale by stamping its id, dates, a fresh
 * transaction number and sale_id, and addDetail then copies item, quantity, price and fee from one
 * sale detail row into that same current row. getDataSetNota reads the successful lines back,
 * joined with dg_item, for printing a slip, filtered by the sale id and transaction number held in
 * fields set by setSaleID and setTrxno. getDataSetNotawithStrip adds dash grouping to one column
 * of that result.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.factory.H2Factory;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DgSale extends BTable implements ResourceGetter, Locatable {

    /**
     * Created by the first getInstance call and kept afterwards; unlike Edc it is not registered
     * with InstanceMgr, so no doUpdate callback resets it.
     */
    private static DgSale singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(DgSale.class);
    /**
     * Holds the number returned by the latest getNewTrxNo call, or null if that call failed.
     */
    private String lastTrxno = null;
    /**
     * Used by the short getDataSetNota and getDataSetNotawithStrip overloads and stays in effect
     * for every later call until setSaleID changes it.
     */
    private Long sale_id;
    /**
     * Applied as a filter by every getDataSetNota call while it is non-empty, until setTrxno
     * changes it.
     */
    private String trxno;
    /**
     * One query data set per dg_type value, a null key included, reused by every getDataSetNota
     * call for that type.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<String, QueryDataSet>();

    public DgSale() {
        super(BDM.getDefault(), "dg_sale", "id", "");
        initTable();
    }

    private void initTable() {

        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("trxno", getResourcesBL("trxno"), Variant.STRING),
            new Column("trxdate", getResourcesBL("trxdate"), Variant.TIMESTAMP),
            new Column("sale_id", getResourcesBL("sale_id"), Variant.LONG),
            new Column("saled_no", getResourcesBL("saled_no"), Variant.SHORT),
            new Column("dg_item_id", getResourcesBL("dg_item_id"), Variant.LONG),
            new Column("dg_cust_name", getResourcesBL("dg_cust_name"), Variant.STRING),
            new Column("dg_cust_code1", getResourcesBL("dg_cust_code1"), Variant.STRING),
            new Column("dg_cust_code2", getResourcesBL("dg_cust_code2"), Variant.STRING),
            new Column("dg_cust_code3", getResourcesBL("dg_cust_code3"), Variant.STRING),
            new Column("dg_ref1", getResourcesBL("dg_ref1"), Variant.STRING),
            new Column("dg_ref2", getResourcesBL("dg_ref2"), Variant.STRING),
            new Column("dg_ref3", getResourcesBL("dg_ref3"), Variant.STRING),
            new Column("dg_status", getResourcesBL("dg_status"), Variant.STRING),
            new Column("dg_sale_note", getResourcesBL("dg_sale_note"), Variant.STRING),
            new Column("dg_serial_number", getResourcesBL("dg_serial_number"), Variant.STRING),
            new Column("qty", getResourcesBL("qty"), Variant.LONG),
            new Column("dg_value", getResourcesBL("dg_value"), Variant.BIGDECIMAL),
            new Column("dg_cogs", getResourcesBL("dg_cogs"), Variant.BIGDECIMAL),
            new Column("dg_price", getResourcesBL("dg_price"), Variant.BIGDECIMAL),
            new Column("dgjmlkwh", getResourcesBL("dgjmlkwh"), Variant.BIGDECIMAL),
            new Column("dgtarif", getResourcesBL("dgtarif"), Variant.STRING),
            new Column("dgdaya", getResourcesBL("dgdaya"), Variant.STRING),
            new Column("dgppj", getResourcesBL("dgppj"), Variant.BIGDECIMAL),
            new Column("dgamount", getResourcesBL("dgamount"), Variant.BIGDECIMAL),
            new Column("dgadmfree", getResourcesBL("dgadmfree"), Variant.BIGDECIMAL),
            new Column("nometer", getResourcesBL("nometer"), Variant.STRING),
            new Column("noref1", getResourcesBL("noref1"), Variant.STRING),
            new Column("noref2", getResourcesBL("noref2"), Variant.STRING),
            new Column("created_at", getResourcesBL("created_at"), Variant.TIMESTAMP),
            new Column("updated_at", getResourcesBL("updated_at"), Variant.TIMESTAMP)
        };

        // Columns supplied by the BTable base are appended, so they come after updated_at in the
        // data set.
        cols = this.addAdditionalColumn(cols);
        this.setOrderBy("created_at");
        this.createDataSet(cols);
        // Opened at construction so New can add rows even before Load has run.
        this.dataset.open();
    }

    public static synchronized DgSale getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(DgSale.class);
            try {
                // If Load throws, the error is only logged and the table is still kept and
                // returned, so later calls get it without another load attempt.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    public String getNewTrxNo() {
        String result = null;
        try {
            // The database function is called with the "DGSALE" prefix, the current row's trxdate
            // and the branch and cashier settings; the java.sql.Date conversion drops the time
            // part of trxdate.
            H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
            ftransnoget.execute("DGSALE", new java.sql.Date(dataset.getTimestamp("trxdate").getTime()),
                    POSBLUtil.getBranchProp(),
                    POSBLUtil.getCashierProp());
            result = ftransnoget.getValue().toString();

        } catch (Exception ex) {
            // On any failure the stack trace is printed, and null is both returned and kept as
            // lastTrxno.
            Exceptions.printStackTrace(ex);
        }
        lastTrxno = result;
        return result;
    }

    public void New(Long sale_id, Timestamp crtdate) {
        super.New();
        Long id = QueryUtil.getNextID("dg_sale");

        BHelp.setLong(dataset, "id", id);
        // Must be set before trxno, because getNewTrxNo reads trxdate from this same current row.
        dataset.setTimestamp("trxdate", crtdate);
        // All three timestamps get the same crtdate value.
        dataset.setTimestamp("created_at", crtdate);
        dataset.setTimestamp("updated_at", crtdate);
        dataset.setString("trxno", getNewTrxNo());
        BHelp.setLong(dataset, "sale_id", sale_id);
    }

    /**
     * Writes into the row started by New, so call it after New. The detail's dno becomes saled_no,
     * which together with sale_id is the key that getID searches on.
     */
    public void addDetail(DataSet dsDetail, String ref2, BigDecimal admfee) {
        dataset.setShort("saled_no", dsDetail.getShort("dno"));
        BHelp.setLong2(dataset, "dg_item_id", dsDetail, "item_id");
        dataset.setString("dg_cust_code1", dsDetail.getString("dnote"));
        // longValue drops any fraction, so a detail qty of 2.75 is stored as 2.
        dataset.setLong("qty", dsDetail.getBigDecimal("qty").longValue());
        // The value comes from DgItem for the detail's item_id, not from the detail row itself.
        dataset.setBigDecimal("dg_value", DgItem.getInstance().getValue(dsDetail.getLong("item_id")));
        dataset.setBigDecimal("dg_price", dsDetail.getBigDecimal("baseprice"));
        dataset.setBigDecimal("dgadmfree", admfee);
        dataset.setString("dg_ref2", ref2);
    }

    public Long getID(Long sale_id, Short saled_no) {
        // Either key missing, as judged by BHelp.isNullOrZero, returns null without searching.
        if (BHelp.isNullOrZero(sale_id) || BHelp.isNullOrZero(saled_no)) {
            return null;
        }
        Long result = null;
        // lookuprow holds only the two key columns; resultrow has every column and receives the
        // matched row.
        DataRow lookuprow = new DataRow(dataset, new String[]{"sale_id", "saled_no"});
        DataRow resultrow = new DataRow(dataset);
        lookuprow.setLong("sale_id", sale_id);
        lookuprow.setShort("saled_no", saled_no);
        // Locate.FIRST takes the first matching row; when no row matches, the result stays null.
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            result = resultrow.getLong("id");
        }
        return result;
    }

    /**
     * One query dataset is kept per dg_type and reused, so a later call for the same type reopens
     * the dataset an earlier caller still holds. Filters combine with AND. A null or empty
     * dg_type, a null or zero sale_id, or an empty trxno adds no filter. Only lines whose payment
     * succeeded (dg_status SUCCESS) are read: a refused one is not on the slip.
     */
    public DataSet getDataSetNota(Long sale_id, String dg_type) {
        QueryDataSet qds = qdsMap.get(dg_type);
        if (null == qds) {
            // A new data set is stored before it is opened, so the next call for this dg_type
            // reuses it.
            qds = new QueryDataSet();
            qdsMap.put(dg_type, qds);
        }

        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("select sale_id, updated_at, dg_cust_code1, dg_cust_code2, dg_cust_name, ds.dg_value, "
                + "dgtarif, dgdaya, dg_ref1, dg_ref2, ds.dg_price, dgadmfree, dgmaterai, dgppn, dgppj, dgjmlkwh, "
                + "dgamount, nometer, noref1, noref2, dg_serial_number, null as noref2subs, di.dg_type FROM dg_sale ds "
                + "JOIN dg_item di on ds.dg_item_id = di.item_id");

        if ((dg_type != null) && (dg_type.length() > 0)) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("di.dg_type", dg_type));
        }

        if (!BHelp.isNullOrZero(sale_id)) {
            JBSQL.ANDFilter(filter, JBSQL.filterLong("sale_id", sale_id));
        }

        if ((trxno != null) && (trxno.length() > 0)) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("trxno", trxno));
        }
        // Always added, so the WHERE clause has at least this condition even when no other filter
        // applies.
        JBSQL.ANDFilter(filter, JBSQL.filterStandar("dg_status", "SUCCESS"));

        JBSQL.setWHERE(sql, filter);
        // Newest lines come first.
        JBSQL.setORDERBY(sql, "updated_at desc");

        if (qds.isOpen()) {
            qds.close();
        }

        qds.close();
        // MetaDataUpdate.NONE stops the data set from fetching extra column metadata from the
        // database.
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        // Marks updated_at as the row identifier column of this result.
        qds.setRowId("updated_at", true);

        // PLN prepaid values are stored multiplied by 100; noref2 holds two parts, split at position 16
        if (qds.getRowCount() > 0 && "PLNPRA".equalsIgnoreCase(dg_type)) {
            // For example, a stored dgamount of 1500000 becomes 15000; dgppj and dgjmlkwh are
            // scaled the same way.
            BigDecimal ppj = qds.getBigDecimal("dgppj").divide(new BigDecimal(100));
            qds.setBigDecimal("dgppj", ppj);
            BigDecimal amount = qds.getBigDecimal("dgamount").divide(new BigDecimal(100));
            qds.setBigDecimal("dgamount", amount);
            BigDecimal kwh = qds.getBigDecimal("dgjmlkwh").divide(new BigDecimal(100).abs());
            qds.setBigDecimal("dgjmlkwh", kwh);
            // noref2subs is filled before noref2 is shortened, because it needs the full value. A
            // 20-character noref2 keeps its first 16 characters and noref2subs gets the last 4; an
            // empty noref2 leaves both empty.
            qds.setString("noref2subs", qds.getString("noref2").isEmpty() ? qds.getString("noref2")
                    : qds.getString("noref2").substring(16));
            qds.setString("noref2", qds.getString("noref2").isEmpty() ? qds.getString("noref2")
                    : qds.getString("noref2").substring(0, 16));
        }
        return qds;

    }

    /**
     * Adds dashes to digit runs in field on every row, but only when the current row's field is
     * non-empty. For dg_cust_code1, 123456789012 gives 1234-5678-9012. For dg_serial_number,
     * 12345678901234567890 gives 1234-5678-9012-3456-7890. Text that does not match the pattern is
     * kept as is. A data set without rows (the sale has no line of that type) is returned as it is.
     */
    public DataSet getDataSetNotawithStrip(Long sale_id, String dg_type, String field) {

        DataSet dsresult = getDataSetNota(sale_id, dg_type);

        // The emptiness test reads only the row that is current when the data set is returned.
        if (dsresult.getRowCount() > 0 && !dsresult.getString(field).equals("")) {
            for (int i = 0; i < dsresult.getRowCount(); i++) {
                dsresult.goToRow(i);
                String setStrip = null;

                if (field.equals("dg_serial_number")) {
                    // replaceFirst needs at least 17 digits here, so a 16-digit serial does not
                    // match and is kept unchanged.
                    setStrip = dsresult.getString(field).replaceFirst("(\\d{4})(\\d{4})(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3-$4-$5");
                } else if (field.equals("dg_cust_code1")) {
                    // At least 9 digits are needed, so an 8-digit code is kept unchanged.
                    setStrip = dsresult.getString(field).replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3");
                }
                // For any field other than dg_serial_number and dg_cust_code1, setStrip stays null
                // and null is written into that field on every row.
                dsresult.setString(field, setStrip);
            }
        }

        return dsresult;
    }

    public DataSet getDataSetNota(String dgtype) {
        // Uses the sale_id stored by setSaleID; while that is null, no sale filter is applied.
        return getDataSetNota(sale_id, dgtype);
    }

    public DataSet getDataSetNotawithStrip(String dgtype, String field) {
        return getDataSetNotawithStrip(sale_id, dgtype, field);
    }

    public void setTrxno(String trxno) {
        this.trxno = trxno;
    }

    public String getLastTrxno() {
        return lastTrxno;
    }

    public void setSaleID(Long sale_id) {
        this.sale_id = sale_id;
    }

    public Long getSaleID(Long sale_id) {
        // sale_id serves as both the key column and the returned column.
        return this.findLong("sale_id", sale_id, "sale_id");
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DgSale.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DgSale.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DgSale.class, key);
    }

}
