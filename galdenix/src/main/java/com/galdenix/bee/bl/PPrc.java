/*
 * Maintains the pprc table of price rules: each row targets an item kind (titemtype) and a partner
 * kind (tbptype), optionally narrowed to an item, brand, item group, customer, partner group,
 * vendor or price level, within start and end dates, with up to three prices and discount
 * expressions. One shared instance is built lazily by getInstance, loaded and registered with
 * InstanceMgr, and doUpdate drops it for a reload. The itemdesc column is calculated: the dataset
 * calls calcFields, which fetches the description from the Item singleton. New fills defaults for
 * manual entry, NewImport leaves them unset, and validate enforces the fields each type
 * combination needs.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.constants.TBPTypeConstants;
import com.galdenix.bee.bl.constants.TItemTypeConstants;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PPrc extends BTable implements CalcFieldsListener, InstanceObserver,
        ResourceGetter, TItemTypeConstants, TBPTypeConstants {

    private static Logger logger = LoggerFactory.getLogger(PPrc.class);
    private LocaleInstance l = LocaleInstance.getInstance();
    private static PPrc pprc = null;
    private QueryDataSet qds = new QueryDataSet();

    public PPrc() {
        super(BDM.getDefault(), "pprc", "pprcno", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = {
            new Column("pprcno", getResourcesBL("col.pprcno"), Variant.STRING),
            new Column("tbptype", getResourcesBL("col.tbptype"), Variant.STRING),
            new Column("titemtype", getResourcesBL("col.titemtype"), Variant.STRING),
            new Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new Column("brandid", getResourcesBL("col.brandid"), Variant.STRING),
            new Column("custid", getResourcesBL("col.custid"), Variant.STRING),
            new Column("prclvlid", getResourcesBL("col.prclvlid"), Variant.STRING),
            new Column("vendorid", getResourcesBL("col.vendorid"), Variant.STRING),
            new Column("bpgrpid", getResourcesBL("col.bpgrpid"), Variant.STRING),
            new Column("itgrpid", getResourcesBL("col.itgrpid"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new Column("startdate", getResourcesBL("col.startdate"), Variant.DATE),
            new Column("enddate", getResourcesBL("col.enddate"), Variant.DATE),
            new Column("minamt", getResourcesBL("col.minamt"), Variant.BIGDECIMAL),
            new Column("price1", getResourcesBL("col.price1"), Variant.BIGDECIMAL),
            new Column("disc1exp", getResourcesBL("col.disc1exp"), Variant.STRING),
            new Column("price2", getResourcesBL("col.price2"), Variant.BIGDECIMAL),
            new Column("disc2exp", getResourcesBL("col.disc2exp"), Variant.STRING),
            new Column("price3", getResourcesBL("col.price3"), Variant.BIGDECIMAL),
            new Column("disc3exp", getResourcesBL("col.disc3exp"), Variant.STRING),
            new Column("active", getResourcesBL("col.active"), Variant.BOOLEAN)
        };
        cols = addAdditionalColumn(cols);
        // Applies BLUtil's BigDecimal scale to the column set before the dataset is created from
        // it.
        BLUtil.setBigDecimalScale(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        // Marks itemdesc as calculated so its value comes from calcFields; the column is picked by
        // name from the map built out of cols.
        JBSQL.setCalc((Column) hm.get("itemdesc"));
        createDataSet(cols);

        try {
            // Registering this object as listener is what makes the dataset call calcFields; if
            // registration fails the error is only logged and calcFields is not invoked.
            this.dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    public static synchronized PPrc getInstance() {
        if (pprc == null) {
            pprc = BTableProvider.createTable(PPrc.class);
            try {
                pprc.Load();
            } catch (Exception ex) {
                // A failed Load is only logged; the instance is still cached, registered and
                // returned.
                logger.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(pprc);
        }
        return pprc;
    }

    // promotion lookup is not implemented; always returns an empty number
    public String getPrcPromo(String itemid, BigDecimal qty, String unit,
            Date saledate, String bpid, BigDecimal total, String bpgrpid) {
        return "";
    }

    public void calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted) {
        // Called by the dataset to fill itemdesc from the row's itemid through Item.getInstance,
        // so that singleton must be usable whenever rows are calculated.
        calcRow.setString("itemdesc", Item.getInstance().getItemDesc(changedRow.getString("itemid")));
    }

    @Override
    public void New() {
        super.New();
        // Tags the row with transaction code PPRC and sets pprcno to AUTO, so the pprcno check in
        // validate passes for a fresh row.
        super.setTransCode("PPRC");
        getDataSet().setString("pprcno", "AUTO");
        GregorianCalendar calStart = new GregorianCalendar();
        GregorianCalendar calEnd = new GregorianCalendar();
        calStart.setTime(BHelp.getCurrentDate());
        calEnd.setTime(BHelp.getCurrentDate());

        // startdate goes back PRD_TRANS days from today through DAY_OF_MONTH; the default lenient
        // GregorianCalendar rolls out-of-range days into earlier months, e.g. day 3 minus 5 gives
        // -2, the third-to-last day of the previous month. enddate stays at today.
        int startMin = Reg.getInstance().getValueInt("PRD_TRANS");
        calStart.set(GregorianCalendar.DAY_OF_MONTH,
                calStart.get(GregorianCalendar.DAY_OF_MONTH) - startMin);

        // Both dates are stored as java.sql.Date built from each calendar's millisecond time.
        setDate("startdate", new java.sql.Date(calStart.getTime().getTime()));
        setDate("enddate", new java.sql.Date(calEnd.getTime().getTime()));
    }

    public void NewImport() {
        // Starts a row with only the inherited defaults: no transaction code, pprcno or dates, so
        // an import must supply every value.
        super.New();
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Any save failure is rethrown through PKExceptionFactory with the cause's detail
            // text, the cause itself and the localized ex.pk message.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.
                    getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    public void validate() throws Exception {
        // Checks run in order and the first failure throws; pprcno, disc1exp, titemtype and
        // tbptype must each be non-null and non-empty.
        if (getDataSet().isNull("pprcno")
                || getDataSet().getString("pprcno").length() <= 0) {
            throw new Exception(getResourcesBL("ex.pprcno"));
        }

        // Compares millisecond values, so equal start and end dates pass and only a start after
        // the end is rejected.
        if (getDataSet().getDate("startdate").getTime() > getDataSet().getDate("enddate").getTime()) {
            throw new Exception(getResourcesBL("ex.startdatemorethanenddate"));
        }

        if (getDataSet().isNull("disc1exp")
                || getDataSet().getString("disc1exp").length() <= 0) {
            throw new Exception(getResourcesBL("ex.disc1exp"));
        }

        if (getDataSet().isNull("titemtype")
                || getDataSet().getString("titemtype").length() <= 0) {
            throw new Exception(getResourcesBL("ex.titemtype"));
        }

        if (getDataSet().isNull("tbptype")
                || getDataSet().getString("tbptype").length() <= 0) {
            throw new Exception(getResourcesBL("ex.tbptype"));
        }

        // An ITEM rule needs both an itemid and a qty.
        if ("ITEM".equals(getDataSet().getString("titemtype"))) {
            if (getDataSet().isNull("itemid")
                    || getDataSet().getString("itemid").length() <= 0) {
                throw new Exception(getResourcesBL("ex.isitemanditemidnull"));
            }

            if (getDataSet().isNull("qty")) {
                throw new Exception(getResourcesBL("ex.isitemandqtynull"));
            }
        }

        // The type-specific checks from here test only for null: TOTAMT needs minamt, BRAND needs
        // brandid, ITGRP needs itgrpid, and on the partner side BPID needs custid and BPGRP needs
        // bpgrpid.
        if ("TOTAMT".equals(getDataSet().getString("titemtype"))
                && getDataSet().isNull("minamt")) {
            throw new Exception(getResourcesBL("ex.istotamtandminamtnull"));
        }

        if ("BRAND".equals(getDataSet().getString("titemtype"))
                && getDataSet().isNull("brandid")) {
            throw new Exception(getResourcesBL("ex.brandisnull"));
        }

        if ("ITGRP".equals(getDataSet().getString("titemtype"))
                && getDataSet().isNull("itgrpid")) {
            throw new Exception(getResourcesBL("ex.itgrpisnull"));
        }

        if ("BPID".equals(getDataSet().getString("tbptype"))
                && getDataSet().isNull("custid")) {
            throw new Exception(getResourcesBL("ex.custisnull"));
        }

        if ("BPGRP".equals(getDataSet().getString("tbptype"))
                && getDataSet().isNull("bpgrpid")) {
            throw new Exception(getResourcesBL("ex.bpgrpisnull"));
        }

    }

    @Override
    public void doUpdate() {
        // Clearing the cache makes the next getInstance create and load a new table.
        pprc = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // Keys are resolved against PPrc.class rather than getClass(), so a subclass would still
        // read PPrc's messages.
        return l.getMessageUI(PPrc.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PPrc.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PPrc.class, key);
    }
}
