package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;

/**
 * Links of sale detail lines (saleno, saledno) to the consignment lines (consno, consdno) they
 * were taken from.
 */
public class ConsSale extends BTable {

    public ConsSale() {
        super(BDM.getDefault(), "conssale", "saleno, saledno", "");
        Column[] cols = {
            new Column("saleno", "saleno", 16),
            new Column("saledno", "saledno", 3),
            new Column("consno", "consno", 16),
            new Column("consdno", "consdno", 3)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("saleno, saledno");
        createDataSet(cols);
        dataset.open();
    }
}
