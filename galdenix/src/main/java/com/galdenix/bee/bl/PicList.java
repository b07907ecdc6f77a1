/*
 * Queries the "pic" table through BQuerySimple for a fixed column list and, after Open, exposes
 * the picture stream and id of the current row. getInstance creates, loads and registers one
 * shared instance with InstanceMgr. doUpdate clears that reference, so the next call rebuilds it.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;
import com.borland.dx.dataset.DataRow;

import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deskripsi : BEE binary stream pictures class
 *
 */
public class PicList extends BQuerySimple implements InstanceObserver {

    private static Logger logger = LoggerFactory.getLogger(PicList.class);

    private DataRow lookuprow, resultrow;
    private static PicList piclist = null;
    /**
     * Open captures both values from the current row, and the getters return them unchanged until
     * the next Open.
     */
    private InputStream picStream = null;
    private String picid;

    public PicList() {
        super(BDM.getDefault(), "pic", "picid",
                "picid,pictag,pictitle,linktype,linkno,picdata");
        dataset.open();
    }

    /**
     * dapatkan instance dari PicList
     *
     * @return instance dari class PicList
     */
    public static synchronized PicList getInstance() {
        if (piclist == null) {
            piclist = new PicList();
            try {
                piclist.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(piclist);
        }

        return piclist;
    }

    /**
     * Buka gambar dari dalam sebuah BTable
     *
     * @param linktype jenis tipe dari link dokumen
     * @param linkno no dokumen
     */
    public void Open(String linktype, String linkno) {
        // The dataset is closed before reloading and opened again afterwards. A failed Load is
        // only logged, and the stream and id are still read from whatever row is current.
        if (dataset.isOpen()) {
            dataset.close();
        }
        try {
            Load(String.format(" linktype=%s and linkno=%s",
                    BHelp.QuoteSingle(linktype), BHelp.QuoteSingle(linkno)));
        } catch (Exception ex) {
            logger.error("", ex);
        }
        dataset.open();
        picStream = dataset.getBinaryStream("picdata");
        picid = dataset.getString("picid");
    }

    public InputStream getPicData() {
        return picStream;
    }

    public String getPicID() {
        return picid;
    }

    @Override
    public void doUpdate() {
        piclist = null;
    }
}
