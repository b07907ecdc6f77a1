/*
 * Thin subclass of FTransNoGet that only passes the data manager and transaction code to its
 * parent.
 */
package com.galdenix.lib.data;

/**
 * FTransNoGet for the number series used by the sale screens; same call.
 */
public class HFTransNoGet extends FTransNoGet {

    public HFTransNoGet(BDM bdm, String transCode) {
        super(bdm, transCode);
    }
}
