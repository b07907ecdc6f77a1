package com.galdenix.beepos.view.impl;

import javax.swing.JPanel;

/**
 * Screen of the price checker that hosts the price views (PnlPrice, price.PnlPrice_V2). In this
 * program FileInfo uses only its class: the code source of the class is the jar, or the classes
 * folder, beside which the install files live.
 */
public class PnlCheckPrice extends JPanel {
}
