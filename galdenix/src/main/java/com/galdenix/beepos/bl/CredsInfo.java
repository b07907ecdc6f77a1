/*
 * Holds the credsinfo row data (client, company, mail, license, plan and login columns) in a table
 * that getInstance creates and loads once and that doUpdate clears. getUserPassword returns the
 * password column of the current row after passing it through Hash.decryptPassword.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.security.Hash;

import org.openide.util.Exceptions;

public class CredsInfo extends BTable implements Locatable, InstanceObserver {

    private static CredsInfo singleton;

    public CredsInfo() {
        super(BDM.getDefault(), "credsinfo", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", 5),
            new Column("client_id", "client_id", 16),
            new Column("client_secret", "client_secret", 16),
            new Column("cmpname", "cmpname", 16),
            new Column("email", "email", 16),
            new Column("mailpasswd", "mailpasswd", 16),
            new Column("cashier_id", "cashier_id", 5),
            new Column("device_license", "device_license", 16),
            new Column("license_expired", "license_expired", 15),
            new Column("plan", "plan", 16),
            new Column("plan_trial", "plan_trial", 11),
            new Column("plan_expired", "plan_expired", 15),
            new Column("serial_number", "serial_number", 16),
            new Column("pin", "pin", 16),
            new Column("username", "username", 16),
            new Column("password", "password", 16),};

        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * This instance is not registered with InstanceMgr here; if Load fails, the stack trace is
     * printed and the instance is still kept.
     */
    public static synchronized CredsInfo getInstance() {
        if (singleton == null) {
            singleton = new CredsInfo();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    /**
     * Reads whichever row the cursor is on, so with several rows the result depends on the cursor
     * position.
     */
    public String getUserPassword() {
        return Hash.decryptPassword(dataset.getString("password"));
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
