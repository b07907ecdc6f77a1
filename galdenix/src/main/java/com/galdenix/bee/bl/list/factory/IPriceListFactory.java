package com.galdenix.bee.bl.list.factory;

import com.galdenix.bee.bl.PrcList;

import org.openide.util.Lookup;

/**
 * Gives the price list in force: the IPriceList registered through Lookup, or PrcList when none
 * is registered.
 */
public class IPriceListFactory {

    private static IPriceListFactory singleton;

    private IPriceListFactory() {
    }

    public static IPriceListFactory getInstance() {
        if (null == singleton) {
            singleton = new IPriceListFactory();
        }
        return singleton;
    }

    public IPriceList getIPriceList() {
        IPriceList active = Lookup.getDefault().lookup(IPriceList.class);
        return active != null ? active : PrcList.getInstance();
    }
}
