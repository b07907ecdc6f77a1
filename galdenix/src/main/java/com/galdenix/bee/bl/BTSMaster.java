/*
 * Keeps the header row of a transaction in step as its customer, tax, freight, discount, currency
 * and term columns are edited, and reports each edit as a property change carrying the old and new
 * value. handleValidate runs before a column changes and stores its current value in the matching
 * old* field. handleColumnChanged then reads that field for the event and fills dependent columns:
 * billing and shipping addresses and tax flags from the customer, rates from the currency, and due
 * days from the term type. Two flags let column changes made inside this handler tell whether a
 * customer or currency change started them.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.TransMasterMtd;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BTSMaster extends BTable implements TransMasterMtd {

    private static final Logger LOGGER = LoggerFactory.getLogger(BTSMaster.class);
    /**
     * Set only while a custid change is handled, so the istaxed branch can tell that a customer
     * default caused the change.
     */
    private boolean triggeredFromBP = false;
    /**
     * True while a crcid change writes excrate and fisrate, so those two branches skip their own
     * events.
     */
    private boolean triggeredFromCrc = false;
    private String oldCustID;
    private boolean oldTaxed;
    private boolean oldTaxInc;
    /**
     * Starts at zero rather than null, so an event fired before any validate still has a non-null
     * old amount.
     */
    private BigDecimal oldFreight = BigDecimal.ZERO;
    private String oldDiscExp;
    private String oldCrcID;
    private BigDecimal oldExcRate = BigDecimal.ZERO;
    private BigDecimal oldFisRate = BigDecimal.ZERO;
    /**
     * Read once from the registry key DUEDAYS when the table is built; later registry changes are
     * not seen by this instance.
     */
    private final short defDueDays;
    private String oldTermType;

    public BTSMaster(BDM bdm, String tableName, String idNames) {
        super(bdm, tableName, idNames, "");
        defDueDays = Reg.getInstance().getValueShort("DUEDAYS");
    }

    /**
     * Remembers the current value of a watched column before it changes.
     *
     * @return true if the column is handled here
     */
    protected boolean handleValidate(DataSet dataSet, Column column, Variant variant) {

        // Each branch only snapshots the value; the events that use these fields are fired in
        // handleColumnChanged, so validate must run before the change for the old values to be
        // right.
        boolean retval = true;
        String columnName = column.getColumnName();

        if ("custid".equalsIgnoreCase(columnName)) {
            oldCustID = dataSet.getString(columnName);
        } else if ("istaxed".equalsIgnoreCase(columnName)) {
            oldTaxed = dataSet.getBoolean(columnName);
        } else if ("taxinc".equalsIgnoreCase(columnName)) {
            oldTaxInc = dataSet.getBoolean(columnName);
        } else if ("freight".equalsIgnoreCase(columnName)) {
            oldFreight = dataSet.getBigDecimal(columnName);
        } else if ("discexp".equalsIgnoreCase(columnName)) {
            oldDiscExp = dataSet.getString(columnName);
        } else if ("crcid".equalsIgnoreCase(columnName)) {
            oldCrcID = dataSet.getString(columnName);
        } else if ("excrate".equalsIgnoreCase(columnName)) {
            oldExcRate = dataSet.getBigDecimal(columnName);
        } else if ("fisrate".equalsIgnoreCase(columnName)) {
            oldFisRate = dataSet.getBigDecimal(columnName);
        } else if ("termtype".equalsIgnoreCase(columnName)) {
            oldTermType = dataSet.getString(columnName);
        } else {
            retval = false;
        }

        return retval;

    }

    /**
     * Updates dependent columns and fires property changes for a changed column.
     *
     * @return true if the column is handled here
     */
    protected boolean handleColumnChanged(DataSet dataSet, Column column, Variant variant) {

        boolean retval = true;
        // Saved so the finally block restores the outer value rather than clearing it; a nested
        // excrate change during a crcid change must still see true.
        boolean prevFromCrc = triggeredFromCrc;
        try {

            String columnName = column.getColumnName();

            if ("custid".equalsIgnoreCase(columnName)) {

                // The flag is raised before the customer defaults are written, so any istaxed
                // handling they set off sees it.
                triggeredFromBP = true;
                triggerBPChanged();

                firePropertyChange(columnName, oldCustID, dataSet.getString(columnName));

            } else if ("istaxed".equalsIgnoreCase(columnName)) {

                firePropertyChange(columnName, oldTaxed, dataSet.getBoolean(columnName));

                // Turning taxes off while prices are tax-inclusive first clears taxinc, because
                // inclusive pricing needs a taxed document; the taxinc branch then raises its own
                // resetTax.
                if (!dataSet.getBoolean(columnName) && dataSet.getBoolean("taxinc")) {
                    dataSet.setBoolean("taxinc", false);
                } else if (!triggeredFromBP) {
                    firePropertyChange("resetTax", null, true);
                }

                // When a customer change set the flag, resetTax is fired here as well, whichever
                // way the branch above went.
                if (triggeredFromBP) {
                    firePropertyChange("resetTax", null, true);
                }

            } else if ("taxinc".equalsIgnoreCase(columnName)) {

                firePropertyChange(columnName, oldTaxInc, dataSet.getBoolean(columnName));

                // Mirror of the istaxed rule: making prices tax-inclusive forces taxed on, and
                // resetTax is fired in every case.
                if (dataSet.getBoolean(columnName) && !dataSet.getBoolean("istaxed")) {
                    dataSet.setBoolean("istaxed", true);
                }

                firePropertyChange("resetTax", null, true);

            } else if ("freight".equalsIgnoreCase(columnName)) {

                firePropertyChange(columnName, oldFreight, dataSet.getBigDecimal(columnName));

            } else if ("discexp".equalsIgnoreCase(columnName)) {

                firePropertyChange(columnName, oldDiscExp, dataSet.getString(columnName));

            } else if ("crcid".equalsIgnoreCase(columnName)) {

                triggeredFromCrc = true;

                // A null currency leaves both rates unchanged; otherwise the code is resolved to
                // an id and both rates are read from the currency list.
                if (!dataSet.isNull(columnName)) {
                    dataSet.setBigDecimal("excrate", Crc.getInstance().getExcRate(Crc.getInstance().getIdByColumn("code", dataSet.getString("crcid"))));
                    dataSet.setBigDecimal("fisrate", Crc.getInstance().getFisRate(Crc.getInstance().getIdByColumn("code", dataSet.getString("crcid"))));
                }

                firePropertyChange(columnName, oldCrcID, dataSet.getString(columnName));

            } else if ("excrate".equalsIgnoreCase(columnName)) {

                // Events for excrate and fisrate are fired only for direct edits; during a crcid
                // change only the crcid event is fired.
                if (!triggeredFromCrc) {
                    firePropertyChange(columnName, oldExcRate, dataSet.getBigDecimal(columnName));
                }

            } else if ("fisrate".equalsIgnoreCase(columnName)) {

                if (!triggeredFromCrc) {
                    firePropertyChange(columnName, oldFisRate, dataSet.getBigDecimal(columnName));
                }

            } else if ("termtype".equalsIgnoreCase(columnName)) {

                try {
                    // Term type R takes the customer's receivable due days, and a result of 0
                    // falls back to the default; for example 0 from the customer with DUEDAYS 30
                    // gives 30. Any other term type sets due days to 0.
                    if (dataSet.getString(columnName).equals("R")) {
                        dataSet.setShort("duedays", BPList.getInstance().getARDueDays(dataSet.getString("custid")));
                        if (dataSet.getShort("duedays") == 0) {
                            dataSet.setShort("duedays", defDueDays);
                        }
                    } else {
                        dataSet.setShort("duedays", (short) 0);
                    }
                    // Sits after the due-days writes, so if one of them throws a DataSetException
                    // no termtype event is fired.
                    firePropertyChange(columnName, oldTermType, dataSet.getString(columnName));
                } catch (DataSetException se) {
                }
            } else {
                retval = false;
            }

        } catch (Exception ex) {
            // Any other failure is only printed, and the method still reports the column as
            // handled.
            Exceptions.printStackTrace(ex);
        } finally {
            // Both flags are reset even after an exception, so a failed change cannot leave later
            // edits treated as nested.
            triggeredFromBP = false;
            triggeredFromCrc = prevFromCrc;
        }

        return retval;

    }

    @Override
    public void triggerBPChanged() {

        // Address lookups go through this table's setters, while the tax flags below are written
        // straight to the dataset.
        setString("billto", BPAddressList.getInstance().getBillTo(getString("custid")));
        setString("shipto", BPAddressList.getInstance().getShipTo(getString("custid")));
        // istaxed is written before taxinc, so a customer with inclusive pricing ends with both
        // true; in the reverse order, taxinc on an untaxed row would force istaxed on first.
        dataset.setBoolean("istaxed", BPList.getInstance().getSaleIsTaxed(dataset.getString("custid")));
        dataset.setBoolean("taxinc", BPList.getInstance().getSaleTaxInc(dataset.getString("custid")));

    }

}
