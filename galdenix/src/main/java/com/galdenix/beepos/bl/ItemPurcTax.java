/*
 * Reads the default tax code from the registry and checks it against one item's purchase tax rows.
 * The table is created with new rather than through BTableProvider and is loaded once. A Load
 * failure is only printed through the NetBeans Exceptions helper. doUpdate clears the reference so
 * the next getInstance rebuilds the table.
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
 * Purchase taxes per item, keyed by item_id and idx. getInstance builds it directly and registers
 * it with InstanceMgr.
 */
public class ItemPurcTax extends BTable implements InstanceObserver, FindIdAble, Locatable {

    private static ItemPurcTax singleton;

    public ItemPurcTax() {
        super(BDM.getDefault(), "itempurctax", "item_id, idx", "");

        Column[] cols = new Column[]{
            new Column("item_id", "item_id", Variant.LONG),
            new Column("idx", "idx", Variant.SHORT),
            new Column("tax_code", "tax_code", Variant.STRING),
            new Column("calcmtd", "calcmtd", Variant.STRING)
        };

        this.createDataSet(cols);
        this.getDataSet().open();
    }

    public synchronized static ItemPurcTax getInstance() {

        if (null == singleton) {
            singleton = new ItemPurcTax();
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
     * Looks up the first row with this item_id and a tax_code equal to the registry's TAX_DEFAULT
     * value, copying it into a separate result row. Returns that row's tax_code, which is the
     * TAX_DEFAULT value itself, when the item has such a row, and null otherwise. The item's other
     * purchase taxes are not considered.
     */
    public String getDefaultTaxCode(Long item_id){
        final DataRow resultRow = new DataRow(this.dataset);
        final DataRow lookupRow = new DataRow(this.dataset,
                new String[]{"item_id", "tax_code"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        String default_tax_code = Reg.getInstance().getValueString("TAX_DEFAULT");
        lookupRow.setString("tax_code", default_tax_code);
        if (this.dataset.lookup(lookupRow, resultRow, Locate.FIRST)){
            return resultRow.getString("tax_code");
        } else {
            return null;
        }
    }
}
