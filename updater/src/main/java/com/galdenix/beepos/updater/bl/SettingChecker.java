/*
 * Checks for a Local.xml settings file and can write a default one. checkLocalSetting looks first
 * in the working directory, then under the path given to the constructor.
 * createDefaultLocalSetting builds a root/server DOM whose fields come from ConfMgr's current
 * values, writes it to that path plus Local.xml, marks success and tells ConfMgr to reread.
 * isSuccess reports only whether a create call on this instance has written the file.
 */
package com.galdenix.beepos.updater.bl;

import com.galdenix.beepos.updater.bl.conf.ConfMgr;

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

public class SettingChecker {

    private static final Logger logger = LoggerFactory.getLogger(SettingChecker.class);
    private final String LS = "Local.xml";
    /**
     * Settings file under the constructor's path. The path is joined directly to Local.xml, so it
     * must already end with a separator: "/app/" gives "/app/Local.xml" while "/app" gives
     * "/appLocal.xml".
     */
    private final File lokset;
    /**
     * Written as the version element of a default file and returned by getVersion; nothing in this
     * class changes it.
     */
    private String versi = "1.0.0";

    //Kalo running di Netbeans
    private final File devLokSet;
    /**
     * Set true only after a default file is written; stays false if the DOM cannot be built or the
     * write fails.
     */
    private boolean berhasil;
    //Pathnya buat manggil file nya
    private final String path;

    public SettingChecker(String path) {
        lokset = new File(path + LS);
        String devPath = System.getProperty("user.dir") + System.getProperty("file.separator");
        // Working-directory copy, checked before the path-based one.
        devLokSet = new File(devPath + LS);
        berhasil = false;
        this.path = path;
    }

    /**
     * Digunakan untuk mengecek apakah file Local.xml dapat dibaca, baik di
     * direktori kerja maupun di path yang diberikan
     *
     * @return
     */
    public boolean checkLocalSetting() {
        // A readable working-directory copy wins outright; only when it is missing or unreadable
        // does the answer depend on the path-based file.
        if (!devLokSet.canRead()) {
            return lokset.canRead();
        } else {
            return true;
        }
    }

    /**
     * Digunakan untuk pengecekan apakah program sudah berhasil membuat file
     * baru bernama Local.xml
     *
     * @return
     */
    public boolean isSuccess() {
        return berhasil;
    }

    /**
     * Membuat file Local.xml secara otomatis apabila belum ada file Local.xml
     * nya
     */
    public void createDefaultLocalSetting() {
        //Mulai mempersiapkanya
        Document document = null;
        //Membuat sebuah pohon DOM
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        //Membuat sebuah objek builder
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException parserException) {
            logger.error("Failed Parsing Document", parserException);
        }
        // A builder failure is only logged above, so this return leaves berhasil false and writes
        // nothing.
        if (document == null) {
            return;
        }
        //Membagai dan membuat elemen root nya
        Element root = document.createElement("root");
        document.appendChild(root);
        //Membagai dan akan membuat div nya kelak
        Element server = document.createElement("server");
        //Membuat datanya
        Element id = document.createElement("id");
        Element kasir = document.createElement("kasir");
        Element custid = document.createElement("custid");
        Element autoprint = document.createElement("autoprint");
        Element text1 = document.createElement("text1");
        Element text2 = document.createElement("text2");
        Element grafik = document.createElement("grafik");
        Element skin = document.createElement("skin");
        Element background = document.createElement("background");
        Element regcode = document.createElement("regcode");
        Element SaleType = document.createElement("SaleType");
        Element PurcType = document.createElement("purcType");
        Element PretType = document.createElement("PretType");
        Element version = document.createElement("version");

        //Mengisi datanya di default setting beepos
        id.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("id") != null) ? ConfMgr.getConfig().getValByTag("id") : ""));
        kasir.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("kasir") != null) ? ConfMgr.getConfig().getValByTag("kasir") : ""));
        custid.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("CustID") != null) ? ConfMgr.getConfig().getValByTag("CustID") : ""));
        autoprint.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("autoprint") != null) ? ConfMgr.getConfig().getValByTag("autoprint") : ""));
        text1.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("text1") != null) ? ConfMgr.getConfig().getValByTag("text1") : ""));
        text2.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("text2") != null) ? ConfMgr.getConfig().getValByTag("text2") : ""));
        grafik.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("grafik") != null) ? ConfMgr.getConfig().getValByTag("grafik") : ""));
        skin.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("skin") != null) ? ConfMgr.getConfig().getValByTag("skin") : ""));
        background.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("background") != null) ? ConfMgr.getConfig().getValByTag("background") : ""));
        regcode.appendChild(document.createTextNode((ConfMgr.getConfig().getValByTag("regcode") != null) ? ConfMgr.getConfig().getValByTag("regcode") : ""));
        // The three type elements and the version take fixed values rather than anything read from
        // ConfMgr.
        SaleType.appendChild(document.createTextNode("S"));
        PurcType.appendChild(document.createTextNode("P"));
        PretType.appendChild(document.createTextNode("R"));
        version.appendChild(document.createTextNode(versi));

        //Meragkai ke elemen di atasnya
        server.appendChild(id);
        server.appendChild(kasir);
        server.appendChild(custid);
        server.appendChild(autoprint);
        server.appendChild(text1);
        server.appendChild(text2);
        server.appendChild(grafik);
        server.appendChild(skin);
        server.appendChild(background);
        server.appendChild(regcode);
        server.appendChild(SaleType);
        server.appendChild(PurcType);
        server.appendChild(PretType);
        server.appendChild(version);
        //Merangkai ke elemen paling atasnya
        root.appendChild(server);
        // The file is always written under the constructor's path, even when a working-directory
        // copy exists; try-with-resources closes the stream on every exit path.
        try (FileOutputStream os = new FileOutputStream(String.format("%s%s", path, LS))) {
            //Setting sebuah object source dengan DOM
            Source xmlSource = new DOMSource(document);
            //Mengatur resultnya dengan output stream ke sebuah file
            Result result = new StreamResult(os);
            //Membuat sebuah transformer factory
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            //Mentransform DOM ke XML File
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(xmlSource, result);
            // Set before the refresh, and ConfMgr reads a working-directory copy ahead of this
            // path, so a true flag means this file was written, not that ConfMgr now reflects it.
            berhasil = true;
            //Perlu dilakukan refresh
            ConfMgr.getConfig().Refresh();
        } catch (TransformerFactoryConfigurationError factoryError) {
            // Each failure here is logged and swallowed, leaving berhasil false; the method itself
            // throws none of these.
            logger.error("Failed Configure Transformer Factory", factoryError);
        } catch (TransformerException transformerError) {
            logger.error("Failed Transform Document", transformerError);
        } catch (IOException ioException) {
            logger.error("Failed Accessing Document", ioException);
        }
    }

    /**
     * The version this class writes into a default file, not a version read from any existing
     * Local.xml.
     */
    public String getVersion() {
        return versi;
    }

}
