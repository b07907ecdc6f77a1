package com.galdenix.bee.bl.factory;

import com.galdenix.bee.bl.SaleTrans;

import org.openide.util.Lookup;

/**
 * SaleTrans factory class: use getDefault to obtain the factory registered
 * in the Lookup, or the default factory when none is registered.
 */
public abstract class AbstractSaleTransFactory {

    private static AbstractSaleTransFactory singleton;
    private static final DefaultSaleTransFactory DEFAULT =
            new DefaultSaleTransFactory();

    /**
     * Only a non-null Lookup result is cached, so until a factory is registered every call queries
     * Lookup again and returns DEFAULT, which is never cached.
     */
    public synchronized static AbstractSaleTransFactory getDefault() {
        if (null == singleton) {
            singleton = Lookup.getDefault().lookup(AbstractSaleTransFactory.class);
        }
        return singleton != null ? singleton : DEFAULT;
    }

    public abstract SaleTrans createSaleTrans();

    public abstract SaleTrans createSaleTrans(String trnqry);

    public abstract SaleTrans createSalePOSTrans();

    public abstract SaleTrans createSalePOSTrans(String trnqry);
}
