/*
 * Callback implemented by whatever must react once each further page of rows has been appended.
 */
package com.galdenix.beepos.view.listener;

/**
 * Told after a partially loading table has appended a further page; page is the page counter
 * used for that load.
 */
public interface PartialLoadListener {

    void doAfterLoad(int page);
}
