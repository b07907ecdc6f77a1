/*
 * Thin subclass of BProcSimple that only hands the data manager and procedure name to the parent
 * constructor.
 */
package com.galdenix.lib.data;

/**
 * Procedure call whose status and message come back as OUT parameters (pstatus, pmessage) read
 * from params after execute; otherwise as BProcSimple.
 */
public class HBProcSimple extends BProcSimple {

    public HBProcSimple(BDM bdm, String procName) {
        super(bdm, procName);
    }
}
