package com.galdenix.beepos.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Header of a sales return (table sret, key id). BTSMaster keeps tax flags, rates and due days in
 * step and fires the watched columns as property changes; channel_id is fired here as well.
 */
public class SRet extends BTSMaster implements ColumnChangeListener, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(SRet.class);
    /**
     * Filled by SRetTrans.initPrint for the printout only; never written to the table.
     */
    private static final String[] PRINT_COLS = {"totrcvamt", "krgbayar", "channelname", "branchname",
        "cmpname", "cmpownername", "cmpaddr", "cmpphone", "cmpcity", "cmptaxregno", "cmpvatregno",
        "cmpvatregdate", "cmpfax", "formserno", "taxregno", "vatregno", "vatregdate"};
    private final LocaleInstance l = LocaleInstance.getInstance();
    private Long oldChannelID;

    public SRet() {
        super(BDM.getDefault(), "sret", "id");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "id", 5),
            new Column("trxno", "trxno", 16),
            new Column("trxdate", "trxdate", 15),
            new Column("trxtype", "trxtype", 16),
            new Column("branch_id", "branch_id", 5),
            new Column("emp_id", "emp_id", 5),
            new Column("bp_id", "bp_id", 5),
            new Column("srep_id", "srep_id", 5),
            new Column("channel_id", "channel_id", 5),
            new Column("wh_id", "wh_id", 5),
            new Column("posses_id", "posses_id", 5),
            new Column("cashier_id", "cashier_id", 5),
            new Column("cash_id", "cash_id", 5),
            new Column("termtype", "termtype", 16),
            new Column("duedays", "duedays", 3),
            new Column("version", "version", 5),
            new Column("isdraft", "isdraft", 11),
            new Column("isvoid", "isvoid", 11),
            new Column("note", "note", 16),
            new Column("taxed", "taxed", 11),
            new Column("taxinc", "taxinc", 11),
            new Column("crc_id", "crc_id", 5),
            new Column("excrate", "excrate", 10),
            new Column("fisrate", "fisrate", 10),
            new Column("billaddr", "billaddr", 16),
            new Column("shipaddr", "shipaddr", 16),
            new Column("subtotal", "subtotal", 10),
            new Column("basesubtotal", "basesubtotal", 10),
            new Column("discexp", "discexp", 16),
            new Column("discamt", "discamt", 10),
            new Column("basediscamt", "basediscamt", 10),
            new Column("taxamt", "taxamt", 10),
            new Column("basetaxamt", "basetaxamt", 10),
            new Column("basefistaxamt", "basefistaxamt", 10),
            new Column("rounding", "rounding", 10),
            new Column("total", "total", 10),
            new Column("basetotal", "basetotal", 10),
            new Column("created_at", "created_at", 15),
            new Column("created_by", "created_by", 5),
            new Column("updated_at", "updated_at", 15),
            new Column("updated_by", "updated_by", 5),
            new Column("totrcvamt", "totrcvamt", 10),
            new Column("krgbayar", "krgbayar", 10),
            new Column("channelname", "channelname", 16),
            new Column("branchname", getResourcesBL("col.branchname"), 16),
            new Column("cmpname", getResourcesBL("col.cmpname"), 16),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), 16),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), 16),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), 16),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), 16),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), 16),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), 16),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), 13),
            new Column("cmpfax", getResourcesBL("col.cmpfax"), 16),
            new Column("formserno", getResourcesBL("col.formserno"), 16),
            new Column("taxregno", getResourcesBL("col.taxregno"), 16),
            new Column("vatregno", getResourcesBL("col.vatregno"), 16),
            new Column("vatregdate", getResourcesBL("col.vatregdate"), 13)
        };
        cols = addAdditionalColumn(cols);
        BLUtil.setBigDecimalScale(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        for (String name : PRINT_COLS) {
            ((Column) hm.get(name)).setResolvable(false);
        }
        createDataSet(cols);
        try {
            dataset.addColumnChangeListener(this);
        } catch (DataSetException ex) {
            LOGGER.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            LOGGER.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Nothing fires while bypass is set. Columns BTSMaster does not handle fire only for
     * channel_id, with the old value recorded by validate.
     */
    @Override
    public void changed(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) {
        if (bypass) {
            return;
        }
        if (!handleColumnChanged(dataSet, column, variant)
                && "channel_id".equalsIgnoreCase(column.getColumnName())) {
            firePropertyChange("channel_id", oldChannelID, dataSet.getLong("channel_id"));
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        if (bypass) {
            return;
        }
        if (!handleValidate(dataSet, column, variant)
                && "channel_id".equalsIgnoreCase(column.getColumnName())) {
            oldChannelID = dataSet.getLong("channel_id");
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
