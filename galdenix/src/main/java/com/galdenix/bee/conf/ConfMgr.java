/*
 * Loads the local XML settings file into a DOM and exposes its elements as tag-keyed strings. It
 * also writes changes back to the same file. The file is looked up in three places in order: the
 * working directory, the application directory worked out from the code location, and the
 * classpath. One shared instance is created on demand. It registers as an instance observer, and
 * doUpdate drops it so the next getInstance parses the file again. The constructor fills the
 * shared report-tag list before Refresh runs, because Parsed reads that list.
 */
package com.galdenix.bee.conf;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.SettingChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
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

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfMgr implements InstanceObserver {
    private static Logger logger = LoggerFactory.getLogger(ConfMgr.class);
    public static final String CASHIER_ID = "CASHIER_ID";
    public static final String TAG_PRINTER = "PRINTER";

    public static final String TAG_PSQL_LOCATION = "PSQL_LOC";
    public static final String TAG_BPID = "BPID";

    public static final String TAG_ISPOS_GRAPHICS = "ISPOS_GRAPHICS";
    public static final String TAG_VERSION = "VERSION";

    /**
     * Class-wide and set through setAppPath. getAppPath builds its path from getJarPath instead.
     */
    private static String appPath;
    private final String FILEPATH = "Local.xml";
    private final String CLASSPATH = "/Local.xml";
    /**
     * The shared instance. doUpdate clears it, which makes the next getInstance build and parse a
     * new one.
     */
    private static ConfMgr configParser;
    /**
     * The parsed settings document. It stays null until a Refresh succeeds, and the getters,
     * setters and Save all dereference it.
     */
    private Document input = null;
    /**
     * NodeLists in a fixed order: cashier, auto print, printer, database location, paper width,
     * each report tag, then the remaining tags as Parsed adds them.
     */
    private Vector data;
    private int jmlData = 0;
    private static String kode_kasir = "";
    private SettingChecker checker;

    public ConfMgr() {
        init();
    }

    public void setAppPath(String appPath) {
        ConfMgr.appPath = appPath;
    }

    public String getKodeKasir() {
        return getValByTag("CASHIER_ID");
    }

    /**
     * Refresh runs a second time when the first pass left no document. After a malformed file, the
     * first pass has the checker recreate the default settings, and the second pass reads them.
     */
    public static synchronized ConfMgr getInstance() {
        if (configParser == null) {
            configParser = new ConfMgr();
            configParser.Refresh();
            if (configParser.input == null) {
                configParser.Refresh();
            }
            InstanceMgr.getInstance().addObserver(configParser);
        }
        return configParser;
    }

    public static synchronized ConfMgr getConfig() {
        return ConfMgr.getInstance();
    }

    /**
     * If no Transformer can be created, the error is logged and nothing is written. Otherwise the
     * whole document overwrites the file that getFile picks, and the stream is closed even if the
     * transform fails.
     */
    public void Save() throws Exception {
        // Use a Transformer for output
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
        OutputStream os = new FileOutputStream(getFile());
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
     * When the JVM property cashier.id is set, it overrides the stored cashier code and is saved
     * to disk at once. Save failures are printed and not rethrown.
     */
    public void validateCashierCode() {
        String cashierid = System.getProperty("cashier.id");
        if (cashierid != null) {
            setString(CASHIER_ID, cashierid);
            try {
                Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Only the first element with the tag is changed. If no such element exists, a new one is
     * appended under the root element and then given the value. The change stays in memory until
     * Save is called.
     */
    public void setString(String tag, String value) {
        if (input.getElementsByTagName(tag) != null) {
            if (input.getElementsByTagName(tag).item(0) != null) {
                input.getElementsByTagName(tag).item(0).setTextContent(value);
            } else {
                input.getDocumentElement().appendChild(input.createElement(tag));
                input.getElementsByTagName(tag).item(0).setTextContent(value);
            }
        }
    }

    /**
     * External entities, XInclude and entity expansion are turned off before parsing. Parse and IO
     * errors leave the previous document in place. A malformed file makes the checker delete the
     * local settings and write the defaults, but the new file is not parsed in this call.
     */
    public void Refresh() {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // tolak entity eksternal
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setXIncludeAware(false);
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            input = builder.parse(getStream());
            Parsed();
        } catch (ParserConfigurationException ex) {
            logger.error("parse error ", ex);
        } catch (IOException ex) {
            logger.error("IO error ", ex);
        } catch (SAXException ex) {
            logger.error("SAX error ", ex);
            checker.deleteDefaultLocalSetting();
            checker.createDefaultLocalSetting();
        }
    }

    /**
     * A new Vector is built on each call, so refreshing does not keep old NodeLists.
     */
    public void Parsed() {
        data = new Vector();
        data.addElement(input.getElementsByTagName(CASHIER_ID));
        data.addElement(input.getElementsByTagName(TAG_AUTOPRINT));
        data.addElement(input.getElementsByTagName(TAG_PRINTER));
        data.addElement(input.getElementsByTagName(TAG_PSQL_LOCATION));
        data.addElement(input.getElementsByTagName(TAG_PAPER_WIDTH_RPT));
        // The report tags come from the static list, so its contents must be in place before this
        // runs.
        ListRpt.forEach(rpt -> {
            data.addElement(input.getElementsByTagName(rpt));    
        });
        
        data.addElement(input.getElementsByTagName(TAG_BPID));

        data.addElement(input.getElementsByTagName(TAG_ISPOS_GRAPHICS));
        data.addElement(input.getElementsByTagName(TAG_VERSION));
        
        data.addElement(input.getElementsByTagName(TAG_PS_PAYMENT));
        data.addElement(input.getElementsByTagName(TAG_PS_CUSTOMER));
        data.addElement(input.getElementsByTagName(TAG_PS_ITEM));
        data.addElement(input.getElementsByTagName(TAG_PS_FAKTUR));
        data.addElement(input.getElementsByTagName(TAG_FORMAT_DIGITAL_BALANCE));
        data.addElement(input.getElementsByTagName(TAG_AVAILABE_STOK));
    }

    /**
     * Reads the text of the first child of the first matching element. For example,
     * <PRINTER>EPSON</PRINTER> gives "EPSON", while a missing tag or an empty <PRINTER></PRINTER>
     * gives null.
     */
    public String getValByTag(String tag) {
        NodeList localData = input.getElementsByTagName(tag);
        String retval = null;
        if ((localData.item(0) != null) && (localData.item(0).getFirstChild() != null)) {
            retval = localData.item(0).getFirstChild().getNodeValue();
        } else {
            retval = null;
        }
        // jika panjang string nol
        if (retval != null) {
            if (retval.length() < 1) {
                retval = null;
            }
        }
        return retval;
    }

    /**
     * The working-directory copy wins over the one next to the application, and the bundled
     * classpath resource is read last. If opening a file that was found fails, the error is logged
     * and null is returned.
     */
    private InputStream getStream() {
        InputStream stream = null;
        File file;
        if (new File(getDevPath() + FILEPATH).exists()) {
            file = new File(getDevPath() + FILEPATH);
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                logger.error("File Not Found", ex);
            }
        } else if (new File(getAppPath() + FILEPATH).exists()) {
            file = new File(getAppPath() + FILEPATH);
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException ex) {
                logger.error("File Not Found", ex);
            }
        } else {
            stream = getClass().getResourceAsStream(CLASSPATH);
        }
        return stream;
    }

    /**
     * Uses the same lookup order as getStream, so Save writes back to the file that was read. The
     * last branch turns the classpath resource URL into a file path.
     */
    private File getFile() {
        File file;
        if (new File(getDevPath() + FILEPATH).exists()) {
            file = new File(getDevPath() + FILEPATH);
        } else if (new File(getAppPath() + FILEPATH).exists()) {
            file = new File(getAppPath() + FILEPATH);
        } else {
            file = new File(getClass().getResource(CLASSPATH).getFile());
        }
        return file;
    }

    private String getAppPath() {
        return getJarPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return System.getProperty("user.dir") + System.getProperty("file.separator");
    }

    /**
     * The singleton is dropped first so the next getInstance rereads the file. The settings file
     * is renamed to "Local.xml.<suffix>" in the working directory, for example "Local.xml.bak". If
     * the rename fails, the working-directory copy is copied there instead. The working-directory
     * Local.xml is then deleted. Returns false, and does nothing, when getFile finds no existing
     * file.
     */
    public boolean resetLocalxml(String suffix) {
        if (getFile().exists()) {
            doUpdate();
            //      backup Local.xml dengan mengubah namanya
            if (!getFile().renameTo(new File(getDevPath() + FILEPATH + "." + suffix))) {
                //      kalau gagal diubah namanya, lakukan backup yg ke-2
                try {
                    File oldFile = new File(getDevPath() + FILEPATH);
                    //backup dengan mengcopy
                    File newFile = new File(getDevPath() + FILEPATH + "." + suffix);
                    FileUtils.copyFile(oldFile, newFile);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            File oldFile = new File(getDevPath() + FILEPATH);
            if (oldFile.exists()) {
                //hapus file lama
                System.out.println("File Lama Local.xml : " + oldFile.getPath());
                oldFile.delete();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * In a build tree the path is cut back past "classes", "target" and "beepos-bl", and the UI
     * module's target folder is appended. For example, /work/proj/beepos-bl/target/classes/
     * becomes /work/proj/beepos-uireguler/target. Each cut at index-1 also drops the separator
     * before the matched word.
     */
    private static String getJarPath() {
        String jarPath;
        try {
            jarPath = ConfMgr.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        } catch (URISyntaxException ex) {
            jarPath = ConfMgr.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        }
        int index = jarPath.indexOf("classes") ;
        if (index >= 0) {
            jarPath = jarPath.substring(0, index - 1);
            index = jarPath.indexOf("target");
            if (index >= 0) {
                jarPath = jarPath.substring(0, index - 1);
                index = jarPath.indexOf("beepos-bl");
                if (index >= 0) {
                    jarPath = jarPath.substring(0, index - 1);
                    jarPath = jarPath.concat(System.getProperty("file.separator") + "beepos-uireguler");
                    jarPath = jarPath.concat(System.getProperty("file.separator") + "target");
                }
            }           
        } else {
            // When the code runs from the named bl jar, everything from the first "lib" onward is
            // removed, which leaves the folder that contains lib.
            index = jarPath.indexOf("beepos-bl-2.9.0.jar") ;
            if (index >= 0) {
                jarPath = jarPath.substring(0, jarPath.indexOf("lib"));
            }
        }
        System.out.println("Jarpath :" + jarPath);
        return jarPath;
    }

    /**
     * Called through the instance observer. It clears only the static reference, and the next
     * getInstance creates and parses a fresh instance.
     */
    @Override
    public void doUpdate() {
        configParser = null;
    }
    private void init() {
        // The checker works in the folder of the settings file that getFile picks, with a trailing
        // separator added.
        checker = new SettingChecker(getFile().getParent() + System.getProperty("file.separator"));
        addListRptGroup();
    }

    public static final String TAG_PS_PAYMENT = "PRINT_REKAPPAYMENT";
    public static final String TAG_PS_CUSTOMER = "PRINT_REKAPCUST";
    public static final String TAG_PS_ITEM = "PRINT_REKAPITEM";
    public static final String TAG_PS_FAKTUR = "PRINT_REKAPFAKTUR";
    public static final String TAG_AUTOPRINT = "AUTO_PRINT";
    public static final String TAG_AUTOPRINTLOGO = "AUTO_PRINT_LOGO";
    public static final String TAG_PAPER_WIDTH_RPT = "PAPER_WIDTH_RPT";
    /**
     * Static, so every instance shares it. addListRptGroup clears it before refilling, which keeps
     * a second construction from duplicating tags.
     */
    public static List<String> ListRpt = new ArrayList();
    // report
    public static final String TAG_POS_MASTER = "POS_MASTER";
    public static final String TAG_POS_DETAIL = "POS_DETAIL";
    public static final String TAG_POS_DUPLICATE = "POS_DUPLICATE";
    public static final String TAG_POSSES = "POSSES";
    public static final String TAG_POSSES_RINCIANNONTUNAI = "POSSES_RINCIANNONTUNAI";
    public static final String TAG_POSSES_NONTUNAI = "POSSES_NONTUNAI";
    public static final String TAG_POSSES_CRT = "POSSES_CRT";
    public static final String TAG_POSSES_DBT = "POSSES_DBT";
    public static final String TAG_POSSES_PMTD = "POSSES_PMTD";
    public static final String TAG_POSSES_VOU = "POSSES_VOU";
    public static final String TAG_POSSES_DP = "POSSES_DP";
    public static final String TAG_POSSES_PAID = "POSSES_PAID-CREDIT";
    public static final String TAG_POSSES_CADJ = "POSSES_CADJ";
    public static final String TAG_SO_MASTER = "SO_MASTER";
    public static final String TAG_SO_DETAIL = "SO_DETAIL";
    public static final String TAG_SO_PAID = "SO_PAID";
    public static final String TAG_POS_PAID = "POS_PAID";
    public static final String TAG_POS_DG = "POS_DG";
    public static final String TAG_POS_DGD_PULSA = "POS_DGD_PULSA";
    public static final String TAG_POS_DGD_PLNPRA = "POS_DGD_PLNPra";

    public static final String TAG_POSSES_PAYMENT = "POSSES_REKAPPAYMENT";
    public static final String TAG_POSSES_CUSTOMER = "POSSES_REKAPCUST";
    public static final String TAG_POSSES_ITEM = "POSSES_REKAPITEM";
    public static final String TAG_POSSES_FAKTUR = "POSSES_REKAPFAKTUR";
    public static final String TAG_POSSES_REKAPSOLUNAS = "POSSES_REKAPSOLUNAS";
    public static final String TAG_POSSES_DP_SO = "POSSES_DP_SO";
    public static final String TAG_POSSES_DP_SALE = "POSSES_DP_SALE";
    public static final String TAG_POSSES_PELUNASAN_SO = "POSSES_PELUNASAN_SO";
    public static final String TAG_POSSES_PELUNASAN_SALE = "POSSES_PELUNASAN_SALE";
    public static final String TAG_SREQ_MASTER = "SREQ_MASTER";
    public static final String TAG_SREQ_DETAIL = "SREQ_DETAIL";
    public static final String TAG_CHGITEM_MASTER = "CHGITEM_MASTER";
    public static final String TAG_CHGITEM_DETAIL = "CHGITEM_DETAIL";
    public static final String TAG_FORMAT_DIGITAL_BALANCE = "FORMAT_TIMBANGAN_DIGITAL";
    public static final String TAG_AVAILABE_STOK = "AVAILABE_STOCK";
    
    private void addListRptGroup(){
        ListRpt.clear();
        ListRpt.add(TAG_POS_MASTER);
        ListRpt.add(TAG_POS_DETAIL);
        ListRpt.add(TAG_POS_DUPLICATE);
        ListRpt.add(TAG_SO_MASTER);
        ListRpt.add(TAG_SO_DETAIL);
        ListRpt.add(TAG_SO_PAID);
        ListRpt.add(TAG_POS_PAID);
        ListRpt.add(TAG_POSSES);
        ListRpt.add(TAG_POSSES_RINCIANNONTUNAI);
        ListRpt.add(TAG_POSSES_NONTUNAI);
        ListRpt.add(TAG_POSSES_DP);
        ListRpt.add(TAG_POSSES_CADJ);
        ListRpt.add(TAG_POSSES_PAID);
        ListRpt.add(TAG_POSSES_PAYMENT);
        ListRpt.add(TAG_POSSES_CUSTOMER);
        ListRpt.add(TAG_POSSES_ITEM);
        ListRpt.add(TAG_POSSES_FAKTUR);
        ListRpt.add(TAG_POSSES_PMTD);
        ListRpt.add(TAG_POSSES_REKAPSOLUNAS);
        ListRpt.add(TAG_POSSES_DP_SO);
        ListRpt.add(TAG_POSSES_DP_SALE);
        ListRpt.add(TAG_POSSES_PELUNASAN_SO);
        ListRpt.add(TAG_POSSES_PELUNASAN_SALE);
        ListRpt.add(TAG_SREQ_MASTER);
        ListRpt.add(TAG_SREQ_DETAIL);
        ListRpt.add(TAG_CHGITEM_MASTER);
        ListRpt.add(TAG_CHGITEM_DETAIL);
    }

}
