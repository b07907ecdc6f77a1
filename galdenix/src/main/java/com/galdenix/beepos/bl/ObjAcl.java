/*
 * Holds access-control entries in the "objacl" table, keyed by the pair obj_code and acstype, each
 * with an enabled flag and an acsval value. Rows are loaded ordered by obj_code then acstype, and
 * the obj_code column is marked hidden before the dataset is built from the column list.
 * getInstance lazily builds, loads and registers one shared instance with InstanceMgr, and
 * doUpdate clears it so the next call rebuilds it. A failed load is logged and leaves the instance
 * in place.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjAcl extends BTable implements InstanceObserver, ResourceGetter,
        Locatable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ObjAcl.class );
    private static ObjAcl objacl = null;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public ObjAcl() {
        // The key is given as a comma-separated list of two column names, so a row is identified
        // by obj_code and acstype together.
        super(BDM.getDefault(),"objacl", "obj_code,acstype", "");
        initBTable();
    }

    private void initBTable(){
        Column[] cols = {
			new Column("obj_code", getResourcesBL("col.obj_code"), Variant.STRING), //0
			new Column("acstype", getResourcesBL("col.acstype"), Variant.STRING), //1
			new Column("enabled", getResourcesBL("col.enabled"), Variant.BOOLEAN), //2
			new Column("acsval", getResourcesBL("col.acsval"), Variant.STRING), //3
                        new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP) //4
		};
        cols = addAdditionalColumn(cols);
		
        setOrderBy("obj_code,acstype");
        
        // The visibility change is made on the column definitions before createDataSet, so it is
        // in place when the dataset is built from cols.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column)hm.get("obj_code")).setVisible(0);
        
        createDataSet(cols);

        dataset.open();
    }

    public static synchronized ObjAcl getInstance()
    {
        if (objacl == null)
        {
            objacl = BTableProvider.createTable(ObjAcl.class);
            try {
                objacl.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex );
            }
            InstanceMgr.getInstance().addObserver(objacl);
        }
        return objacl;
    }
    
    @Override
    public void Load() throws Exception{
        super.Load(null, orderBy);
    }

    @Override
    public void doUpdate()
    {
        objacl = null;
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(ObjAcl.this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(ObjAcl.this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(ObjAcl.this.getClass(), key);
    }


}
