package com.galdenix.bee.bl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextFileReadWrite {
	private static Logger logger = LoggerFactory.getLogger(TextFileReadWrite.class);
	private File file;

	
	/**
	 * Create text file depending on given filename and extension. 
	 * If extension is null, just create text file with name equals to <code>filename</code>.
	 * @param filename
	 * @param extension 
	 * @throws Exception
	 */
	public void createFile(String filename, String extension) throws Exception {
		// The extension is added only when it appears nowhere in filename. For example,
		// "a.txt.bak" with ".txt" is kept as it is. An existing file is left in place.
		if (null != extension) {

			if (filename.indexOf(extension) >= 0) {
				file = new File(filename);
			} else {
				file = new File(filename + extension);
			}
		} else {
			file = new File(filename);
		}
		file.createNewFile();
	}

	/**
	 * Create Text File  with given <code>filename</code>.
	 * @param filename
	 * @throws Exception
	 */
	public void createFile(String filename) throws Exception {
		createFile(filename, null);
	}

	/**
	 * Write some <code>text</code> to text file.
	 * @param text
	 * @throws Exception
	 */
	public void writeToFile(String text) throws Exception {
		BufferedWriter out = null;
		final int fileLength = text.length();
		// Blocks are at least 1024 chars. For 500000 chars, 1 + 499999 / 100 = 5000 per block.
		// createFile must have been called first. Empty text leaves the file empty.
		final int blockSize = Math.max(1024, 1 + (fileLength - 1) / 100);
		try {
			// FileWriter replaces any existing content of the file.
			out = new BufferedWriter(new FileWriter(file));
			for (int offset = 0; offset < fileLength; offset += blockSize) {
				int length = Math.min(blockSize, fileLength - offset);
				out.write(text, offset, length);
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Clears the reference, so writeToFile needs createFile again afterwards.
	 */
	public void deleteFile() {
		if (file != null) {
			file.delete();
			file = null;
		}
	}
	
	/**
	 * Read file and return contents as a <code>String</code>.
	 * @param file
	 * @return contents of <code>file</code>
	 * @throws Exception
	 */
	public String readFromFile(File file) throws Exception {
		// Reads the given file, not the one set by createFile, in chunks of up to 32 chars until
		// end of stream.
		StringBuilder contents = new StringBuilder();
		BufferedReader rdr = null;
		final int fileLength = (int) file.length();
		final int blockSize = Math.max(1024, fileLength / 100);
		int p = blockSize;
		char[] buffer = new char[32];

		try {
			rdr = new BufferedReader(new FileReader(file));
			int nChars;
			while ((nChars = rdr.read(buffer)) != -1) {
				contents.append(buffer, 0, nChars);
				if (contents.length() > p) {
					p += blockSize;
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			// The reader is closed whether or not reading fails.
			if (rdr != null) {
				rdr.close();
			}
		}
		return contents.toString();
	}

	/**
	 * Get path of file.
	 * @return path of file or null if file is not initialized.
	 */
	public String getFilePath() {
		if (file != null) {
			return file.getPath();
		} else {
			return null;
		}
	}
}
