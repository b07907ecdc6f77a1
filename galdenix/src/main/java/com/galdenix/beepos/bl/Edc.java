/*
 * Holds the edc table of card terminals as one shared loaded table, with lookups by id for code,
 * name, cash account and note. getInstance builds and loads it once and registers it with
 * InstanceMgr, whose doUpdate callback drops the instance so that the next getInstance builds and
 * loads a new one. setSingleton lets a prepared instance be supplied only while none is held.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Edc extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {

    private final static Logger logger = LoggerFactory.getLogger(Edc.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static Edc edc;

    public Edc() {
        super(BDM.getDefault(), "edc", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("id", getResourcesBL("col.id"), Variant.LONG),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("cash_id", getResourcesBL("col.cash_id"), Variant.LONG),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("note", getResourcesBL("col.note"), Variant.STRING),
            new Column("surcpayto", getResourcesBL("col.surcpayto"), Variant.STRING),
            new Column("branch_id", getResourcesBL("col.branch_id"), Variant.LONG),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN),
            new Column("isdigital", getResourcesBL("col.isdigital"), Variant.BOOLEAN),};
        // Columns from the BTable base are appended after isdigital.
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    @Override
    public void New() {
        super.New();
    }

    /**
     * Sets the default on the current row, so it belongs after New.
     */
    public void Default_Values() {
        this.getDataSet().setString("surcpayto", "CUST");
    }

    public static synchronized Edc getInstance() {
        if (edc == null) {
            edc = BTableProvider.createTable(Edc.class);
            try {
                // A failed Load is only logged; the instance is still kept, registered and
                // returned.
                edc.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(edc);
        }
        return edc;
    }

    /**
     * Has no effect once an instance is held, including one made by getInstance.
     */
    public static void setSingleton(Edc instance) {
        if (edc == null) {
            edc = instance;
        }
    }

    public String getCode(final Long id) {
        // Only getCode wraps the key in a Variant; the other lookups pass the Long straight to
        // find or findLong.
        Variant longVar = new Variant(Variant.LONG);
        longVar.setLong(id);
        return find("id", longVar, "code");
    }

    public String getName(final Long id) {
        return find("id", id, "name");
    }

    public Long getCashID(final Long id) {
        return findLong("id", id, "cash_id");
    }

    public String getNote(final Long id) {
        return find("id", id, "note");
    }

    public boolean isEDCValid(final Long id) {
        // The id column is read back as the result, so a non-null value means a row with that id
        // exists.
        Long localEDC = findLong("id", id, "id");
        return localEDC != null;
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared, so the next getInstance creates, loads and
        // registers a fresh table.
        edc = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Edc.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Edc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Edc.class, key);
    }
}
