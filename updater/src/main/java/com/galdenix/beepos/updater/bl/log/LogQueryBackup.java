package com.galdenix.beepos.updater.bl.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class LogQueryBackup {


	/**
	 * 
	 * clear log file
	 * @param fileLocation
	 * @throws IOException
	 */
	public static void clearFile(String fileLocation) throws IOException {

		// FileWriter without append mode truncates the file, so writing an empty string leaves a
		// zero-length file.
		BufferedWriter bw = new BufferedWriter(new FileWriter(fileLocation));
		bw.write("");
		bw.flush();
		bw.close();

	}

	/**
	 * copy all query from srcPatch to dir
	 * 
	 * @param srcPatch
	 * @param dir
	 * @param clearFile => true if file need to be cleared
	 */
	public static void backupLog(String srcPatch, String dir, boolean clearFile) {
		// Any failure is swallowed; if the copy throws, the source is not cleared.
		try {

			String path = dir + File.separator + LogConstant.LOG_SQL_FILENAME;
			copyFile(srcPatch, path);

			if (clearFile) {
				clearFile(srcPatch);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * copy log file
	 * @param oldPath => log file
	 * @param newPath => new file
	 * @throws IOException
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {

		File dirPathLog = new File(oldPath);
		// A missing source file is skipped without error; an existing target is overwritten.
		if (dirPathLog.exists()) {
			File fileNewPath = new File(newPath);
			if (!fileNewPath.exists()) {
				fileNewPath.createNewFile();
			}
			FileUtils.copyFile(dirPathLog, fileNewPath);
		}
	}
}
