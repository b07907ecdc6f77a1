/*
 * Keeps the cadjtype lookup table of codes and names, sorted by code, as one shared, preloaded
 * instance that InstanceMgr can invalidate. getInstance builds and loads it once, and doUpdate
 * clears the reference so the next call rebuilds it. getName resolves a code to its name, and
 * saveChanges checks that the current row has a name before saving the dataset.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CAdjType extends BTable implements InstanceObserver, Locatable,
        ResourceGetter {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(CAdjType.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static CAdjType tabel = null;

    public CAdjType() {
        super(BDM.getDefault(), "cadjtype", "code", "");
        initBTable();
    }

    /**
     * Column labels come from localized resources; widths are set on the column objects after the
     * dataset has been created.
     */
    private void initBTable() {
        Column[] cols = {
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("code");
        createDataSet(cols);
        cols[0].setWidth(7);
        cols[1].setWidth(18);
        dataset.open();
    }

    public static synchronized CAdjType getInstance() {
        if (tabel == null) {
            tabel = BTableProvider.createTable(CAdjType.class);
            try {
                // A load failure is only logged; the instance is still registered and returned.
                tabel.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(tabel);
        }
        return tabel;
    }

    public String getName(String code) {
        return find("code", code, "name");
    }

    @Override
    public void Load() throws Exception {
        // Passes null as the first argument together with the code ordering set in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            validate();
            dataset.saveChanges();
        } catch (Exception ex) {
            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    private void validate() throws Exception {
        if (getDataSet().isNull("name") || getDataSet().getString("name").length() == 0) {
            throw new Exception(getResourcesBL("ex.name"));
        }
    }

    @Override
    public void doUpdate() {
        tabel = null;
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
