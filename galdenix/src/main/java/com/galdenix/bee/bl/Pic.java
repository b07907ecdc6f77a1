/*
 * Holds rows of the "pic" table, where each picture belongs to a record identified by a link type
 * and a link number, and decodes item pictures into cached images. There are two separate shared
 * instances, one from getInstance and one from getUtil. Neither loads data when created, and
 * doUpdate clears both references. Open remembers the link pair and loads only the matching rows;
 * the data change listener then uses that pair to fill the id and link columns of new rows.
 * getItemPictureImage calls Open on a cache miss, so it also replaces the remembered link pair.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.Variant;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deskripsi : BEE Pictures table class
 */
public class Pic extends BTable implements DataChangeListener, InstanceObserver, ResourceGetter {

    private final static Logger logger = LoggerFactory.getLogger(Pic.class);
    
    private static Pic tabel = null;
    private static Pic utilSingleton;
    /**
     * Link pair from the most recent Open. dataChanged copies it into new rows, so Open has to run
     * before rows are added.
     */
    private String LinkType = null, LinkNo = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Per-instance image cache keyed by item id. Entries are never removed, but after doUpdate the
     * next getInstance or getUtil call builds a new instance with an empty cache.
     */
    private final HashMap<String, Image> imageCache = new HashMap<>();

    public Pic() {
        super(BDM.getDefault(), "pic", "picid", "");
        initBTable();
    }

    /**
     * *
     * inisialisasi BTable
     */
    private void initBTable() {
        Column[] cols = {
            new Column("picid", getResourcesBL("col.picid"), Variant.STRING),
            new Column("pictag", getResourcesBL("col.pictag"), Variant.STRING),
            new Column("pictitle", getResourcesBL("col.pictitle"), Variant.STRING),
            new Column("linktype", getResourcesBL("col.linktype"), Variant.STRING),
            new Column("linkno", getResourcesBL("col.linkno"), Variant.STRING),
            new Column("picdata", getResourcesBL("col.picdata"), Variant.INPUTSTREAM),
            new Column("picnote", getResourcesBL("col.picnote"), Variant.STRING)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("picid");
        this.createDataSet(cols);
        // This instance receives change events from its own dataset; dataChanged handles them.
        dataset.addDataChangeListener(this);
        dataset.open();
    }

    /**
     * *
     * dapatkan instance dari Table Picture
     *
     * @return instance dari table picture
     */
    public static synchronized Pic getUtil() {
        // The instance is created without loading, so callers must call Open or Load before
        // reading rows.
        if (null == utilSingleton) {
            utilSingleton = BTableProvider.createTable(Pic.class);
            InstanceMgr.getInstance().addObserver(utilSingleton);
        }
        return utilSingleton;
    }

    /**
     * *
     * dapatkan instance dari Table Picture
     *
     * @return instance dari table picture
     */
    public static synchronized Pic getInstance() {
        if (tabel == null) {
            tabel = BTableProvider.createTable(Pic.class);
            InstanceMgr.getInstance().addObserver(tabel);
        }
        return tabel;
    }

    /**
     * *
     * buka table pictures beradasarkan linktype dan linkno
     *
     * @param linktype
     * @param linkno
     */
    public void Open(String linktype, String linkno) {
        LinkType = linktype;
        LinkNo = linkno;
        try {
            // Both values go through BHelp.QuoteSingle before they are placed in the filter. A
            // failed load is only logged, not rethrown.
            Load(String.format("linktype=%s and linkno=%s",
                    BHelp.QuoteSingle(linktype), BHelp.QuoteSingle(linkno)));
        } catch (Exception ex) {
            logger.error("", ex);
        }
    }

    @Override
    public void postRow(DataChangeEvent event) throws Exception {
    }

    @Override
    public void dataChanged(DataChangeEvent dce) {
        // Only events with ID 1 are handled. A row whose picid is still null gets picid set to
        // LinkNo, a dash and the current row count, gets the remembered link type and number, and
        // is posted at once. For example, link number A7 with a row count of 3 gives A7-3.
        switch (dce.getID()) {
            case 1:
                if (getDataSet().isNull("picid")) {
                    setString("picid", LinkNo + "-" + String.valueOf(getDataSet().getRowCount()));
                    setString("linktype", LinkType);
                    setString("linkno", LinkNo);
                    dataset.post();
                }
                break;
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Any save failure is rethrown as an exception from PKExceptionFactory, with the
            // original as cause, its detail text and the "ex.pk" message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    public void validasi() throws Exception {
        // Only the current row is checked, and only when its picid is non-empty. The title must be
        // present and not blank after trimming; otherwise the "ex.pictitle" message is thrown.
        if (getDataSet().getString("picid").length() > 0) {
            if (getDataSet().isNull("pictitle") || getDataSet().getString("pictitle").trim().length() <= 0) {
                throw new Exception(getResourcesBL("ex.pictitle"));
            }
        }
    }

    @Override
    public void doUpdate() {
        tabel = null;
        utilSingleton = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    public Image getItemPictureImage(String itemID) {
        Image image = null;

        // A cached null also counts as a hit, because ImageIO.read returns null when no reader
        // accepts the data and that null is stored.
        if (imageCache.containsKey(itemID)) {
            image = imageCache.get(itemID);
        } else {
            Open("ITEM", itemID);
            // With no rows or no picture data, null is returned and nothing is cached, so the next
            // call for the same item queries again. Only the current row's picture is decoded.
            if (dataset.getRowCount() == 0 || dataset.isNull("picdata")) {
                return image;
            }
            InputStream inputStream = dataset.getInputStream("picdata");

            try {
                image = ImageIO.read(inputStream);
                imageCache.put(itemID, image);
                // The stream is reset after decoding. If the reset throws, the image is already
                // cached and is still returned; the IOException is only logged.
                inputStream.reset();
            } catch (IOException e) {
                logger.error("IO exception ");
            }

        }

        return image;
    }

}
