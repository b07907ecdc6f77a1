/*
 * Holds the one process-wide stack of account pickers; getInstance creates it lazily and is
 * synchronized, so concurrent first calls share a single instance.
 */
package com.galdenix.beepos.view.listener;

/**
 * The pickers waiting for a account to be saved.
 */
public class AccPostSaveHandlerStack extends PostSaveHandlerStack<AccPostSaveHandler> {

    private static AccPostSaveHandlerStack singleton;

    public static synchronized AccPostSaveHandlerStack getInstance() {
        if (singleton == null) {
            singleton = new AccPostSaveHandlerStack();
        }
        return singleton;
    }
}
