/*
 * Records salepromo rows keyed by saleno, saledno, promoid and promorole, with bpid, itemid,
 * itemdesc and promoqty, as one shared table. itemid and itemdesc are made non-resolvable before
 * the dataset is created.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;

import java.util.HashMap;
import com.borland.dx.dataset.Variant;

public class SalePromo extends BTable {

    public SalePromo() {
        super(BDM.getDefault(), "salepromo", "saleno, saledno, promoid, promorole", "");
        initTable();
    }

    private void initTable() {
        Column cols[] = new Column[]{
            new Column("saleno", "saleno", Variant.STRING),
            new Column("saledno", "saledno", Variant.SHORT),
            new Column("promoid", "promoid", Variant.LONG),
            new Column("bpid", "bpid", Variant.STRING),
            new Column("promorole", "promorole", Variant.STRING),
            new Column("itemid", "itemid", Variant.STRING),
            new Column("itemdesc", "itemdesc", Variant.STRING),
            new Column("promoqty", "promoqty", Variant.BIGDECIMAL),
            new Column("id", "id", Variant.LONG)
        };
        cols = this.addAdditionalColumn(cols);
        this.setOrderBy("saleno");
        // The name-to-column map is only used so addResolvable can reach itemid and itemdesc by
        // name.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        this.addResolvable(hm);
        super.createDataSet(cols);
        dataset.open();
    }

    /**
     * The table is cached before Load, so a failed load is logged and the unloaded instance is
     * returned.
     */
    public static synchronized SalePromo getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(
                    SalePromo.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }
    private static SalePromo singleton;

    /**
     * Marks itemid and itemdesc as not resolvable, so they are left out when changes are resolved
     * back to salepromo. The method is protected, so a subclass can change which columns this
     * applies to.
     */
    protected void addResolvable(HashMap hm) {
        ((Column) hm.get("itemid")).setResolvable(false);
        ((Column) hm.get("itemdesc")).setResolvable(false);
    }
}
