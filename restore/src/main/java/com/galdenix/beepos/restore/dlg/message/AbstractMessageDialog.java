/*
 * Declares the setters an error or message dialog must provide for its width, header, texts,
 * fonts, colours, buttons and auto-resize flag, plus display(), which shows the result. It also
 * looks up localised strings through the LocaleInstanceRestore singleton, which the resource
 * getters share.
 */
package com.galdenix.beepos.restore.dlg.message;

import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.i18n.ResourceGetterRestore;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Frame;
import java.util.Map;

public abstract class AbstractMessageDialog extends JBDialog implements ResourceGetterRestore {

    /**
     * Shared locale lookup that all four resource getters delegate to.
     */
    private final LocaleInstanceRestore l = LocaleInstanceRestore.getInstance();

    public AbstractMessageDialog(Frame parent, String title) {
        super(parent, title);
    }

    //PnlDetailMessage setter functions
    public abstract void setDialogWidth(int dialogWidth);

    public abstract void setShowEscHeader(boolean showEscHeader);

    public abstract void setMessageTitle(String messageTitle);

    public abstract void setMessageFontSize(int messageFontSize);

    public abstract void setMessageColor(Color messageColor);

    public abstract void setMessage(String message);

    public abstract void setMessageBodyFontSize(int messageBodyFontSize);

    public abstract void setMessageBodyColor(Color messageBodyColor);

    public abstract void setMessageBody(String messageBody);

    public abstract void setShowMessageDetail(boolean showMessageDetail);

    public abstract void setMessageDetailFontSize(int messageDetailFontSize);

    public abstract void setMessageDetailColor(Color messageDetailColor);

    public abstract void setMessageDetail(String messageDetail);

    public abstract void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties);

    public abstract void setMapBtnFooterProperties(Map<String, Object> mapBtnProperties);

    public abstract void setAutoResizeDependOnMessage(boolean autoResizeDependOnMessage);

    /**
     * Base default of 0 for dialogs that record no chosen button; DlgErrorMessageAbstract
     * overrides it to return the key of the pressed button.
     */
    public int getOption() {
        return 0;
    }

    public abstract void display();

    /**
     * Uses the runtime class as the lookup context, so each subclass resolves keys against its own
     * class unless it overrides these getters, as DlgErrorMessageAbstract does.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    @Override
    public String getResourcesRestore(String key) {
        return l.getMessageRestore(this.getClass(), key);
    }

}
