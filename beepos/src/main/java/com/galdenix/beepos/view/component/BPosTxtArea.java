package com.galdenix.beepos.view.component;

import com.borland.dbswing.JdbTextArea;

/**
 * Text area bound to a dataset column (setDataSet, setColumnName); wraps long lines at word
 * boundaries.
 */
public class BPosTxtArea extends JdbTextArea {

    public BPosTxtArea() {
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
