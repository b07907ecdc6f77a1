package com.galdenix.beepos.config;

/**
 * The configuration file manager under its POS package name; getConfig() returns the shared
 * {@link com.galdenix.bee.conf.ConfMgr} instance.
 */
public class ConfMgr extends com.galdenix.bee.conf.ConfMgr {
}
