/*
 * Holds usrgrp rows that link a user (usr_id, usr_code) to a group, with a disabled flag, keyed by
 * the pair usr_id and grp_id. getInstance builds the table through BTableProvider, loads every row
 * in usr_id, grp_id order and registers it with InstanceMgr, whose doUpdate call drops the cached
 * copy. Callers edit rows, check the current row with validate_data and store it with saveChanges,
 * which reports any storage failure as the PK exception.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsrGrp extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrGrp.class);
    private static UsrGrp usrgrp = null;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    
    public UsrGrp() {
        super(BDM.getDefault(), "usrgrp", "usr_id, grp_id", "");
        initBTable();
    }   
    
    private void initBTable() throws DataSetException{
        Column[] cols = {
			new Column("usr_code",getResourcesBL("col.usr_code"), Variant.STRING),
			new Column("grp_id",getResourcesBL("col.grp_id"), Variant.LONG),
			new Column("usr_id",getResourcesBL("col.usr_id"), Variant.LONG),
			new Column("isdisabled",getResourcesBL("col.isdisabled"), Variant.BOOLEAN),
			new Column("updated_at",getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
		};

        cols = addAdditionalColumn(cols);
        setOrderBy("usr_id,grp_id");
        createDataSet(cols);
		// The key columns are locked only after createDataSet, because the dataset columns exist
		// only from then on; bound editors then cannot change either key value.
		this.dataset.getColumn("grp_id").setEditable(false);
		this.dataset.getColumn("usr_id").setEditable(false);
        dataset.open();
    }
    
    public synchronized static UsrGrp getInstance() {
        if (usrgrp == null) {
			// On a failed Load the error is only logged, and the empty table is still cached,
			// registered and returned.
			usrgrp = BTableProvider.createTable(UsrGrp.class);
            try {
                usrgrp.Load();
            } 
			catch (Exception ex) { LOGGER.error("", ex); }
            InstanceMgr.getInstance().addObserver(usrgrp);
        }
        return usrgrp;
    }

	public Long getGrpID(Long id) {
		// Searches by usr_id alone, although the key also holds grp_id, so a user can appear in
		// more than one row.
		return findLong("usr_id",id,"grp_id");
	}
	
	@Override
	public void Load() throws Exception {
		// Passes null as the first argument, together with the order "usr_id,grp_id" set in
		// initBTable.
		super.Load(null, orderBy);
	}
	
	@Override
	public void saveChanges() throws Exception {
        try{
            super.saveChanges();
        }catch(Exception ex){
            // Every failure, not only a key clash, is rethrown through PKExceptionFactory with the
            // ex.pk message and the original exception as its cause.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));            
        }
    }
    
    public void validate_data() throws Exception{
		// Checks only the current row, and only when the dataset has rows, so an empty dataset
		// passes. For example, a usr_code of "" throws ex.usr_code, and a grp_id of null or 0
		// throws ex.grp_id.
		if(getDataSet().rowCount()>0){
			if(getDataSet().isNull("usr_code") || getDataSet().getString("usr_code").length() == 0)
				throw new Exception(getResourcesBL("ex.usr_code"));
			
			if(BHelp.isNullOrZeroLong(getDataSet(), "grp_id"))
				throw new Exception(getResourcesBL("ex.grp_id"));
		}
    }    
    
    @Override
    public void doUpdate() {
        usrgrp = null;
    }
    
    public String getResourcesUI(String key) {
        // Uses the runtime class, so a subclass looks up its messages under its own class rather
        // than UsrGrp.
        return locale.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(this.getClass(), key);
    }        
}
