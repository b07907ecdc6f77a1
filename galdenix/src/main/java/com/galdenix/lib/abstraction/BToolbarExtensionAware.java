/*
 * Lets toolbar code drive any form through its three actions and reach the form's transaction
 * through getTrans.
 */
package com.galdenix.lib.abstraction;

import com.galdenix.lib.data.BTrans;

/**
 * A transaction form driven by the toolbar: new/open/edit actions and the transaction they work
 * on.
 */
public interface BToolbarExtensionAware {

    void doNew();

    void doOpen();

    void doEdit();

    /** The form's transaction, or null when it holds none. */
    BTrans getTrans();
}
