/*
 * Holds one shared copy of the sendemail header table: one row per sendemail_id with its
 * sendemaildate, sorted by sendemail_id. getInstance builds it through BTableProvider, loads it
 * and registers it with InstanceMgr. doUpdate clears the cached copy, so the next call rebuilds
 * and reloads it. SendEmailTrans creates its own separate instance of this class as the master of
 * its master/detail transaction.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.borland.dx.dataset.Variant;

public class SendEmail extends BTable implements InstanceObserver,
        ResourceGetter {

    private static Logger logger = LoggerFactory.
            getLogger(SendEmail.class);
    private static SendEmail sendEmail = null;
    private LocaleInstance l = LocaleInstance.getInstance();

    public SendEmail() {
        super(BDM.getDefault(), "sendemail", "sendemail_id", "");
        initBTable();
    }

    private void initBTable() {
        Column col[] = {
            new Column("sendemail_id", getResourcesBL("col.sendemail_id"), Variant.STRING),
            new Column("sendemaildate", getResourcesBL("col.tbptype"), Variant.DATE)
        };
        // addAdditionalColumn runs before createDataSet, so the appended columns become part of
        // the dataset that is opened below.
        col = addAdditionalColumn(col);
        BLUtil.setBigDecimalScale(col);

        setOrderBy("sendemail_id");
        createDataSet(col);

        dataset.open();
    }

    public static synchronized SendEmail getInstance() {
        if (sendEmail == null) {
            sendEmail = BTableProvider.createTable(SendEmail.class);
            try {
                // A load failure is only logged, and the instance is cached and registered anyway.
                sendEmail.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(sendEmail);
        }
        return sendEmail;
    }

    @Override
    public void Load() throws Exception {
        // Loads using the sendemail_id order set by setOrderBy in initBTable.
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate() {
        sendEmail = null;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SendEmail.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SendEmail.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SendEmail.class, key);
    }
}
