/*
 * Defines the sreqd line table, passing sreqno plus sreqdno to BTable and ordering rows by the
 * same pair. Like Sreq, it offers a shared instance that getInstance creates, loads and registers
 * with InstanceMgr. doUpdate discards that instance so the next call rebuilds it. SreqTrans builds
 * its own copy through the provider and uses it as the detail of a request.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class SreqD extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SreqD.class);
    private static SreqD singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public SreqD() {
        super(BDM.getDefault(), "sreqd", "sreqno, sreqdno", "");
        initBTable();
    }

    private void initBTable() {
        // column types are Borland Variant type codes
        Column cols[] = {
            new Column("sreqno", getResourcesBL("col.sreqno"), Variant.STRING),
            new Column("sreqdno", getResourcesBL("col.sreqdno"), Variant.SHORT),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("pid", getResourcesBL("col.pid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("conv", getResourcesBL("col.conv"), Variant.BIGDECIMAL),
            new Column("sreqdnote", getResourcesBL("col.sreqdnote"), Variant.STRING),
            new Column("reqdate", getResourcesBL("col.reqdate"), Variant.DATE)
        };
        cols = addAdditionalColumn(cols);
        // Rows are ordered by request number and then by line number, so the lines of one request
        // come out together and in sequence.
        setOrderBy("sreqno, sreqdno");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized SreqD getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SreqD.class);
            try {
                // Load failures are only logged; the possibly empty instance is still cached,
                // registered and returned.
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        // Dropping the cache lets the next getInstance build a new table, while references already
        // handed out keep the old one.
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Lookups are keyed by SreqD.class, not by the runtime class.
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
