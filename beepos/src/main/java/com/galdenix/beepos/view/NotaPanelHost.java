package com.galdenix.beepos.view;

import javax.swing.JPanel;

/**
 * Contract for any form that can provide the nota (receipt) panels.
 */
public interface NotaPanelHost {

    /** Nota (receipt) panel. */
    JPanel getPnlNota();

    /** Setoran nota panel. */
    JPanel getPnlNotaSetoran();

    /** Digital-goods nota panel. */
    JPanel getPnlNotaDigitalGoods();
}
