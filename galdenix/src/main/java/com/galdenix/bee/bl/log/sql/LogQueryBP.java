/*
 * Logs a business partner together with its account, type, address and email rows. logNew logs the
 * bp row first and reads the partner code from the dataset that insert leaves behind. Every child
 * insert then finds the partner id by that code rather than by the local id. logVoid logs the
 * child deletes before the bp delete.
 */
package com.galdenix.bee.bl.log.sql;

import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataSet;

import java.util.HashMap;
import java.util.Map;

public class LogQueryBP implements LogQueryHandler {

    @Override
    public void logNew(Long id) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        // Passes the ID column paired with a max-plus-one subquery expression in place of the
        // local value.
        logQueryUtil.logInsert("bp", "id", id, null, "*","ID","SELECT COALESCE(MAX(ID), 0)+1 FROM BP");
        // Reads from the dataset left by the bp insert above, so it has to stay directly after
        // that call.
        String bp_code = logQueryUtil.getQds().getString("code");
        
        // The code is quoted with BHelp.QuoteSingle before it is put into the SQL text.
        String queryBP_ID = "SELECT ID FROM BP WHERE CODE = "+ BHelp.QuoteSingle(bp_code);
        
        Map<String, String> columnValBpAcc = new HashMap<>();
        columnValBpAcc.put("ID", "SELECT COALESCE(MAX(ID), 0)+1 FROM BPACCOUNT");
        columnValBpAcc.put("BP_ID", queryBP_ID);
        
        logQueryUtil.logInsert("bpaccount","bp_id",id,null,"*",columnValBpAcc);
        logQueryUtil.logInsert("bpbptype","bp_id",id,null,"*","BP_ID",queryBP_ID);
        
        Map<String, String> columnValBpAddr = new HashMap<>();
        columnValBpAddr.put("ID", "SELECT COALESCE(MAX(ID), 0)+1 FROM BPADDR");
        columnValBpAddr.put("BP_ID", queryBP_ID);
        columnValBpAddr.put("GREETING", "''");
        
        logQueryUtil.logInsert("bpaddr","bp_id",id,null,"*",columnValBpAddr);
        
        // The address id is read from the database using the local bp id, not from the log.
        String sql = "SELECT id FROM bpaddr WHERE bp_id=" + id;

        DataSet dsBpAddr = QueryUtil.getData(sql);
        // Email metadata is logged only when an address row was found. Its rows are keyed by
        // reftype BP and the address id, and REFID is given as a subquery over the partner's
        // addresses.
        if (!dsBpAddr.isNull("id")) {
            
            Map<String, Object> mapKeyValEmailMeta = new HashMap<>();
            mapKeyValEmailMeta.put("reftype", "BP");
            mapKeyValEmailMeta.put("refid", dsBpAddr.getLong("id"));
            Map<String, String> columnValEmailMeta = new HashMap<>();
            columnValEmailMeta.put("ID", "SELECT COALESCE(MAX(ID), 0)+1 FROM EMAILMETA");
            columnValEmailMeta.put("REFID", "SELECT ID FROM BPADDR WHERE BP_ID IN ("+queryBP_ID+")");
            logQueryUtil.logInsert("emailmeta", mapKeyValEmailMeta, null, "*",columnValEmailMeta);
        }

    }

    @Override
    public void logVoid(Long id, boolean dodelete) {
        LogQueryUtil logQueryUtil = new LogQueryUtil();
        if (dodelete) {
            // The address is logged as deleted before its id is looked up below; that lookup goes
            // to the database through QueryUtil, not to the log.
            logQueryUtil.logDelete("bpaddr", "bp_id", id);
            
            String sql = "SELECT id FROM bpaddr WHERE bp_id=" + id;
            DataSet dsBpAddr = QueryUtil.getData(sql);

            if (!dsBpAddr.isNull("id")) {
                Map<String, Object> mapKeyValEmailMeta = new HashMap<>();
                mapKeyValEmailMeta.put("reftype", "BP");
                mapKeyValEmailMeta.put("refid", dsBpAddr.getLong("id"));

                logQueryUtil.logDelete("emailmeta", mapKeyValEmailMeta);
            }
            
            logQueryUtil.logDelete("bpaccount", "bp_id", id);
            logQueryUtil.logDelete("bpbptype", "bp_id", id);
            // The bp row itself is logged last, after every row that refers to it.
            logQueryUtil.logDelete("bp", "id", id);
        } else {
            // Without dodelete, the whole bp row is logged as an update.
            logQueryUtil.logUpdate("bp", "id", id, "*");

        }
    }

}
