/*
 * Stores branch details as key/value rows and reads them back by branch id plus a fixed code. Each
 * getter builds a two-column search over branch_id and code and asks the inherited find for the
 * text in "value". getCustID then parses that text into a Long. The only way to set the shared
 * instance shown here is setSingleton.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-branch key/value table. Each row holds one value under a code such as PHONE or ADDRESS, and
 * is keyed by branch_id and code.
 */
public class Branch_meta extends BTable implements Locatable {

    private static Branch_meta singleton = null;

    public Branch_meta() {
        // The key columns are the same pair each getter searches on, so one branch can hold one
        // value per code.
        super(BDM.getDefault(), "branch_meta", "branch_id, code", "");
        initBTable();
    }

    private void initBTable() {

        Column[] cols = new Column[]{
            new Column("branch_id", "ID Cabang", Variant.LONG),
            new Column("code", "Kode", Variant.STRING),
            new Column("value", "Value", Variant.STRING)};

        // addAdditionalColumn returns the array that createDataSet must receive, so the result is
        // assigned back to cols.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        dataset.open();

    }

    /**
     * Only the first instance passed is kept.
     */
    public static void setSingleton(Branch_meta branchmeta) {
        if (singleton == null) {
            singleton = branchmeta;
        }
    }

    /**
     * The values list must line up with searchCols by position: branch_id first, then the fixed
     * code.
     */
    public String getBranchPhone(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        // Positions matter here: index 0 is compared with branch_id and index 1 with code.
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("PHONE");

        return find(searchCols, values, "value");
    }

    /**
     * Same search as getBranchPhone with code "ADDRESS"; only the code string differs between
     * these getters.
     */
    public String getBranchAddress(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("ADDRESS");

        return find(searchCols, values, "value");
    }

    public String getBranchCmp(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("CMP");

        return find(searchCols, values, "value");
    }

    public String getBranchTax(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("TAX");

        return find(searchCols, values, "value");
    }

    /**
     * Unlike the String getters, this one converts the stored text, so a missing CUST row fails
     * instead of returning a value.
     */
    public Long getCustID(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("CUST");

        // If find yields null or non-numeric text, Long.valueOf throws NumberFormatException. For
        // example, "42" gives 42L.
        return Long.valueOf(find(searchCols, values, "value"));
    }

    /**
     * Example: getBranchFax(7L) searches branch_id = 7 and code = "FAX" and returns that row's
     * value text.
     */
    public String getBranchFax(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("FAX");

        return find(searchCols, values, "value");
    }

    public String getBranchVat(Long branch_id) {
        String[] searchCols = new String[]{"branch_id", "code"};
        List<Object> values = new ArrayList<Object>();
        values.add(branch_id);
        values.add("VAT");

        return find(searchCols, values, "value");
    }

}
