package com.galdenix.beepos.view.listener;

/**
 * A picker waiting for a item to be saved; setItemValue receives its key.
 */
public interface ItemPostSaveHandler extends PostSaveHandler {
}
