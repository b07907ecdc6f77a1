/*
 * Fixes DialogContext's dialog type to AbstractBPDialog for filter.
 */
package com.galdenix.beepos.context;

import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;

public abstract class BPDialogContext 
        extends DialogContext<AbstractBPDialog> {
    
}
