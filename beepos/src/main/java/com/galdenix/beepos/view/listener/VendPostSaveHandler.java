package com.galdenix.beepos.view.listener;

/**
 * A picker waiting for a vendor to be saved; setItemValue receives its key.
 */
public interface VendPostSaveHandler extends PostSaveHandler {
}
