package com.galdenix.beepos.view.listener;

/**
 * A picker waiting for a account to be saved; setItemValue receives its key.
 */
public interface AccPostSaveHandler extends PostSaveHandler {
}
