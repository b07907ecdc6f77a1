/*
 * Defines the contract for a configurable message dialog. Subclasses supply setters for a title, a
 * message, a body and an optional detail section, each with its own font size and colour, plus
 * button and footer property maps, auto-resizing and display. Localised text is read through a
 * locale instance and keyed by the runtime class.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.beepos.updater.lib.i18n.LocaleInstance;
import com.galdenix.beepos.updater.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Frame;
import java.util.Map;

public abstract class AbstractMessageDialog extends JBDialog implements ResourceGetter {

    /**
     * Obtained from LocaleInstance.getInstance() when the dialog is built. Every localised string
     * requested through getResourcesUpdater goes through it.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    public AbstractMessageDialog( Frame parent, String title ) {

        super( parent, title );
    }

    public abstract void setDialogWidth( int width );

    public abstract void setShowEscHeader( boolean isShow );

    public abstract void setMessageTitle( String text );

    public abstract void setMessageFontSize( int pixel );

    public abstract void setMessageColor( Color color );

    public abstract void setMessage( String text );

    public abstract void setMessageBodyFontSize( int pixel );

    public abstract void setMessageBodyColor( Color color );

    public abstract void setMessageBody( String text );

    public abstract void setShowMessageDetail( boolean isShow );

    public abstract void setMessageDetailFontSize( int pixel );

    public abstract void setMessageDetailColor( Color color );

    public abstract void setMessageDetail( String text );

    /**
     * Outer keys index the buttons, and DlgErrorMessage puts its single button at 1. Each inner
     * map holds that button's property values by name.
     */
    public abstract void setMapBtnProperties( Map<Integer, Map<String, Object>> map );

    public abstract void setMapBtnFooterProperties( Map<String, Object> map );

    public abstract void setAutoResizeDependOnMessage( boolean isAuto );

    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getOption() {
        return 0;
    }

    public abstract void display();

    @Override
    public String getResourcesUpdater( String key ) {
        // The prefix is the runtime subclass name, so DlgErrorMessage looks up
        // "DlgErrorMessage.btnDefault.text". Keys must be defined for each subclass and are not
        // inherited from the parent's name.
        return l.getMessageUpdater( this.getClass(), key );
    }
}
