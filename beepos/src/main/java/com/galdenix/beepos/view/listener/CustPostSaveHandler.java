package com.galdenix.beepos.view.listener;

/**
 * A picker waiting for a customer to be saved; setItemValue receives its key.
 */
public interface CustPostSaveHandler extends PostSaveHandler {
}
