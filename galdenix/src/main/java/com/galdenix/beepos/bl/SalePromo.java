/*
 * Describes the salepromo table, whose id-keyed rows link a sale detail line to a promo with its
 * quantity, role, business partner and item data, ordered by sale and detail number. Column
 * captions equal the column names. Five item and deal columns are marked not resolvable before the
 * dataset is created. getInstance creates and loads one shared instance on first use.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SalePromo extends BTable {

    private static SalePromo singleton;
    private final static Logger LOGGER = LoggerFactory.getLogger(SalePromo.class);

    public SalePromo() {
        super(BDM.getDefault(), "salepromo", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[12];
        cols[0] = new Column("id", "id", Variant.LONG);
        cols[1] = new Column("sale_id", "sale_id", Variant.LONG);
        cols[2] = new Column("saledno", "saledno", Variant.SHORT);
        cols[3] = new Column("promo_id", "promo_id", Variant.LONG);
        cols[4] = new Column("promo_qty", "promo_qty", Variant.BIGDECIMAL);
        cols[5] = new Column("promo_role", "promo_role", Variant.STRING);
        cols[6] = new Column("bp_id", "bp_id", Variant.LONG);
        cols[7] = new Column("item_id", "item_id", Variant.LONG);
        cols[8] = new Column("item_code", "item_code", Variant.STRING);
        cols[9] = new Column("itemname", "itemname", Variant.STRING);
        cols[10] = new Column("promo_cat", "promo_cat", Variant.STRING);
        cols[11] = new Column("deal_mode", "deal_mode", Variant.STRING);
        cols = addAdditionalColumn(cols);
        setOrderBy("sale_id,saledno");
        // The map gives addResolvable access to columns by name; it must be built from the final
        // array so that columns which are not resolvable are flagged before createDataSet.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        addResolvable(hm);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Synchronized so only one instance is built; a load failure is logged and the instance is
     * still cached.
     */
    public synchronized static SalePromo getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(SalePromo.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                BTSDetail.logger.error("", ex);
            }
        }
        return singleton;
    }

    /**
     * Each of the five names must be present in the map, since a missing one makes setResolvable
     * run on null and throw NullPointerException.
     */
    protected void addResolvable(HashMap hm) {
        ((Column) hm.get("item_id")).setResolvable(false);
        ((Column) hm.get("itemname")).setResolvable(false);
        ((Column) hm.get("item_code")).setResolvable(false);
        ((Column) hm.get("promo_cat")).setResolvable(false);
        ((Column) hm.get("deal_mode")).setResolvable(false);
    }
}
