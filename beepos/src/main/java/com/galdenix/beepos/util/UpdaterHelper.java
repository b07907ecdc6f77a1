/*
 * Replaces the updater jar in the installation folder with a newer jar staged in a subfolder, and
 * keeps the old jar as a backup. checkUpdaterExist looks for the staged jar and, if it exists,
 * passes it to doCopyReplace. doCopyReplace moves the current jar to a backup name, by rename or
 * by copy-then-delete, and then streams the new bytes into the original path. The backup suffix is
 * fixed once when the class loads, so every replacement in one run uses the same backup name.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.lib.BHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;

public class UpdaterHelper {

    private static String folderUpdater = "Updater New";
    private static String JarUpdater = "updater.jar";
    private static String installerpath = FileInfo.getInstance().getPath();
    private static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH.mm.ss");

    /**
     * Built once at class load as a space, the VERSION config value, a dot, and the load-time
     * timestamp, so the backup is named like "updater.jar <VERSION>.<yyyy-MM-dd HH.mm.ss>".
     */
    private static final String formatbackup = " " + ConfMgr.getConfig().getValByTag("VERSION") + "." + sdf.format(BHelp.getCurrentDateTime());

    public static void checkUpdaterExist() {

        File fileupdater = new File(installerpath
                + File.separator
                + folderUpdater
                + File.separator
                + JarUpdater);

        if (fileupdater.exists()) {
            doCopyReplace(fileupdater);
        }
    }

    private static void doCopyReplace(File fileSrc) {
        try {

            File fileDst = new File(installerpath + File.separator + JarUpdater);

            // Concatenating a File uses its path string, so the backup sits beside the live jar
            // with the suffix appended.
            File fileOld = new File(fileDst
                    + formatbackup);

            //hapus dahulu file yang lama
            if (fileOld.exists()) {
                // Clears any backup of the same name first, so the rename below has no existing
                // target in the way.
                fileOld.delete();
            }

            // tidak bisa di rename
            if (!fileDst.renameTo(fileOld)) {

                //copy to old
                try {
                    // Fallback when the rename fails. If the live jar does not exist yet, copyFile
                    // throws, the exception is only printed, and the new jar is still copied in
                    // below.
                    FileUtils.copyFile(fileDst, fileOld);

                    //hapus file lama
                    if (fileDst.exists()) {
                        System.out.println("Jar Updater Lama : " + fileDst.getPath());
                        fileDst.delete();
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }

            //copy new
            copyInputStream(fileSrc, fileDst);

        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Creates or truncates fileDst and copies in 1 KB chunks until read returns -1; a read of 0
     * cannot happen with a non-empty buffer.
     */
    public static final void copyInputStream(File fileSrc, File fileDst) throws IOException {
        InputStream in = new FileInputStream(fileSrc);
        OutputStream out = new FileOutputStream(fileDst);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Deletes only the direct entries of the directory, then the directory itself.
     */
    public void deleteDir(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        file.delete();
    }

}
