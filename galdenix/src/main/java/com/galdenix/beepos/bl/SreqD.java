/*
 * Defines the sreqd table of request lines and a shared copy of it that InstanceMgr can discard.
 * During construction, unit_desc is marked as calculated, and the object registers itself as the
 * data set's calc-fields listener before the data set is opened. calcFields then sets each row's
 * unit_desc from the Unit table's description of its unit id. getInstance and doUpdate follow the
 * same lazy create, load, register and clear cycle as Sreq.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lines of sreq, keyed by sreq_id plus dno.
 */
public class SreqD extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable, CalcFieldsListener  {

    private static final Logger LOGGER = LoggerFactory.getLogger(SreqD.class);
    /**
     * Null until the first getInstance call and after each doUpdate.
     */
    private static SreqD singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public SreqD() {
        // Lines are identified by request id plus line number dno, so two lines of one request
        // need different dno values.
        super(BDM.getDefault(), "sreqd", "sreq_id, dno", "");
        initBTable();
    }

    /**
     * Every caption comes from a col.* key through getResourcesBL, which works here because l is
     * already set when the constructor body runs.
     */
    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("sreq_id", getResourcesBL("col.sreq_id"), Variant.LONG),
            new Column("dno", getResourcesBL("col.dno"), Variant.SHORT),
            new Column("wh_id", getResourcesBL("col.wh_id"), Variant.LONG),
            new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
            new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
            new Column("unit_desc", getResourcesBL("col.unit_desc"), Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new Column("qtyordered", getResourcesBL("col.qtyordered"), Variant.BIGDECIMAL),
            new Column("qtyreject", getResourcesBL("col.qtyreject"), Variant.BIGDECIMAL),
            new Column("dnote", getResourcesBL("col.dnote"), Variant.STRING),
            new Column("reqdate", getResourcesBL("col.reqdate"), Variant.DATE),
            new Column("prj_id", getResourcesBL("col.prj_id"), Variant.LONG),
            new Column("dept_id", getResourcesBL("col.dept_id"), Variant.LONG)            
        };

        cols = addAdditionalColumn(cols);
        // The lookup runs on the array returned by addAdditionalColumn and before createDataSet,
        // so unit_desc is flagged as calculated when the data set is built.
        JBSQL.setCalc(JBSQL.ColumnsToHashMap(cols).get("unit_desc"));

        // Ordered the same way as the key, so lines of one request stay grouped and numbered in
        // order.
        setOrderBy("sreq_id, dno");
        createDataSet(cols);
        // The listener can only be attached once createDataSet has made the data set, and it has
        // to be in place before open.
        try {
            dataset.addCalcFieldsListener(this);
        } catch (TooManyListenersException ex) {
            // If registration fails, the error is only logged, and unit_desc is not filled by this
            // class.
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * unit_desc, the text of the line's unit, which the slip prints.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        // readRow holds the row's stored values and dataRow takes the calculated ones. Only
        // unit_desc is written, taken from the shared Unit instance.
        dataRow.setString("unit_desc", Unit.getInstance().getUnitDesc(readRow.getLong("unit")));
    }

    /**
     * Created, loaded and registered with InstanceMgr on first use. A failed Load is only logged
     * and the table is still cached.
     */
    public static synchronized SreqD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SreqD.class);
            try {
                // Uses the no-argument Load inherited from BTable, since SreqD declares none of
                // its own.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            // The copy is registered even after a failed Load, so a later doUpdate can still clear
            // it.
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        // Only clears the cache. Holders of the old object keep its rows.
        singleton = null;
    }

    /**
     * Keys are looked up under the SreqD class literal, so a subclass would still read SreqD's
     * messages.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SreqD.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SreqD.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SreqD.class, key);
    }
}
