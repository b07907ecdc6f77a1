/*
 * Narrows DialogContext to item dialogs and adds no members.
 */
package com.galdenix.beepos.context;

import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;

public abstract class ItemDialogContext 
        extends DialogContext<AbstractItemDialog> {

}
