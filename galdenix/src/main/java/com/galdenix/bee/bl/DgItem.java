/*
 * Holds the dgitem table, which maps an itemid to a code, a type, a brand and a BigDecimal
 * dgvalue. One loaded copy is shared through getInstance. It is registered with InstanceMgr, and
 * doUpdate discards it so the next getInstance rebuilds and reloads it. Lookups by itemid either
 * go through find or build a DataRow lookup against the loaded dataset.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DgItem extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    /**
     * The cached table returned by getInstance. It is set to null again by doUpdate.
     */
    private static DgItem singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(DgItem.class);

    public DgItem() {
        super(BDM.getDefault(),
                "dgitem", "itemid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("itemid", getResourcesBL("itemid"), Variant.STRING), //0
            new Column("dgcode", getResourcesBL("dgcode"), Variant.STRING), //1
            new Column("dgvalue", getResourcesBL("dgvalue"), Variant.BIGDECIMAL), //2
            new Column("dgtype", getResourcesBL("dgtype"), Variant.STRING), //3
            new Column("brandid", getResourcesBL("brandid"), Variant.STRING), //4
            new Column("id", "id", Variant.LONG), //5
        };

        cols = addAdditionalColumn(cols);
        setOrderBy("itemid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Lazily builds and loads the table. A Load failure is only logged, and the instance is cached
     * and registered with InstanceMgr either way.
     */
    public static synchronized DgItem getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(DgItem.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    /**
     * Searches the loaded rows for the first one with this itemid and copies it into resultrow. It
     * returns that row's dgvalue, or null when no row matches.
     */
    public BigDecimal getValue(String id) {
        BigDecimal result = null;
        DataRow lookuprow = new DataRow(dataset, new String[]{"itemid"});
        DataRow resultrow = new DataRow(dataset);
        lookuprow.setString("itemid", id);
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            result = resultrow.getBigDecimal("dgvalue");
        }
        return result;
    }

    /**
     * Same as the single-key lookup, but both itemid and dgtype must match. For example, an item
     * present only with dgtype "A" yields null when asked for dgtype "B".
     */
    public BigDecimal getValue(String id, String dgtype) {
        BigDecimal result = null;
        DataRow lookuprow = new DataRow(dataset, new String[]{"itemid", "dgtype"});
        DataRow resultrow = new DataRow(dataset);
        lookuprow.setString("itemid", id);
        lookuprow.setString("dgtype", dgtype);
        if (dataset.lookup(lookuprow, resultrow, Locate.FIRST)) {
            result = resultrow.getBigDecimal("dgvalue");
        }
        return result;
    }

    public String getCode(String id) {
        return find("itemid", id, "dgcode");
    }

    public String getType(String id) {
        return find("itemid", id, "dgtype");
    }

    /**
     * Drops the cached instance so that getInstance reloads the table on its next call.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DgItem.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DgItem.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DgItem.class, key);
    }

}
