/*
 * Base response model that carries only a public status flag.
 */
package com.galdenix.beepos.updater.client.model;

public class BaseResult {
    public boolean status;
}
