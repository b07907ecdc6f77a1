/*
 * Base table for a transaction header that reacts when its columns are edited. handleValidate
 * copies a tracked column's current value into its old* field, and handleColumnChanged later fires
 * a property change from that saved value to the new one. It also applies dependent updates: a new
 * partner pulls its addresses and sale tax flags, taxed and taxinc are kept consistent, a new
 * currency fills the exchange and fiscal rates, and the term type sets due days. Two flags mark
 * values set by the partner and currency steps so nested changes can act differently.
 */
package com.galdenix.beepos.bl;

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

    private static final Logger LOGGER = LoggerFactory.
            getLogger(BTSMaster.class);

    /**
     * True while a partner change is being applied; cleared in the finally block of every
     * handleColumnChanged call.
     */
    private boolean triggeredFromBP = false;
    /**
     * True while crc_id is handled, so the rate changes it makes fire no events of their own.
     */
    private boolean triggeredFromCrc = false;
    private Long oldCustID;
    private boolean oldTaxed;
    private boolean oldTaxInc;
    /**
     * Money fields start at zero and the other old values at null or false, which is what the
     * first event reports if no value was saved first.
     */
    private BigDecimal oldFreight = BigDecimal.ZERO;
    private String oldDiscExp;
    private Long oldCrcID;
    private BigDecimal oldExcRate = BigDecimal.ZERO;
    private BigDecimal oldFisRate = BigDecimal.ZERO;
    /**
     * Read once from Reg when the object is built; used when the partner's AR due days are 0.
     */
    private final short defDueDays = Reg.getInstance().getValueShort("DUEDAYS");
    private String oldTermType;

    public BTSMaster(BDM bdm, String tableName, String idNames) {
        super(bdm, tableName, idNames, "");
    }

    /**
     * Returns true only for the nine tracked columns. It reads the column from the dataset before
     * the new value is applied, so the field keeps the value being replaced.
     */
    protected boolean handleValidate(DataSet dataSet,
            Column column, Variant value) {
        boolean retval = true;
        String columnName = column.getColumnName();
        if ("bp_id".equalsIgnoreCase(columnName)) {
            oldCustID = dataSet.getLong(columnName);
        } else if ("taxed".equalsIgnoreCase(columnName)) {
            oldTaxed = dataSet.getBoolean(columnName);
        } else if ("taxinc".equalsIgnoreCase(columnName)) {
            oldTaxInc = dataSet.getBoolean(columnName);
        } else if ("freight".equalsIgnoreCase(columnName)) {
            oldFreight = dataSet.getBigDecimal(columnName);
        } else if ("discexp".equalsIgnoreCase(columnName)) {
            oldDiscExp = dataSet.getString(columnName);
        } else if ("crc_id".equalsIgnoreCase(columnName)) {
            oldCrcID = dataSet.getLong(columnName);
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

    protected boolean handleColumnChanged(DataSet dataSet,
            Column column, Variant value) {
        boolean retval = true;
        // Saved so the finally block can restore the currency flag that a surrounding call set.
        boolean prevFromCrc = triggeredFromCrc;
        try {
            String columnName = column.getColumnName();
            // triggerBPChanged sets taxed and taxinc from the partner. If those sets re-enter this
            // method, the nested call's finally clears triggeredFromBP for this call as well, and
            // puts triggeredFromCrc back to the value it had on entry.
            if ("bp_id".equalsIgnoreCase(columnName)) {
                triggeredFromBP = true;
                triggerBPChanged();
                firePropertyChange(columnName, oldCustID, dataSet.
                        getLong(columnName));
            } else if ("taxed".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldTaxed, dataSet.
                        getBoolean(columnName));
                // When taxed is cleared while taxinc is on, taxinc is turned off and no resetTax
                // fires in this branch unless a partner change is running. In every other case
                // resetTax fires once.
                if (!dataSet.getBoolean(columnName) &&
                        dataSet.getBoolean("taxinc")) {
                    dataSet.setBoolean("taxinc", false);
                } else if (!triggeredFromBP) {
                    firePropertyChange("resetTax", null, true);
                }
                if (triggeredFromBP) {
                    firePropertyChange("resetTax", null, true);
                }
            } else if ("taxinc".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldTaxInc, dataSet.
                        getBoolean(columnName));
                // Setting taxinc forces taxed on, since tax cannot be included without being
                // charged; resetTax always fires from this branch.
                if (dataSet.getBoolean(columnName) &&
                        !dataSet.getBoolean("taxed")) {
                    dataSet.setBoolean("taxed", true);
                }
                firePropertyChange("resetTax", null, true);
            } else if ("freight".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldFreight, dataSet.
                        getBigDecimal(columnName));
            } else if ("discexp".equalsIgnoreCase(columnName)) {
                firePropertyChange(columnName, oldDiscExp, dataSet.
                        getString(columnName));
            } else if ("crc_id".equalsIgnoreCase(columnName)) {
                triggeredFromCrc = true;
                // A null currency leaves the rates as they were.
                if (!dataSet.isNull(columnName)) {
                    dataSet.setBigDecimal("excrate",
                            Crc.getInstance().getExcRate(dataSet.
                            getLong("crc_id")));
                    dataSet.setBigDecimal("fisrate",
                            Crc.getInstance().getFisRate(dataSet.
                            getLong("crc_id")));
                }
                firePropertyChange(columnName, oldCrcID, dataSet.
                        getLong(columnName));
            } else if ("excrate".equalsIgnoreCase(columnName)) {
                // Rate events fire only for direct edits, not for rates filled in by a currency
                // change.
                if (!triggeredFromCrc) {
                    firePropertyChange(columnName, oldExcRate, dataSet.
                            getBigDecimal(columnName));
                }
            } else if ("fisrate".equalsIgnoreCase(columnName)) {
                if (!triggeredFromCrc) {
                    firePropertyChange(columnName, oldFisRate, dataSet.
                            getBigDecimal(columnName));
                }
            } else if ("termtype".equalsIgnoreCase(columnName)) {
                try {
                    // For term type "R" the due days come from the partner's AR account, and 0
                    // becomes defDueDays; any other type sets 0. A null term type throws, and the
                    // outer catch prints the exception.
                    if (dataSet.getString(columnName).equals("R")) {
                        dataSet.setShort("duedays", BPAccList.getInstance().
                                getARDueDays(dataSet.
                                getLong("bp_id")));
                        if (dataSet.getShort("duedays") == 0) {
                            dataSet.setShort("duedays", defDueDays);
                        }
                    } else {
                        dataSet.setShort("duedays", (short) 0);
                    }
                    firePropertyChange(columnName, oldTermType, dataSet.
                            getString(columnName));
                } catch (DataSetException ex) {//ignore if duedays cannot be set
                }
            } else {
                retval = false;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            triggeredFromBP = false;
            triggeredFromCrc = prevFromCrc;
        }

        return retval;
    }

    @Override
    public void triggerBPChanged() {
        setString("billaddr", BPAddressList.getInstance().
                getBillAddr(getLong("bp_id")));
        setString("shipaddr", BPAddressList.getInstance().
                getShipAddr(getLong("bp_id")));
        dataset.setBoolean("taxed", BPList.getInstance().
                getSaleIsTaxed(dataset.getLong("bp_id")));
        dataset.setBoolean("taxinc", BPList.getInstance().
                getSaleTaxInc(dataset.getLong("bp_id")));
    }
}
