package com.galdenix.bee.bl.constants;

/**
 * Release constants of the program.
 */
public class VersionConstant {

    /** Release date recorded with a new version row, in Timestamp.valueOf format. */
    public static final String VERSIONDATE = "2020-10-09 00:00:00.000";
}
