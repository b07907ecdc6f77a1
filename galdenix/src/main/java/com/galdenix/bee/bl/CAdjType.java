/*
 * Keeps the adjustment type codes and descriptions from the cadjtype table in one shared in-memory
 * table. getInstance creates that table through the table provider, loads all rows ordered by code
 * and registers it with the instance manager. doUpdate drops the cached instance, so the next
 * getInstance call rebuilds and reloads it. Before saving, the current row must have a
 * description.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class CAdjType extends BTable implements InstanceObserver, Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(CAdjType.class);

    private final LocaleInstance l;

    public CAdjType() {
        super(BDM.getDefault(), "cadjtype", "cadjtype", "");
        l = LocaleInstance.getInstance();
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("cadjtype", "cadjtype", Variant.STRING),
            new Column("cadjtypedesc", "cadjtypedesc", Variant.STRING)
        };

        cols = addAdditionalColumn(cols);

        setOrderBy("cadjtype");

        createDataSet(cols);
        // Widths are set only after createDataSet has built the dataset from the column list.
        cols[0].setWidth(7);
        cols[1].setWidth(18);

        dataset.open();
    }

    private static CAdjType tabel = null;

    /**
     * A failed Load is only logged. The instance is still cached, registered and returned, so
     * callers can get a table with no rows.
     */
    public static synchronized CAdjType getInstance() {
        if (tabel == null) {
            tabel = BTableProvider.createTable(CAdjType.class);

            try {
                tabel.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(tabel);
        }

        return tabel;
    }

    public String getDesc(String cadjtype) {
        return find("cadjtype", cadjtype, "cadjtypedesc");
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        // A failure from validate or from the save is rethrown as a plain Exception that carries
        // only BHelp's detail text. The original exception type and cause are not passed on.
        try {
            validate();
            dataset.saveChanges();
        } catch (Exception ex) {
            throw new Exception(BHelp.getExceptionDetail(ex));
        }
    }

    private void validate() throws Exception {
        // Only the current row is checked. A null or zero-length description fails, but a
        // description made of spaces passes because it is not trimmed.
        if (getDataSet().isNull("cadjtypedesc") || getDataSet().getString("cadjtypedesc").length() == 0) {
            throw new Exception("Kolom Keterangan Kosong!!");
        }
    }

    @Override
    public void doUpdate() {
        tabel = null;
    }

}
