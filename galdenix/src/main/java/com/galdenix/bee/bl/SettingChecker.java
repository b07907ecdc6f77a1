/*
 * Checks for and writes the Local.xml settings file, which can sit in the working directory or
 * under a given path. checkLocalSetting and deleteDefaultLocalSetting look at the
 * working-directory copy first and the path copy second, while both create methods write only
 * under path. createDefaultDBConfig writes a root/server document with the connection fields and
 * sets the success flag once written. createDefaultLocalSetting writes a root/VERSION document and
 * then refreshes ConfMgr. setDefaultCustomer works separately, storing a customer id in the loaded
 * configuration.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.Config;
import com.galdenix.beepos.bl.Reg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class SettingChecker {

    private static final Logger logger = LoggerFactory.getLogger(SettingChecker.class);
    /**
     * LS is appended directly to the given path, so path must end with a separator.
     */
    private final String LS = "Local.xml";
    private final File lokset;
    private String versi = "3.0.34";
    private final File devLokSet;
    private boolean berhasil;
    private final String path;

    public SettingChecker(String path) {
        lokset = new File(path + LS);
        // devLokSet is Local.xml in the JVM working directory, built with the platform's file
        // separator.
        String devPath = System.getProperty("user.dir") + System.getProperty("file.separator");
        devLokSet = new File(devPath + LS);
        berhasil = false;
        this.path = path;
    }

    public boolean checkLocalSetting() {
        // A readable, non-empty working-directory file wins. An empty one falls through to the
        // check on the path copy, which must also be readable and non-empty.
        if (devLokSet.canRead() && devLokSet.length() != 0) {
            return true;
        }
        return lokset.canRead() && lokset.length() > 0;
    }

    public boolean isSuccess() {
        // Starts false and is changed only by createDefaultDBConfig; createDefaultLocalSetting
        // never touches it.
        return berhasil;
    }

    public void createDefaultDBConfig(String strProfile, String strId, String strDb, String strHost, String strUser, String strPassword) {
        Document dom = null;
        Config conf = new Config(strPassword);
        // The text stored under password is what Config returns for the given password, not
        // strPassword itself.
        String pass = conf.getPassword();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {

            //get an instance of builder
            DocumentBuilder db = dbf.newDocumentBuilder();

            //create an instance of DOM
            dom = db.newDocument();

        } catch (ParserConfigurationException pce) {
            logger.error("Failed Parsing Document", pce);
        }

        // Without a document, nothing is written and the success flag stays false.
        if (dom == null) {
            return;
        }
        //create the root element
        Element rootEle = dom.createElement("root");
        dom.appendChild(rootEle);

        Element server = dom.createElement("server");

        Element profile = dom.createElement("profile");
        Element id = dom.createElement("id");
        Element db = dom.createElement("db");
        Element host = dom.createElement("host");
        Element user = dom.createElement("user");
        Element password = dom.createElement("password");

        Text prof = dom.createTextNode(strProfile);
        profile.appendChild(prof);

        Text _id = dom.createTextNode(strId);
        id.appendChild(_id);

        Text _db = dom.createTextNode(strDb);
        db.appendChild(_db);

        Text _host = dom.createTextNode(strHost);
        host.appendChild(_host);

        Text _user = dom.createTextNode(strUser);
        user.appendChild(_user);

        Text pass1 = dom.createTextNode(pass);
        password.appendChild(pass1);

        // Children are appended in this order, so the file lists profile, id, db, host, user and
        // password.
        server.appendChild(profile);
        server.appendChild(id);
        server.appendChild(db);
        server.appendChild(host);
        server.appendChild(user);
        server.appendChild(password);

        rootEle.appendChild(server);

        // Opening the stream creates or truncates path plus Local.xml. A failed open is caught as
        // IOException and only logged.
        try (FileOutputStream out = new FileOutputStream(String.format("%s%s", path, LS))) {
            DOMSource domSource = new DOMSource(dom);

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(domSource, new StreamResult(out));
            // The flag is set once the document is written under path, and stays false if any
            // error below occurs.
            berhasil = true;
        } catch (TransformerFactoryConfigurationError tef) {
            logger.error("Failed Configure Transformer Factory", tef);
        } catch (TransformerException te) {
            logger.error("Failed Transform Document", te);
        } catch (IOException ioe) {
            logger.error("Failed Accessing Document", ioe);
        }
    }

    public void createDefaultLocalSetting() {
        // Only one empty file is removed: if the working-directory copy is empty it is deleted,
        // and the path copy is then left alone.
        if (devLokSet.canRead() && devLokSet.length() == 0) {
            devLokSet.delete();
        } else if (lokset.canRead() && lokset.length() == 0) {
            lokset.delete();
        }
        Document dom = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

        try {

            //get an instance of builder
            DocumentBuilder db = dbf.newDocumentBuilder();

            //create an instance of DOM
            dom = db.newDocument();

        } catch (ParserConfigurationException pce) {
            logger.error("Failed Parsing Document", pce);
        }

        if (dom == null) {
            return;
        }
        //create the root element
        Element rootEle = dom.createElement("root");
        dom.appendChild(rootEle);

        Element vers = dom.createElement("VERSION");

        Text versio = dom.createTextNode(versi);
        vers.appendChild(versio);

        rootEle.appendChild(vers);

        // The new file is always written under path, even when the empty file just deleted was the
        // working-directory copy.
        try (FileOutputStream out = new FileOutputStream(String.format("%s%s", path, LS))) {
            Source source = new DOMSource(dom);
            Result result = new StreamResult(out);
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(source, result);
        } catch (TransformerFactoryConfigurationError tef) {
            logger.error("Failed Configure Transformer Factory", tef);
        } catch (TransformerException te) {
            logger.error("Failed Transform Document", te);
        } catch (IOException ioe) {
            logger.error("Failed Accessing Document", ioe);
        }
        // This runs even when writing failed, as the errors above are only logged.
        ConfMgr.getInstance().Refresh();
    }

    public void deleteDefaultLocalSetting() {
        // Deletes at most one file: the working-directory copy when it is readable, otherwise the
        // path copy.
        if (devLokSet.canRead()) {
            devLokSet.delete();
        } else if (lokset.canRead()) {
            lokset.delete();
        }
    }

    public String getVersion() {
        return versi;
    }

    /**
     * Stores the default customer in the CustID tag of the local setting and saves it: the
     * customer of the branch named by the branch.id property, else the CUST_DEFAULT registry.
     */
    public static void setDefaultCustomer() {
        String cust = Branch_meta.getInstance().getCustID(System.getProperty("branch.id"));
        if (cust == null || cust.isEmpty()) {
            Long id = Reg.getInstance().getValueLong("CUST_DEFAULT");
            // If CUST_DEFAULT is also null, CustID is stored as an empty string rather than left
            // unchanged.
            cust = id == null ? "" : id.toString();
        }
        ConfMgr.getConfig().setString("CustID", cust);
        try {
            ConfMgr.getConfig().Save();
        } catch (Exception ex) {
            // A failed save is only logged and is not reported to the caller.
            logger.error("", ex);
        }
    }
}
