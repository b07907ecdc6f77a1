/*
 * Defines the sales-return header table and ties its dataset to BTSMaster's change handling. The
 * constructor builds the columns, marks the print-only columns not resolvable so that saves leave
 * them out, opens the dataset and registers this object as the change listener for every column.
 * For each edit, validate runs before the value is stored and changed runs after it. Both first
 * offer the column to BTSMaster and take only channel_id themselves, so oldChannelID carries the
 * previous value from validate to changed. The resource getters look up localized text under this
 * class.
 */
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
    /**
     * Initialized after super() returns and before initBTable runs, so the captions built there
     * can already use it.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Each channel_id edit overwrites this in validate before changed reads it; between edits it
     * keeps the last value captured.
     */
    private Long oldChannelID;

    public SRet() {
        // The table sret is keyed by id and accessed through the default BDM.
        super(BDM.getDefault(), "sret", "id");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("trxno", "trxno", Variant.STRING),
            new Column("trxdate", "trxdate", Variant.TIMESTAMP),
            new Column("trxtype", "trxtype", Variant.STRING),
            new Column("branch_id", "branch_id", Variant.LONG),
            new Column("emp_id", "emp_id", Variant.LONG),
            new Column("bp_id", "bp_id", Variant.LONG),
            new Column("srep_id", "srep_id", Variant.LONG),
            new Column("channel_id", "channel_id", Variant.LONG),
            new Column("wh_id", "wh_id", Variant.LONG),
            new Column("posses_id", "posses_id", Variant.LONG),
            new Column("cashier_id", "cashier_id", Variant.LONG),
            new Column("cash_id", "cash_id", Variant.LONG),
            new Column("termtype", "termtype", Variant.STRING),
            new Column("duedays", "duedays", Variant.SHORT),
            new Column("version", "version", Variant.LONG),
            new Column("isdraft", "isdraft", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("note", "note", Variant.STRING),
            new Column("taxed", "taxed", Variant.BOOLEAN),
            new Column("taxinc", "taxinc", Variant.BOOLEAN),
            new Column("crc_id", "crc_id", Variant.LONG),
            new Column("excrate", "excrate", Variant.BIGDECIMAL),
            new Column("fisrate", "fisrate", Variant.BIGDECIMAL),
            new Column("billaddr", "billaddr", Variant.STRING),
            new Column("shipaddr", "shipaddr", Variant.STRING),
            new Column("subtotal", "subtotal", Variant.BIGDECIMAL),
            new Column("basesubtotal", "basesubtotal", Variant.BIGDECIMAL),
            new Column("discexp", "discexp", Variant.STRING),
            new Column("discamt", "discamt", Variant.BIGDECIMAL),
            new Column("basediscamt", "basediscamt", Variant.BIGDECIMAL),
            new Column("taxamt", "taxamt", Variant.BIGDECIMAL),
            new Column("basetaxamt", "basetaxamt", Variant.BIGDECIMAL),
            new Column("basefistaxamt", "basefistaxamt", Variant.BIGDECIMAL),
            new Column("rounding", "rounding", Variant.BIGDECIMAL),
            new Column("total", "total", Variant.BIGDECIMAL),
            new Column("basetotal", "basetotal", Variant.BIGDECIMAL),
            new Column("created_at", "created_at", Variant.TIMESTAMP),
            new Column("created_by", "created_by", Variant.LONG),
            new Column("updated_at", "updated_at", Variant.TIMESTAMP),
            new Column("updated_by", "updated_by", Variant.LONG),
            new Column("totrcvamt", "totrcvamt", Variant.BIGDECIMAL),
            new Column("krgbayar", "krgbayar", Variant.BIGDECIMAL),
            new Column("channelname", "channelname", Variant.STRING),
            new Column("branchname", getResourcesBL("col.branchname"), Variant.STRING),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
            new Column("cmpfax", getResourcesBL("col.cmpfax"), Variant.STRING),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("taxregno", getResourcesBL("col.taxregno"), Variant.STRING),
            new Column("vatregno", getResourcesBL("col.vatregno"), Variant.STRING),
            new Column("vatregdate", getResourcesBL("col.vatregdate"), Variant.DATE)
        };
        // Columns added by addAdditionalColumn are appended before the scale step, so they are
        // included in it.
        cols = addAdditionalColumn(cols);
        // The scale is applied to every BigDecimal column, including the print-only totals.
        BLUtil.setBigDecimalScale(cols);
        // Every name in PRINT_COLS must exist in cols, because the loop below dereferences each
        // lookup without a null check.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // Non-resolvable columns stay in the dataset for display and printing but are left out
        // when rows are saved.
        for (String name : PRINT_COLS) {
            ((Column) hm.get(name)).setResolvable(false);
        }
        // The resolvable flags and scales are set on the Column objects before createDataSet
        // receives them.
        createDataSet(cols);
        // A registration failure is only logged: the dataset still opens, but column edits then
        // reach neither validate nor changed, so no property changes fire from them.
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
        // handleColumnChanged returns true when BTSMaster has taken the column; only unhandled
        // columns reach the channel_id test, which ignores case.
        if (!handleColumnChanged(dataSet, column, variant)
                && "channel_id".equalsIgnoreCase(column.getColumnName())) {
            // Sends the value captured in validate as the old value and the stored one as the new
            // value, for example a change from channel 3 to channel 5.
            firePropertyChange("channel_id", oldChannelID, dataSet.getLong("channel_id"));
        }
    }

    @Override
    public void validate(DataSet dataSet, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
        // This uses the same bypass check as changed, so validate and changed are skipped together
        // for the same edits.
        if (bypass) {
            return;
        }
        // validate runs before the new value is stored, so getLong here still reads the previous
        // channel_id.
        if (!handleValidate(dataSet, column, variant)
                && "channel_id".equalsIgnoreCase(column.getColumnName())) {
            oldChannelID = dataSet.getLong("channel_id");
        }
    }

    /**
     * All three getters look up text by this class in the shared LocaleInstance; they differ only
     * in using the UI, BL or library bundle.
     */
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
