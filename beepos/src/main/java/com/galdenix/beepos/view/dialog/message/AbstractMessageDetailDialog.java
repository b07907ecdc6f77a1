/*
 * Abstract message dialog that adds one abstract setter for detail text alongside the main
 * message.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.Frame;

public abstract class AbstractMessageDetailDialog extends AbstractMessageDialog {

    public AbstractMessageDetailDialog(Frame parent, String title) {
        super(parent, title);
    }
    
    public abstract void setMessageDetail(String message_detail);
    
}
