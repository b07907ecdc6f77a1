/*
 * Holds the parsed Local.xml settings document as a process-wide singleton and answers tag lookups
 * against it. Refresh finds the first available copy through getStream (working directory, then
 * the application directory from FileInfo, then the classpath), parses it and indexes selected
 * tags in Parsed. getValByTag and setString read and edit that DOM in memory, and Save writes it
 * back through FileInfo.getFile. getInstance registers the new singleton with InstanceMgr, and
 * doUpdate clears it so the next call rebuilds and rereads.
 */
package com.galdenix.beepos.updater.bl.conf;

import com.galdenix.beepos.updater.bl.InstanceObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfMgr implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(ConfMgr.class);
    public static final String TAG_ID = "id";
    public static final String TAG_KASIR = "kasir";
    public static final String TAG_AUTOPRINT = "autoprint";
    public static final String TAG_TEXT1 = "text1";
    public static final String TAG_TEXT2 = "text2";
    public static final String TAG_GRAFIK = "grafik";
    public static final String TAG_SKIN = "skin";
    public static final String TAG_BACKGROUND = "background";
    public static final String TAG_LAYOUT = "layout";
    public static final String TAG_SN = "serial";
    public static final String TAG_REGCODE = "regcode";
    public static final String TAG_BRANCHID = "BranchID";
    public static final String TAG_WHID = "WhID";
    public static final String TAG_VERSION = "version";
    public static final String TAG_EDC_DC = "EDC_DC";
    public static final String TAG_EDC_CC = "EDC_CC";
    public static final String TAG_CUSTID = "CustID";
    private static String appPath;
    private final String FILEPATH = "Local.xml";
    /**
     * Classpath resource used when neither file copy exists; the leading slash makes the lookup
     * relative to the classpath root rather than this class's package.
     */
    private final String CLASSPATH = "/" + FILEPATH;
    private static ConfMgr singleton;
    /**
     * Null until a parse succeeds; while null, getValByTag returns null for every tag.
     */
    private Document input = null;
    private Vector data;
    private int jmlData = 0;
    private static String kode_kasir = "";
    private File file;

    public void setAppPath(String appPath) {
        ConfMgr.appPath = appPath;
    }

    public String getKodeKasir() {
        return getValByTag(TAG_KASIR);
    }

    /**
     * The instance is refreshed before it is registered and returned, so callers get a parsed
     * document unless every source failed.
     */
    public static synchronized ConfMgr getInstance() {
        if (singleton == null) {
            singleton = new ConfMgr();
            singleton.Refresh();
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

    /**
     * Alias for getInstance.
     */
    public static synchronized ConfMgr getConfig() {
        return getInstance();
    }

    /**
     * Writes the in-memory document to the working-directory Local.xml when that exists, otherwise
     * to the application-directory one. If no transformer can be made, it logs and returns without
     * writing and without throwing. A transform error is rethrown after the finally block closes
     * the stream.
     */
    public void Save() throws Exception {
        TransformerFactory tFactory = TransformerFactory.newInstance();
        Transformer transformer = null;

        try {
            transformer = tFactory.newTransformer();
        } catch (TransformerConfigurationException ex) {
            logger.error("", ex);
        }
        if (transformer == null) {
            return;
        }
        DOMSource source = new DOMSource(input);
        OutputStream os = new FileOutputStream(FileInfo.getInstance().getFile(FILEPATH));
        StreamResult result = new StreamResult(os);
        try {
            transformer.transform(source, result);
        } catch (TransformerException ex) {
            throw ex;
        } finally {
            os.close();
        }
    }

    /**
     * Sets the text of the first element with this tag anywhere in the document. If there is none,
     * a new element is appended directly under the root first. Changes stay in memory until Save.
     */
    public void setString(String tag, String Value) {
        if (input.getElementsByTagName(tag) != null) {
            if (input.getElementsByTagName(tag).item(0) != null) {
                input.getElementsByTagName(tag).item(0).setTextContent(Value);
            } else {
                input.getDocumentElement().appendChild(input.createElement(tag));
                input.getElementsByTagName(tag).item(0).setTextContent(Value);
            }
        }
    }

    /**
     * On any parse or IO error the previous document, if any, is kept and the error only logged;
     * with no source at all, input is left as it was.
     */
    public void Refresh() {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            if (getStream() != null) {
                input = builder.parse(getStream());
                Parsed();
            }
        } catch (ParserConfigurationException ex) {
            logger.error("parse error " , ex);
        } catch (IOException ex) {
            logger.error("IO error " , ex);
        } catch (SAXException ex) {
            logger.error("SAX error " , ex);
        }
    }

    /**
     * Rebuilds data as thirteen NodeLists in a fixed order starting with id, kasir and autoprint.
     * jmlData counts id elements, so a file with one id element gives 1.
     */
    public void Parsed() {
        data = new Vector();
        NodeList id = input.getElementsByTagName(TAG_ID);
        jmlData = id.getLength();
        data.addElement(id);
        data.addElement(input.getElementsByTagName(TAG_KASIR));
        data.addElement(input.getElementsByTagName(TAG_AUTOPRINT));
        data.addElement(input.getElementsByTagName(TAG_TEXT1));
        data.addElement(input.getElementsByTagName(TAG_TEXT2));
        data.addElement(input.getElementsByTagName(TAG_GRAFIK));
        data.addElement(input.getElementsByTagName(TAG_SKIN));
        data.addElement(input.getElementsByTagName(TAG_BACKGROUND));
        data.addElement(input.getElementsByTagName(TAG_LAYOUT));
        data.addElement(input.getElementsByTagName(TAG_SN));
        data.addElement(input.getElementsByTagName(TAG_REGCODE));
        data.addElement(input.getElementsByTagName(TAG_WHID));
        data.addElement(input.getElementsByTagName(TAG_VERSION));
    }

    /**
     * Takes the first matching element's first child node value. For example, <kasir>K1</kasir>
     * gives "K1", while <kasir/> gives null, and so does an empty string value.
     */
    public String getValByTag(String tag) {
        String retval = null;
        if (input != null) {
            NodeList localData = input.getElementsByTagName(tag);
            if (localData.item(0) != null && localData.item(0).getFirstChild() != null) {
                retval = localData.item(0).getFirstChild().getNodeValue();
            } else {
                retval = null;
            }
            if (retval != null && retval.length() < 1) {
                retval = null;
            }
        }
        return retval;
    }

    public int getJmlData() {
        return jmlData;
    }

    /**
     * Each branch checks that the file exists first. The stream comes from the working-directory
     * copy, else the application-directory copy, else the classpath resource, which is null when
     * that resource is absent.
     */
    private InputStream getStream() {
        InputStream stream = null;
        File file;
        if (new File(FileInfo.getInstance().getDevPath() + FILEPATH).exists()) {
            file = new File(FileInfo.getInstance().getDevPath() + FILEPATH);
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                logger.error("File Not Found" , ex);
            }
        } else if (new File(FileInfo.getInstance().getAppPath() + FILEPATH).exists()) {
            file = new File(FileInfo.getInstance().getAppPath() + FILEPATH);
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                logger.error("File Not Found" , ex);
            }
        } else {
            stream = this.getClass().getResourceAsStream(CLASSPATH);
        }
        return stream;
    }

    /**
     * Clearing the singleton means the next getInstance call builds, parses and registers a new
     * instance; references already held keep pointing at the old one.
     */
    @Override
    public void doUpdate() {
        singleton = null;
    }
}
