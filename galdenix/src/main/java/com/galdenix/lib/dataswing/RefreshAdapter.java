/*
 * Single-method contract for list views that reload their data; a failed reload surfaces as a
 * checked exception.
 */
package com.galdenix.lib.dataswing;

/**
 * A list view that can reload its data.
 */
public interface RefreshAdapter {

    void refresh() throws Exception;
}
