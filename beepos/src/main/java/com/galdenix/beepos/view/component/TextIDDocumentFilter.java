/*
 * Filters text typed or pasted into a field. It converts inserts and replacements to upper or
 * lower case when set, runs multi-character input through the unwanted-character list, drops text
 * that still holds such a character, and can cap the document length. As a focus listener it
 * installs itself on a field's document when the field gains focus.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.BArrayString;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

public class TextIDDocumentFilter extends DocumentFilter implements FocusListener{
    public enum CASE_TYPE {
                CASE_UPPER, CASE_LOWER, CASE_NORMAL
            };
    /**
     * Unwanted characters: space, double quote, single quote, backslash and newline.
     */
    String[] _unwanted_char = new String[]{" ", "\"", "'", "\\", "\n"};
    BArrayString unwanted_char = new BArrayString(_unwanted_char);
    private CASE_TYPE caseType;
    /**
     * -1 means no limit; any other value caps the document's total length.
     */
    private int lengthLimit = -1;
    
    /**
     * Defaults: case left as typed and no length limit.
     */
    public TextIDDocumentFilter(){
        this(CASE_TYPE.CASE_NORMAL, -1);
    }

    public TextIDDocumentFilter(CASE_TYPE caseType) {
        this(caseType, -1);
    }

    public TextIDDocumentFilter(CASE_TYPE caseType, int lengthLimit) {    
        this.caseType = caseType;
        this.lengthLimit = lengthLimit;
    }

    /**
     * Text is dropped whole rather than cut when it would pass the limit: with limit 10 and length
     * 8, pasting "ABC" gives 8 + 3 = 11 and inserts nothing. A single typed unwanted character is
     * rejected, since only longer text goes through the filter.
     */
    public void insertString(DocumentFilter.FilterBypass filterBypass, int offset, String text, AttributeSet attributeSet)
    throws BadLocationException {
        if (text != null){
            if (text.length() > 0){
                if (this.caseType == CASE_TYPE.CASE_UPPER){
                    text = text.toUpperCase();
                }else if (caseType == CASE_TYPE.CASE_LOWER) {
                    text = text.toLowerCase();
                }
                if (text.length() > 1){//pasted string
                    text = unwanted_char.filter(text);
                }
            }
        }else{
            filterBypass.insertString(offset, text, attributeSet);
        }
        if (!unwanted_char.isExist(text)){
            if (getLengthLimit() == -1){
                filterBypass.insertString(offset, text, attributeSet);
            }else if(getLengthLimit() != -1){
                if ((filterBypass.getDocument().getLength() + text.length()) <= getLengthLimit()) {
                        filterBypass.insertString(offset, text, attributeSet);
                }
            }
        }
    }

    /**
     * Unlike insertString, a document already at the limit refuses every replace, even one that
     * would shorten it. Below the limit the new length is length minus replaced span plus new
     * text, so limit 10, length 9, replacing 2 characters with "XYZ" gives 10 and is allowed.
     */
    public void replace(DocumentFilter.FilterBypass filterBypass, int offset, int length, String text, AttributeSet attributeSet)
    throws BadLocationException {
        if (getLengthLimit() != -1){
            if ((filterBypass.getDocument().getLength()) >= getLengthLimit()) {
                return;
            }
        }
        if (text != null){
            if (text.length() > 0){
                if (this.caseType == CASE_TYPE.CASE_UPPER){
                    text = text.toUpperCase();
                }else if (caseType == CASE_TYPE.CASE_LOWER) {
                    text = text.toLowerCase();
                }
                if (text.length() > 1){//pasted string
                    text = unwanted_char.filter(text);
                }
            }
        }else{
            filterBypass.replace(offset, length, text, attributeSet);
        }
        if (!unwanted_char.isExist(text)){
            if (getLengthLimit() == -1 || text == null
                    || (filterBypass.getDocument().getLength() - length + text.length()) <= getLengthLimit()) {
                filterBypass.replace(offset, length, text, attributeSet);
            }
        }
    }

    public CASE_TYPE getCaseType() {
        return caseType;    
    }

    /**
     * Applies from the next insert or replace; existing text keeps its case.
     */
    public void setCaseType(CASE_TYPE caseType) {
        this.caseType = caseType;
    }

    /**
     * Another TextIDDocumentFilter already on the document is kept, so its settings win; the casts
     * assume the source is a text component with an AbstractDocument.
     */
    public void focusGained(FocusEvent e) {
        AbstractDocument absDoc = (AbstractDocument) ((JTextComponent)e.getSource()).getDocument();
        if (absDoc.getDocumentFilter() == null){
            absDoc.setDocumentFilter(this);
        }else if (absDoc.getDocumentFilter() != null){
            if (!(absDoc.getDocumentFilter() instanceof TextIDDocumentFilter)){
                absDoc.setDocumentFilter(this);
            }
        }
    }

    public void focusLost(FocusEvent e) {
        
    }

    public int getLengthLimit() {
        return lengthLimit;
    }

    /**
     * Changing the limit does not trim text already in the document.
     */
    public void setLengthLimit(int lengthLimit) {
        this.lengthLimit = lengthLimit;
    }
    
}
