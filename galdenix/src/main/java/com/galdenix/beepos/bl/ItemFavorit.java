/*
 * Keeps the item_favorite rows (item_id, favpage, favnumber and branch_id, with isvoid and
 * isupload flags) in one shared dataset and can renumber the ids of rows not yet uploaded.
 * getInstance builds the table through BTableProvider, loads it sorted by item_id then branch_id,
 * and registers it with InstanceMgr. doUpdate drops the shared reference, so the next getInstance
 * builds and loads a fresh table. updateIDStatusNotUpload moves the dataset cursor while it works
 * and puts it back on the row it started from.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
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

public class ItemFavorit extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static ItemFavorit singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(ItemFavorit.class);

    public ItemFavorit() {
        super(BDM.getDefault(), "item_favorite", "id, item_id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("favpage", "favpage", Variant.SHORT),
            new Column("favnumber", "favnumber", Variant.SHORT),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("isupload", "isupload", Variant.BOOLEAN),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP)
        };

        cols = addAdditionalColumn(cols);

        // Set before any Load, because Load hands this.orderBy to the base load.
        this.setOrderBy("item_id, branch_id");

        this.createDataSet(cols);
        this.getDataSet().open();
    }

    /**
     * Synchronized so that concurrent first callers build only one table. If Load fails, the error
     * is only logged, and the table is still registered and returned, so callers may get an empty
     * table rather than an exception.
     */
    public static synchronized ItemFavorit getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ItemFavorit.class);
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
        super.Load(null, this.orderBy);
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(ItemFavorit.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(ItemFavorit.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(ItemFavorit.class, key);
    }

    /**
     * Gives a new id to each row whose id equals id and whose isupload is false, taken in dataset
     * order, and returns the last id given out. The first new id comes from QueryUtil.getNextID
     * when last_id is null or zero, otherwise it is last_id + 1, and later ones count up. Example:
     * id 5 and last_id 40 with two matching rows give those rows 41 and 42 and return 42. With no
     * match, last_id comes back unchanged.
     */
    public Long updateIDStatusNotUpload(Long id, Long last_id) {
        int bookmark = this.dataset.getRow();
        DataRow lookCriteria = new DataRow(this.dataset, new String[]{"id", "isupload"});
        lookCriteria.setBoolean("isupload", false);
        BHelp.setLong2(lookCriteria, "id", id);
        if (this.dataset.locate(lookCriteria, Locate.FIRST)) {
            if (BHelp.isNullOrZero(last_id)) {
                last_id = QueryUtil.getNextID("item_favorite");
            } else {
                last_id = last_id + 1;
            }
            this.dataset.setLong("id", last_id);
            // NEXT searches forward from the row just renumbered, so each further matching row is
            // visited in turn.
            while (this.dataset.locate(lookCriteria, Locate.NEXT)) {
                if (BHelp.isNullOrZero(last_id)) {
                    last_id = QueryUtil.getNextID("item_favorite");
                } else {
                    last_id = last_id + 1;
                }
                this.dataset.setLong("id", last_id);
            }
        }
        this.dataset.goToRow(bookmark);
        return last_id;
    }

    /**
     * Passes null as last_id, so the first new id comes from QueryUtil.getNextID. Returns true
     * only when a matching row was found and got a nonzero id, and false when nothing matched.
     */
    public boolean updateIDStatusNotUpload(Long id) {
        Long last_id = updateIDStatusNotUpload(id, null);
        return !BHelp.isNullOrZero(last_id);
    }
}
