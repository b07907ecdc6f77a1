/*
 * Models a bonus document as one Bns master row with two line tables, BnsD and BnsT, plugged into
 * the BTrans master/detail framework together with the spBns_New and spBns_Void procedures. New()
 * fills the master with defaults, including a start date set back by the PRD_TRANS registry value.
 * Save() rethrows any failure through PKExceptionFactory. One listener per detail dataset stamps
 * each inserted line with the master's bnsno and a running line number.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.bl.procedure.spBns_New;
import com.galdenix.bee.bl.procedure.spBns_Void;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTrans;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bonus transaction class which act as transaction model for Bonus module.
 *
 */
public class BnsTrans extends BTrans {

    private static Logger logger = LoggerFactory.getLogger(BnsTrans.class);
    private Bns bns = BTableProvider.createTable(Bns.class);
    private BnsD bnsd = BTableProvider.createTable(BnsD.class);
    private BnsT bnst = BTableProvider.createTable(BnsT.class);
    private BnsDAdapter bnsdadapter = new BnsDAdapter();
    private BnsTAdapter bnstadapter = new BnsTAdapter();
    private spBns_New spbnsnew = new spBns_New();
    private spBns_Void spbnsvoid = new spBns_Void();
    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Column names shared by the constructor's sort orders and the listeners that stamp new detail
     * rows.
     */
    private static final String BNSNO = "bnsno";
    private static final String BNSDNO = "bnsdno";
    private static final String BNSTNO = "bnstno";

    public BnsTrans() {
        super(BDM.getDefault(), "BNS", BNSNO, "Bonus");
        setMaster(bns);
        // The listeners reach BnsD as detail 0 and BnsT as detail 1, so these two calls must keep
        // this order.
        addDetail(bnsd);
        addDetail(bnst);
        setspNew(spbnsnew);
        setspVoid(spbnsvoid);
        getDataSetDetail().addDataChangeListener(bnsdadapter);
        getDataSetDetail(1).addDataChangeListener(bnstadapter);
        // Sorting by bnsno and then line number keeps each document's lines together and in line
        // order.
        bnsd.setOrderBy(BNSNO + ", " + BNSDNO);
        bnst.setOrderBy(BNSNO + ", " + BNSTNO);
    }

    @Override
    public void New() {
        // The defaults below are written only after super.New() has prepared the master row.
        super.New();
        getDataSetMaster().setString("bnsno", "AUTO");
        getDataSetMaster().setString("titemtype", "ALL");
        getDataSetMaster().setString("tbptype", "ALL");
        getDataSetMaster().setBoolean("active", true);
        GregorianCalendar calStart = new GregorianCalendar();
        GregorianCalendar calEnd = new GregorianCalendar();
        calStart.setTime(BHelp.getCurrentDate());
        calEnd.setTime(BHelp.getCurrentDate());
        // PRD_TRANS is read as a number of days: the start date is that many days before today,
        // and the end date is today.
        int startMin = Reg.getInstance().getValueInt("PRD_TRANS");
        // The calendar is lenient by default, so a DATE below 1 rolls back into earlier months: on
        // the 10th with PRD_TRANS 30, DATE becomes -20, which resolves to 30 days earlier in the
        // previous month.
        calStart.set(Calendar.DATE, calStart.get(Calendar.DATE) - startMin);
        getDataSetMaster().setDate("startdate", new java.sql.Date(calStart.getTime().getTime()));
        getDataSetMaster().setDate("enddate", new java.sql.Date(calEnd.getTime().getTime()));
    }

    @Override
    public void Save() throws Exception {
        // A failure of any type from the base save is rethrown through PKExceptionFactory with the
        // detail text, the cause and the localized ex.pk message.
        try {
            super.Save();
        } catch (Exception ex) {
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }

    /**
     * getResourcesUI digunakan untuk mendapapatkan message atau label dar UI
     *
     * @param key
     * @return
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    /**
     * getResourcesBL digunakan untuk mendapapatkan message atau label dar BL
     *
     * @param key
     * @return
     */
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    /**
     * getResourcesLib digunakan untuk mendapapatkan message atau label dar lib
     *
     * @param key
     * @return
     */
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    /**
     * Listens to the BnsD dataset and fills the key columns of each row inserted into it.
     */
    class BnsDAdapter implements DataChangeListener, PropertyChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // event id 1: a row was inserted
            if (dataChangeEvent.getID() == 1) {
                // Only rows still missing bnsno are stamped, so a row that already carries a
                // document number keeps its values.
                if (getDataSetDetail(0).isNull(BNSNO)) {
                    getDetail().setString(BNSNO, getMaster().getString(BNSNO));
                    // The line number is the current row index plus one, stored as a short: a row
                    // inserted at index 2 gets bnsdno 3.
                    getDetail().setShort(BNSDNO, (short) (getDataSetDetail(0).getRow() + 1));
                }
            }
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        }
    }

    /**
     * Does the same stamping as BnsDAdapter, on the BnsT dataset, with bnstno as the line number.
     */
    class BnsTAdapter implements DataChangeListener, PropertyChangeListener {

        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        public void dataChanged(DataChangeEvent dataChangeEvent) {
            // event id 1: a row was inserted
            if (dataChangeEvent.getID() == 1) {
                if (getDataSetDetail(1).isNull(BNSNO)) {
                    getDetail(1).setString(BNSNO, getMaster().getString(BNSNO));
                    getDetail(1).setShort(BNSTNO, (short) (getDataSetDetail(1).getRow() + 1));
                }
            }
        }

        public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        }
    }
}
