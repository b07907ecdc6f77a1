// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.sql.dataset;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** One JDBC connection shared by its QueryDataSets, with transaction control and resolving. */
public class Database {

    private ConnectionDescriptor descriptor;
    private Connection connection;
    private boolean useTransactions = true;
    private boolean autoCommit = true;

    public void setConnection(ConnectionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public ConnectionDescriptor getConnection() {
        return descriptor;
    }

    /**
     * Only the descriptor's URL, user name and password are used, so no login dialog is ever
     * shown, while DataExpress can prompt for the password when the descriptor asks for it.
     */
    public void openConnection() {
        if (isOpen()) {
            return;
        }
        if (descriptor == null) {
            throw new DataSetException("No connection descriptor set");
        }
        try {
            if (descriptor.getDriver() != null && !descriptor.getDriver().isEmpty()) {
                Class.forName(descriptor.getDriver());
            }
            connection = DriverManager.getConnection(descriptor.getConnectionURL(), descriptor.getUserName(), descriptor.getPassword());
            connection.setAutoCommit(autoCommit);
        } catch (SQLException | ClassNotFoundException e) {
            throw new DataSetException(e.getMessage(), e);
        }
    }

    public void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                throw new DataSetException(e.getMessage(), e);
            } finally {
                connection = null;
            }
        }
    }

    public boolean isOpen() {
        try {
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /** The live connection (opened on demand). */
    public Connection getJdbcConnection() {
        openConnection();
        return connection;
    }

    public void setUseTransactions(boolean useTransactions) {
        this.useTransactions = useTransactions;
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
        try {
            if (isOpen()) {
                connection.setAutoCommit(autoCommit);
            }
        } catch (SQLException e) {
            throw new DataSetException(e.getMessage(), e);
        }
    }

    public void commit() {
        try {
            getJdbcConnection().commit();
        } catch (SQLException e) {
            throw new DataSetException(e.getMessage(), e);
        }
    }

    public void rollback() {
        try {
            getJdbcConnection().rollback();
        } catch (SQLException e) {
            throw new DataSetException(e.getMessage(), e);
        }
    }

    /** With resolved true, marks the datasets' pending changes as saved; false keeps them pending. */
    public void resetPendingStatus(DataSet[] dataSets, boolean resolved) {
        if (resolved) {
            for (DataSet ds : dataSets) {
                if (ds.getStorageDataSet() instanceof QueryDataSet) {
                    ((QueryDataSet) ds.getStorageDataSet()).resolved();
                }
            }
        }
    }

    public void saveChanges(DataSet[] dataSets, boolean doTransaction) {
        saveChanges(dataSets, doTransaction, true, true);
    }

    /**
     * Writes the pending changes of the datasets, in array order. With doTransaction the work is
     * committed (or rolled back) here, unless a transaction is already open on the connection.
     */
    public void saveChanges(DataSet[] dataSets, boolean doTransaction, boolean postEdits, boolean resetPending) {
        Connection c = getJdbcConnection();
        boolean own = false;
        try {
            own = doTransaction && useTransactions && c.getAutoCommit();
            if (own) {
                c.setAutoCommit(false);
            }
            for (DataSet ds : dataSets) {
                if (postEdits) {
                    ds.post();
                    ds.getStorageDataSet().post();
                }
                if (ds.getStorageDataSet() instanceof QueryDataSet) {
                    ((QueryDataSet) ds.getStorageDataSet()).resolve(c);
                }
            }
            if (own) {
                c.commit();
            }
        } catch (SQLException | RuntimeException e) {
            if (own) {
                try {
                    c.rollback();
                } catch (SQLException ignored) {
                    // the original error is reported
                }
            }
            throw e instanceof DataSetException ? (DataSetException) e : new DataSetException(e.getMessage(), e);
        } finally {
            if (own) {
                try {
                    c.setAutoCommit(true);
                } catch (SQLException ignored) {
                    // connection already broken; the next use reports it
                }
            }
        }
        resetPendingStatus(dataSets, resetPending);
    }
}
