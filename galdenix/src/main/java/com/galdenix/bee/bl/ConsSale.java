/*
 * Link table conssale keyed by sale number and line, where each row ties one sale line to one
 * consignment line.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.Variant;

/**
 * Links of sale detail lines (saleno, saledno) to the consignment lines (consno, consdno) they
 * were taken from.
 */
public class ConsSale extends BTable {

    public ConsSale() {
        super(BDM.getDefault(), "conssale", "saleno, saledno", "");
        Column[] cols = {
            new Column("saleno", "saleno", Variant.STRING),
            new Column("saledno", "saledno", Variant.SHORT),
            new Column("consno", "consno", Variant.STRING),
            new Column("consdno", "consdno", Variant.SHORT)
        };
        // The array returned by addAdditionalColumn replaces cols before createDataSet, so
        // whatever it adds becomes part of the data set.
        cols = addAdditionalColumn(cols);
        // Line numbers are SHORT columns, matching the short dno of LinkConsAndSale.
        setOrderBy("saleno, saledno");
        createDataSet(cols);
        dataset.open();
    }
}
