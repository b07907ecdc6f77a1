/*
 * Keeps the salecrcv rows of a sale, keyed by saleno and id, as one shared, lazily loaded table
 * holding rcvtype, cashid, edcid, rcvamt, card fields and the mdr and surc columns. initBTable
 * builds the columns and marks three description columns as calculated. It registers the object as
 * its own calc-field and column-change listener and then opens the dataset. calcFields fills those
 * descriptions from the Cash, RcvType and Edc lookups whenever a row is recalculated. changed
 * posts the row as soon as rcvtype changes and passes each new rcvamt to property listeners.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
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
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaleCRcv extends BTable implements CalcFieldsListener,
        ColumnChangeListener, ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(SaleCRcv.class);
    private final LocaleInstance l = LocaleInstance.getInstance();

    public SaleCRcv() {
        super(BDM.getDefault(), "salecrcv", "saleno, id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("saleno", getResourcesBL("col.saleno"), Variant.STRING),
            new Column("rcvtype", getResourcesBL("col.rcvtype"), Variant.STRING),
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("cashdesc", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("edcname", getResourcesBL("col.edcname"), Variant.STRING),
            new Column("rcvtypedesc", getResourcesBL("col.rcvtypedesc"), Variant.STRING),
            new Column("edcid", getResourcesBL("col.edcid"), Variant.STRING),
            new Column("rcvamt", getResourcesBL("col.rcvamt"), Variant.BIGDECIMAL),
            new Column("cardno", getResourcesBL("col.cardno"), Variant.STRING),
            new Column("trackno", getResourcesBL("col.trackno"), Variant.STRING),
            new Column("trefno", getResourcesBL("col.trefno"), Variant.STRING),
            new Column("cctype", getResourcesBL("col.cctype"), Variant.STRING),
            new Column("salecrcvdesc", getResourcesBL("col.salecrcvdesc"), Variant.STRING),
            new Column("salecrcvnote", getResourcesBL("col.salecrcvnote"), Variant.STRING),
            new Column("mdrexp", getResourcesBL("col.mdrexp"), Variant.STRING),
            new Column("mdramt", getResourcesBL("col.mdramt"), Variant.BIGDECIMAL),
            new Column("mdraccno", getResourcesBL("col.mdraccno"), Variant.STRING),
            new Column("surcexp", getResourcesBL("col.surcexp"), Variant.STRING),
            new Column("surcamt", getResourcesBL("col.surcamt"), Variant.BIGDECIMAL),
            new Column("surcaccno", getResourcesBL("col.surcaccno"), Variant.STRING),
            new Column("id", "id", Variant.LONG)};

        cols = addAdditionalColumn(cols);
        
        // The indices refer to the array as listed above: 0 saleno, 1 rcvtype, 2 cashid, 3
        // cashdesc, 6 edcid, 20 id. They hide the right columns only while addAdditionalColumn
        // keeps those first 21 positions in place.
        cols[0].setVisible(0);
        cols[1].setVisible(0);
        cols[2].setVisible(0);
        cols[3].setVisible(0);
        cols[6].setVisible(0);
        cols[20].setVisible(0);

        HashMap hm = JBSQL.ColumnsToHashMap(cols);

        // These three columns are set as calculated so that calcFields can fill them from lookups
        // rather than from stored data.
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("cashdesc"));
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("rcvtypedesc"));
        JBSQL.setCalc((com.borland.dx.dataset.Column) hm.get("edcname"));

        setOrderBy("saleno");
        createDataSet(cols);

        // Listeners can only be added once createDataSet has built the dataset. A failure here is
        // only logged, so the dataset still opens without the listener that failed or any after
        // it.
        try {
            dataset.addCalcFieldsListener(this);
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }
    private static SaleCRcv singleton;

    /**
     * Creates the shared table through BTableProvider on the first call and loads it. The field is
     * assigned before Load, so a failed Load is logged and the unloaded instance is still cached
     * and returned; later calls do not retry.
     */
    public static synchronized SaleCRcv getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SaleCRcv.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * The listener is on the whole dataset, so this runs for every column. A change to rcvtype
     * posts the current row at once. A change to rcvamt fires "rcvamt" with null as the old value
     * and the current amount as the new one.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (column.getColumnName().equalsIgnoreCase("rcvtype")) {
            dataset.post();
        }

        if (column.getColumnName().equalsIgnoreCase("rcvamt")) {
            firePropertyChange("rcvamt", null, dataset.getBigDecimal("rcvamt"));
        }

    }

    /**
     * Accepts every value; no column is checked before it changes.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
    }

    /**
     * CASH and CARD, compared case-insensitively, both set cashid to the register value POS_CASH.
     * Any other rcvtype leaves cashid as it was.
     */
    private void setCash() {
        if (getDataSet().getString("rcvtype").
                equalsIgnoreCase("CASH")) {
            getDataSet().setString("cashid", Reg.getInstance().getValueString(
                    "POS_CASH"));
        }

        if (getDataSet().getString("rcvtype").
                equalsIgnoreCase("CARD")) {
            getDataSet().setString("cashid", Reg.getInstance().getValueString(
                    "POS_CASH"));
        }

    }

    /**
     * Reads the ids from the stored row and writes descriptions into the calculated row: cashid
     * through Cash, rcvtype through RcvType's rcvtypedesc lookup, and edcid through Edc.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        dataRow.setString("cashdesc", Cash.getInstance().getCashDesc(
                readRow.getString("cashid")));
        dataRow.setString("rcvtypedesc", RcvType.getInstance().find("rcvtype",
                readRow.getString("rcvtype"), "rcvtypedesc"));
        dataRow.setString("edcname", Edc.getInstance().getDesc(readRow.getString("edcid")));

    }

    /**
     * Messages are looked up by this.getClass(), so a subclass resolves keys against its own class
     * rather than SaleCRcv.
     */
    @Override
    public String getResourcesUI(String key) {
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
}
