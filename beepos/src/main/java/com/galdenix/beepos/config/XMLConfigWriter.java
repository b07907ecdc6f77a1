/*
 * Edits the image slider DOM in place and writes it to a file. Each entry is a server element
 * holding an imageid and an imagedesc. addImageSlider appends one under the root, while edit and
 * remove address an entry by its position among all imageid, imagedesc or server elements. Indexes
 * come from the caller and must match the current document, and nothing reaches disk until
 * saveChanges.
 */
package com.galdenix.beepos.config;

import com.galdenix.bee.conf.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLConfigWriter {

    private static final Logger logger = LoggerFactory.getLogger(XMLConfigWriter.class);

    private Document document;

    public Config addImageSlider(final String id, final String desc) {
        // The returned Config is a new object, not linked to the DOM or to any reader's map.
        Config newConf = new Config(id, desc);

        Element elRoot = getDocument().getDocumentElement();

        Element elServer = getDocument().createElement("server");
        Element elID = getDocument().createElement(XMLConfigurator.TAG_ID);
        Element elDesc = getDocument().createElement(XMLConfigurator.TAG_DESC);

        elID.appendChild(getDocument().createTextNode(id));
        elDesc.appendChild(getDocument().createTextNode(desc));

        elServer.appendChild(elID);
        elServer.appendChild(elDesc);

        elRoot.appendChild(elServer);
        return newConf;
    }

    public void editImageSlider(final int index, final String newId, final String newDesc) {
        NodeList nodeID = getDocument().getElementsByTagName(XMLConfigurator.TAG_ID);
        NodeList nodeUser = getDocument().getElementsByTagName(XMLConfigurator.TAG_DESC);
        // NodeList.item returns null for an index out of range, such as -1 for an unknown id, so
        // setTextContent then throws NullPointerException.
        nodeID.item(index).setTextContent(newId);
        nodeUser.item(index).setTextContent(newDesc);
    }

    public void removeImageSlider(final int indexToDelete) {
        Element elRoot = getDocument().getDocumentElement();
        Node nodeServer = getDocument().getElementsByTagName("server").item(indexToDelete);
        // removeChild only accepts a direct child of the root, so this works only while server
        // elements sit directly under it.
        elRoot.removeChild(nodeServer);
    }

    public void saveChanges(final File file) throws Exception {
        OutputFormat outputFormat = new OutputFormat(getDocument());
        outputFormat.setLineWidth(5);
        outputFormat.setIndenting(true);
        outputFormat.setIndent(4);

        // Opening the stream truncates the target at once, so a serialization error leaves the
        // file empty or partial. The finally block closes it in every case.
        OutputStream outputStream = new FileOutputStream(file);
        try {
            XMLSerializer xmlSerializer = new XMLSerializer(outputStream, outputFormat);
            xmlSerializer.serialize(getDocument());
        } finally {
            outputStream.close();
        }
    }

    /**
     * @return the document
     */
    public Document getDocument() {
        return document;
    }

    /**
     * @param document the document to set
     */
    public void setDocument(Document document) {
        this.document = document;
    }
}
