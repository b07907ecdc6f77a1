/*
 * Stops a second copy of the application started from the same working directory by holding an
 * exclusive OS file lock in a per-user folder. lockApplication opens the lock file and keeps the
 * channel and lock in static fields for the life of the process, because closing the channel would
 * drop the lock. A shutdown hook releases the lock and deletes the file. The method returns false
 * only when another process already holds the lock.
 */
package com.galdenix.beepos.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class SingleInstanceChecker {

    private static FileChannel channel;
    private static FileLock lock;
    private static File lockFile;

    public static boolean lockApplication(String appName) {
        try {
            String lockDirPath = getSafeLockDirectory();
            File lockDir = new File(lockDirPath);
            if (!lockDir.exists()) {
                lockDir.mkdirs();
            }
            // One lock file per installation folder, so copies in different folders may run side by side
            String currentAppPath = System.getProperty("user.dir"); 
             System.out.println("current apppath: "+currentAppPath);
            // Turns the working directory into a file-name fragment: C:\Apps\Bee becomes
            // C__Apps_Bee, giving appName_C__Apps_Bee.lock.
            String pathHash = currentAppPath.replaceAll("[^a-zA-Z0-9]", "_");

            lockFile = new File(lockDir, appName + "_" + pathHash + ".lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // tryLock returns null instead of blocking when another process holds the lock; the
            // channel is then closed so the refused process keeps no handle open.
            lock = channel.tryLock();

            if (lock == null) {
                System.out.println("[Single-Instance] WARNING: Akses ditolak. Program dari folder " + currentAppPath + " sudah berjalan.");
                closeChannel(); 
                return false;
            }
            System.out.println("[Single-Instance] INFO: Gembok terpasang -> " + lockFile.getName());

            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                releaseLock();
                if (lockFile != null && lockFile.exists()) {
                    lockFile.delete();
                }
            }));

            return true;

        } catch (Exception e) {
            // Fail-safe: allow the program to run when the lock cannot be created
            System.err.println("[Single-Instance] FAIL-SAFE TRIGGERED: Gagal membuat lock file. Mengizinkan program jalan. Error: " + e.getMessage());
            e.printStackTrace();
            return true;
        }
    }
    /**
     * Uses APPDATA\Beepos on Windows when APPDATA is set, then .beepos in the user home, and
     * Beepos in the temp directory only when user.home is missing.
     */
    private static String getSafeLockDirectory() {
        String os = System.getProperty("os.name").toLowerCase();
        if (os.contains("win")) {
            String appData = System.getenv("APPDATA");
            if (appData != null) {
                return appData + File.separator + "Beepos"; 
            }
        }
        String userHome = System.getProperty("user.home");
        if (userHome != null) {
            return userHome + File.separator + ".beepos"; 
        }
        return System.getProperty("java.io.tmpdir") + File.separator + "Beepos";
    }

    /**
     * The lock is released before the channel is closed, and any error is printed and swallowed so
     * the shutdown hook can go on to delete the file.
     */
    private static void releaseLock() {
        try {
            if (lock != null && lock.isValid()) {
                lock.release();
            }
            closeChannel();
        } catch (Exception e) {
            System.err.println("[Single-Instance] ERROR saat melepas lock: " + e.getMessage());
        }
    }

    private static void closeChannel() {
        try {
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (Exception e) {
            System.err.println("[Single-Instance] ERROR saat menutup channel: " + e.getMessage());
        }
    }
}
