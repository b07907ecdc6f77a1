/*
 * Defines the master table "sendemail", with a long id and a date per row, and keeps one shared,
 * lazily built copy of it. getInstance creates the table through BTableProvider, loads it ordered
 * by id and registers it with InstanceMgr. doUpdate drops the cached copy, so the next getInstance
 * call builds and loads a fresh one. Column labels come from the BL resource bundle keyed by this
 * class.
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

public class SendEmail extends BTable implements InstanceObserver, ResourceGetter {
    private static Logger logger = LoggerFactory.getLogger(SendEmail.class);

    private static SendEmail sendEmail = null;
    private LocaleInstance l = LocaleInstance.getInstance();

    public SendEmail() {
        super(BDM.getDefault(), "sendemail", "id", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{new Column("id", getResourcesBL("col.id"), Variant.LONG),
                new Column("sendemaildate", getResourcesBL("col.sendemaildate"), Variant.DATE)
        };

        // Extra columns are appended before the scale setup so that BLUtil sees them too, and
        // every column must be in place before createDataSet builds the dataset.
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        setOrderBy("id");
        createDataSet(cols);
        // The dataset is opened during construction, before any Load call.
        dataset.open();
    }

    public static synchronized SendEmail getInstance() {
        if (sendEmail == null) {
            sendEmail = BTableProvider.createTable(SendEmail.class);
            try {
                // A failed load is only logged, so the instance is still cached and registered
                // even if it holds no rows.
                sendEmail.Load();
            } catch (Exception ex) {
                logger.error("", ex);
            }
            (InstanceMgr.getInstance()).addObserver(sendEmail);
        }
        return sendEmail;
    }

    public void Load() throws Exception {
        super.Load(null, orderBy);
    }

    public void doUpdate() {
        // Only the cache reference is cleared, and callers holding the old object keep using it.
        sendEmail = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(SendEmail.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(SendEmail.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(SendEmail.class, key);
    }
}
