package com.galdenix.cloud.syncengine.client.util;

/**
 * Marker for classes that take part in the sync flow; the sync keys themselves are listed in
 * app.DataUtil.
 */
public interface SyncKeyConstants {
}
