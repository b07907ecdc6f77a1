/*
 * Writes query-log entries for sales returns through LogQueryUtil. logNew logs the inserted sret
 * header and its sretd detail rows. logVoid logs either deletes or an update of the header. Both
 * then log an update of every distinct saled line the return refers to, and of the posses row when
 * the return has one. Each call builds its own LogQueryUtil, and updateSale uses a separate one.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.SRetTrans;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Log Query SRet</p>
 * 
 */
public class LogQuerySRet implements LogQueryHandler{
    @Override
    
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        // The bp and srep check flags are set before the header insert is logged.
        logQueryUtil.setCheckDataBp(true);
        logQueryUtil.setCheckDataSrep(true);
        logQueryUtil.logInsert("sret", "id", id, null, "*");
        QueryDataSet qds = logQueryUtil.getQds();
        // posses_id is read from the header result before the detail insert is logged. The later
        // getQds call is used as the detail rows passed to updateSale.
        Long posses_id = qds.getLong("posses_id");
        logQueryUtil.logInsert("sretd", "sret_id", id, "dno", "*");
        updateSale(logQueryUtil.getQds());

        if(!BHelp.isNullOrZero(posses_id)){
            logQueryUtil.logUpdate("posses", "id", posses_id, "*");
        }
    }
    
    /**
     * With dodelete, the sretd rows are logged as deleted before the sret header. Otherwise only
     * the header is logged as updated.
     */
    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if(dodelete){
            logQueryUtil.logDelete("sretd", "sret_id", id);
            logQueryUtil.logDelete("sret", "id", id);
        }else{
            logQueryUtil.setCheckDataBp(true);
            logQueryUtil.setCheckDataSrep(true);
            logQueryUtil.logUpdate("sret", "id", id, "*");
        }
        // Sale lines and posses_id come from the SRetTrans initial datasets, not from the log
        // queries, so those datasets decide what is logged. The master value is read at whatever
        // row its cursor is on.
        DataSet dsDetail = SRetTrans.getInitialDataSetDetail();
        updateSale(dsDetail);
        
        DataSet dsMaster = SRetTrans.getInitialDataSetMaster();
        Long posses_id = dsMaster.getLong("posses_id");
        if(!BHelp.isNullOrZero(posses_id)){
            logQueryUtil.logUpdate("posses", "id", posses_id, "*");
        }
    }

    /**
     * Groups the rows into distinct sale_dno values per sale_id, skipping rows whose sale_id is
     * null or zero, then logs one saled update per pair. Example: rows (10,1), (10,1), (10,2),
     * (0,3) give {10:[1,2]}, which leads to two updates.
     */
    private void updateSale(DataSet dataset) {
        if(dataset != null){
            Map<Long, List<Short>> mapSale = new HashMap<>();
            int count = dataset.getRowCount();
            int i=0;
            while (i<count) {
                // goToRow moves the dataset's own cursor, so after the loop it sits on the last
                // row.
                dataset.goToRow(i);
                Long sale_id = dataset.getLong("sale_id");
                Short sale_dno = dataset.getShort("sale_dno");
                
                if(!BHelp.isNullOrZero(sale_id)){
                    if(!mapSale.containsKey(sale_id)){
                        List<Short> listSaleDno = new ArrayList<>();
                        listSaleDno.add(sale_dno);
                        
                        mapSale.put(sale_id, listSaleDno);
                    }else{
                        List<Short> listSaleDno = mapSale.get(sale_id);
                        if(!listSaleDno.contains(sale_dno)){
                            listSaleDno.add(sale_dno);
                        }
                    }
                }
                i++;
            }
            
            if(!mapSale.isEmpty()){
                LogQueryUtil logQueryUtil = new LogQueryUtil();
                Long sale_id;
                List<Short> listSaleDno;
                Map<String, Object> mapKeyVal = new HashMap<>();
                for (Map.Entry<Long, List<Short>> entry : mapSale.entrySet()) {
                    sale_id = entry.getKey();
                    listSaleDno = entry.getValue();
                    for (Short sale_dno : listSaleDno) {
                        mapKeyVal.put("sale_id", sale_id);
                        mapKeyVal.put("dno", sale_dno);
                        logQueryUtil.logUpdate("saled", mapKeyVal, "*");
                        // The key map is reused across pairs and cleared after each call, so every
                        // update gets only its own sale_id and dno.
                        mapKeyVal.clear();
                    }
                }
            }
        }
    }
}
