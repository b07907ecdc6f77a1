/*
 * Holds the one process-wide stack of vendor pickers; getInstance creates it lazily and is
 * synchronized, so concurrent first calls share a single instance.
 */
package com.galdenix.beepos.view.listener;

/**
 * The pickers waiting for a vendor to be saved.
 */
public class VendPostSaveHandlerStack extends PostSaveHandlerStack<VendPostSaveHandler> {

    private static VendPostSaveHandlerStack singleton;

    public static synchronized VendPostSaveHandlerStack getInstance() {
        if (singleton == null) {
            singleton = new VendPostSaveHandlerStack();
        }
        return singleton;
    }
}
