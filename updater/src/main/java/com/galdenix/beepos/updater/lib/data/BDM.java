/*
 * Abstract base for a database module that owns one connection object, opens it lazily through the
 * subclass's Database_Open, and tracks transaction state. A process-wide default instance comes
 * from the service lookup and is cached. Callers call begin, register datasets with
 * addTransaction, save them with saveTransaction or saveChanges, then commit or rollback, and
 * finally end to restore auto-commit. The registered dataset groups are shared state that begin
 * and end clear. Commit and rollback reset the groups' pending status through the default
 * instance's connection, which need not be this instance's.
 */
package com.galdenix.beepos.updater.lib.data;

import com.galdenix.beepos.updater.lib.event.DatabaseReconnectedEvent;
import com.galdenix.beepos.updater.lib.event.UnexpectedConnectionClosed;
import com.galdenix.beepos.updater.lib.notification.Notification;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.openide.util.Lookup;

/**
 * Database Data Module (DBDM)
 * Data Module utama untuk database
 * Diekstend oleh DataDM
 */
public abstract class BDM {
    /**
     * Cached result of the first successful getDefault lookup; while it is null, every getDefault
     * call repeats the lookup.
     */
    private static BDM singleton;
    protected Database database = new Database();
    protected boolean _isTransactionStarted = false;
    public String ERR_MSG_CONN_FAIL = "Connection refused";

    /**
     * Reused by testConnection for its probe query; it is closed and given a new query on each
     * probe.
     */
    private final QueryDataSet qds = new QueryDataSet();
    /* Transaction across multiple module */
    private final List<List<DataSet>> listTransaction = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls do not race on the cached field.
     */
    public static synchronized BDM getDefault() {
        if (null == singleton) {
            singleton = Lookup.getDefault().lookup(BDM.class);
        }
        return singleton;
    }

    /**
     * Unlike getDefault, nothing is cached; each call returns whatever the lookup yields at that
     * moment.
     */
    public static BDM createInstance() {
        return Lookup.getDefault().lookup(BDM.class);
    }

    /**
     * Acts only on the cached default; getDatabase later reopens the connection when isOpen
     * reports it closed.
     */
    public static void resetConnection() {
        if (null != singleton && singleton.database != null) {
            singleton.database.closeConnection();
        }
    }

    /**
     * Subclasses configure and open the database field here; getDatabase and reconnect call it.
     */
    abstract protected void Database_Open();

    /* Setting database connection here in subclasses */
    public abstract String getHostname();

    public abstract String getUserName();

    public abstract String getPassword();

    public abstract String getUrl();

    public abstract String getDbName();


    /**
     * Mendapatkan objek database
     *
     * @return Database
     */
    public Database getDatabase() {
        return getDatabase(false);
    }

    /**
     * Reopens when the connection is closed or, with check true, when the SELECT 1 probe in
     * testConnection fails. For example, getDatabase(true) on an open but dropped link gets false
     * from the probe and calls Database_Open. A null database field is returned as null without
     * any attempt to open it.
     */
    public Database getDatabase(boolean check) {
        if ((database != null) && ((!database.isOpen() || (check && !testConnection())))) {
            Database_Open();
        }

        return database;
    }

    /**
     * Memulai transaksi
     */
    public void begin() {
        // Both calls go through getDatabase, so a closed connection is reopened before manual
        // commit is switched on.
        getDatabase().setUseTransactions(true);
        getDatabase().setAutoCommit(false);

        _isTransactionStarted = true;

        // Groups registered for an earlier transaction are discarded here.
        if (!listTransaction.isEmpty()) {
            listTransaction.clear();
        }
    }

