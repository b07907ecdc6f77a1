package com.galdenix.beepos.view.component;

import java.awt.Color;

/**
 * Rounded panel for pop-up messages; the background and border colors are the card's fill and
 * outline.
 */
public class BPosRoundedPanel extends BCard {

    public BPosRoundedPanel() {
        setArc(20);
    }

    public void setBackGroundColor(Color color) {
        setFill(color);
    }

    public void setBorderColor(Color color) {
        setLineColor(color);
    }
}
