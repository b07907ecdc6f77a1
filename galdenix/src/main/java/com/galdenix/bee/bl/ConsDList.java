/*
 * Read-only query over the consd table keyed by consno and consdno; getInstance builds it and
 * registers it with InstanceMgr, so doUpdate can drop the cached instance.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;

/**
 * Consignment detail lines (consno, consdno) with the item fields a sale copies from them.
 * Cached until doUpdate.
 */
public class ConsDList extends BQuerySimple implements InstanceObserver {

    private static ConsDList consdlist = null;

    public ConsDList() {
        super(BDM.getDefault(), "consd", "consno,consdno",
                "consno,consdno,itemid,itemdesc,pid,unit,qty,listprice,discexp,whid");
        dataset.open();
    }

    /**
     * Not loaded here: callers run Load themselves.
     */
    public static synchronized ConsDList getInstance() {
        if (consdlist == null) {
            consdlist = new ConsDList();
            InstanceMgr.getInstance().addObserver(consdlist);
        }
        return consdlist;
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared; the next getInstance builds and registers a fresh
        // instance, and holders of the old one keep its old rows.
        consdlist = null;
    }
}
