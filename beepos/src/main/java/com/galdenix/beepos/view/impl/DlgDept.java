/*
 * Department picker: one shared dialog whose content is a CodeNameList over the dept table. Every
 * show recentres the dialog and reloads the list, and a choice leaves the department code as the
 * selected id and its name as the selected object.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.lib.dataswing.JBDialog;

/**
 * Department pick list (active departments by code). The selected id is the department code.
 */
public class DlgDept extends JBDialog<String> {

    private static DlgDept singleton;
    private final CodeNameList list;

    public static synchronized DlgDept getInstance() {
        if (singleton == null) {
            singleton = new DlgDept();
        }
        return singleton;
    }

    public DlgDept() {
        super(ScreenManager.getParent(), "Departemen");
        // COALESCE(active, true) counts a department with no active value as active, so only rows
        // marked false are left out.
        list = new CodeNameList(this, "SELECT code, name FROM dept WHERE COALESCE(active, true) ORDER BY code",
                "Kode Departemen", "Nama Departemen");
        getContentPane().add(list);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            // Reloaded on each show, so added or deactivated departments show up without a
            // restart.
            list.load();
        }
        super.setVisible(visible);
    }
}
