package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model of the pointrule table keyed by id. getInstance gives one shared, loaded instance.
 */
public class PoinRule  extends BTable implements ResourceGetter, FindIdAble,
        Locatable, PoinConstants {

    private static PoinRule singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRule.class);


    public PoinRule() {
        super(BDM.getDefault(), "pointrule", "id", "");
        initTable();
    }

    private void initTable() {
        // PoinHelper reads rows by these column names, for example amount, qtypoin, minamt,
        // isperiode and the istarget flags. Renaming a column here breaks those reads.
        Column cols[] = new Column[]{
            new Column("id", "id", 5),
            new Column("code", "code", 16),
            new Column("name", "name", 16),
            new Column("priority", "priority", 3),
            new Column("pointype_code", "pointype_code", 16),
            new Column("ismultiple", "ismultiple", 11),
            new Column("amount", "amount", 10),
            new Column("qtypoin", "qtypoin", 10),
            new Column("isbranch", "isbranch", 11),
            new Column("isbpgrp1", "isbpgrp1", 11),
            new Column("isperiode", "isperiode", 11),
            new Column("active", "active", 11),
            new Column("isvoid", "isvoid", 11),
            new Column("created_at", getResourcesBL("col.created_at"), 15),
            new Column("created_by", getResourcesBL("col.created_by"), 5),
            new Column("updated_at", getResourcesBL("col.updated_at"), 15),
            new Column("updated_by", getResourcesBL("col.updated_by"), 5),
            new Column("startdate", "startdate", 15),
            new Column("enddate", "enddate", 15),
            new Column("minamt", "minamt", 10),
            new Column("istargetitem", "istargetitem", 11),
            new Column("istargetitemgrp1", "istargetitemgrp1", 11),
            new Column("istargetbrand", "istargetbrand", 11),
            new Column("istargetallitem", "istargetallitem", 11),
            new Column("isactiveperiod", "isactiveperiod", 11),
            new Column("periodtype_code", "periodtype_code", 16),
            new Column("xday", "xday", 3),
            new Column("xyear", "xyear", 3),
        };

        // Additional columns are appended after the fixed ones, before the dataset is created.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        dataset.open();

    }

    /**
     * A failed Load is only logged. The instance is still returned and may have no rows, so every
     * lookup then misses.
     */
    public static synchronized PoinRule getInstance() {
        if (singleton == null) {
            singleton = (PoinRule) BTableProvider.createTable(PoinRule.class);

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
        return l.getMessageUI(PoinRule.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinRule.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinRule.class, key);
    }

    /**
     * Returns null when no row has this id.
     */
    public Short getPriority(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getShort("priority");
        }
        return null;
    }
    
    /**
     * Returns null when no row has this id.
     */
    public String getPoinType(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("pointype_code");
        }
        return null;
    }
    
    /**
     * Returns null when no row has this id.
     */
    public BigDecimal getQtyPoin(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("qtypoin");
        }
        return null;
    }
    
    /**
     * Unlike the getters above, an unknown id gives false, not null.
     */
    public Boolean isMultiple(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBoolean("ismultiple");
        }
        return false;
    }
}
