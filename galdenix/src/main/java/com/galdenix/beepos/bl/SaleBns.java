/*
 * Holds sale bonus detail rows keyed by sale_id and dno and ordered the same way, with a computed
 * itemname looked up from ItemList on each calc pass. The constructor defines the columns,
 * attaches the column-change and calc listeners, then opens the dataset. getInstance caches, loads
 * and registers one shared instance with InstanceMgr, and doUpdate clears that cache so the next
 * getInstance rebuilds it.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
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

public class SaleBns extends BTable implements CalcFieldsListener,
        ColumnChangeListener, InstanceObserver, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(SaleBns.class);
    private static SaleBns salebns = null;
    private LocaleInstance l = LocaleInstance.getInstance();

    public SaleBns() {
        super(BDM.getDefault(), "salebns", "sale_id,dno", "");
        com.galdenix.lib.data.Column cols[] = {
            new com.galdenix.lib.data.Column("sale_id", "sale_id", 5),
            new com.galdenix.lib.data.Column("dno", "dno", 3),
            new com.galdenix.lib.data.Column("wh_id", "wh_id", 5),
            new com.galdenix.lib.data.Column("item_id", "item_id", 5),
            new com.galdenix.lib.data.Column("qty", "qty", 10),
            new com.galdenix.lib.data.Column("unit", "unit", 5),
            new com.galdenix.lib.data.Column("pid", "pid", 16),
            new com.galdenix.lib.data.Column("conv", "conv", 10),
            new com.galdenix.lib.data.Column("qtyx", "qtyx", 10),
            new com.galdenix.lib.data.Column("cost", "cost", 10),
            new com.galdenix.lib.data.Column("promo_id", "promo_id", 5),
            new com.galdenix.lib.data.Column("manual", "manual", 11),
            new com.galdenix.lib.data.Column("itemname", "itemname", 16)
        };
        cols = addAdditionalColumn(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // Hides the last entry of the array as it stands after addAdditionalColumn has appended
        // its columns.
        cols[cols.length - 1].setVisible(0);
        // itemname is computed rather than stored, and manual is excluded from resolution so its
        // value is not written back.
        JBSQL.setCalc((Column) hm.get("itemname"));
        ((Column) hm.get("manual")).setResolvable(false);
        setOrderBy("sale_id,dno");
        createDataSet(cols);
        // Listeners are attached before open so itemname is filled for the rows loaded; a
        // registration failure is only logged.
        initListener();
        dataset.open();
    }

    private void initListener() {
        try {
            dataset.addColumnChangeListener(this);
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
    }

    /**
     * A load failure is logged, and the unloaded instance is still cached, registered and
     * returned.
     */
    public static synchronized SaleBns getInstance() {
        if (salebns == null) {
            salebns = BTableProvider.createTable(SaleBns.class);
            try {
                salebns.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(salebns);
        }
        return salebns;
    }

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) {
        // itemname is recomputed from item_id whenever calc fields run, so it reflects the row's
        // current item_id.
        dataRow.setString("itemname", ItemList.getInstance().getItemName(readRow.getLong("item_id")));
    }

    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {

        if (column.getColumnName().equalsIgnoreCase("item_id")) {

        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant)
            throws Exception, DataSetException {
    }

    @Override
    public void doUpdate() {
        // Drops the cache so the next getInstance builds and loads a fresh table.
        salebns = null;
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
}
