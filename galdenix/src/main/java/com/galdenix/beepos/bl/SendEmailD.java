/*
 * Defines the detail table "sendemaild", whose rows are keyed by the parent sendemail_id plus a
 * short line number sendemaild_dno and carry a message with creator and creation time. Like the
 * master table, it keeps one shared instance that is built on the first getInstance call, loaded
 * in key order, registered with InstanceMgr and discarded by doUpdate. Resource lookups pass the
 * runtime class, so a subclass would read its own bundle.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendEmailD extends BTable implements InstanceObserver, ResourceGetter {
    private static Logger logger = LoggerFactory.getLogger(SendEmailD.class);

    private LocaleInstance l = LocaleInstance.getInstance();
    private static SendEmailD sendEmailD = null;

    public SendEmailD() {
        super(BDM.getDefault(), "sendemaild",
                "sendemail_id,sendemaild_dno", "");
        initBTable();
    }

    private void initBTable() {
        Column cols[] = new Column[] { new Column("sendemail_id", getResourcesBL("col.sendemail_id"), Variant.LONG),
                new Column("sendemaild_dno", getResourcesBL("col.sendemaild_dno"), Variant.SHORT),
                new Column("msg", getResourcesBL("col.msg"), Variant.STRING),
                new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
                new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP) };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        // Ordering matches the key, so one parent's lines stay together in dno order.
        setOrderBy("sendemail_id, sendemaild_dno");
        createDataSet(cols);
        dataset.open();
    }

    public static synchronized SendEmailD getInstance() {
        if (sendEmailD == null) {
            sendEmailD = BTableProvider.createTable(SendEmailD.class);
            try {
                // A load failure is logged and does not stop the instance from being cached and
                // registered.
                sendEmailD.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            (InstanceMgr.getInstance()).addObserver(sendEmailD);
        }
        return sendEmailD;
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

    public void doUpdate() {
        // The next getInstance call rebuilds and reloads the table.
        sendEmailD = null;
    }
}
