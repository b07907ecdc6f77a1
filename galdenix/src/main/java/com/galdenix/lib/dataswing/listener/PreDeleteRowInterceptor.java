/*
 * Veto hook consulted before a row is deleted; returning false cancels the delete.
 */
package com.galdenix.lib.dataswing.listener;

/**
 * Asked by a JBdbTable before it deletes the current row; false keeps the row.
 */
public interface PreDeleteRowInterceptor {

    boolean isDeleteAllowed();
}
