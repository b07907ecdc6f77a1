/*
 * Immutable carrier: all three fields are final and set once by the constructor, and getSource
 * lets a subscriber ignore events from forms other than its own.
 */
package com.galdenix.beepos.view.listener;

import java.math.BigDecimal;

/**
 * Published on the event bus when a payment is saved: the form it came from, the change to give
 * back and whether the sale was saved.
 */
public class POSChangeEvent {

    private final Object source;
    /**
     * Passed through as given; nothing here checks change for null or sign.
     */
    private final BigDecimal change;
    private final boolean saved;

    public POSChangeEvent(Object source, BigDecimal change, boolean saved) {
        this.source = source;
        this.change = change;
        this.saved = saved;
    }

    public Object getSource() {
        return source;
    }

    public BigDecimal getChange() {
        return change;
    }

    public boolean isSaved() {
        return saved;
    }
}
