/*
 * Holds the detail rows of the spaid table, keyed by rcv_id and dno, and reacts to edits through
 * dataset listeners it registers on itself. calcFields keeps netto equal to amount. changed
 * republishes edits to amount, excrate, netto and isfiscal as property changes, and resets excrate
 * when isfiscal flips. validate guards spaidamt and isfiscal edits. The bypass flag, which
 * renumberDetail sets, silences both changed and validate; the optional master table supplies the
 * exchange rate when a row is made non-fiscal.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPaid extends BTable implements CalcFieldsListener,
        ColumnChangeListener, DataChangeListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(SPaid.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Reentrancy guard for changed: setting excrate inside the isfiscal branch fires changed
     * again, and this flag makes that nested call return at once.
     */
    private boolean data_change;
    /**
     * Last spaidamt read by validate; it is rewritten on each matching validation rather than kept
     * per row.
     */
    private BigDecimal oldPaidAmt = BigDecimal.ZERO;
    /**
     * Header table whose excrate is copied when isfiscal is turned off; while it is null, excrate
     * is left as it is.
     */
    private BTable master;

    public SPaid() {
        super(BDM.getDefault(), "spaid", "rcv_id,dno", "");
        initBTable();
    }

    private void initBTable() {
        com.galdenix.lib.data.Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("rcv_id", "rcv_id", 5),
            new com.galdenix.lib.data.Column("dno", "dno", 3),
            new com.galdenix.lib.data.Column("refno", "refno", 16),
            new com.galdenix.lib.data.Column("reftype", "reftype", 16),
            new com.galdenix.lib.data.Column("refid", "refid", 5),
            new com.galdenix.lib.data.Column("crc_id", "crc_id", 5),
            new com.galdenix.lib.data.Column("excrate", "excrate", 10),
            new com.galdenix.lib.data.Column("fisrate", "fisrate", 10),
            new com.galdenix.lib.data.Column("amount", "amount", 10),
            new com.galdenix.lib.data.Column("dnote", "dnote", 16),
            new com.galdenix.lib.data.Column("dept_id", "dept_id", 5),
            new com.galdenix.lib.data.Column("prj_id", "prj_id", 5),
            new com.galdenix.lib.data.Column("isfiscal", "isfiscal", 11),
            new com.galdenix.lib.data.Column("netto", "netto", 10)
        };
        // Extra columns are appended before scales are set and the dataset is built, so they get
        // the same treatment.
        cols = addAdditionalColumn(cols);

        BLUtil.setBigDecimalScale(cols);

        HashMap<String, com.borland.dx.dataset.Column> hm = JBSQL.ColumnsToHashMap(cols);
        // netto is computed rather than stored; calcFields supplies its value.
        JBSQL.setCalc(hm.get("netto"));
        hm.get("isfiscal").setWidth(6);
        createDataSet(cols);

        // Listeners are attached before open so calc fields and column events apply from the first
        // loaded row; a registration failure is only logged.
        try {
            this.dataset.addCalcFieldsListener(this);
            this.dataset.addColumnChangeListener(this);
            this.dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    public BTable getMaster() {
        return master;
    }

    public void setMaster(BTable master) {
        this.master = master;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) {
        dataRow.setBigDecimal("netto", readRow.getBigDecimal("amount"));
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (data_change || bypass) {
            return;
        }
        data_change = true;
        String columnName = column.getColumnName();
        // Edits to amount and to netto both publish a "netto" property change, so observers watch
        // a single name for the row's value.
        if (column.getColumnName().equalsIgnoreCase("amount")) {
            firePropertyChange("netto", null, this.dataset.getBigDecimal("netto"));
        } else if (column.getColumnName().equalsIgnoreCase("excrate")) {
            firePropertyChange("excrate", null, this.dataset.getBigDecimal("excrate"));
        } else if (column.getColumnName().equalsIgnoreCase("netto")) {
            firePropertyChange("netto", null, this.dataset.getBigDecimal("netto"));
        } else if ("isfiscal".equals(columnName)) {
            boolean isFiscal = variant.getBoolean();
            // A fiscal row takes the default currency's exchange rate and a non-fiscal row takes
            // the master's; either write re-enters changed and is stopped by data_change.
            if (isFiscal) {
                Long crcIdDefa = Crc.getInstance().getCrcID_Default();
                dataSet.setBigDecimal("excrate",
                        Crc.getInstance().getExcRate(crcIdDefa));
            } else if (null!=master) {
                dataSet.setBigDecimal("excrate", master.getBigDecimal("excrate"));
            }

            firePropertyChange("isfiscal", null, isFiscal);

        }
        data_change = false;
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
        if (bypass)
            return;

        String columnName = column.getColumnName();
        // For a DP row with a reference number, a nonzero previous spaidamt bounds the new value:
        // a non-negative value may not exceed it and a negative value may not fall below it. E.g.
        // previous 100 rejects 150 but accepts 80; previous -50 rejects -80. A previous value of
        // zero allows anything.
        if (column.getColumnName().equalsIgnoreCase("spaidamt") && dataSet.getString("reftype").equalsIgnoreCase("DP") && dataSet.getString("refno").length() > 0) {
            this.oldPaidAmt = dataSet.getBigDecimal("spaidamt");
            if (this.oldPaidAmt.compareTo(BigDecimal.ZERO) != 0) {
                if (variant.getBigDecimal().compareTo(BigDecimal.ZERO) < 0) {
                    if (this.oldPaidAmt.compareTo(variant.getBigDecimal()) > 0) {
                        throw new DataSetException(getResourcesBL("ex.dp"));
                    }
                } else {
                    if (this.oldPaidAmt.compareTo(variant.getBigDecimal()) < 0) {
                        throw new DataSetException(getResourcesBL("ex.dp"));
                    }
                }
            }
        } else if ("isfiscal".equals(columnName)) {
            // isfiscal may only be edited on rows whose reftype is ACC; any other reftype,
            // including an empty one, rejects the change.
            if (!dataSet.getString("reftype").equals("ACC"))
                throw new DataSetException("Opsi fiskal hanya bisa digunakan untuk akun !");
        }
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // A row with no reftype is blanked before it is posted, so a detail line without a
        // reference type keeps no values.
        if (getDataSet().isNull("reftype") || getDataSet().getString("reftype").length() <= 0) {
            getDataSet().emptyRow();
        }
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
    }

    public void renumberDetail() {
        // Renumbers dno around the current row with events and bypass off, so neither listener
        // reacts. With four rows and the cursor on row 2, row 1's dno goes up by one and row 3
        // gets dno 4; row 2 itself keeps its value. The finally block restores the cursor and
        // events even if a set fails.
        int bookmark = this.dataset.getRow();
        int rowCount = this.dataset.getRowCount();
        this.setBypass(true);
        dataset.enableDataSetEvents(false);
        try {
            if (bookmark > 0) {
                this.dataset.goToRow(bookmark -1);
                dataset.setShort("dno", (short) (dataset.getShort("dno") + 1));
            }
            for (int i = bookmark + 1; i < rowCount; i++) {
                this.dataset.goToRow(i);
                dataset.setShort("dno", (short) (i + 1));
            }  
        } finally {
            dataset.goToRow(bookmark);
            dataset.enableDataSetEvents(true);
            this.setBypass(false);
        }
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private static SPaid singleton;

    /**
     * Lazily builds the shared table through BTableProvider and loads it; a load failure is logged
     * and the unloaded instance is still cached and returned.
     */
    public static synchronized SPaid getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SPaid.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
        }
        return singleton;
    }
}
