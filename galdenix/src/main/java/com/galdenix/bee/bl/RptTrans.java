/*
 * Report transaction with an Rpt master and RVar, RBand and RPar details. One shared listener
 * fills each detail row that has no RptID with the master's RptID.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.provider.BTableProvider;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;

public class RptTrans extends com.galdenix.lib.data.BTransCode {

    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(RptTrans.class);

    private final DetailAdapter detailAdapter = new DetailAdapter();

    public RptTrans() {
        super(BDM.getDefault(), "REPORT", "rptid", "report");
        initialize();
    }

    private void initialize() {
        setLoadAsInserted(false);
        setMaster(BTableProvider.createTable(Rpt.class));
        addDetail(BTableProvider.createTable(RVar.class));
        addDetail(BTableProvider.createTable(RBand.class));
        addDetail(BTableProvider.createTable(RPar.class));
        setExecSP(false);
        // One adapter instance serves all three detail data sets; dataChanged tells them apart by
        // event source.
        getDataSetDetail(0).addDataChangeListener(detailAdapter);
        getDataSetDetail(1).addDataChangeListener(detailAdapter);
        getDataSetDetail(2).addDataChangeListener(detailAdapter);
    }

    class DetailAdapter implements DataChangeListener {

        @Override
        public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
        }

        @Override
        public void dataChanged(DataChangeEvent dataChangeEvent) {
            DataSet ds = null;

            // The source is matched by identity; an event from any other set leaves ds null and
            // changes nothing.
            if (dataChangeEvent.getSource() == getDataSetDetail(0)) {
                ds = getDataSetDetail(0);
            } else if (dataChangeEvent.getSource() == getDataSetDetail(1)) {
                ds = getDataSetDetail(1);
            } else if (dataChangeEvent.getSource() == getDataSetDetail(2)) {
                ds = getDataSetDetail(2);
            }

            // fill the report id of newly added detail rows from the master
            if (dataChangeEvent.getID() == 1 && ds != null) {
                // The copy happens only for event id 1, and only into a null RptID, so a value
                // already set is kept.
                if (ds.isNull("RptID")) {
                    ds.setString("RptID", getDataSetMaster().getString("RptID"));
                }
            }


        }
    }
}
