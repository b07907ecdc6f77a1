package com.galdenix.lib.data;

import com.galdenix.lib.event.DatabaseReconnectedEvent;
import com.galdenix.lib.exception.UnexpectedConnectionClosed;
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
 * Database data module. The implementation (registered with
 * {@code @ServiceProvider(service = BDM.class)}) is found through Lookup and cached; it opens the
 * connection in Database_Open. Transactions may span several datasets: callers register them with
 * addTransaction between begin and saveTransaction; the caller that began the transaction commits
 * or rolls it back and ends it.
 */
public abstract class BDM {

    private static BDM singleton;
    protected Database database = new Database();
    protected boolean _isTransactionStarted = false;

    private final QueryDataSet qds = new QueryDataSet();
    /* Transaction across multiple modules: each group is saved with one saveChanges call */
    private final List<List<DataSet>> listTransaction = new ArrayList<>();

    /**
     * Looks the implementation up once and caches it; a null lookup is not cached.
     */
    public static synchronized BDM getDefault() {
        if (null == singleton) {
            singleton = Lookup.getDefault().lookup(BDM.class);
        }
        return singleton;
    }

    /**
     * Closes the cached instance's connection; the next getDatabase reopens it.
     */
    public static void resetConnection() {
        if (null != singleton && singleton.database != null) {
            singleton.database.closeConnection();
        }
    }

    /**
     * Configures and opens the connection; called whenever getDatabase finds it closed.
     */
    abstract protected void Database_Open();

    public abstract String getHostname();

    public abstract String getUserName();

    public abstract String getPassword();

    public abstract String getUrl();

    public abstract String getDbName();

    public Database getDatabase() {
        return getDatabase(false);
    }

    /**
     * With check true an open connection is also probed by a query, and a failed probe reopens
     * it.
     */
    public Database getDatabase(boolean check) {
        if ((database != null) && ((!database.isOpen() || (check && !testConnection())))) {
            Database_Open();
        }
        return database;
    }

    public void begin() {
        getDatabase().setUseTransactions(true);
        getDatabase().setAutoCommit(false);
        _isTransactionStarted = true;
        listTransaction.clear();
    }

    /**
     * Commits, then marks the given and the registered datasets as resolved.
     */
    public void commit(DataSet[] datasets) {
        getDatabase().commit();
        if (datasets != null) {
            getDatabase().resetPendingStatus(datasets, true);
        }
        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                getDatabase().resetPendingStatus(list.toArray(new DataSet[0]), true);
            }
        }
        _isTransactionStarted = false;
    }

    public void commit() {
        commit(null);
    }

    /**
     * Rolls back; each registered dataset discards its edits and reloads, and keeps its pending
     * changes.
     */
    public void rollback(DataSet[] datasets) {
        getDatabase().rollback();
        if (datasets != null) {
            getDatabase().resetPendingStatus(datasets, false);
        }
        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                list.forEach(e -> {
                    e.cancel();
                    e.refresh();
                });
                getDatabase().resetPendingStatus(list.toArray(new DataSet[0]), false);
            }
        }
        _isTransactionStarted = false;
    }

    public void rollback() {
        rollback(null);
    }

    /**
     * Turns autocommit back on for the Database and its JDBC connection.
     */
    public void end() throws SQLException {
        getDatabase().setAutoCommit(true);
        getDatabase().getJdbcConnection().setAutoCommit(true);
        _isTransactionStarted = false;
        listTransaction.clear();
    }

    public boolean isTransactionStarted() {
        return _isTransactionStarted;
    }

    /** The work runInTransaction runs. */
    public interface Work {
        void run() throws Exception;
    }

    /**
     * Runs the work in a transaction of its own: saves the registered datasets and commits, or rolls
     * back on failure. Inside a running transaction it only runs the work; that transaction's owner
     * commits.
     */
    public void runInTransaction(Work work) throws Exception {
        if (isTransactionStarted()) {
            work.run();
            return;
        }
        begin();
        try {
            work.run();
            saveTransaction();
            commit();
        } catch (Exception ex) {
            rollback();
            throw ex;
        } finally {
            end();
        }
    }

    /**
     * Writes each registered group inside the running transaction.
     */
    public void saveTransaction() {
        for (List<DataSet> list : listTransaction) {
            if (!list.isEmpty()) {
                getDatabase().saveChanges(list.toArray(new DataSet[0]), false, true, false);
            }
        }
    }

    /**
     * Single datasets all go into the first group; a dataset already there is not added again.
     */
    public void addTransaction(DataSet dataset) {
        if (listTransaction.isEmpty()) {
            listTransaction.add(new ArrayList<>());
        }
        if (!listTransaction.get(0).contains(dataset)) {
            listTransaction.get(0).add(dataset);
        }
    }

    /**
     * Each list becomes its own group (saved in list order, e.g. headers before lines).
     */
    @SuppressWarnings("unchecked")
    public void addTransaction(List<? extends DataSet> list) {
        if (!listTransaction.contains(list)) {
            listTransaction.add((List<DataSet>) list);
        }
    }

    public void reconnect() throws Exception {
        database.closeConnection();
        Database_Open();
        EventBus.publish(new DatabaseReconnectedEvent(true));
    }

    /**
     * Probes the open connection with SELECT 1; a failure publishes UnexpectedConnectionClosed.
     */
    protected boolean testConnection() {
        try {
            if (database != null && database.isOpen()) {
                if (qds.isOpen()) {
                    qds.close();
                }
                qds.setQuery(new QueryDescriptor(database, "SELECT 1"));
                qds.open();
            }
            return true;
        } catch (Exception ex) {
            EventBus.publish(new UnexpectedConnectionClosed("<html>Koneksi Database Putus<br>Mode auto reconnect secara otomatis dijalankan !<br><br>"
                    + "Pesan ini akan tertutup secara otomatis dalam 5 detik</html>", 5000));
            return false;
        }
    }
}
