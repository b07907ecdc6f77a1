/*
 * Builds zip archives of the local database folder and deletes folders recursively. doCopy()
 * drives a backup: it dumps the database into that folder, zips the folder through doCopy(String)
 * and doZip, removes the dump and records the zip path for getFileName. A file list set with
 * setListFile stays in effect for every later zip made by the same object.
 */
package com.galdenix.bee.conf;

import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.cloud.syncengine.client.app.DBUtil;
import com.galdenix.cloud.syncengine.client.app.DataDM;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the local database folder (for a backup or an upload to support) and removes working
 * folders.
 */
public class ZipMgr {

    /** Names of the files doZip takes; null takes every file. */
    private List<String> listFile;
    /** Path of the zip written by the last doCopy(). */
    private String fileName;

    public void setListFile(List<String> listFile) {
        this.listFile = listFile;
    }

    public String getFileName() {
        return fileName;
    }

    /** Deletes a file, or a folder with everything in it. */
    public void deleteDir(File file) throws IOException {
        // listFiles returns null for a plain file, so the recursion stops there and only
        // deleteIfExists runs; children are removed first because a folder must be empty before it
        // can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        Files.deleteIfExists(file.toPath());
    }

    /**
     * Writes the files of srcDir (sub-folders included, paths kept relative to srcDir) into
     * zipFile, replacing it. With a file list set, only files with those names are taken.
     */
    public void doZip(File zipFile, File srcDir) throws IOException {
        // try-with-resources finishes and closes the archive even when copying a file fails
        // partway.
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(zipFile.toPath()))) {
            addDir(zip, srcDir, "");
        }
    }

    private void addDir(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        // A missing or unreadable folder adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Entry names always use "/" whatever the platform separator is, so a file a.txt
                // in folder sub becomes the entry sub/a.txt.
                addDir(zip, child, prefix + child.getName() + "/");
            } else if (listFile == null || listFile.contains(child.getName())) {
                zip.putNextEntry(new ZipEntry(prefix + child.getName()));
                Files.copy(child.toPath(), zip);
                zip.closeEntry();
            }
        }
    }

    /** Zips the database folder into the zip file nameZip. */
    public void doCopy(String nameZip) throws IOException {
        File zipFile = new File(nameZip);
        // A bare file name has no parent folder, so mkdirs is skipped.
        if (zipFile.getParentFile() != null) {
            zipFile.getParentFile().mkdirs();
        }
        doZip(zipFile, new File(FileUtil.getPathDb()));
    }

    /**
     * Dumps the database (DBUtil.backupDatabasePG, &lt;dbName&gt;.bee) into the database folder and
     * zips that folder into the "senddb" folder under a time-stamped name, e.g.
     * senddb/db_20240131_091500.zip; getFileName() then gives its path. The dump is removed after.
     */
    public void doCopy() throws Exception {
        String name = "db_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".zip";
        String path = PathMgr.getPathFile() + "senddb" + File.separator + name;
        String dbName = DataDM.getDefault().getDbName();
        // The finally removes the dump whether the dump or the zip step failed; fileName is set
        // only after both succeed, so a failure leaves the previous value in place.
        try {
            DBUtil.backupDatabasePG(dbName, FileUtil.getPathDb());
            doCopy(path);
        } finally {
            Files.deleteIfExists(new File(FileUtil.getPathDb(), dbName + ".bee").toPath());
        }
        fileName = path;
    }
}
