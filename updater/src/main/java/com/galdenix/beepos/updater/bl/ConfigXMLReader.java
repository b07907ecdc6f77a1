/*
 * Reads an update manifest XML into one shared reader: the root's date, version and optional key
 * attributes, then one FileUpdate per file element. readXML drives the parse and hands each file
 * element to getFileUpdate. That method registers the recognised types with
 * StandardFileUpdateManager, bumps the matching per-type counter and appends the entry to the list
 * returned by getMyFileUpdate. The counters, the list and chal live on the singleton and are never
 * reset, so a second readXML call adds to the totals of the first.
 */
package com.galdenix.beepos.updater.bl;

import com.galdenix.beepos.updater.bl.conf.ConfigConstants;
import com.galdenix.beepos.updater.mgr.StandardFileUpdateManager;
import com.galdenix.lib.security.Encrypt;
import com.galdenix.lib.security.EscapeString;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigXMLReader implements ConfigConstants {

    private static ConfigXMLReader singleton;

    /**
     * Lazily creates the one shared reader; synchronized so two threads cannot both see null and
     * build separate instances.
     */
    public static synchronized ConfigXMLReader getInstance() {
        if (singleton == null) {
            singleton = new ConfigXMLReader();
        }
        return singleton;
    }

    private final static Logger logger = LoggerFactory.getLogger(ConfigXMLReader.class);
    private Date newUpdate;
    private String version;
    /**
     * Encrypted form of the manifest's key attribute; stays empty until a manifest with a
     * non-empty key is read.
     */
    private String chal = "";
    private int jmlJar = 0;
    private int jmlSql = 0;
    private int jmlFile = 0;
    private int jmlDir = 0;
    private int jmlPlugin = 0;
    /**
     * Every parsed entry in document order, including ones whose type matches none of the four
     * counted kinds.
     */
    private final List<FileUpdate> myFileUpdate = new ArrayList<>();

    /**
     * Parses the manifest at configPath and throws before any file entry is read in three cases: a
     * parse failure, an unreadable file, or a date attribute not in yyyy-MM-dd form. An absent
     * date attribute yields an empty string, which also fails to parse.
     */
    public void readXML(String configPath) throws Exception {
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        File file = new File(configPath);
        // Sets a JVM-wide system property naming the Xerces SAX factory, so it affects later
        // SAXParserFactory lookups anywhere in the process, not just this parse.
        System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // external entities are not resolved
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc;
        doc = db.parse(file);
        doc.getDocumentElement().normalize();
        newUpdate = df1.parse(doc.getDocumentElement().getAttribute("date"));
        version = doc.getDocumentElement().getAttribute("version");
        if (doc.getDocumentElement().getAttribute("key") != null) {
            String chalTemp = doc.getDocumentElement().getAttribute("key");
            if (chalTemp != null && chalTemp.length() > 0) {
                // The raw key is first passed through EscapeString.capturedString, and that result
                // is encrypted with the shared KEY constant; an empty key leaves chal unchanged.
                String realPass = EscapeString.capturedString(chalTemp);
                chal = new Encrypt(realPass, KEY).encrypt();
            }
        }

        // getElementsByTagName matches file elements at any depth, in document order, not only
        // direct children of the root.
        NodeList nodeLst = doc.getElementsByTagName("file");

        for (int s1 = 0; s1 < nodeLst.getLength(); s1++) {
            Node fstNode = nodeLst.item(s1);
            if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
                getFileUpdate(fstNode);
            }
        }
    }

    /**
     * Each file element is expected to hold name, dst and note children, and only the first of
     * each is used. Its first child node's value becomes the field, with "<noname>", "<nodest>" or
     * "" when that child has no content.
     */
    public void getFileUpdate(Node fstNode) {
        Element fstElmnt = (Element) fstNode;
        NodeList nameElmntLst = fstElmnt.getElementsByTagName("name");
        Element nameElmnt = (Element) nameElmntLst.item(0);
        NodeList name = nameElmnt.getChildNodes();
        NodeList dstElmntLst = fstElmnt.getElementsByTagName("dst");
        Element dstElmnt = (Element) dstElmntLst.item(0);
        NodeList dst = dstElmnt.getChildNodes();
        NodeList noteElmntLst = fstElmnt.getElementsByTagName("note");
        Element noteElmnt = (Element) noteElmntLst.item(0);
        NodeList note = noteElmnt.getChildNodes();
        String stringName = name.item(0) != null ? name.item(0).getNodeValue() : "<noname>" ;
        String stringDst = dst.item(0) != null ? dst.item(0).getNodeValue() : "<nodest>" ;
        FileUpdate f = new FileUpdate(fstElmnt.getAttribute("type"),
                stringName, stringDst, note.item(0) != null ? note.item(0).getNodeValue() : "");
        // Type matching ignores case, so type="JAR" counts as a jar; any other type skips the
        // manager and the counters but still reaches the list below.
        if (fstElmnt.getAttribute("type").equalsIgnoreCase("jar")) {
            StandardFileUpdateManager.getDefault().addObject(f);
            jmlJar++;
        } else if (fstElmnt.getAttribute("type").equalsIgnoreCase("plugin")) {
            StandardFileUpdateManager.getDefault().addObject(f);
            jmlPlugin++;
        } else if (fstElmnt.getAttribute("type").equalsIgnoreCase("file")) {
            StandardFileUpdateManager.getDefault().addObject(f);
            jmlFile++;
        } else if (fstElmnt.getAttribute("type").equalsIgnoreCase("dir")) {
            StandardFileUpdateManager.getDefault().addObject(f);
            jmlDir++;
        }
        getMyFileUpdate().add(f);
    }

    /**
     * @return the newUpdate
     */
    public Date getNewUpdate() {
        return newUpdate;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the myFileUpdate
     */
    public List<FileUpdate> getMyFileUpdate() {
        return myFileUpdate;
    }

    /**
     * @return the jmlJar
     */
    public int getJmlJar() {
        return jmlJar;
    }

    /**
     * @return the jmlSql
     */
    public int getJmlSql() {
        return jmlSql;
    }

    /**
     * @return the jmlFile
     */
    public int getJmlFile() {
        return jmlFile;
    }

    /**
     * @return the jmlDir
     */
    public int getJmlDir() {
        return jmlDir;
    }

    /**
     * Number of plugin entries read so far, summed over every readXML call on this instance.
     */
    public int getJmlPlugin() {
        return jmlPlugin;
    }

    /**
     * @return the chal
     */
    public String getChal() {
        return chal;
    }
}
