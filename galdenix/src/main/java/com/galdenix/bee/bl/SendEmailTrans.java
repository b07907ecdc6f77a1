/*
 * Edits a sendemail header together with its sendemaild lines as one master/detail transaction.
 * New opens a header with the next id, derived from the last stored one, and the date from
 * BHelp.getCurrentDate_SQL. A listener on the detail dataset then gives each new line the header's
 * id and the next free line number. Save passes on any failure as the exception built by
 * PKExceptionFactory with the ex.pk message.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendEmailTrans extends BTrans {

    private static Logger logger = LoggerFactory.
            getLogger(SendEmailTrans.class);
    private SendEmail sendEmail =
            BTableProvider.createTable(SendEmail.class);
    private SendEmailD sendEmaild =
            BTableProvider.createTable(SendEmailD.class);
    private SendEmailDAdapter sendEmaildadapter = new SendEmailDAdapter();
    private LocaleInstance l = LocaleInstance.getInstance();

    public SendEmailTrans() {
        super(BDM.getDefault(), "SENDEMAIL",
                "sendemail_id", "");
        setLoadAsInserted(false);
        setMaster(sendEmail);
        addDetail(sendEmaild);
        getDataSetDetail().addDataChangeListener(sendEmaildadapter);
    }

    @Override
    public void New() {
        // The new master row must exist before its id and date can be set.
        super.New();
        getDataSetMaster().setString("sendemail_id", getNextIDString());
        getDataSetMaster().setDate("sendemaildate", BHelp.getCurrentDate_SQL());
    }

    public static String getNextIDString() {
        // Parses the last id as a number and adds one. For example, a last id of "41" gives "42",
        // and an empty table gives "0" and so "1". A last id that is not a whole number makes new
        // Long throw NumberFormatException.
        Long id = new Long(getIdString());
        return String.valueOf(id + 1);
    }

    /**
     * "Last" means the row with the latest sendemaildate, with ties on that date going to the
     * highest numeric id.
     */
    private static String getIdString() {
        // Sorting by length before text makes digit-only string ids order as numbers: "10" comes
        // before "9" because it is longer.
        String sql = String.format("SELECT sendemail_id FROM sendemail "
                + "ORDER BY sendemaildate DESC, LENGTH(sendemail_id) DESC, sendemail_id DESC LIMIT 1");

        DataSet ds = getData(sql);
        if (ds.getRowCount() > 0) {
            return ds.getString("sendemail_id");
        }
        return "0";
    }

    public static DataSet getData(String sql) {
        QueryDataSet qds = new QueryDataSet();
        if (qds.isOpen()) {
            qds.close();
        }
        qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql));
        qds.open();
        // The returned dataset is open on the query result, and closing it is left to the caller.
        return qds;
    }

    @Override
    public void Save() throws Exception {
        try {
            super.Save();
        } catch (Exception ex) {
            // Every save failure, whatever its cause, is rethrown through PKExceptionFactory with
            // the original exception as cause.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.
                    getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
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

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // fill in the master id and line number for a newly added detail row
            if (dataChangeEvent.getID() == 1) {
                if (getDataSetDetail(0).isNull("sendemail_id")) {
                    getDetail().setString("sendemail_id", getMaster().getString("sendemail_id"));
                    // The line number is one more than the highest line number among the current detail rows.
                    short dno = 0;
                    Variant v = new Variant();
                    for (int row = 0; row < getDataSetDetail(0).getRowCount(); row++) {
                        getDataSetDetail(0).getVariant("sendemaild_dno", row, v);
                        if (!v.isNull() && v.getShort() > dno) {
                            dno = v.getShort();
                        }
                    }
                    // At a dno of 32767, the short cast wraps the result to -32768.
                    getDetail().setShort("sendemaild_dno", (short) (dno + 1));
                }
            }
        }

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }
    }

}
