/*
 * Holds one shared copy of the sendemaild table, which holds the message lines under each
 * sendemail_id, keyed by sendemail_id together with the line number sendemaild_dno. getInstance
 * creates the instance, loads it and registers it with InstanceMgr. doUpdate drops it, so the next
 * call rebuilds it. SendEmailTrans uses its own instance as the detail side and fills in the id
 * and line number of new lines.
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

public class SendEmailD extends BTable implements InstanceObserver,ResourceGetter {

    private static Logger logger = LoggerFactory.
            getLogger(SendEmailD.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private static SendEmailD sendEmailD = null;

    public SendEmailD() {
        super(BDM.getDefault(), "sendemaild", "sendemail_id,sendemaild_dno", "");
        initBTable();
    }

    private void initBTable() {
        Column col[] = {
            new Column("sendemail_id", getResourcesBL("col.sendemail_id"), Variant.STRING),
            new Column("sendemaild_dno", getResourcesBL("col.sendemaild_dno"), Variant.SHORT),
            new Column("msg", getResourcesBL("col.msg"), Variant.STRING),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP)
        };
        col = addAdditionalColumn(col);
        BLUtil.setBigDecimalScale(col);

        // Sorting by id first and dno second keeps each message's lines together and in line
        // order.
        setOrderBy("sendemail_id, sendemaild_dno");
        createDataSet(col);

        dataset.open();
    }

    public static synchronized SendEmailD getInstance() {
        if (sendEmailD == null) {
            sendEmailD = BTableProvider.createTable(SendEmailD.class);
            try {
                // Load is inherited unchanged here. A failure is only logged, and the instance is
                // still cached and registered.
                sendEmailD.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(sendEmailD);
        }
        return sendEmailD;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    @Override
    public void doUpdate() {
        sendEmailD = null;
    }

}
