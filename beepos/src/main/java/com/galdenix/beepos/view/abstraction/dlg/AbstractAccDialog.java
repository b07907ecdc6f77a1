/*
 * Base JBDialog whose subclasses implement filtering by accType1 and accType2 strings, with
 * accept-only and not-in filters on accType2. They also implement enabling of those two filters, a
 * reset-on-close flag and a header display mode. Both constructors only forward the owner and
 * title to JBDialog.
 */
package com.galdenix.beepos.view.abstraction.dlg;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class AbstractAccDialog extends JBDialog {
    /**
     * Three header display modes, set and read through setShowHeaderMode and getShowHeaderMode:
     * header rows only, non-header rows only, or both.
     */
    public enum HEADER_MODE {
        SHOW_HEADER_ONLY,
        SHOW_NON_HEADER,
        SHOW_ALL;
    }
    
    /**
     * Overloaded constructor.
     * @param frame
     * @param title
     */
    public AbstractAccDialog(Frame frame, String title) {
        super(frame, title);
    }

    /**
     * Overloaded constructor.
     * @param dialog
     * @param title
     */
    public AbstractAccDialog(Dialog dialog, String title) {
        super(dialog, title);
    }

    public abstract void setDoResetOnClose(boolean doResetOnClose);

    public abstract void setAccType2(String accType2);

    public abstract void setAccType1(String accType1);

    /**
     * setAccType2Filter takes the accepted values and setAccType2FilterNotIn the excluded ones;
     * the string format is left to subclasses.
     */
    public abstract void setAccType2Filter(String acceptOnly);

    public abstract void setAccType2FilterNotIn(String notIn);

    public abstract void setEnabledAccType2(boolean enabled);

    public abstract void setEnabledAccType1(boolean enabled);
    
    public abstract boolean isDoResetOnClose();
    
    public abstract void setShowHeaderMode(HEADER_MODE headerMode);
    
    public abstract HEADER_MODE getShowHeaderMode();
    
    
    
}
