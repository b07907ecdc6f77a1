/*
 * A text field that shows a hint in grey italics while it has no real content, and switches back
 * to normal editing once the user types. setHints saves the field's normal foreground, font and
 * highlighter, shows the hint, and attaches focus, key and mouse listeners. Those listeners keep
 * the caret at 0 while the hint shows, clear the hint on the first typed character, and bring it
 * back when the field is left empty or emptied with Delete or Backspace. setIsPromptText is the
 * single switch between hint styling and the saved styling. getText hides the hint from callers by
 * returning "" in its place.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.dataswing.JBdbTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.text.Highlighter;

public class BPosToggleTxtField extends JBdbTextField {

    private Shape shape;
    private String hint;
    /**
     * This value is only stored here; no shown code reads it.
     */
    private boolean roundedCorner = false;
    /**
     * This is true while the visible text is the hint and not user input. Change it through
     * setIsPromptText so the styling stays in step with it.
     */
    private boolean isPromptText;
    /**
     * The font, color and highlighter fields hold the normal styling that setIsPromptText
     * restores. They are filled only by setHints, and only when the field is focusable.
     */
    private Font font;
    private Color color;
    private Highlighter highlighter;

    public BPosToggleTxtField() {
        super("");
        initialize();
    }

    private void initialize() {
        Dimension size = getPreferredSize();
        // This makes the preferred size square using the larger side, so a 5x20 preference becomes
        // 20x20.
        size.width = size.height = Math.max(size.width, size.height);
        setPreferredSize(size);
        setOpaque(false);
    }

    public void setHints(final String hints) {
        // The hint must be non-null. A blank or whitespace-only hint leaves the field unchanged
        // and adds no listeners.
        if (!hints.trim().isEmpty()) {
            this.hint = hints;
            // remember the original color, font & highlighter if this component is focusable
            if (this.isFocusable()) {
                this.color = getForeground();
                this.font = getFont();
                this.highlighter = getHighlighter();
                // Prompt styling must be applied before setText, because setText drops prompt mode
                // for any text other than the hint.
                setIsPromptText(true);
                setText(this.hint);
                setCaretPosition(0);
            }
            this.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent e) {
                    if (isPromptText()) {
                        setCaretPosition(0);
                    }
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // getText reports the hint as "", so leaving a field that still shows the hint
                    // simply sets the hint again.
                    if (getText().trim().isEmpty()) {
                        setIsPromptText(true);
                        setText(hint);
                    }
                    setCaretPosition(0); //default position
                }
            });
            this.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // The first printable, unmodified keystroke wipes the hint. The event is not
                    // consumed, so the typed character is still inserted into the now-empty field.
                    if (isPromptText() && !e.isActionKey() && !isDeleteKey(e) && !isModifierKey(e)) {
                        setIsPromptText(false);
                        setText(""); //delete hints text
                    }
                }

                @Override
                public void keyPressed(KeyEvent e) {
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    // The hint comes back once Delete or Backspace leaves the field empty,
                    // counting whitespace as empty.
                    boolean canResetPrompt = getText().trim().isEmpty() && isDeleteKey(e);
                    if (canResetPrompt) {
                        // Hold cursor at start position
                        setIsPromptText(true);
                        setText(hint);
                        setCaretPosition(0);
                    }
                }
            });
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // While the hint shows, every click, press and release puts the caret back at
                    // 0, so the hint cannot be selected or edited in the middle.
                    if (isPromptText() || isPromptText() && e.getClickCount() > 2) {
                        setCaretPosition(0);
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    if (isPromptText() || isPromptText() && e.getClickCount() > 2) {
                        setCaretPosition(0);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (isPromptText() || isPromptText() && e.getClickCount() > 2) {
                        setCaretPosition(0);
                    }
                }
            });
        }
    }

    @Override
    public void setText(String text) {
        // Setting any text other than the hint leaves prompt mode, so programmatic values get
        // normal styling. The text must be non-null.
        if (!text.equals(hint) && isPromptText) {
            this.setIsPromptText(false);
        }
        super.setText(text);
    }

    public String getHints() {
        return hint;
    }

    @Override
    public String getText() {
        // If the trimmed content equals the hint, callers get "". This also happens when a user
        // types exactly the hint text.
        if (super.getText().trim().equals(hint)) {
            return "";
        } else {
            return super.getText();
        }
    }

    public void setRoundedCorner(boolean roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    private boolean isPromptText() {
        return isPromptText;
    }

    public void setIsPromptText(boolean isPromptText) {
        this.isPromptText = isPromptText;
        // In prompt mode there is no highlighter, so no selection highlight, and the text is grey
        // italic Dialog 14 (style 2 is Font.ITALIC). Otherwise the values saved by setHints are
        // restored.
        setHighlighter(isPromptText ? null : highlighter);
        setForeground(isPromptText ? Color.GRAY : color);
        setFont(isPromptText ? new Font("Dialog", 2, 14) : font);
    }

    private boolean isModifierKey(final KeyEvent event) {
        // A key that is typed while Alt, Ctrl, Meta or AltGraph is held counts as a shortcut, not
        // as text input.
        return event.isAltDown() || event.isControlDown() || event.isMetaDown() || event.isAltGraphDown();
    }

    private boolean isDeleteKey(KeyEvent e) {
        // The extended key code is used to recognise Delete and Backspace.
        return e.getExtendedKeyCode() == KeyEvent.VK_DELETE || e.getExtendedKeyCode() == KeyEvent.VK_BACK_SPACE;
    }
}
