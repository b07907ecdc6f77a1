/*
 * Manages the image slider configuration file beside the application. The constructor parses that
 * file, first writing an empty root document when it cannot be read. Create, edit and delete
 * change the shared DOM only. save serializes it to the file chosen by getFile, which prefers the
 * working directory, then the application folder, then a classpath resource.
 * resetImageSliderConfig sets the current file aside under a suffix. Setup failures are logged,
 * not thrown, which leaves the reader empty and the writer without a document.
 */
package com.galdenix.beepos.config;

import com.galdenix.bee.conf.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The reader and writer share one Document. The reader's lists reflect only the last
 * parseDocument, which runs here and again before each edit and delete.
 */
public class XMLConfigurator {

    private static final Logger logger = LoggerFactory.getLogger(XMLConfigurator.class);

    public static final String TAG_ID = "imageid";
    public static final String TAG_DESC = "imagedesc";
    public static final String TAG_SERVER = "server";
    private final String FILEPATH = "ImageSliderConfig.xml";
    private final String CLASSPATH = "com/galdenix/beepos/config/ImageSliderConfig.xml";
    private XMLConfigReader reader;
    private XMLConfigWriter writer;
    private Document document;

    public XMLConfigurator() {
        initDocument();
    }

    private void initDocument() {
        setWriter(new XMLConfigWriter());
        setReader(new XMLConfigReader());
        try {
            // Setting this system property affects every later DocumentBuilderFactory.newInstance
            // call in the JVM, not just this one.
            System.setProperty("javax.xml.parsers.DocumentBuilderFactory",
                    "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl");
            final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed config
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            final DocumentBuilder builder = builderFactory.newDocumentBuilder();
            // When the file cannot be read, a file holding only an empty root element is written
            // first, so the parse below has something to read.
            if (getFileStream() == null) {
                document = builder.newDocument();
                Source xmlSource = new DOMSource(document);
                Element root = document.createElement("root");
                document.appendChild(root);
                try (FileOutputStream os = new FileOutputStream(FileInfo.getInstance().getImageSLiderXmlPath())) {
                    Result result = new StreamResult(os);
                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    Transformer transformer = transformerFactory.newTransformer();
                    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                    transformer.transform(xmlSource, result);
                }
            }
            // Parses from disk in both branches. If the write above failed, getFileStream returns
            // null and parse throws, which lands in the catch blocks.
            document = builder.parse(getFileStream());
            writer.setDocument(document);
            reader.setDocument(document);
            reader.parseDocument();

        } catch (ParserConfigurationException ex) {
            logger.error("parse error " + ex.getMessage(), ex);
        } catch (IOException ex) {
            logger.error("IO error " + ex.getMessage(), ex);
        } catch (SAXException ex) {
            logger.error("SAX error " + ex.getMessage(), ex);
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * The reader is not reparsed, so getIDList and getConfigList leave out the new entry until an
     * edit or delete runs parseDocument.
     */
    public void createNewImageSlider(final String id, final String desc) throws Exception {
        writer.addImageSlider(id, desc);
    }

    public void save() throws Exception {
        // The target can differ from the file read at startup: startup reads the
        // application-folder path, while getFile tries the working directory first.
        writer.saveChanges(getFile());
    }

    public void editImageSlider(final String checkID, final String newID, final String newDesc) throws Exception {
        String id = newID;
        // Reparsing first makes the index count entries added since the last parse, so it matches
        // the current imageid elements.
        reader.parseDocument();
        int index = reader.getIndexOfID(checkID);
        writer.editImageSlider(index, id, newDesc);
    }

    public void deleteImageSlider(final String checkID) throws Exception  {
        reader.parseDocument();
        // The imageid position is used to pick a server element, which lines up only while each
        // server holds exactly one imageid in the same order.
        int indexToDelete = reader.getIndexOfID(checkID);
        writer.removeImageSlider(indexToDelete);
    }

    private InputStream getFileStream() {
        InputStream iStream = null;
        try {
            File file = new File(FileInfo.getInstance().getImageSLiderXmlPath());
            // canRead is also false for a missing file, so a missing file and an unreadable one
            // both give null.
            if (isFileExists(file)) {
                iStream = new FileInputStream(file);
            }
        } catch (FileNotFoundException ex) {
            logger.error("File not found", ex);
        }
        return iStream;
    }

    private File getFile() {
        // With working directory /home/pos and application folder /opt/pos, this tries
        // /home/pos/ImageSliderConfig.xml, then /opt/pos/ImageSliderConfig.xml, then the bundled
        // resource.
        File file = new File(getDevPath() + FILEPATH);
        if (!isFileExists(file)) {
        	file = new File(getAppPath() + FILEPATH);
        	
	            if(!isFileExists(file)){
		            // URL.getFile keeps percent escapes, and for a resource inside a jar it gives
		            // a jar URL path, not a plain file path.
		            file = new File(this.getClass().getResource("/" + CLASSPATH).getFile());
        	}
        }
        return file;
    }

    private boolean isFileExists(File file) {
    	return file.canRead();
    }

    private String getAppPath() {
        return FileInfo.getInstance().getPath() + System.getProperty("file.separator");
    }

    private String getDevPath() {
        return FileInfo.getInstance().getFilePath() + System.getProperty("file.separator");
    }

    private void setReader(XMLConfigReader reader) {
        this.reader = reader;
    }

    private void setWriter(XMLConfigWriter writer) {
        this.writer = writer;
    }

    private Document getDocument() {
        return document;
    }

    public List<Config> getConfigList() {
        // Iterating the reader's TreeMap yields configs sorted by id, unlike getIDList, which
        // keeps document order and can hold duplicates.
        List<Config> retval = new ArrayList<>();
        Set<Map.Entry<String, Config>> entrySets = reader.getMapConfig().entrySet();
        for (Map.Entry<String, Config> entrySet : entrySets) {
            retval.add(entrySet.getValue());
        }
        return retval;
    }

    public List<String> getIDList() {        
        // Returns the reader's own list, which each parseDocument clears and refills.
        return reader.getIdList();
    }

	
    public boolean resetImageSliderConfig(String suffix){
    	// The check and the rename use getFile, but the backup name uses the application-folder
    	// path. With suffix "bak", a file found in the working directory is renamed to
    	// ImageSliderConfig.xml.bak beside the application.
    	if(getFile().exists()) {
    		// renameTo can fail, for example across file systems or when the target already
    		// exists. The application-folder file is then copied to the backup name instead.
    		if(!getFile().renameTo(new File(FileInfo.getInstance().getImageSLiderXmlPath()+"."+suffix))){
	    		try{
	    			FileUtils.copyFile(new File(FileInfo.getInstance().getImageSLiderXmlPath()), new File(FileInfo.getInstance().getImageSLiderXmlPath()+"."+suffix));	    		
	    		}catch (IOException ex) {
		
	    			Exceptions.printStackTrace(ex);
	    		}
    		}
    		
    		// After a rename this file is usually gone already. After a copy it is deleted here,
    		// so the next XMLConfigurator writes a fresh empty root.
    		File oldFile = new File(FileInfo.getInstance().getImageSLiderXmlPath());
    		if(oldFile.exists()){
    			System.out.println("File Lama ImageSliderConfig.xml : "+oldFile.getPath());
    			oldFile.delete();
    		}
    		// True whenever the source file existed, even if the copy failed.
    		return true;
    	} else {
    		return false;
    	}
    }
	

}
