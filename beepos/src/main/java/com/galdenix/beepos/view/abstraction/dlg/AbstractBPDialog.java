/*
 * Base JBDialogLong for BP selection. Subclasses implement the bp type, name, crc id, default bp
 * id, active flag and row limit, and can be tied to a PnlPOSStandard panel. The two constructors
 * only forward the owner and title.
 */
package com.galdenix.beepos.view.abstraction.dlg;

import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.lib.dataswing.JBDialogLong;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class AbstractBPDialog extends JBDialogLong {

    /**
     * Overloaded constructor.
     *
     * @param frame
     * @param title
     */
    public AbstractBPDialog(Frame frame, String title) {
        super(frame, title);
    }

    /**
     * Overloaded constructor.
     *
     * @param dialog
     * @param title
     */
    public AbstractBPDialog(Dialog dialog, String title) {
        super(dialog, title);
    }

    public abstract void setResetOnClose(boolean resetOnClose);

    public abstract void setBPType(String bp);

    public abstract void setEnabledBPType(boolean enabled);

    public abstract void setEnabledActive(boolean enabled);

    public abstract void setPnlPos(PnlPOSStandard pnlPos);

    /**
     * Returns the chosen object for the given crcid; the runtime type of the result is decided by
     * the subclass.
     */
    public abstract Object getSelectedObject(Long crcid);

    public abstract String getBPType();

    public abstract String getBPName();

    public abstract Long getCrcID();

    public abstract void setBpIDDefault(Long bpId);

    public abstract void setActive(String a);

    /**
     * limit is a boxed Integer, so null can reach the subclass and must be handled there.
     */
    public abstract void setLimit(Integer limit);

}
