/*
 * Holds channel rows with code, name, price level, color, POS and active flags, and a numeric id.
 * It is cached as one shared instance that InstanceMgr resets through doUpdate. Each code-based
 * getter builds a lookup row on code, takes the first matching row and reads one column, and
 * returns null when nothing matches. getChannelId maps the other way, from id to code.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Channel extends BTable implements InstanceObserver,
        ResourceGetter, FindIdAble, Locatable {

    private static Channel singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Channel.class);

    public Channel() {
        // id is given as the key to the base table, while most lookups here go by code.
        super(BDM.getDefault(), "channel", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("code", getResourcesBL("code"), Variant.STRING),
            new Column("name", getResourcesBL("name"), Variant.STRING),
            new Column("prclvlid", getResourcesBL("prclvlid"), Variant.STRING),
            new Column("color", "color", Variant.STRING),
            new Column("ispos", getResourcesBL("ispos"), Variant.BOOLEAN),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("id", "id", Variant.LONG)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Channel getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Channel.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    public Long getID(String code) {
        // The rows are built on each call, so no lookup state is kept between calls.
        DataRow lookupRow = new DataRow(dataset, new String[]{"code"});
        DataRow resultRow = new DataRow(dataset);

        lookupRow.setString("code", code);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getLong("id");
        }

        return null;
    }

    public String getName(String code) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"code"});
        DataRow resultRow = new DataRow(dataset);

        lookupRow.setString("code", code);

        // When several rows share a code, Locate.FIRST returns the first in dataset order, which
        // is sorted by code.
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("name");
        }

        return null;
    }

    public String getColor(String code) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"code"});
        DataRow resultRow = new DataRow(dataset);

        lookupRow.setString("code", code);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("color");
        }

        return null;
    }

    public String getPrcLvlID(String code) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"code"});
        DataRow resultRow = new DataRow(dataset);

        lookupRow.setString("code", code);

        // An empty price level becomes null, so callers test for null only. Example: "" returns
        // null and "P1" returns "P1".
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            String prclvlid = resultRow.getString("prclvlid");
            if (prclvlid != null) {
                if (prclvlid.length() == 0) {
                    prclvlid = null;
                }
            }
            return prclvlid;
        }

        return null;
    }

    public String getChannelId(Long id) {
        // The id is wrapped in a LONG Variant to match the id column given to find.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "code");
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Uses Channel.class rather than getClass(), so a subclass still reads Channel's bundle.
        return l.getMessageUI(Channel.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Channel.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Channel.class, key);
    }
}
