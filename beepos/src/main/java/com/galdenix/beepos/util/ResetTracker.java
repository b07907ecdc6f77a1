/*
 * Decides whether a reset is needed by comparing the largest id in a JSON array from the API with
 * the last id saved in .sys_tracker.dat under the FileInfo path. isResetRequired keeps the new
 * maximum in the static pendingResetId. confirmResetSuccess writes it only after the caller
 * reports success, so the two must be called in that order. markAsUpdated writes the maximum
 * directly, without any reset.
 */
package com.galdenix.beepos.util;

import com.galdenix.beepos.config.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResetTracker {

    private static final String TRACKER_FILE = ".sys_tracker.dat";
    private static int pendingResetId = 0;
    
    private static File getTrackerFile() {
        return new File(FileInfo.getInstance().getPath(), TRACKER_FILE);
    }
    /**
     * A missing file and content that is not an integer both count as 0, so any positive API id
     * then triggers a reset.
     */
    private static int getLastResetId() {
        File file = getTrackerFile();
        if (!file.exists()) {
            return 0; 
        }
        try {
            String content = new String(Files.readAllBytes(file.toPath())).trim();
            return Integer.parseInt(content);
        } catch (Exception e) {
            return 0;
        }
    }
    private static void saveIdToFile(int id) {
        File file = getTrackerFile();
        try {
            // The file is overwritten with the decimal id. The hidden attribute exists only on
            // DOS-style file systems, so a failure to set it is ignored.
            Files.write(file.toPath(), String.valueOf(id).getBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            try {
                Files.setAttribute(file.toPath(), "dos:hidden", true);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            System.err.println("Gagal menyimpan file tracker reset!");
            e.printStackTrace();
        }
    }

    public static boolean isResetRequired(JSONArray apiData) {
        if (apiData == null || apiData.length() == 0) {
            return false;
        }
        try {
            int maxApiId = getMaxId(apiData); 
            int lastResetId = getLastResetId();
            // Example: saved 7 and API ids 3 and 9 give 9 > 7, so 9 is kept pending and true is
            // returned, while ids of 7 or less return false. A non-integer id makes getInt throw,
            // and the method returns false.
            if (maxApiId > lastResetId) { 
                pendingResetId = maxApiId;
                return true;
            }
        } catch (Exception e) {
            System.err.println("Fail-Safe Aktif: Error saat mengecek status log reset.");
            e.printStackTrace();
        }
        return false;
    }

    public static void confirmResetSuccess() {
        // pendingResetId is not cleared here, so a repeated call writes the same id again.
        if (pendingResetId > 0) {
            saveIdToFile(pendingResetId);
            System.out.println("Catatan Reset tervalidasi ke File: ID " + pendingResetId);
        }
    }
    public static void markAsUpdated(JSONArray apiData) {
        try {
            if (apiData != null && apiData.length() > 0) {
                int maxApiId = getMaxId(apiData);
                saveIdToFile(maxApiId);
                System.out.println("Silent Sync Berhasil: Tracker menyesuaikan ke ID " + maxApiId);
            } else {
                saveIdToFile(0);
                System.out.println("Database baru/kosong terdeteksi. Tracker di-reset ke angka 0.");
            }
        } catch (Exception e) {
            System.err.println("Gagal melakukan penyesuaian tracker saat setup awal.");
        }
    }
    /**
     * Objects without an id are skipped, and the maximum starts at 0, so an array with no positive
     * id yields 0.
     */
    private static int getMaxId(JSONArray apiData) {
        int maxId = 0;
        for (int i = 0; i < apiData.length(); i++) {
            JSONObject obj = apiData.getJSONObject(i);
            if (obj.has("id")) {
                int id = obj.getInt("id");
                if (id > maxId) {
                    maxId = id;
                }
            }
        }
        return maxId;
    }
}
