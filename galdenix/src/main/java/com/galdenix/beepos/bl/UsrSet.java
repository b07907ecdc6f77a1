/*
 * Stores per-user settings as rows of usr_id, a settype text and a long val. getInstance builds
 * and loads one shared table and registers it with InstanceMgr; setSingleton lets a caller install
 * a ready instance instead, but only while none is cached. The get…Val methods read one user's
 * value for a fixed settype, and saveChanges reports any storage failure as the PK exception.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsrSet extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(UsrSet.class);    
    private static UsrSet singleton = null;
    private final LocaleInstance locale = LocaleInstance.getInstance();    
    
    public UsrSet() {
        super(BDM.getDefault(), "usrset", "id", "");
        initBTable();
    } 
    
    private void initBTable(){
        Column[] cols = {
			new Column("id",getResourcesBL("col.id"),Variant.LONG),
			new Column("usr_id",getResourcesBL("col.usr_id"),Variant.LONG),
			new Column("settype",getResourcesBL("col.settype"),Variant.STRING),
			new Column("val",getResourcesBL("col.val"),Variant.LONG)
		};
        
        cols = addAdditionalColumn(cols); 
        createDataSet(cols); 
        dataset.open();
    }
    
    /**
     * Ignored when an instance is already cached. The given instance is neither loaded nor
     * registered here, so InstanceMgr will not reach its doUpdate unless it was registered
     * elsewhere.
     */
    public static void setSingleton(UsrSet usr){
        if (singleton == null){
            singleton = usr;
        }
    }
    
    public synchronized static UsrSet getInstance() {
        if (singleton == null) {
            singleton = new UsrSet();
            try {
                singleton.Load();
            } 
			catch (Exception ex) { LOGGER.error("", ex); }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }

	public Long getBranchVal(Long usr_id) {
		// Matches usr_id and settype together, with settype compared to the exact text "Branch".
		// For example, a row (usr_id 7, settype "Branch", val 3) makes getBranchVal(7) return 3.
		String[] searchCols = {"usr_id","settype"};
		List<Object> values = new ArrayList<>();
		values.add(usr_id);
		values.add("Branch");
		
		return findLong(searchCols,values,"val");
	}

	public Long getCashVal(Long usr_id) {
		// Same lookup as getBranchVal, but for the settype text "Cash".
		String[] searchCols = {"usr_id","settype"};
		List<Object> values = new ArrayList<>();
		values.add(usr_id);
		values.add("Cash");
		
		return findLong(searchCols,values,"val");
	}
	
	public Long getSrepVal(Long usr_id) {
		// Same lookup as getBranchVal, but for the settype text "Srep".
		String[] searchCols = {"usr_id","settype"};
		List<Object> values = new ArrayList<>();
		values.add(usr_id);
		values.add("Srep");
		
		return findLong(searchCols,values,"val");
	}
	
	@Override
	public void saveChanges()throws Exception{
		try{
            super.saveChanges();
        }catch(Exception ex){
            // Any failure from the base save is wrapped with the ex.pk message, and the original
            // exception is kept as its cause.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));            
        }
	}
    
    @Override
    public void doUpdate() {
        singleton = null;
    }
    
    public String getResourcesUI(String key) {
        // Resolves messages through the runtime class, so a subclass reads its own resources.
        return locale.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(this.getClass(), key);
    }        
}
