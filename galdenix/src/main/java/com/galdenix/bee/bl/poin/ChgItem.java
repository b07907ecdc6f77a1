/*
 * Backs the chgitem table as a BTable keyed by "id", and getInstance builds and loads one shared
 * instance of it. The constructor declares the columns and marks the company, form serial and
 * point-balance columns as not resolvable. It then creates and opens the data set, and registers
 * the table as its own column change listener. validate and changed work as a pair on bp_id:
 * validate records the value before an edit, and changed announces the old and new values as a
 * "bp_id" property change.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChgItem extends BTable implements ResourceGetter, FindIdAble, Locatable, ColumnChangeListener {

    private static ChgItem singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private final static Logger LOGGER = LoggerFactory.getLogger(ChgItem.class);

    /**
     * Holds the bp_id that validate captured just before an edit, and changed sends it as the old
     * value; it stays 0 until the first bp_id edit.
     */
    long oldbpid = 0l;

    public ChgItem() {
        // Binds to the default BDM with table "chgitem" and key column "id"; initTable runs right
        // away so the columns exist before any load.
        super(BDM.getDefault(), "chgitem", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("srep_id", "srep_id", Variant.LONG),
            new Column("posses_id", "posses_id", Variant.LONG),
            new Column("cashier_id", "cashier_id", Variant.LONG),
            new Column("totalpoin", "totalpoin", Variant.BIGDECIMAL),
            new Column("note", "note", Variant.STRING),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("saldopoin", "saldopoin", Variant.BIGDECIMAL),
            new Column("sisapoin", "sisapoin", Variant.BIGDECIMAL),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING)
        };
        // addAdditionalColumn may return a longer array, so the lookup map below is built from its
        // result.
        cols = addAdditionalColumn(cols);

        // These columns are flagged not resolvable before createDataSet builds the data set from
        // them, so edits to the company, form serial, saldopoin and sisapoin values are not
        // resolved back to chgitem.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);
        ((Column) hm.get("saldopoin")).setResolvable(false);
        ((Column) hm.get("sisapoin")).setResolvable(false);

        createDataSet(cols);

        try {
            // Registration routes each column edit through validate and then changed; if it fails,
            // the error is only printed and the data set still opens, without bp_id notifications.
            dataset.addColumnChangeListener(this);
        } catch (TooManyListenersException ex) {
            Exceptions.printStackTrace(ex);
        } catch (DataSetException ex) {
            Exceptions.printStackTrace(ex);
        }
        dataset.open();
    }

    /**
     * Builds the shared instance lazily through BTableProvider and loads it once; synchronized, so
     * concurrent first calls create a single instance. If Load throws, the error is logged and the
     * instance is still kept and returned, so later calls do not retry the load.
     */
    public static synchronized ChgItem getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(ChgItem.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(ChgItem.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(ChgItem.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(ChgItem.class, key);
    }

    @Override
    public void changed(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) {
        // No property change fires while the inherited bypass flag is set; validate ignores the
        // flag, so oldbpid still tracks edits made during bypass.
        if (super.bypass) {
            return;
        }
        String columnName = column.getColumnName();
        if ("bp_id".equalsIgnoreCase(columnName)) {
            // Sends the value saved by validate as the old value and the applied bp_id as the new
            // one; for example, an edit of bp_id from 12 to 40 fires old 12, new 40.
            firePropertyChange("bp_id", oldbpid, ds.getLong(columnName));
        }
    }

    @Override
    public void validate(DataSet ds, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        String columnName = column.getColumnName();
        // Column names match case-insensitively, and only bp_id is tracked here.
        if ("bp_id".equalsIgnoreCase(columnName)) {
            oldbpid = ds.getLong(columnName);
        }
    }


}
