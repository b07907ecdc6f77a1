/*
 * Base contract for the message dialogs: abstract setters for width, message and body text, fonts,
 * colours and button definitions, plus display(). Message text for the UI, business layer and
 * library is looked up through the shared LocaleInstance, keyed by the runtime subclass.
 * Subclasses that track a chosen button override getOption().
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Frame;
import java.util.Map;

public abstract class  AbstractMessageDialog extends JBDialog implements ResourceGetter{
    
    /**
     * Taken once per dialog from the LocaleInstance singleton and shared by all three resource
     * lookups.
     */
    private final LocaleInstance localeInstance = LocaleInstance.getInstance();
    
    public abstract void setDialogWidth(int dlg_width);
    
    public abstract void setMessageFontSize(int msg_font_size);
    
    public abstract void setMessageColor(Color msg_color);
    
    public abstract void setMessage(String message);
    
    public abstract void setShowMessageBody(Boolean showMsgBody);
    
    public abstract void setMessageBodyFontSize(int msg_body_font_size);
    
    public abstract void setMessageBodyColor(Color msg_body_color);
    
    public abstract void setMessageBody(String message_body);
    
    public abstract void display();
    
    /**
     * Default is 0. Subclasses that record a button choice, such as DlgErrorMessageAbstract,
     * override this to return the key of the pressed button.
     */
    public int getOption(){
        return 0;
    }

    public abstract void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperty);

    public AbstractMessageDialog(Frame parent, String title) {
        super(parent, title);
    }
    
    /**
     * this.getClass() gives the concrete subclass, so the same key can resolve differently for
     * DlgErrorMessage and DlgConfirmMessage.
     */
    @Override
    public String getResourcesUI(String key) {
        return localeInstance.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
       return localeInstance.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return localeInstance.getMessageLib(this.getClass(), key);
    }
}
