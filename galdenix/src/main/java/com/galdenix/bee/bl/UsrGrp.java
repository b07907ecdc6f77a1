/*
 * Keeps the user-to-group assignments of the "usrgrp" table, with key usrid plus grpid, as one
 * shared dataset ordered by user, then group. getInstance obtains the instance from BTableProvider
 * rather than the constructor, loads it and registers it with InstanceMgr; doUpdate clears it so
 * the next call reloads. Lookups return a user's group or test whether the user holds "ADM".
 * checkArray scans every row for a group ID, moving the dataset cursor as it goes.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabel untuk penyimpanan group user.<br>
 * Digunakan Singleton pattern.<br>
 */
public class UsrGrp extends BTable implements InstanceObserver, ResourceGetter, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(UsrGrp.class);
    private static UsrGrp usrgrp = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public UsrGrp() {
        // The key is given as two columns, "usrid, grpid", since a user can appear in several
        // group rows.
        super(BDM.getDefault(), "usrgrp", "usrid, grpid", "");
        initBTable();
    }

    private void initBTable() throws DataSetException {
        Column[] cols = new Column[]{
            new Column("grpid", getResourcesBL("col.grpid"), Variant.STRING),
            new Column("usrid", getResourcesBL("col.usrid"), Variant.STRING),
            new Column("isdisabled", getResourcesBL("col.isdisabled"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);

        setOrderBy("usrid,grpid");
        createDataSet(cols);
        // Indices 0 and 1 match grpid and usrid in the array above, so both become read-only;
        // reordering that array changes which columns are locked.
        dataset.getColumn(0).setEditable(false);
        dataset.getColumn(1).setEditable(false);
        dataset.open();
    }

    public synchronized static UsrGrp getInstance() {
        if (usrgrp == null) {
            // The instance comes from BTableProvider.createTable instead of new UsrGrp(), then is
            // loaded and registered like the other tables.
            usrgrp = BTableProvider.createTable(UsrGrp.class);
            try {
                usrgrp.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(usrgrp);
        }
        return usrgrp;
    }

    /**
     * Mendapatkan nama group user by user ID
     *
     * @param id
     * @return
     */
    public String getGrpID(String id) {
        // find returns a single String, so when a user belongs to several groups only one grpid
        // comes back.
        return find("usrid", id, "grpid");
    }

    /**
     * Mendapatkan group ADM milik user ID
     *
     * @param id
     * @return
     */
    public String getAdmGrp(String id) {
        // Both usrid and grpid must match, so the result is "ADM" only when that user has an ADM
        // row.
        String[] searchCols = new String[]{"usrid", "grpid"};
        String[] values = new String[]{id, "ADM"};
        return find(searchCols, values, "grpid");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }

    }

    public void validate_data() throws Exception {
        // Validation is skipped when the dataset has no rows; otherwise only the current row is
        // checked, usrid before grpid.
        if (getDataSet().rowCount() > 0) {
            if (getDataSet().isNull("usrid") || getDataSet().getString("usrid").length() == 0) {
                throw new Exception(getResourcesBL("ex.usrid"));
            } else if (getDataSet().isNull("grpid") || getDataSet().getString("grpid").length() == 0) {
                throw new Exception(getResourcesBL("ex.grpid"));
            }

        }

    }

    /**
     * Returns false as soon as any row's grpid equals the argument, ignoring case (for example
     * "adm" matches "ADM"). It returns true when no row matches or the dataset is empty. The
     * goToRow calls leave the cursor on the matched row or on the last row.
     */
    public boolean checkArray(String grpid) {

        // cari grpid
        for (int i = 0; i < getDataSet().rowCount(); i++) {
            getDataSet().goToRow(i);
            if (getDataSet().getString("grpid").equalsIgnoreCase(grpid)) {
                return false;
            }
        }

        return true;

    }

    @Override
    public void doUpdate() {
        usrgrp = null;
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
