/*
 * Reads per-branch key-value rows by matching id_string against the given branch and code against
 * a fixed tag such as PHONE, ADDRESS, TAX or VAT, and returns the val column. One lazily loaded
 * instance is shared. It is not registered with InstanceMgr, so InstanceMgr does not reset it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.Variant;

/**
 * Branch_meta digunakan untuk menampung informasi pendukung dari sebuah cabang
 * (mis Address, Tax, Phone, Fax).
 *
 */
public class Branch_meta extends BTable implements Locatable {

    private static Branch_meta singleton = null;

    public Branch_meta() {
        // The table key is id and code, but the getters below search by id_string and code
        // instead.
        super(BDM.getDefault(), "branch_meta", "id, code", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "ID", Variant.LONG),
            new Column("code", "Kode", Variant.STRING),
            new Column("val", "Value", Variant.STRING),
            new Column("id_string", "ID type string", Variant.STRING)};
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized Branch_meta getInstance() {
        if (null == singleton) {
            singleton = BTableProvider.createTable(
                    Branch_meta.class);
            try {
                // A failed load is only printed to standard output, and the instance stays cached.
                singleton.Load();
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
        return singleton;
    }

    public static void setSingleton(Branch_meta branchmeta) {
        // Leaves an existing cached instance in place.
        if (singleton == null) {
            singleton = branchmeta;
        }
    }

    public String getBranchPhone(String id) {
        // Both columns must match: for id "B01" this returns the val of the row whose id_string is
        // "B01" and whose code is "PHONE".
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "PHONE"};
        return find(searchCols, values, "val");
    }

    /**
     * The getters differ only in the code they match, so a new tag needs only a new method with
     * arrays like these.
     */
    public String getBranchAddress(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "ADDRESS"};
        return find(searchCols, values, "val");
    }

    public String getBranchCmp(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "CMP"};
        return find(searchCols, values, "val");
    }

    public String getBranchTax(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "TAX"};
        return find(searchCols, values, "val");
    }

    public String getCustID(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "CUST"};
        return find(searchCols, values, "val");
    }

    public String getBranchFax(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "FAX"};
        return find(searchCols, values, "val");
    }

    public String getBranchVat(String id) {
        String[] searchCols = {"id_string", "code"};
        String[] values = {id, "VAT"};
        return find(searchCols, values, "val");
    }
}
