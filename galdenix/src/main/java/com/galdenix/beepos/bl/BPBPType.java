/*
 * Keeps the bpbptype table, which links partners to type codes such as "CUST" and "VEND", as one
 * shared, loaded dataset. getInstance creates the table through BTableProvider, loads it and
 * registers it with InstanceMgr, and doUpdate clears it for a rebuild. isVendor and isCustomer
 * answer by lookup on the pair of partner id and type code. Saves rewrap any failure through
 * PKExceptionFactory.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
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

public class BPBPType extends BTable implements CalcFieldsListener,
        InstanceObserver, ResourceGetter, Locatable {

    private final static Logger LOGGER = LoggerFactory
            .getLogger(BPBPType.class);
    private static BPBPType me = null;
    public static final String TYPE_CUST = "CUST";
    public static final String TYPE_VEND = "VEND";
    private final String[] findCols = {"bp_id", "bptype_code"};
    private final LocaleInstance l = LocaleInstance.getInstance();

    public BPBPType() {
        // The key is the pair bptype_code and bp_id, so one partner can hold several types.
        super(BDM.getDefault(), "bpbptype", "bptype_code,bp_id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("bptype_code", getResourcesBL("col.bptype_code"),
                    Variant.STRING),
            new Column("bp_id", getResourcesBL("col.bp_id"), Variant.LONG),
            new Column("bptypename", getResourcesBL("col.bptypename"),
                    Variant.STRING)
        };
        cols = addAdditionalColumn(cols);

        setOrderBy("bptype_code");
        // Marks index 2, the third column, as calculated. This works only while
        // addAdditionalColumn keeps bptypename in that position.
        JBSQL.setCalc(cols[2]);

        createDataSet(cols);

        // Both listener errors are logged and the dataset is still opened, so the table can work
        // without calcFields.
        try {
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }

        dataset.open();
    }
    
    // returns false when the given type is already present, true otherwise
    public boolean isExistBpType (String bpType){
        // The scan moves the shared cursor. It stops on the matching row or after the last row,
        // and the comparison ignores case, so "cust" matches "CUST".
        getDataSet().first();
        for (int i =0; i<getDataSet().getRowCount();i++){
            if (getString("bptype_code").equalsIgnoreCase(bpType)){
                return false;
            }else{
                getDataSet().next();
            }
        }
        
        return true;
    }

    public static synchronized BPBPType getInstance() {
        if (me == null) {
            // A Load failure is only logged, so a registered but possibly empty instance is
            // returned.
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
     * lookup only copies the match into dataRow, which is then discarded. The result is whether a
     * "VEND" row exists for the partner.
     */
    public boolean isVendor(Long bp_id) {
        DataRow readRow = new DataRow(dataset, findCols);
        DataRow dataRow = new DataRow(dataset);

        BHelp.setLong2(readRow, "bp_id", bp_id);
        readRow.setString("bptype_code", TYPE_VEND);
        return dataset.lookup(readRow, dataRow, Locate.FIRST);

    }

    /**
     * Same lookup as isVendor, using the "CUST" code.
     */
    public boolean isCustomer(Long bp_id) {
        DataRow readRow = new DataRow(dataset, findCols);
        DataRow dataRow = new DataRow(dataset);

        BHelp.setLong2(readRow, "bp_id", bp_id);
        readRow.setString("bptype_code", TYPE_CUST);
        return dataset.lookup(readRow, dataRow, Locate.FIRST);

    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp
                    .getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {

    }

    @Override
    public void doUpdate() {
        me = null;
    }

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
