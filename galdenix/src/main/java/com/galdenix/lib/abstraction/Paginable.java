/*
 * The single method a pager calls to refetch rows once the page changes.
 */
package com.galdenix.lib.abstraction;

/**
 * A list that a paging panel reloads after the page changes.
 */
public interface Paginable {

    void Load();
}
