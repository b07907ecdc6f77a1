/*
 * Stores one dgsale row per detail line of a sale and builds printable query results from dgsale
 * joined to dgitem. A caller starts a row with New, which stamps the dates and draws a transaction
 * number from the ftransnoget database function. The caller then fills the row from a sale detail
 * with addDetail. getDataSetNota runs the report query, filtered by item type, sale number and the
 * trxno field. For type "PLNPRA" it rescales and splits some values on the first row.
 * getDataSetNotawithStrip then inserts dashes into a number column on every row.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.H2Proc;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.factory.H2Factory;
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
     * Shared instance from getInstance. Unlike the other cached tables, it is never registered
     * with InstanceMgr, so nothing resets it.
     */
    private static DgSale singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(DgSale.class);
    /**
     * The last number produced by getNewTrxNo, including null when that call failed.
     */
    private String lastTrxno = null;
    /**
     * Default sale-number filter used by the one-argument getDataSetNota and the two-argument
     * getDataSetNotawithStrip.
     */
    private String saleno;
    /**
     * Set through setTrxno, and added as a filter by every getDataSetNota query whenever it is
     * non-empty.
     */
    private String trxno;
    /**
     * Keeps one QueryDataSet per dgtype key, so repeated report calls for a type re-run the same
     * dataset object instead of creating a new one.
     */
    private final HashMap<String, QueryDataSet> qdsMap = new HashMap<>();

    public DgSale() {
        super(BDM.getDefault(),
                "dgsale", "trxno", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("trxno", getResourcesBL("trxno"), Variant.STRING), //0
            new Column("crtdate", getResourcesBL("crtdate"), Variant.TIMESTAMP), //1
            new Column("upddate", getResourcesBL("upddate"), Variant.TIMESTAMP), //2
            new Column("saleno", getResourcesBL("saleno"), Variant.STRING), //3
            new Column("saledno", getResourcesBL("saledno"), Variant.SHORT), //4
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING), //5
            new Column("dgcustname", getResourcesBL("dgcustname"), Variant.STRING), //6
            new Column("dgcustcode1", getResourcesBL("dgcustcode1"), Variant.STRING), //7
            new Column("dgcustcode2", getResourcesBL("dgcustcode2"), Variant.STRING), //8
            new Column("dgcustcode3", getResourcesBL("dgcustcode3"), Variant.STRING), //9
            new Column("dgref1", getResourcesBL("dgref1"), Variant.STRING), //10
            new Column("dgref2", getResourcesBL("dgref2"), Variant.STRING), //11
            new Column("dgref3", getResourcesBL("dgref3"), Variant.STRING), //12
            new Column("dgstatus", getResourcesBL("dgstatus"), Variant.STRING), //13
            new Column("dgsalenote", getResourcesBL("dgsalenote"), Variant.STRING), //14
            new Column("dgsn", getResourcesBL("dgsn"), Variant.STRING), //15
            new Column("qty", getResourcesBL("qty"), Variant.BIGDECIMAL), //16
            new Column("dgvalue", getResourcesBL("dgvalue"), Variant.BIGDECIMAL), //17
            new Column("dgcogs", getResourcesBL("dgcogs"), Variant.BIGDECIMAL), //18
            new Column("dgprice", getResourcesBL("dgprice"), Variant.BIGDECIMAL), //19
            new Column("id", "id", Variant.LONG), //20
            new Column("dgjmlkwh", getResourcesBL("dgjmlkwh"), Variant.BIGDECIMAL), //21
            new Column("dgtarif", getResourcesBL("dgtarif"), Variant.STRING), //22
            new Column("dgdaya", getResourcesBL("dgdaya"), Variant.STRING), //23
            new Column("dgppj", getResourcesBL("dgppj"), Variant.BIGDECIMAL), //24
            new Column("dgamount", getResourcesBL("dgamount"), Variant.BIGDECIMAL), //25
            new Column("dgadmfree", getResourcesBL("dgadmfree"), Variant.BIGDECIMAL), //26
            new Column("nometer", getResourcesBL("nometer"), Variant.STRING), //27
            new Column("noref1", getResourcesBL("noref1"), Variant.STRING), //28
            new Column("noref2", getResourcesBL("noref2"), Variant.STRING) //29
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("crtdate");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Creates and loads the table once. A Load failure is logged, and the instance is cached
     * anyway.
     */
    public static synchronized DgSale getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(DgSale.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * Calls the ftransnoget function with "DGSALE", the date part of the current row's crtdate,
     * and the branch.id and cashier.id system properties parsed as longs. Any failure is printed
     * and leaves the result null, and that null is also stored as lastTrxno. A missing property
     * counts as a failure, because Long.valueOf(null) throws NumberFormatException.
     */
    public String getNewTrxNo() {

        String result = null;

        try {
            H2Proc ftransnoget = H2Factory.getFunction("ftransnoget");
            ftransnoget.execute("DGSALE",
                    new Date(dataset.getTimestamp("crtdate").getTime()
                    ), Long.valueOf(System.getProperty("branch.id")
                    ), Long.valueOf(System.getProperty("cashier.id")
                    ));
            result = ftransnoget.getValue().toString();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        lastTrxno = result;
        return result;
    }

    /**
     * crtdate must be set before getNewTrxNo runs, because the number request reads crtdate from
     * this new row.
     */
    public void New(String saleno, Timestamp crtdate) {
        super.New();
        dataset.setTimestamp("crtdate", crtdate);
        dataset.setTimestamp("upddate", crtdate);
        dataset.setString("trxno", getNewTrxNo());
        dataset.setString("saleno", saleno);
    }

    /**
     * Copies one sale detail line into the current row. The detail's salednote is stored as
     * dgcustcode1, and baseprice is stored as dgprice. dgvalue comes from DgItem by itemid and is
     * null when the item has no dgitem row.
     */
    public void addDetail(DataSet dsDetail, String ref2, BigDecimal admfee) {
        dataset.setShort("saledno", dsDetail.getShort("saledno"));
        dataset.setString("itemid", dsDetail.getString("itemid"));
        dataset.setString("dgcustcode1", dsDetail.getString("salednote"));
        dataset.setBigDecimal("qty", dsDetail.getBigDecimal("qty"));
        dataset.setBigDecimal("dgvalue", DgItem.getInstance().getValue(dsDetail.getString("itemid")));
        dataset.setBigDecimal("dgprice", dsDetail.getBigDecimal("baseprice"));
        dataset.setBigDecimal("dgadmfree", admfee);
        dataset.setString("dgref2", ref2);
    }

    /**
     * Finds the first row matching both saleno and saledno and returns its trxno, or null if none
     * matches. Unboxing a null saledno throws NullPointerException.
     */
    public String getTrxno(String saleno, Short saledno) {
        String result = null;
        DataRow lookuprow = new DataRow(dataset, new String[]{"saleno", "saledno"});
        DataRow resultrow = new DataRow(dataset);
        lookuprow.setString("saleno", saleno);
        // saledno is matched as a short value.
        lookuprow.setShort("saledno", saledno);
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            result = resultrow.getString("trxno");
        }

        return result;
    }

    public DataSet getDataSetNota(String saleno, String dgtype) {
        QueryDataSet qds = qdsMap.get(dgtype);
        //reuse query dataset
        if (null == qds) {
            qds = new QueryDataSet();
            qdsMap.put(dgtype, qds);
        }

        // The where clause is built from up to three upper-case LIKE filters joined with AND:
        // dgtype, the saleno argument and the trxno field. An empty or null value contributes no
        // filter.
        StringBuffer sql = new StringBuffer();
        StringBuffer filter = new StringBuffer();

        sql.append("select saleno, upddate, dgcustcode1, dgcustcode2, dgcustname, ds.dgvalue, dgtarif, dgdaya, dgref1, dgref2, ds.dgprice, dgadmfree, dgmaterai, dgppn, dgppj, dgjmlkwh, dgamount, nometer, noref1, noref2, dgsn, null as noref2subs, di.dgtype FROM dgsale ds JOIN dgitem di on ds.itemid = di.itemid");

        if (dgtype != null && dgtype.length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("di.dgtype", dgtype));
        }

        if (saleno != null && saleno.length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("saleno", saleno));
        }

        if (trxno != null && trxno.length() > 0) {
            JBSQL.ANDFilter(filter, JBSQL.filterUpperLike("trxno", trxno));
        }

        JBSQL.setWHERE(sql, filter);
        JBSQL.setORDERBY(sql, "upddate desc");

        if (qds.isOpen()) {
            qds.close();
        }

        // The dataset is closed before its query is replaced. It is reopened with metadata updates
        // turned off and then given upddate as a row id.
        qds.close();
        qds.setMetaDataUpdate(MetaDataUpdate.NONE);
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
        qds.open();
        qds.setRowId("upddate", true);

        // Only the first row of a non-empty "PLNPRA" result is adjusted. Its dgppj, dgamount and
        // dgjmlkwh are divided by 100, for example 150000 becomes 1500. Dividing by 100 always
        // gives an exact decimal, so BigDecimal.divide cannot throw here.
        if (qds.getRowCount() > 0 && "PLNPRA".equalsIgnoreCase(dgtype)) {
            BigDecimal ppj = qds.getBigDecimal("dgppj").divide(new BigDecimal(100));
            qds.setBigDecimal("dgppj", ppj);
            BigDecimal amount = qds.getBigDecimal("dgamount").divide(new BigDecimal(100));
            qds.setBigDecimal("dgamount", amount);
            BigDecimal kwh = qds.getBigDecimal("dgjmlkwh").divide(new BigDecimal(100).abs());
            qds.setBigDecimal("dgjmlkwh", kwh);

            // noref2subs is filled first because it reads the unsplit noref2. For example,
            // "ABCDEFGHIJKLMNOPQRST" gives noref2subs "QRST", and noref2 becomes
            // "ABCDEFGHIJKLMNOP". A non-empty noref2 shorter than 16 characters makes substring
            // throw.
            qds.setString("noref2subs", qds.getString("noref2").isEmpty() ? qds.getString("noref2") : qds.getString("noref2").substring(16));
            qds.setString("noref2", qds.getString("noref2").isEmpty() ? qds.getString("noref2") : qds.getString("noref2").substring(0, 16));
        }
        return qds;
    }

    public DataSet getDataSetNotawithStrip(String saleno, String dgtype, String field) {

        DataSet dsresult = getDataSetNota(saleno, dgtype);
        // Only the row that is current after the query is tested for an empty value. If it is
        // non-empty, every row is rewritten.
        if (!dsresult.getString(field).equals("")) {
            for (int row = 0; row < dsresult.getRowCount(); row++) {
                dsresult.goToRow(row);
                String setStrip = null;
                if (field.equals("dgsn")) {
                    // dgsn is split into four groups of four digits plus the remainder, so
                    // "12345678901234567890" becomes "1234-5678-9012-3456-7890". A value with
                    // fewer than 17 leading digits does not match the pattern and is left as it
                    // was.
                    setStrip = dsresult.getString(field).replaceFirst("(\\d{4})(\\d{4})(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3-$4-$5");
                } else if (field.equals("dgcustcode1")) {
                    // dgcustcode1 is split as 4-4-rest, so "123456789012" becomes
                    // "1234-5678-9012".
                    setStrip = dsresult.getString(field).replaceFirst("(\\d{4})(\\d{4})(\\d+)", "$1-$2-$3");
                }
                dsresult.setString(field, setStrip);
            }
        }
        return dsresult;

    }

    public DataSet getDataSetNota(String dgtype) {
        return getDataSetNota(saleno, dgtype);
    }

    public DataSet getDataSetNotawithStrip(String dgtype, String field) {
        return getDataSetNotawithStrip(saleno, dgtype, field);
    }

    public void setTrxno(String trxno) {
        this.trxno = trxno;
    }

    public String getLastTrxno() {
        return lastTrxno;
    }

    public void setSaleno(String saleno) {
        this.saleno = saleno;
    }

    /**
     * Returns the saleno itself when a row with that sale number is loaded, so the result can
     * serve as an existence check.
     */
    public String getSaleno(String saleno) {
        return find("saleno", saleno, "saleno");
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
