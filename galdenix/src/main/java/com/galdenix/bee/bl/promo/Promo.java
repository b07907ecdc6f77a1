/*
 * Holds the promo table in memory as one shared, lazily loaded instance whose many columns pair
 * boolean is-flags with related values, such as isminamt with minamt and isseatlimit with
 * seatlimit. getInstance builds and loads the table once and registers it with InstanceMgr as an
 * observer. doUpdate drops the shared reference, so the next getInstance call builds, loads and
 * registers a fresh instance. getName reads one promo's name straight from the loaded dataset.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.BLUtil;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class Promo extends BTable implements Locatable, FindIdAble, PromoConstants, InstanceObserver {

    private static Promo singleton;

    public Promo() {
        // Binds to the promo table with id as its key column.
        super(BDM.getDefault(), "promo", "id", "");
        initTable();
    }

    private void initTable() {
        // Each column uses the same string for both name arguments. Money and quantities are
        // BIGDECIMAL, limits and counts are INT and priority is SHORT. Columns ending in _id are
        // LONG except pmtd_id, which is a STRING.
        Column columns[] = {
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("type", "type", Variant.STRING),
            new Column("rabat_id", "rabat_id", Variant.LONG),
            new Column("isactive", "isactive", Variant.BOOLEAN),
            new Column("isbranch", "isbranch", Variant.BOOLEAN),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("isperiode", "isperiode", Variant.BOOLEAN),
            new Column("startdate", "startdate", Variant.DATE),
            new Column("enddate", "enddate", Variant.DATE),
            new Column("istime", "istime", Variant.BOOLEAN),
            new Column("starttime", "starttime", Variant.TIME),
            new Column("endtime", "endtime", Variant.TIME),
            new Column("isdow", "isdow", Variant.BOOLEAN),
            new Column("dowexp", "dowexp", Variant.STRING),
            new Column("isbpgrp1", "isbpgrp1", Variant.BOOLEAN),
            new Column("bpgrp1_id", "bpgrp1_id", Variant.LONG),
            new Column("isminamt", "isminamt", Variant.BOOLEAN),
            new Column("minamt", "minamt", Variant.BIGDECIMAL),
            new Column("isseatlimit", "isseatlimit", Variant.BOOLEAN),
            new Column("seatlimit", "seatlimit", Variant.INT),
            new Column("seatlimit_type", "seatlimit_type", Variant.STRING),
            new Column("istargetitem", "istargetitem", Variant.BOOLEAN),
            new Column("item_id", "item_id", Variant.LONG),
            new Column("istargetitgrp1", "istargetitgrp1", Variant.BOOLEAN),
            new Column("itemgrp1_id", "itemgrp1_id", Variant.LONG),
            new Column("istargetbrand", "istargetbrand", Variant.BOOLEAN),
            new Column("brand_id", "brand_id", Variant.LONG),
            new Column("istargetvendor", "istargetvendor", Variant.BOOLEAN),
            new Column("vendor_id", "vendor_id", Variant.LONG),
            new Column("ispersonallimit", "ispersonallimit", Variant.BOOLEAN),
            new Column("personallimit", "personallimit", Variant.INT),
            new Column("personallimit_type", "personallimit_type", Variant.STRING),
            new Column("ispayment", "ispayment", Variant.BOOLEAN),
            new Column("payment_type", "payment_type", Variant.STRING),
            new Column("isminqty", "isminqty", Variant.BOOLEAN),
            new Column("minqty", "minqty", Variant.BIGDECIMAL),
            new Column("isminqtymultiply", "isminqtymultiply", Variant.BOOLEAN),
            new Column("priority", "priority", Variant.SHORT),
            new Column("dealtype_id", "dealtype_id", Variant.LONG),
            new Column("isdealsameitem", "isdealsameitem", Variant.BOOLEAN),
            new Column("ispriceoveride", "ispriceoveride", Variant.BOOLEAN),
            new Column("item_discexp", "item_discexp", Variant.STRING),
            new Column("item_price", "item_price", Variant.BIGDECIMAL),
            new Column("isbonusitem", "isbonusitem", Variant.BOOLEAN),
            new Column("isotheritem", "isotheritem", Variant.BOOLEAN),
            new Column("isallitem", "isallitem", Variant.BOOLEAN),
            new Column("iskupon", "iskupon", Variant.BOOLEAN),
            new Column("ispoint", "ispoint", Variant.BOOLEAN),
            new Column("custpoint_id", "custpoint_id", Variant.LONG),
            new Column("isluckyprize", "isluckyprize", Variant.BOOLEAN),
            new Column("prize_every", "prize_every", Variant.INT),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("name", "name", Variant.STRING),
            new Column("isdiskon", "isdiskon", Variant.BOOLEAN),
            new Column("deal_item_id", "deal_item_id", Variant.LONG),
            new Column("deal_qty", "deal_qty", Variant.BIGDECIMAL),
            new Column("reqrtype", "reqrtype", Variant.STRING),
            new Column("offertype", "offertype", Variant.STRING),
            new Column("maxqty", "maxqty", Variant.BIGDECIMAL),
            new Column("ismaxqty", "ismaxqty", Variant.BOOLEAN),
            new Column("promo_cat", "promo_cat", Variant.STRING),
            new Column("note", "note", Variant.STRING),
            new Column("ismulti", "ismulti", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("apply_after_minlimit", "apply_after_minlimit", Variant.BOOLEAN),
            new Column("use_product_condition", "use_product_condition", Variant.BOOLEAN),
            new Column("pmtd_id", "pmtd_id", Variant.STRING),
            new Column("target_reward", "target_reward", Variant.STRING),
            new Column("target_bpgrp1", "target_bpgrp1", Variant.STRING),
            new Column("ispmtd", "ispmtd", Variant.BOOLEAN),
            new Column("istargetallitem", "istargetallitem", Variant.BOOLEAN),
            new Column("inv_discexp", "inv_discexp", Variant.STRING),
            new Column("promodisp", "promodisp", Variant.STRING)
        };
        
        // addAdditionalColumn returns the array used from here on, so preferred ordinals and the
        // dataset both see whatever columns it contributes.
        columns = this.addAdditionalColumn(columns);
        BLUtil.setDataPreferredOrdinal(columns);

        // createDataSet must receive the final column array. setOrderBy and open follow it, so
        // rows come back sorted by id.
        createDataSet(columns);
        this.setOrderBy("id");
        dataset.open();
    }

    /**
     * Synchronized, so concurrent first calls create and register only one instance. If Load
     * throws, the stack trace is printed and the instance is still registered and returned, so
     * callers may see an empty table until doUpdate clears it.
     */
    public static synchronized Promo getInstance() {
        if (singleton == null) {
            singleton = com.galdenix.lib.data.provider.BTableProvider.createTable(Promo.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            // Registration happens only when a new instance is built, so each instance is added to
            // InstanceMgr once. After doUpdate, the next rebuilt instance registers again.
            InstanceMgr.getInstance().addObserver(singleton);
        }

        return singleton;
    }
    
    /**
     * Returns null when promoid matches no row. If ids repeat, Locate.FIRST takes the first match.
     */
    public String getName(Long promoid) {
        String result = null;
        // The lookup row holds only the id column, so the search compares ids alone. The result
        // row spans every column, so name can be read from it.
        DataRow lookupRow = new DataRow(this.dataset,"id");
        DataRow resultRow = new DataRow(this.dataset);
        lookupRow.setLong("id", promoid);
        if (this.dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = resultRow.getString("name");
        }
        return result;
    }
    
    /**
     * Clears the shared reference when notified of an instance change. Objects already handed out
     * stay usable but keep their loaded rows, and only the next getInstance call reloads from the
     * table.
     */
    @Override
    public void doUpdate() {
        if (singleton != null) {
            singleton = null;
        }
    }
}
