/*
 * Binds the sendemail master and sendemaild detail tables into one transaction, using its own
 * table objects rather than the shared getInstance copies. New stamps the master row with an id
 * from QueryUtil and the current date. A listener links each new detail row to that id and numbers
 * it. Save rethrows any failure from the base save as a PK exception carrying the ex.pk message.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataRow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendEmailTrans extends BTrans {
    private static Logger logger = LoggerFactory.getLogger(SendEmailTrans.class);

    private SendEmail sendEmail = BTableProvider.createTable(SendEmail.class);
    private SendEmailD sendEmaild = BTableProvider.createTable(SendEmailD.class);
    private SendEmailDAdapter sendEmaildadapter = new SendEmailDAdapter();
    private LocaleInstance l = LocaleInstance.getInstance();

    public SendEmailTrans() {
        // The master's id column joins the detail's sendemail_id column.
        super(BDM.getDefault(), "SENDEMAIL", "id", "sendemail_id", null, "Kirim Email");
        setLoadAsInserted(false);
        setMaster(sendEmail);
        addDetail(sendEmaild);
        // The listener reads the detail dataset, so it is attached only after addDetail.
        getDataSetDetail().addDataChangeListener(sendEmaildadapter);
    }

    public void New() {
        super.New();
        // This runs after super.New, so the values go on the newly created master row.
        getDataSetMaster().setLong("id", QueryUtil.getNextID("sendemail"));
        getDataSetMaster().setDate("sendemaildate", BHelp.getCurrentDate_SQL());
    }

    public void Save() throws Exception {
        try {
            super.Save();
        } catch (Exception ex) {
            // Every exception is wrapped this way, not just key conflicts, and the original is
            // kept as the cause.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex,
                    getResourcesBL("ex.pk"));
        }
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    class SendEmailDAdapter implements DataChangeListener {
        /**
         * Posting accepts every detail row without checks.
         */
        public void postRow(DataChangeEvent e) throws Exception {}

        /**
         * Scans all detail rows, skips null dnos and returns the largest value, so dnos 1, 2 and 5
         * give 5. With no rows it returns 0, so the first line gets 1.
         */
        private int maxDno() {
            int max = 0;
            // This row holds only the dno column and is refilled for each index.
            DataRow row = new DataRow(getDataSetDetail(0), "sendemaild_dno");
            for (int i = 0; i < getDataSetDetail(0).getRowCount(); i++) {
                getDataSetDetail(0).getDataRow(i, row);
                if (!row.isNull("sendemaild_dno") && row.getShort("sendemaild_dno") > max) {
                    max = row.getShort("sendemaild_dno");
                }
            }
            return max;
        }

        public void dataChanged(DataChangeEvent e) {
            // Only rows whose sendemail_id is still null are filled. The dno is one above the
            // highest dno already present, so after two rows the next gets 3. The short cast
            // wraps above 32767.
            if (e.getID() == 1 && getDataSetDetail(0).isNull("sendemail_id")) {
                BHelp.setLong2(getDetail().getDataSet(), "sendemail_id", getMaster().getDataSet(), "id");
                getDetail().setShort("sendemaild_dno", (short)(maxDno() + 1));
            }
        }
    }
}
