package com.galdenix.beepos.bl.procedure;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.lib.BHelp;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Shared instance. doUpdate drops it, so the next getInstance builds and registers a fresh one.
 */
public class fQtyZToQty1 implements InstanceObserver {

    private static fQtyZToQty1 singleton = null;

    public static synchronized fQtyZToQty1 getInstance() {
        if (singleton == null) {
            singleton = new fQtyZToQty1();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Converts qty in the given unit to unit1 quantity. unit1 stays as-is, unit2 is multiplied by
     * conv2 and unit3 by conv3, e.g. 3 of unit2 with conv2 12 gives 36. An unmatched unit gives
     * zero.
     */
    public BigDecimal getQty1(Long item_id, BigDecimal qty, Long unit) {
        BigDecimal retval = BigDecimal.ZERO;
        Long unit1 = ItemList.getInstance().getUnit1(item_id);
        Long unit2 = ItemList.getInstance().getUnit2(item_id);
        Long unit3 = ItemList.getInstance().getUnit3(item_id);
        BigDecimal conv2 = ItemList.getInstance().getConv2(item_id);
        BigDecimal conv3 = ItemList.getInstance().getConv3(item_id);

        if (unit.equals(unit1)) {
            retval = qty;
        } else if (unit.equals(unit2)) {
            retval = qty.multiply(conv2);
        } else if (unit.equals(unit3)) {
            retval = qty.multiply(conv3);
        }

        // jika konfigurasi unit satuan besar diisi maka pakai unit sat besar sebagai
        // unit pengecek
        if (!BHelp.isNullOrZero(unit1)) {
            // The later checks only apply when that level is configured, meaning non-null and
            // non-zero.
            if (Objects.equals(unit, unit1)) {
                retval = qty;
            }
        }

        // jika konfigurasi unit satuan menengah diisi maka pakai unit sat mid sebagai
        // unit pengecek
        if (!BHelp.isNullOrZero(unit2)) {
            // This runs after the unit1 check, so if unit1 and unit2 share an id, the unit2
            // conversion wins. The same holds for unit3 below.
            if (Objects.equals(unit, unit2)) {
                retval = qty.multiply(conv2);
            }
        }

        // jika konfigurasi unit satuan kecil diisi maka pakai unit sat kecil sebagai
        // unit pengecek
        if (!BHelp.isNullOrZero(unit3)) {
            if (Objects.equals(unit, unit3)) {
                retval = qty.multiply(conv3);
            }
        }

        return retval;
    }

    @Override
    public void doUpdate() {
        singleton = null;
    }
}
