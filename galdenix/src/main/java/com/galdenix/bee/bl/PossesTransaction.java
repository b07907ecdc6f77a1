/*
 * Maps the posses_transaction table, keyed by id, whose rows carry a transaction number and type,
 * amount, mdr and surcharge amounts and the owning possesno; getInstance shares one lazily
 * created, fully loaded instance.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

import org.openide.util.Exceptions;
import com.borland.dx.dataset.Variant;

public class PossesTransaction extends BTable implements Locatable {

    /**
     * Nothing in this class clears it, so it keeps the rows loaded on first use.
     */
    private static PossesTransaction singleton;

    public PossesTransaction() {
        super(BDM.getDefault(), "posses_transaction", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id",
                       Variant.LONG),
            new Column("trxno", "trxno",
                       Variant.STRING),
            new Column("trxtype", "trxtype",
                       Variant.STRING),
            new Column("amount", "amount",
                       Variant.BIGDECIMAL),
            new Column("mdramt", "mdramt",
                       Variant.BIGDECIMAL),
            new Column("surcamt", "surcamt",
                       Variant.BIGDECIMAL),
            new Column("possesno", "possesno",
                       Variant.STRING),
            };
        // The array returned by addAdditionalColumn is what createDataSet receives.
        cols = addAdditionalColumn(cols);
        
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so concurrent first calls build only one instance; a load failure is printed
     * and the instance is still cached and returned.
     */
    public synchronized static PossesTransaction getInstance() {
        if (singleton == null) {
            singleton = new PossesTransaction();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }
}
