/*
 * Two accepted tbptype values, each spelled exactly as its constant name.
 */
package com.galdenix.bee.bl.constants;

/**
 * Values of the price-promotion column tbptype: which partners a rule targets.
 */
public interface TBPTypeConstants {
    String BPID = "BPID";
    String BPGRP = "BPGRP";
}