    /**
     * Commit transaksi
     *
     * @param datasets
     */
    public void commit(DataSet[] datasets) {
        /* Multi transaction commit */
        getDatabase().commit();

        // Pending status is reset only after the commit returns, so a failing commit leaves these
        // datasets still marked pending.
        if (datasets != null) {
            getDatabase().resetPendingStatus(datasets, true);
        }

        // Empty groups are skipped, and each non-empty group is reset through the default
        // instance's connection. Groups stay registered until begin or end clears them.
        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                DataSet[] arrayOfDs = new DataSet[list.size()];

                list.toArray(arrayOfDs);

                getDefault().getDatabase().resetPendingStatus(arrayOfDs, true);
            }
        }

        _isTransactionStarted = false;
    }

    /**
     * Commit transaksi
     */
    public void commit() {
        commit(null);
    }

    /**
     * Rollback transaksi
     *
     * @param datasets
     */
    public void rollback(DataSet[] datasets) {
        // getDatabase(false) skips the probe query, so rollback does not add a SELECT 1 round
        // trip.
        getDatabase(false).rollback();

        if (datasets != null) {
           getDatabase(false).resetPendingStatus(datasets, false);
        }

        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                // Each registered dataset has its unsaved edits cancelled and is reloaded before
                // its pending status is reset.
                list.stream().forEach((e) -> {
                    e.cancel();
                    e.refresh();
                });

                DataSet[] arrayOfDs = new DataSet[list.size()];

                list.toArray(arrayOfDs);

                getDefault().getDatabase().resetPendingStatus(arrayOfDs, false);
            }
        }

        _isTransactionStarted = false;
    }

    /**
     * Rollback transaksi
     */
    public void rollback() {
        rollback(null);
    }

    /**
     * Mengakhiri transaksi
     *
     * @throws SQLException
     */
    public void end() throws SQLException {
        // Auto-commit is switched back on both on the wrapper and directly on its JDBC connection.
        getDatabase().setAutoCommit(true);
        getDatabase().getJdbcConnection().setAutoCommit(true);

        _isTransactionStarted = false;
        if (!listTransaction.isEmpty()) {
            listTransaction.clear();
        }
    }

    public boolean isTransactionStarted() {
        return _isTransactionStarted;
    }

    public void saveChanges(DataSet[] datasets) {
        getDatabase().saveChanges(datasets, false, true, false);
    }

    /**
     * Each non-empty group is saved in its own saveChanges call through the default instance's
     * connection, using the same flags as saveChanges.
     */
    public void saveTransaction() {
        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                DataSet[] arrayOfDs = new DataSet[list.size()];

                list.toArray(arrayOfDs);

                getDefault().getDatabase().saveChanges(arrayOfDs, false, true, false);
            }
        }
    }

    /**
     * Single datasets all go into the first group, which is created on demand, and a dataset
     * already in that group is not added twice. If a list was registered first, that caller's list
     * is the first group and receives the dataset.
     */
    public void addTransaction(DataSet dataset) {
        if (listTransaction.isEmpty()) {
            listTransaction.add(new ArrayList());
        }

        if (!listTransaction.get(0).contains(dataset)) {
            listTransaction.get(0).add(dataset);
        }
    }

    /**
     * contains relies on List.equals, so a different list with the same elements counts as already
     * registered and is skipped.
     */
    public void addTransaction(List<DataSet> list) {
        if (!listTransaction.contains(list)) {
            listTransaction.add(list);
        }
    }

    /**
     * Reconnect
     *
     * @throws java.lang.Exception
     */
    public void reconnect() throws Exception {
        // The old connection is closed before reopening. Listeners are notified only after
        // Database_Open succeeds, and any failure is rethrown unchanged.
        try {
            database.closeConnection();
            Database_Open();
            EventBus.publish(new DatabaseReconnectedEvent(true));
            EventBus.publish(new Notification("<html>Reconnect Database Sukses !<br><br></html>", null));
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns true without querying when the database is null or closed. Only a failing SELECT 1
     * on an open connection returns false, after a notice is published that closes after 5000 ms.
     */
    protected boolean testConnection() {
        boolean retval;

        try {
            if (database != null && database.isOpen()) {
                if (qds.isOpen()) {
                    qds.close();
                }
                
                qds.setQuery(new QueryDescriptor(database, "SELECT 1"));
                qds.open();
            }

            retval = true;
        } catch (Exception ex) {
            EventBus.publish(new UnexpectedConnectionClosed("<html>Koneksi Database Putus<br>Mode auto reconnect secara otomatis dijalankan !<br><br>"
                    + "Pesan ini akan tertutup secara otomatis dalam 5 detik</html>", 5000));
            retval = false;
        }

        return retval;
    }
}
