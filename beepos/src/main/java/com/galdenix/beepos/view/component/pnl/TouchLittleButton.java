package com.galdenix.beepos.view.component.pnl;

import java.awt.Dimension;

/**
 * A TouchButton sized 50 by 50, used for the paging arrows.
 */
public class TouchLittleButton extends TouchButton {


    /**
     * Creates a button with no set text or icon.
     */
    public TouchLittleButton() {

        this(null);
    }

    /**
     * Creates a button with text.
     *
     * @param text the text of the button
     */
    public TouchLittleButton(String text) {

        super(text);

        setPreferredSize(new Dimension(50, 50));
    }

}
