package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.log.sql.LogQueryBackup;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.lib.BHelp;

import java.io.File;

/**
 * Shown when the system log is switched on for the first time: it offers to back up the current
 * SQL log (into the backup-log folder) and empty it before the log starts anew. Either answer
 * records today as cleanlog.last, so the question is asked once.
 */
public class DlgBackupLog {

    private static DlgBackupLog singleton;

    public static synchronized DlgBackupLog getInstance() {
        if (singleton == null) {
            singleton = new DlgBackupLog();
        }
        return singleton;
    }

    /** Only setVisible(true) does anything: it asks and applies the answer. */
    public void setVisible(boolean visible) {
        if (!visible) {
            return;
        }
        DlgConfirm dlg = new DlgConfirm("Backup log lama lalu kosongkan log?", 18);
        if (dlg.isConfirmation()) {
            File dir = new File(FileUtil.getPathBackupLogQuery());
            dir.mkdirs();
            LogQueryBackup.backupLog(dir.getPath(), true);
        }
        SystemProperties props = SystemProperties.getDefault();
        props.putSystemProperty("cleanlog.last", String.valueOf(BHelp.getCurrentDate_SQL()));
        props.persistProperties();
    }
}
