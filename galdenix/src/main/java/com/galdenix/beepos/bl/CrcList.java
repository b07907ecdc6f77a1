/*
 * Holds a light query of currency id, code, name and symbol, loaded on a background thread that
 * Load starts; getInstance and getAllCrcIDs wait for that thread before reading. Unless the
 * MULTI_CRC registry flag is true, only the default currency row is loaded. getCloneDataSet copies
 * the loaded codes and names into the dataset of a new Crc table.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BThread;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrcList extends BQuerySimple implements InstanceObserver,
        BThread {

    private static final Logger LOGGER = LoggerFactory.getLogger(CrcList.class);

    private static CrcList singleton = null;
    /**
     * The thread started by the latest Load call; readers wait on it so they do not see a dataset
     * that is still loading.
     */
    private Thread instanceThread;

    public CrcList() {
        super(BDM.getDefault(), "crc", "id", "id, code, name, symbol");
    }

    /**
     * @return the singleton
     */
    public static synchronized CrcList getInstance() {

        if (singleton == null) {
            singleton = new CrcList();
            singleton.Load();
            InstanceMgr.getInstance().addObserver(singleton);
        }

        // tunggu sampai thread loading selesai
        if (singleton.instanceThread != null) {
            while (singleton.instanceThread.isAlive()) {
            }
        }
        return singleton;
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public String getSymbol(Long id) {
        return find("id", id, "symbol");
    }

    @Override
    public void Load() {
        // Returns at once; the rows arrive when run calls loadingProcess on the new thread.
        instanceThread = new Thread(this);
        instanceThread.start();
    }

    /**
     * Hanya mengembalikan object list
     *
     * @return daftar id crc
     */
    public List<Long> getAllCrcIDs() {

        // Reloads from the database on every call, then joins the thread so the ids match current
        // data; if the wait is interrupted, the interrupt flag is set again and the read goes
        // ahead anyway.
        List<Long> retval = new ArrayList<>();
        Load();
        try {
            instanceThread.join();
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        // Saves the cursor position and restores it so that callers walking the dataset are not
        // moved.
        int bookmark = dataset.getRow();
        try {
            for (int i = 0; i < dataset.getRowCount(); i++) {
                dataset.goToRow(i);
                retval.add(dataset.getLong("id"));
            }
            dataset.goToRow(bookmark);
        } catch (Exception ex) {
            LOGGER.error("", ex);
        } finally {
            dataset.goToRow(bookmark);
        }

        return retval;
    }

    /**
     * Pemakaian get dataset, hendaknya dipakai untuk kasus2 clone select saja.
     *
     * @return Dataset berisi code dan name crc
     */
    public DataSet getCloneDataSet() {
        // The target is a new Crc table, not the shared one; each added row gets only code and
        // name from this query.
        Crc crc = BTableProvider.createTable(Crc.class);
        DataRow dr = new DataRow(crc.getDataSet());
        int bookmark = getDataSet().getRow();
        int counter = getDataSet().getRowCount();
        try {
            for (int i = 0; i < counter; i++) {
                getDataSet().goToRow(i);
                dr.setString("code", getDataSet().getString("code"));
                dr.setString("name", getDataSet().getString("name"));
                crc.getDataSet().addRow(dr);
            }
        } finally {
            getDataSet().goToRow(bookmark);
        }

        return crc.getDataSet();
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    public void loadingProcess() {
        try {
            // With MULTI_CRC unset or false, only rows with isdefault true are loaded; a load
            // error is only logged.
            if (!Reg.getInstance().getValueBooleanDefaultFalse("MULTI_CRC")) {
                super.Load("isdefault=TRUE");
            } else {
                super.Load();
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    @Override
    public void run() {
        loadingProcess();
    }

}
