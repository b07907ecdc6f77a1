/*
 * Keeps rows of the rcvd table, keyed by rcv_id and dno, in one shared dataset that getInstance
 * creates and loads on first use. initBTable builds the columns, attaches this object as column,
 * calc and data-change listener, and opens the dataset. After that, edits to amount or excrate are
 * announced as property changes, and each row's cashname is filled from its refid through Cash.
 * Before a row is posted, postRow blanks it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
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

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RcvD extends BTable implements ColumnChangeListener, CalcFieldsListener, DataChangeListener, ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(RcvD.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("rcv_id", "rcv_id", Variant.LONG),
            new Column("dno", "dno", Variant.SHORT),
            new Column("crc_id", "crc_id", Variant.LONG),
            new Column("excrate", "excrate", Variant.BIGDECIMAL),
            new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
            new Column("amount", "amount", Variant.BIGDECIMAL),
            new Column("dnote", "dnote", Variant.STRING),
            new Column("rcvdmtd", "rcvdmtd", Variant.STRING),
            new Column("refid", "refid", Variant.LONG),
            new Column("mdrexp", "mdrexp", Variant.BIGDECIMAL),
            new Column("mdramt", "mdramt", Variant.BIGDECIMAL),
            new Column("surcexp", "surcexp", Variant.BIGDECIMAL),
            new Column("track_no", "track_no", Variant.STRING),
            new Column("card_no", "card_no", Variant.STRING),
            new Column("surcamt", "surcamt", Variant.BIGDECIMAL),
            new Column("cashname", "cashname", Variant.STRING)
        };
        // addAdditionalColumn may hand back a different array, so its result replaces cols before
        // scale setting and dataset creation.
        cols = addAdditionalColumn(cols);
        
        BLUtil.setBigDecimalScale(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        
        // The cashname column is marked with setCalc, and calcFields below supplies its value for
        // each row from refid.
        JBSQL.setCalc((Column)hm.get("cashname"));
        createDataSet(cols);
        setOrderBy("rcv_id,dno");
        
        // If attaching a listener fails, the failure is only logged and open still runs, so the
        // dataset works without that listener.
        try {
            dataset.addColumnChangeListener(this);
            dataset.addCalcFieldsListener(this);
            dataset.addDataChangeListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        
        dataset.open();
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        // While the inherited bypass flag is set, no column edit raises a property change.
        if (bypass) {
            return;
        }
        
        // Names are compared case-insensitively, and only amount and excrate are reported. Each is
        // sent with null as the old value and the BigDecimal just stored as the new one.
        if (column.getColumnName().equalsIgnoreCase("amount")) {
            firePropertyChange("amount",
                null,
                dataset.getBigDecimal("amount")
            );
        } else if (column.getColumnName().equalsIgnoreCase("excrate")) {
            firePropertyChange("excrate",
                null,
                dataset.getBigDecimal("excrate")
            );
      }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // The row's refid is boxed and passed to Cash.getInstance().getName, and the name that
        // comes back becomes the row's cashname.
        dataRow.setString("cashname", Cash.getInstance().getName(Long.valueOf(readRow.getLong("refid"))));
    }
    
    public RcvD() {
        super(BDM.getDefault(), "rcvd", "rcv_id,dno", "");
        initBTable();
    }
    
    private static RcvD singleton;
    
    /**
     * The first call builds the table through BTableProvider and loads it. If Load throws, the
     * trace is printed and the unloaded instance is still kept and returned, so later calls never
     * retry the load.
     */
    public static synchronized RcvD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(RcvD.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return singleton;
    }

    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
    
    }

    @Override
    public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        // A row with neither a cash reference nor a payment method is cleared
        if (BHelp.isNullOrZeroLong(getDataSet(), "refid") && (getDataSet().isNull("rcvdmtd") || getDataSet().getString("rcvdmtd").length() <= 0)) {
            getDataSet().emptyRow();
        }
    }

    /**
     * Keys are resolved against the runtime class of this object rather than a fixed class
     * literal.
     */
    public String getResourcesUI(String key){
      return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key){
      return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key){
      return l.getMessageLib(this.getClass(), key);
    }
}
