/*
 * Combo box whose only addition is a fixed tooltip text.
 */
package com.galdenix.beepos.view.component;

public class JCbo extends BCboComboBox {

    public JCbo() {
        initLang();
    }

    private void initLang() {
        setToolTipText("Waktu");
    }
}
