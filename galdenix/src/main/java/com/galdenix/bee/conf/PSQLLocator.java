/*
 * Finds the PostgreSQL client, or another named command, by trying to start it as a process from a
 * directory and treating a start without IOException as found. Each find method first tries the
 * caller's directory, then the Windows and Linux variants fall back to built-in install
 * directories while the other-OS variant does not. Results are kept in shared state: pathCandidate
 * holds the directory tried last, commandFound marks any success, and psqlFound is set only when
 * the command is the psql executable name. resetCommand clears command and commandFound but leaves
 * psqlFound and pathCandidate as they were.
 */
package com.galdenix.bee.conf;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PSQLLocator {

    private static Logger logger = LoggerFactory.getLogger(PSQLLocator.class);

    private String pathCandidate;

    /**
     * Version folders tried under each PostgreSQL install root; the fallback loops try them in
     * this order.
     */
    private String[] psqlVersionList = {"15"};

    /**
     * Windows install roots under drive C; the Windows fallback tries every version in the first
     * root before moving to the second.
     */
    private String[] psqlLocationList = {"Program Files", "Program Files (x86)"};

    private String separator = System.getProperty("file.separator");

    private String command;
    private boolean psqlFound;
    private boolean commandFound;

    public PSQLLocator() {
        setPsqlFound(false);
    }

    /**
     * Call this before a fresh search: the fallback loops skip all work while commandFound is
     * still true from an earlier success.
     */
    public void resetCommand() {
        setCommand(null);
        setCommandFound(false);
    }

    public void findPSQLCommandWin() {
        findPSQLCommandWin("psql.exe");
    }

    public void findPSQLCommandWin(String pathName) {
        findCommandWin("psql.exe", pathName);
    }

    public void findPSQLCommandLinux(String pathName) {
        findCommandLinux("psql", pathName);
    }

    public void findPSQLCommandOther(String pathName) {
        findCommandOther("psql", pathName);
    }

    /**
     * A given directory that starts the command wins and is stored without a trailing separator;
     * otherwise candidates are built with one, e.g. C:\Program Files\PostgreSQL\15\bin\ +
     * psql.exe.
     */
    public void findCommandWin(String command, String pathName) {
        setCommand(command);
        // A null or empty pathName skips straight to the fallback; a start failure there is
        // swallowed and also falls through.
        if (pathName != null && pathName.length() > 0) {
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(pathName + separator + command);
                Process p = processBuilder.start();
                if ("psql.exe".equalsIgnoreCase(command)) {
                    setPsqlFound(true);
                }
                setCommandFound(true);
                setPathCandidate(pathName);
                return;
            } catch (IOException ex) {
            }
        }
        int i;
        // The outer check stops trying further roots once a candidate has started; if every
        // candidate fails, pathCandidate keeps the last one tried and commandFound stays false.
        for (int j = 0; j < psqlLocationList.length; j++) {
            if (!isCommandFound()) {
                i = 0;
                while (i < psqlVersionList.length) {
                    setPathCandidate("C:" + separator + psqlLocationList[j] + separator
                            + "PostgreSQL" + separator + psqlVersionList[i] + separator + "bin" + separator);
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder(getPathCandidate() + command);
                        Process p = processBuilder.start();
                        if ("psql.exe".equalsIgnoreCase(command)) {
                            setPsqlFound(true);
                        }
                        setCommandFound(true);
                        // Leaves only the version loop; the isCommandFound check above then skips
                        // the remaining roots.
                        break;
                    } catch (IOException ex) {
                        // i only advances on failure, so a success must leave through the break or
                        // the while would repeat the same version.
                        i++;
                    }
                }
            }
        }
    }

    public void findCommandLinux(String command, String pathName) {
        setCommand(command);
        if (pathName != null && pathName.length() > 0) {
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(pathName + separator + command);
                Process p = processBuilder.start();
                if ("psql".equalsIgnoreCase(command)) {
                    setPsqlFound(true);
                }
                setCommandFound(true);
                setPathCandidate(pathName);
                return;
            } catch (IOException ex) {
            }
        }
        // The candidate path does not use psqlLocationList[j], so the outer loop just repeats the
        // /opt/PostgreSQL/<version>/bin/ scan until one starts.
        for (int j = 0; j < psqlLocationList.length; j++) {
            if (!isCommandFound()) {
                for (int i = 0; i < psqlVersionList.length; i++) {
                    setPathCandidate(separator + "opt" + separator
                            + "PostgreSQL" + separator + psqlVersionList[i] + separator + "bin" + separator);
                    try {
                        ProcessBuilder processBuilder = new ProcessBuilder(getPathCandidate() + command);
                        Process p = processBuilder.start();
                        if ("psql".equalsIgnoreCase(command)) {
                            setPsqlFound(true);
                        }
                        setCommandFound(true);
                        break;
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }

    /**
     * Only the caller's directory is tried; on failure nothing but command changes, and no
     * fallback runs.
     */
    public void findCommandOther(String command, String pathName) {
        setCommand(command);
        if (pathName != null && pathName.length() > 0) {
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(pathName + separator + command);
                Process p = processBuilder.start();
                if ("psql".equalsIgnoreCase(command)) {
                    setPsqlFound(true);
                }
                setCommandFound(true);
                setPathCandidate(pathName);
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Ends with a separator after a fallback match but not after a caller-supplied directory
     * matched, so callers joining it to a file name must allow for both forms.
     */
    public String getPathCandidate() {
        return pathCandidate;
    }

    private void setPathCandidate(String pathCandidate) {
        this.pathCandidate = pathCandidate;
    }

    public boolean isPsqlFound() {
        return psqlFound;
    }

    private void setPsqlFound(boolean psqlFound) {
        this.psqlFound = psqlFound;
    }

    public boolean isCommandFound() {
        return commandFound;
    }

    private void setCommandFound(boolean commandFound) {
        this.commandFound = commandFound;
    }

    private void setCommand(String command) {
        this.command = command;
    }

    private String getCommand() {
        return command;
    }
}
