/*
 * Binds to the pointype table, keyed by code, whose columns are captioned from this class's BL
 * messages. It is loaded once through a synchronized getInstance, and the resource getters return
 * localized text for this class.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PoinType extends BTable implements ResourceGetter, FindIdAble, Locatable {

    private static PoinType singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinType.class);

    public PoinType() {
        super(BDM.getDefault(), "pointype", "code", "");
        initTable();
    }

    /**
     * Runs from the constructor. Field initializers run once the super call returns, so l is
     * already set when getResourcesBL builds the captions.
     */
    private void initTable() {
        Column[] cols = new Column[]{new Column("code", getResourcesBL("code"), Variant.STRING),
            new Column("name", getResourcesBL("name"), Variant.STRING)
        };

        cols = addAdditionalColumn(cols);
        createDataSet(cols);
        dataset.open();
    }

    /**
     * A Load failure is logged and not retried, because singleton is assigned before Load runs.
     */
    public static synchronized PoinType getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(PoinType.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PoinType.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinType.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinType.class, key);
    }

}
