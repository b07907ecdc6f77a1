/*
 * Utilities for HSQL database files on disk. duplicateScript rewrites a script file without
 * repeated lines and puts a schema statement after each block insert. The other two methods delete
 * a given file.
 */
package com.galdenix.bee.conf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class HsqlMgr {

    /**
     * Returns true once the file has been read and rewritten. Any failure is rethrown wrapped in a
     * new Exception.
     */
    public static boolean duplicateScript(String filepath) throws Exception {
        
        boolean ok = false;
        try {
            LinkedHashSet linkSet = readFile(filepath);
            if (linkSet != null) {
                writeFile(filepath, linkSet);
                System.out.println("Fixing duplicate script is finish!!");
                ok = true;
            }
        } catch (Exception e) {
            throw new Exception(e);
        }
        return ok;
    }

    /**
     * A LinkedHashSet keeps only the first copy of each identical line, in file order. For
     * example, lines A, B, A become A, B.
     */
    private static LinkedHashSet readFile(String filepath) throws FileNotFoundException, IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filepath));
        LinkedHashSet<String> linkSet = new LinkedHashSet<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            linkSet.add(line);
        }
        reader.close();
        return linkSet;
    }

    /**
     * The file is truncated and rewritten from the set. A "SET SCHEMA PUBLIC" line follows every
     * line that contains the BLOCKS insert text.
     */
    public static void writeFile(String filepath, LinkedHashSet linkSet) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(filepath));
        Iterator<String> iterator = linkSet.iterator();
        while (iterator.hasNext()) {
            // mencari string 'INSERT INTO BLOCKS VALUES'
            // Jika ketemu tambahkan string lain dibawahnya
            String text = iterator.next();
            writer.write(text);
            writer.newLine();
            if (text.contains("INSERT INTO BLOCKS VALUES")) {
                writer.write("SET SCHEMA PUBLIC");
                writer.newLine();
            }
        }
        
        writer.close();
    }

    /**
     * Deletes the file at the path and returns whether the delete succeeded.
     */
    public static boolean LockDb(String filepath) {
        boolean ok;
        File file = new File(filepath);
        ok = file.delete();
        return ok;
    }

    /**
     * Deletes the file only when it exists. The result of the delete is ignored.
     */
    public static void checkLogFiles(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
    }
}
