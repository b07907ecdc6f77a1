/*
 * Picks the sale tax code an item uses by default from the itemsaletax rows. It prefers the row
 * with idx 1 and otherwise takes the lowest idx. The table is created with new and loaded once,
 * and a Load failure is only printed. doUpdate clears the reference so the next getInstance
 * rebuilds the table.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

/**
 * Sale taxes per item, one row per id, with idx ranking an item's taxes. getInstance registers
 * it with InstanceMgr.
 */
public class ItemSaleTax extends BTable implements InstanceObserver, FindIdAble, Locatable {

    private static ItemSaleTax singleton;

    public ItemSaleTax() {
        super(BDM.getDefault(), "itemsaletax", "id", "");

        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("idx", "idx", Variant.SHORT),
            new Column("tax_code", "tax_code", Variant.STRING),
            new Column("calcmtd", "calcmtd", Variant.STRING)
        };

        this.createDataSet(cols);
        this.getDataSet().open();
    }

    public synchronized static ItemSaleTax getInstance() {

        if (null == singleton) {
            singleton = new ItemSaleTax();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }

    /**
     * Returns null when the item has no rows at all. Only the fallback scan moves the cursor, and
     * it restores the cursor afterwards.
     */
    public String getDefaultTaxCode(Long item_id) {
        final DataRow resultRow = new DataRow(this.dataset);
        final DataRow lookupRow = new DataRow(this.dataset, new String[]{"item_id", "idx"});

        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setShort("idx", (short) 1);
        // Fast path: a row with idx 1 is taken as the default without scanning the item's other
        // rows.
        if (this.dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("tax_code");
        }
        final DataRow lookupRowItem = new DataRow(this.dataset, new String[]{"item_id"});
        BHelp.setLong2(lookupRowItem, "item_id", item_id);
        String tax_code_result = null;
        // Saved because locate moves the current row. goToRow below restores it whether or not a
        // row was found.
        int bookmark = this.dataset.getRow();
        if (this.dataset.locate(lookupRowItem, Locate.FIRST)) {
            Short idx = this.dataset.getShort("idx");
            String tax_code = this.dataset.getString("tax_code");
            Short minIdx = idx;
            tax_code_result = tax_code;
            // Walks every row of the item and keeps the tax_code of the strictly smallest idx, so
            // when two rows have the same idx the earlier one wins. Example: rows idx 3 "A", idx 2
            // "B" and idx 2 "C" give "B".
            while (this.dataset.locate(lookupRowItem, Locate.NEXT)) {
                idx = this.dataset.getShort("idx");
                tax_code = this.dataset.getString("tax_code");
                if (idx.shortValue() < minIdx.shortValue()) {
                    minIdx = idx;
                    tax_code_result = tax_code;
                }
            }
        }
        this.dataset.goToRow(bookmark);
        return tax_code_result;
    }
}
