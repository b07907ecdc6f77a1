/*
 * Keeps the bpbptype table loaded as one shared dataset; it links partners to types such as CUST
 * and VEND. Rows are keyed on bptype and bpid together, and calcFields computes the bptypedesc
 * column for each row from BPType. isVendor and isCustomer look up the bpid and type pair to
 * answer whether that link exists.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BPBPType extends BTable
        implements CalcFieldsListener, InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(BPBPType.class);

    private static BPBPType me = null;
    public static final String TYPE_CUST = "CUST";
    public static final String TYPE_VEND = "VEND";
    private final String[] findCols = new String[]{"bpid", "bptype"};
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPBPType() {
        // Composite key: one row per type and partner pair, so the same partner can hold both CUST
        // and VEND.
        super(BDM.getDefault(), "bpbptype", "bptype,bpid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("bptype", getResourcesBL("col.bptype"), Variant.STRING),
            new Column("bpid", getResourcesBL("col.bpid"), Variant.STRING),
            new Column("bptypedesc", getResourcesBL("col.bptypedesc"), Variant.STRING)
        };

        cols = addAdditionalColumn(cols);
        setOrderBy("bptype");

        // The third column is marked calculated before createDataSet, so its value comes from
        // calcFields and not from the table.
        JBSQL.setCalc(cols[2]);
        createDataSet(cols);

        // Listener registration errors are only logged; the dataset still opens, and bptypedesc is
        // then left unfilled.
        try {
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Walks all rows from the first and compares bptype without regard to case. Returns false as
     * soon as a row matches and true if none does, so true means the type is absent. The shared
     * cursor stays on the matched row or past the last one.
     */
    public boolean isExistBpType(String bpType) {
        getDataSet().first();
        for (int i = 0; i < getDataSet().getRowCount(); i++) {
            if (getString("bptype").equalsIgnoreCase(bpType)) {
                return false;
            }
            getDataSet().next();
        }
        return true;
    }

    /**
     * Built through BTableProvider, not the constructor; a failed Load is only logged, and the
     * instance is still registered and returned.
     */
    public static synchronized BPBPType getInstance() {
        if (me == null) {
            me = BTableProvider.createTable(BPBPType.class);
            try {
                me.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(me);
        }
        return me;
    }

    /**
     * True when a row with this bpid and type VEND exists; the matching row is copied into a
     * throwaway DataRow.
     */
    public boolean isVendor(String bpid) {
        DataRow readRow = new DataRow(dataset, findCols);
        DataRow dataRow = new DataRow(dataset);
        readRow.setString("bpid", bpid);
        readRow.setString("bptype", TYPE_VEND);
        return dataset.lookup(readRow, dataRow, Locate.FIRST);
    }

    public boolean isCustomer(String bpid) {
        DataRow readRow = new DataRow(dataset, findCols);
        DataRow dataRow = new DataRow(dataset);
        readRow.setString("bpid", bpid);
        readRow.setString("bptype", TYPE_CUST);
        return dataset.lookup(readRow, dataRow, Locate.FIRST);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(
                    BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void calcFields(ReadRow rr, DataRow dr, boolean post) {
        // Fills bptypedesc with BPType's description of the row's bptype code.
        dr.setString("bptypedesc", BPType.getInstance().getDesc(rr.getString("bptype")));
    }


    @Override
    public void doUpdate() {
        me = null;
    }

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
