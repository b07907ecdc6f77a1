package com.galdenix.cloud.syncengine.client.util;

/**
 * Marker for classes that show the sync status; the status per key is kept in bl.SyncStatus.
 */
public interface SyncKeyStatus {
}
