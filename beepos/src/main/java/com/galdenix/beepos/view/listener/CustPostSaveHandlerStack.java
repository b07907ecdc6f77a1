/*
 * Holds the one process-wide stack of customer pickers, created on first getInstance; the
 * synchronized accessor keeps concurrent first calls on one instance.
 */
package com.galdenix.beepos.view.listener;

/**
 * The pickers waiting for a customer to be saved.
 */
public class CustPostSaveHandlerStack extends PostSaveHandlerStack<CustPostSaveHandler> {

    private static CustPostSaveHandlerStack singleton;

    public static synchronized CustPostSaveHandlerStack getInstance() {
        if (singleton == null) {
            singleton = new CustPostSaveHandlerStack();
        }
        return singleton;
    }
}
