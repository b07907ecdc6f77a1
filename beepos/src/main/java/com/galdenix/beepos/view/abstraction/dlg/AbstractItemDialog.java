/*
 * Base JBDialogLong for item selection. Subclasses implement purchase, sale, stock, pos and branch
 * filter flags, a forBegBal flag, an import flag, an item group id and a raw query string.
 */
package com.galdenix.beepos.view.abstraction.dlg;

import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class AbstractItemDialog extends JBDialogLong {

    /**
     * Overloaded constructor.
     *
     * @param frame
     * @param title
     */
    public AbstractItemDialog(Frame frame, String title) {
        super(frame, title);
    }

    /**
     * Overloaded constructor.
     *
     * @param dialog
     * @param title
     */
    public AbstractItemDialog(Dialog dialog, String title) {
        super(dialog, title);
    }
    
     /**
      * This is a no-op by default, unlike the abstract setters below, so subclasses that ignore
      * item types need not override it.
      */
     public void setDefaultItemType(String s) {
    }

    public abstract void setFilterIsPurc(boolean F);

    public abstract void setFilterIsSale(boolean F);

    public abstract void setFilterIsStock(boolean F);
    
    public abstract void setFilterIsPos(boolean F);
    
    public abstract boolean isForBegBal();

    public abstract void setForBegBal(boolean forbegbal);
    
    public abstract void setDoImport(boolean forImport);
      
    public abstract void setItGrpID(Long ID);
      
    /**
     * Takes a whole query string; how it is combined with the filters is left to subclasses.
     */
    public abstract void setQuery(String query);
    
    public abstract void setFilterItemBranch(boolean filter);
    
}
