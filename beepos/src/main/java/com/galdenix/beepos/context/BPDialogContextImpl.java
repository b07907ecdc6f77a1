/*
 * BP dialog context whose filter returns at once and changes no dialog.
 */
package com.galdenix.beepos.context;

import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;

public class BPDialogContextImpl extends BPDialogContext {

    @Override
    public void filter(Class clazz, AbstractBPDialog abd) {
        return;
    }
    
}
