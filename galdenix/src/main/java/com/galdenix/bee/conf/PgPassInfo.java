/*
 * Writes a PostgreSQL password file holding one line host:port:*:user:password so the client can
 * connect without asking for it. Values come from the default BDM connection or from the caller,
 * and the file goes under the user home: on Windows to both Application Data and AppData\Roaming
 * postgresql\pgpass.conf, elsewhere to .pgpass. On Linux and Mac it is then restricted to mode
 * 0600. One shared instance is created lazily and registered with InstanceMgr, whose doUpdate call
 * drops it so the next getInstance builds a fresh one.
 */
package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.TextFileReadWrite;
import com.galdenix.lib.OSInfo;
import com.galdenix.lib.data.BDM;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PgPassInfo implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(PgPassInfo.class);

    /**
     * Shared instance; cleared by doUpdate and rebuilt by getInstance.
     */
    private static PgPassInfo me = null;

    /**
     * Two writers are kept so removeInfo can delete through the same objects createInfo wrote
     * with; the second is used only on Windows.
     */
    private TextFileReadWrite readWrite;
    private TextFileReadWrite readWriteAlt;
    private String fileName;
    private String fileNameAlt;
    private String userHome;
    private final String fileSeparator;

    public PgPassInfo() {
        readWrite = new TextFileReadWrite();
        readWriteAlt = new TextFileReadWrite();
        fileSeparator = System.getProperty("file.separator");
        userHome = System.getProperty("user.home");
    }

    public static synchronized PgPassInfo getInstance() {
        if (me == null) {
            me = new PgPassInfo();
            InstanceMgr.getInstance().addObserver(me);
        }
        return me;
    }

    /**
     * Hostname may carry a port, e.g. db.local:5432 gives host db.local and port 5432, while plain
     * db.local gets port 5433; any parts after the second colon are ignored.
     */
    public void createInfo() throws Exception {
        BDM bdm = BDM.getDefault();
        String host = bdm.getHostname();
        String[] hostData = host.split(":");
        String port = "5433";
        if (hostData.length > 1) {
            host = hostData[0];
            port = hostData[1];
        }
        createInfo(host, port, bdm.getUserName(), bdm.getPassword());
    }

    /**
     * Any existing file is deleted and rewritten, so the file only ever holds this one entry;
     * write errors are swallowed, leaving the file possibly missing or empty.
     */
    public void createInfo(String host, String port, String username, String password)
            throws Exception {
        if (OSInfo.isWindows()) {

            // Both parent folders are made first so creating the pgpass.conf files does not fail
            // on a missing directory.
            checkUserPostgresqlDir();

            setFileName("Application Data" + fileSeparator
                    + "postgresql" + fileSeparator + "pgpass.conf");
            setFileNameAlt("AppData" + fileSeparator + "Roaming"
                    + fileSeparator + "postgresql" + fileSeparator + "pgpass.conf");
        } else if (OSInfo.isLinux()) {
            setFileName(".pgpass");
        } else {
            setFileName(".pgpass");
        }

        File file = new File(String.format("%s%s%s", userHome, fileSeparator,
                getFileName()));
        if (file.exists()) {
            file.delete();
        }
        try {
            readWrite.createFile(String.format("%s%s%s", userHome, fileSeparator,
                    getFileName()));
            // In the password-file format the * matches any database name for this host, port and
            // user.
            readWrite.writeToFile(String.format("%s:%s:*:%s:%s", host, port, username,
                    password));
        } catch (Exception ex) {
        }
        // The second Windows copy uses the same line, so both locations match whichever one the
        // client reads.
        if (OSInfo.isWindows()) {
            file = new File(String.format("%s%s%s", userHome, fileSeparator,
                    getFileNameAlt()));
            if (file.exists()) {
                file.delete();
            }
            try {
                readWriteAlt.createFile(String.format("%s%s%s", userHome, fileSeparator,
                        getFileNameAlt()));
                readWriteAlt.writeToFile(String.format("%s:%s:*:%s:%s", host, port,
                        username, password));
            } catch (Exception ex) {
            }
        }

        // PostgreSQL ignores a .pgpass readable by group or others on these systems, hence the
        // 0600 mode.
        if (OSInfo.isLinux() || OSInfo.isMac()) {
            changeMod();
        }
    }

    /**
     * Creates both Windows-style folders under the user home regardless of which the client reads.
     */
    public void checkUserPostgresqlDir() {
        File file = new File(userHome + fileSeparator + "Application Data" + fileSeparator
                + "postgresql");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(userHome + fileSeparator + "AppData" + fileSeparator + "Roaming"
                + fileSeparator + "postgresql");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void removeInfo() {
        readWrite.deleteFile();
        if (OSInfo.isWindows()) {
            readWriteAlt.deleteFile();
        }
    }

    /**
     * Runs chmod on the path held by readWrite, so it depends on createInfo having created that
     * file first; failures are only logged.
     */
    private void changeMod() {
        String result = "";
        InputStream is;
        BufferedReader input;

        try {
            Process p = Runtime.getRuntime().exec(String.format("chmod 0600 %s",
                    readWrite.getFilePath()));
            is = p.getInputStream();
            input = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = input.readLine()) != null) {
                result += line + "\n";
            }
            input.close();
        } catch (Exception ex) {
            logger.error("Failed chmod process", ex);
        }
    }

    private String getFileName() {
        return fileName;
    }

    private void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String getFileNameAlt() {
        return fileNameAlt;
    }

    private void setFileNameAlt(String fileNameAlt) {
        this.fileNameAlt = fileNameAlt;
    }

    @Override
    public void doUpdate() {
        // Only the static reference is cleared; this object stays usable by anyone still holding
        // it.
        me = null;
    }
}
