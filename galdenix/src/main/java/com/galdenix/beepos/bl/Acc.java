/*
 * Keeps the editable account table "acc", keyed by "id", and a shared singleton of it. Loading
 * always excludes the row with id 1, which the change listener uses as the default parent. Column
 * edits go through validate, which records the old account type and decides whether a change
 * counts, then through changed, which fills acctype1_code and dk from AccType2 and resets upid.
 * validate_acc checks a row before it is saved, using AccList to test the chosen parent.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.function.DataSetFinder;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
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

import java.util.Objects;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class  Acc extends BTable implements ColumnChangeListener,
        InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(Acc.class);

    /**
     * Built lazily by getInstance, cleared by doUpdate so the next getInstance rebuilds and
     * reloads it, and replaceable through setSingleton.
     */
    private static Acc singleton = null;

    private final AccType2 actp2 = AccType2.getInstance();

    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Written by validate before each column change and read by changed afterwards, so changed
     * only reacts when validate allowed the change.
     */
    private boolean changeGranted = false;

    /**
     * The acctype2_code value captured in validate before the change, passed as the old value to
     * firePropertyChange.
     */
    private String oldAccType2 = null;


    public Acc() {
        super(BDM.getDefault(), "acc", "id", "");
        initBTable();
    }

    /**
     * The order matters: the dataset must exist before the column-change listener is attached, and
     * it is opened only after the ordering is set.
     */
    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("upid", getResourcesBL("col.upid"), Variant.LONG),
            new Column("version", getResourcesBL("col.version"), Variant.LONG),
            new Column("accbal", getResourcesBL("col.accbal"), Variant.BIGDECIMAL),
            new Column("isheader", getResourcesBL("col.isheader"), Variant.BOOLEAN),
            new Column("acctype1_code", getResourcesBL("col.acctype1_code"), Variant.STRING),
            new Column("acctype2_code", getResourcesBL("col.acctype2_code"), Variant.STRING),
            new Column("dk", getResourcesBL("col.dk"), Variant.STRING),
            new Column("level", getResourcesBL("col.level"), Variant.SHORT),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),
            new Column("isimport", getResourcesBL("col.isimport"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        createDataSet(cols);
        initListener();
        setOrderBy("code");
        dataset.open();
    }

    /**
     * Failures are only logged, so the table still works but without the automatic fill of type,
     * dk and parent.
     */
    private void initListener() {
        try {
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
    }

    public static void setSingleton(Acc acc) {
        singleton = acc;
    }

    /**
     * A failed Load is logged and the instance is still returned and registered with InstanceMgr,
     * so it can hold no rows until doUpdate clears it and a later call rebuilds it.
     */
    public static synchronized Acc getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Acc.class);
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
    public void New() {
        // New rows start active.
        super.New();
        getDataSet().setBoolean("active", true);
    }

    public String getAccType2(Long id) {
        return find("id", id, "acctype2_code");
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public String getDefaultDK(Long id) {
        return find("id", id, "dk");
    }

    /**
     * Checks run in order and the first failure throws with a localized message. code, name,
     * acctype1_code, acctype2_code and dk must be non-empty, and upid may not equal the row's own
     * id. A non-header row needs a parent that is a header with the same acctype2_code. Example:
     * isheader false and upid 5, where AccList does not report 5 as a header, so upid is cleared
     * and "ex.isheader" is formatted with 5.
     */
    public void validate_acc() throws Exception {

            if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
                throw new Exception(getResourcesBL("ex.code"));
            }
            if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
                throw new Exception(getResourcesBL("ex.name"));
            }
            if (getDataSet().isNull("acctype1_code") || getDataSet().getString("acctype1_code").length() == 0) {
                throw new Exception(getResourcesBL("ex.acctype1_code"));
            }
            if (getDataSet().isNull("acctype2_code") || getDataSet().getString("acctype2_code").length() == 0) {
                throw new Exception(getResourcesBL("ex.acctype2_code"));
            }
            if (getDataSet().isNull("dk") || getDataSet().getString("dk").length() == 0) {
                throw new Exception(getResourcesBL("ex.dk"));
            }
            // A null or zero upid skips this test, so only a real parent id equal to the row id is
            // rejected.
            if (!BHelp.isNullOrZeroLong(getDataSet(), "upid") && BHelp.compare(getDataSet().getLong("id"), getDataSet().getLong("upid"))) {
                throw new Exception(l.getMessageBL(Acc.class, "ex.accup.equal", "Akun parent tidak boleh sama dengan akun ini !"));
            }
            if (!getDataSet().getBoolean("isheader")) {
                if (BHelp.isNullOrZeroLong(getDataSet(), "upid")) {
                    throw new Exception(getResourcesBL("ex.upid"));
                }
                // upid 1 passes here because AccList.isHeader answers true for 1 without a lookup.
                if (!AccList.getInstance().isHeader(getDataSet().getLong("upid"))) {
                    Long id = getDataSet().getLong("upid");
                    getDataSet().setAssignedNull("upid");
                    throw new Exception(String.format(getResourcesBL("ex.isheader"), id));
                }
                // For upid 1 AccList finds no row, because its query excludes id 1, so this is
                // null and the type match below is skipped.
                String accType2 = AccList.getInstance().getAccType2(getDataSet().getLong("upid"));
                if (accType2 != null) {
                    if (!accType2.equals(getDataSet().getString("acctype2_code"))) {
                        Long id = getDataSet().getLong("upid");
                        // The parent is cleared before throwing, so the rejected parent does not
                        // stay on the row.
                        getDataSet().setAssignedNull("upid");
                        throw new Exception(String.format(getResourcesBL("ex.isheader.type2"), id));
                    }
                }
            }
        
    }

    /**
     * Loads every row except id 1, in the current order.
     */
    @Override
    public void Load() throws Exception {
        super.Load(String.format("id!=%s", 1), orderBy);
    }

    @Override
    public void Load(String filter) throws Exception {
        Load(filter, orderBy);
    }

    /**
     * Combines the caller's filter with the id!=1 condition through JBSQL.ANDFilter, so no load
     * path can bring in the row with id 1.
     */
    @Override
    public void Load(String filter, String orderBy) throws Exception {
        StringBuffer buffer = new StringBuffer(filter);
        JBSQL.ANDFilter(buffer, String.format("id!=%s", 1));
        super.Load(buffer.toString(), orderBy);
    }

    /**
     * Any save failure is rethrown through PKExceptionFactory with the localized "ex.pk" message
     * and the original as cause.
     */
    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Runs after validate. With acctype2_code changed, it copies acctype1_code and dk from
     * AccType2 and reports the change. A non-header row is then moved under parent 1, so the user
     * must choose a new parent of the new type. Any change to isheader also resets upid to 1,
     * whatever the new value.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) throws Exception {
        if (bypass) {
            return;
        }
        if (!changeGranted) {
            return;
        }
        String columnName = column.getColumnName();
        if ("acctype2_code".equalsIgnoreCase(columnName)) {
            String acctype2 = value.getString();
            dataSet.setString("acctype1_code", AccType2.getInstance().getAccType1(acctype2));
            dataSet.setString("dk", actp2.getDK(acctype2));
            if (!dataSet.getBoolean("isheader")) {
                dataSet.setLong("upid", 1L);
            }
            firePropertyChange("acctype2_code", oldAccType2, acctype2);
        } else if ("isheader".equalsIgnoreCase(columnName)) {
            dataSet.setLong("upid", 1L);
        }
    }

    /**
     * Resets the flag on every call so a stale grant from an earlier column cannot leak through.
     * For acctype2_code a change is granted only when the new value differs; Objects.equals treats
     * two nulls as equal. Every other column is always granted.
     */
    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant value) throws Exception, DataSetException {
        if (bypass) {
            return;
        }
        changeGranted = false;
        String columnName = column.getColumnName();
        if ("acctype2_code".equalsIgnoreCase(columnName)) {
            oldAccType2 = dataSet.getString(columnName);
            if (!Objects.equals(oldAccType2, value.getString())) {
                changeGranted = true;
            }
        } else {
            changeGranted = true;
        }
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(Acc.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(Acc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Acc.class, key);
    }

    public String getCode(Long id) {
        return find("id", id, "code");
    }

    /**
     * Falls back to the supplied finder only when the loaded rows give null, wrapping the id in a
     * LONG Variant for it. A null finder just returns null.
     */
    public String getCode(Long id, DataSetFinder finder) {
        String retval = find("id", id, "code");
        if (retval == null && finder != null) {
            com.borland.dx.dataset.Variant longVar = new com.borland.dx.dataset.Variant(Variant.LONG);
            BHelp.setLong2(longVar, id);
            retval = finder.find("id", longVar, "code");
        }
        return retval;
    }
}
