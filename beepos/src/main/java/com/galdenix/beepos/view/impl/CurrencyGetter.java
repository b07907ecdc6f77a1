/*
 * Lets an implementer hand back a currency identifier as a string through one method.
 */
package com.galdenix.beepos.view.impl;

public interface CurrencyGetter {
    public String getCrcId();
}
