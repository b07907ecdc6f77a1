/*
 * Shows a pick list of active employees from the emp table. One shared instance comes from
 * getInstance, and it reloads its rows each time it is shown. Rows whose active flag is null count
 * as active because of the COALESCE.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.lib.dataswing.JBDialog;

/**
 * Employee pick list (active employees by code). The selected id is the employee code.
 */
public class DlgEmpList extends JBDialog<String> {

    private static DlgEmpList singleton;
    private final CodeNameList list;

    /**
     * Builds the shared dialog on first call. The method is synchronized so two threads calling at
     * once cannot each build one. The constructor stays public, so separate instances can still be
     * made.
     */
    public static synchronized DlgEmpList getInstance() {
        if (singleton == null) {
            singleton = new DlgEmpList();
        }
        return singleton;
    }

    public DlgEmpList() {
        super(ScreenManager.getParent(), "Karyawan");
        list = new CodeNameList(this, "SELECT code, name FROM emp WHERE COALESCE(active, true) ORDER BY code",
                "Kode Karyawan", "Nama Karyawan");
        getContentPane().add(list);
        pack();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            ScreenManager.setCenter(this);
            // Reloading before every show picks up employees added or deactivated since the last
            // time the list was open.
            list.load();
        }
        super.setVisible(visible);
    }
}
