/*
 * Describes the point-rule table's columns and answers single-field lookups on it by rule id. The
 * constructor binds the model to the default data module and the id key, then initTable builds the
 * column array, lets addAdditionalColumn extend it, creates the dataset and opens it. getInstance
 * builds and loads the model once, and the getters then search its rows. Each getter pairs a
 * lookup row holding only id with a full-width result row and reads one column from the first
 * match.
 */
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
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Model of the pointrule table keyed by id. getInstance gives one shared, loaded instance.
 */
public class PoinRule  extends BTable implements ResourceGetter, FindIdAble,
        Locatable, PoinConstants {

    /**
     * Set by the first getInstance call that creates the model and not reset anywhere in this
     * class, so later calls reuse the same rows.
     */
    private static PoinRule singleton;
    /**
     * Instance field initializers run before the constructor body, so this is ready when initTable
     * asks getResourcesBL for the created and updated column captions.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PoinRule.class);


    public PoinRule() {
        // The key string id must name a column that initTable defines, since every getter looks
        // rows up by id.
        super(BDM.getDefault(), "pointrule", "id", "");
        initTable();
    }

    private void initTable() {
        // PoinHelper reads rows by these column names, for example amount, qtypoin, minamt,
        // isperiode and the istarget flags. Renaming a column here breaks those reads.
        Column cols[] = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("priority", "priority", Variant.SHORT),
            new Column("pointype_code", "pointype_code", Variant.STRING),
            new Column("ismultiple", "ismultiple", Variant.BOOLEAN),
            new Column("amount", "amount", Variant.BIGDECIMAL),
            new Column("qtypoin", "qtypoin", Variant.BIGDECIMAL),
            new Column("isbranch", "isbranch", Variant.BOOLEAN),
            new Column("isbpgrp1", "isbpgrp1", Variant.BOOLEAN),
            new Column("isperiode", "isperiode", Variant.BOOLEAN),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG),
            new Column("startdate", "startdate", Variant.TIMESTAMP),
            new Column("enddate", "enddate", Variant.TIMESTAMP),
            new Column("minamt", "minamt", Variant.BIGDECIMAL),
            new Column("istargetitem", "istargetitem", Variant.BOOLEAN),
            new Column("istargetitemgrp1", "istargetitemgrp1", Variant.BOOLEAN),
            new Column("istargetbrand", "istargetbrand", Variant.BOOLEAN),
            new Column("istargetallitem", "istargetallitem", Variant.BOOLEAN),
            new Column("isactiveperiod", "isactiveperiod", Variant.BOOLEAN),
            new Column("periodtype_code", "periodtype_code", Variant.STRING),
            new Column("xday", "xday", Variant.SHORT),
            new Column("xyear", "xyear", Variant.SHORT),
        };

        // Additional columns are appended after the fixed ones, before the dataset is created.
        cols = addAdditionalColumn(cols);

        createDataSet(cols);
        // Opened inside the constructor, before getInstance calls Load, so the dataset exists with
        // no rows until Load fills it.
        dataset.open();

    }

    /**
     * A failed Load is only logged. The instance is still returned and may have no rows, so every
     * lookup then misses.
     */
    public static synchronized PoinRule getInstance() {
        if (singleton == null) {
            // Built through BTableProvider rather than the public constructor. Because the method
            // is synchronized, concurrent first callers cannot create two instances.
            singleton = BTableProvider.createTable(PoinRule.class);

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
        // Each of the three resource getters passes this class to LocaleInstance, so messages are
        // looked up under the PoinRule key set.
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
        // Only the id column goes in the lookup row, so the search matches on id alone. The result
        // row has every column, so any of them can be read after a hit.
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);
        BHelp.setLong2(lookupRow, "id", id);
        // lookup copies the first matching row into resultRow, and the getters read from that
        // copy, not from the dataset's current row.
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
