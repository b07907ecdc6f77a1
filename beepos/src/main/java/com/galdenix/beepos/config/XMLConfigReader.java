/*
 * Reads image slider entries from a DOM document that the caller sets. parseDocument pairs the
 * n-th imageid element with the n-th imagedesc element. It keeps the ids in document order for
 * index lookups and replaces the map with one sorted by id. parseDocument does nothing while no
 * document is set.
 */
package com.galdenix.beepos.config;

import com.galdenix.bee.conf.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XMLConfigReader {

    private static final Logger logger = LoggerFactory.getLogger(XMLConfigReader.class);

    private Document document;
    private Map<String, Config> mapConfig = new HashMap<>();
    private final List<String> idList = new ArrayList<>();
    private int lastConfigID;

    public String getTextID_ByIndex(final int index) {
        String retval = null;
        if (getIdList() != null) {
            // Throws IndexOutOfBoundsException for an index outside the list. idList is final, so
            // the null check always passes.
            retval = getIdList().get(index);
        }
        return retval;
    }

    public void parseDocument() {
        if (getDocument() != null) {

            getIdList().clear();
            getMapConfig().clear();

            final NodeList nodeID = getDocument().getElementsByTagName(XMLConfigurator.TAG_ID);
            final NodeList nodeUser = getDocument().getElementsByTagName(XMLConfigurator.TAG_DESC);

            // A duplicate id appears twice in idList but once in the map, where the later
            // description wins.
            final HashMap<String, Config> mapConfigTmp = new HashMap<>();
            final int length = nodeID.getLength();
            for (int i = 0; i < length; i++) {
                // getFirstChild is null for an empty element such as an imageid with no text,
                // which throws here. The pairing also needs at least as many imagedesc elements as
                // imageid elements.
                String textID = nodeID.item(i).getFirstChild().getTextContent();
                String textUser = nodeUser.item(i).getFirstChild().getTextContent();

                getIdList().add(textID);
                mapConfigTmp.put(textID, new Config(textID, textUser));
            }

            // TreeMap orders ids as strings, so "10" sorts before "9".
            final TreeMap<String, Config> sorted = new TreeMap<>();
            sorted.putAll(mapConfigTmp);
            
            mapConfig = sorted;

        }
    }

    public int getIndexOfID(final String textID) {
        int retval = -1;
        if (getIdList() != null) {
            // Gives the first position of textID in document order, or -1 when it is absent.
            retval = getIdList().indexOf(textID);
        }
        return retval;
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

	public List<String> getIdList() {
		return idList;
	}
    
	public Map<String, Config> getMapConfig() {
		return mapConfig;
	}
}
