/*
 * Holds the one process-wide stack of item pickers; getInstance creates it lazily and is
 * synchronized, so concurrent first calls share a single instance.
 */
package com.galdenix.beepos.view.listener;

/**
 * The pickers waiting for a item to be saved.
 */
public class ItemPostSaveHandlerStack extends PostSaveHandlerStack<ItemPostSaveHandler> {

    private static ItemPostSaveHandlerStack singleton;

    public static synchronized ItemPostSaveHandlerStack getInstance() {
        if (singleton == null) {
            singleton = new ItemPostSaveHandlerStack();
        }
        return singleton;
    }
}
