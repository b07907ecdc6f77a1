package com.galdenix.beepos.updater.bl;

/**
 * Shared file names with no directory part.
 */
public class VarConst {

    public static final String CONFIG_NAME = "config.xml";

    public static final String HISTORY_PATH = "update-history.xml";

}
