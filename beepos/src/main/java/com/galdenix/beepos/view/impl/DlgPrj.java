/*
 * Project pick list. Every time it is shown it centres itself and reloads all rows of prj, ordered
 * by project id. Unlike the employee list there is no active filter, and no shared instance.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.abstraction.dlg.AbstractPrjDlg;

/**
 * Project pick list over the prj table (prjid, prjname, as in bee.bl.Prj). The selected id is the
 * project id.
 */
public class DlgPrj extends AbstractPrjDlg {

    private final CodeNameList list;

    public DlgPrj() {
        super(ScreenManager.getParent(), "Proyek");
        list = new CodeNameList(this, "SELECT prjid, prjname FROM prj ORDER BY prjid", "Kode Proyek", "Nama Proyek");
        getContentPane().add(list);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            list.load();
        }
        super.setVisible(visible);
    }
}
