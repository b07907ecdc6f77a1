/*
 * Immutable carrier of an amount, its currency symbol and a MODE that tells subscribers whether
 * the amount is a total to pay or change to return.
 */
package com.galdenix.beepos.view.listener;

import java.math.BigDecimal;

/**
 * Published on the event bus with an amount to show (e.g. on a customer display): the sale total
 * before payment (MODE.TOTAL) or the change after it (MODE.CHANGE), with its currency symbol.
 */
public class POSTotalEvent {

    public enum MODE {
        TOTAL, CHANGE
    }

    private final BigDecimal amount;
    private final String symbol;
    /**
     * Subscribers choose the label from mode; the constructor accepts any value, null included.
     */
    private final MODE mode;

    public POSTotalEvent(BigDecimal amount, String symbol, MODE mode) {
        this.amount = amount;
        this.symbol = symbol;
        this.mode = mode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getSymbol() {
        return symbol;
    }

    public MODE getMode() {
        return mode;
    }
}
