/*
 * A JdbTextField for entering IDs. Input passes through a TextIDDocumentFilter built with
 * CASE_UPPER and 15. The field's tooltip comes from locale resources. When the field gains focus
 * it selects all its text and puts the filter back if something removed or replaced it.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dbswing.JdbTextField;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultCaret;

public class BTextIDField extends JdbTextField implements FocusListener, ResourceGetter {

    /**
     * A single filter instance is shared between the constructor and focusGained, so reinstalling
     * it reuses the same settings.
     */
    TextIDDocumentFilter tdf = new TextIDDocumentFilter(TextIDDocumentFilter.CASE_TYPE.CASE_UPPER, 15);
    LocaleInstance l = LocaleInstance.getInstance();

    public BTextIDField() {
        super();
        // The text is cleared before the filter is installed, so it never passes through the
        // filter.
        setText(null);
        initLang();
        setPreferredSize(new Dimension(140, 19));
        this.initListener();
        ((AbstractDocument) this.getDocument()).setDocumentFilter(tdf);
        
        // TextCaret only delegates to DefaultCaret, so caret behaviour stays standard.
        setCaret(new TextCaret());
    }

    public void focusLost(FocusEvent e) {
    }

    /**
     * Selecting all the text lets the next keystroke replace the whole ID.
     */
    public void focusGained(FocusEvent e) {
        AbstractDocument absDoc = (AbstractDocument) this.getDocument();
        this.selectAll();

        // Any missing filter, or one of another type, is replaced with tdf, so the ID rules apply
        // again every time the field gains focus.
        if (absDoc.getDocumentFilter() == null) {
            absDoc.setDocumentFilter(tdf);
        } else if (absDoc.getDocumentFilter() != null) {
            if (!(absDoc.getDocumentFilter() instanceof TextIDDocumentFilter)) {
                absDoc.setDocumentFilter(tdf);
            }
        }
    }

    public String getResourcesUI(String key) {
        // Lookups are keyed by the runtime class, so a subclass reads its own resource keys.
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    private void initLang() {
        setToolTipText(this.getResourcesUI("toolTipText"));
    }

    private void initListener() {
        this.addFocusListener(this);
    }
    
    class TextCaret extends DefaultCaret {
        
        @Override
        public void moveDot(final int dot) {
            super.moveDot(dot);
        }
        
    }
}
