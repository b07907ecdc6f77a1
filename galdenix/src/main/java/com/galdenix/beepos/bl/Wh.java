/*
 * Holds the warehouse master rows (code, name, auto-reconcile flags, active flag and audit
 * columns), ordered by code. One instance is made through BTableProvider or installed by
 * setSingleton, loaded with all rows and registered with InstanceMgr, whose doUpdate drops it.
 * getWhName and getCode turn a warehouse id into its name or code.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.conf.InstanceMgr;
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

public class Wh extends BTable implements InstanceObserver, ResourceGetter, FindIdAble, Locatable{
    private static final Logger LOGGER = LoggerFactory.getLogger(Wh.class);

    private static Wh singleton = null;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    
    public Wh() {
        super(BDM.getDefault(), "wh", "id", "");
        initBTable();
    } 
    
    private void initBTable() throws DataSetException{
        Column[] cols = {
			new Column("id",getResourcesBL("col.id"),Variant.LONG),
			new Column("code",getResourcesBL("col.code"),Variant.STRING),
			new Column("name",getResourcesBL("col.name"),Variant.STRING),
			new Column("isautoreconcilein",getResourcesBL("col.isautoreconcilein"),Variant.BOOLEAN),
			new Column("isautoreconcileout",getResourcesBL("col.isautoreconcileout"),Variant.BOOLEAN),
            new Column("active",getResourcesBL("col.active"),Variant.BOOLEAN),
			new Column("created_at",getResourcesBL("col.created_at"),Variant.TIMESTAMP),
			new Column("created_by",getResourcesBL("col.created_by"),Variant.LONG),
			new Column("updated_at",getResourcesBL("col.updated_at"),Variant.TIMESTAMP),
			new Column("updated_by",getResourcesBL("col.updated_by"),Variant.LONG)};

        cols = addAdditionalColumn(cols); 
        createDataSet(cols); 
		// Column 0 is hidden by position and the two reconcile flags by name. The widths below set
		// columns 1 and 2 by position, so reordering the array above changes which columns they
		// hit.
		this.dataset.getColumn(0).setVisible(0);
		this.dataset.getColumn("isautoreconcilein").setVisible(0);
		this.dataset.getColumn("isautoreconcileout").setVisible(0);
		// Set before Load, which passes this order to the base load.
		setOrderBy("code");
		dataset.getColumn(1).setWidth(5);
		dataset.getColumn(2).setWidth(14);
        dataset.open();
    }
    
    /**
     * Takes effect only when nothing is cached yet. The given instance is not loaded or registered
     * here.
     */
    public static void setSingleton(Wh wh){
        if (singleton == null){
            singleton = wh;
        }
    }
    
    public synchronized static Wh getInstance() {
        if (singleton == null) {
			singleton = BTableProvider.createTable(Wh.class);
            try {
                singleton.Load();
            } catch (Exception ex) { LOGGER.error("", ex); }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public String getWhName(Long ID){
        // Returns the name from the row whose id matches, through find; getCode does the same for
        // the code column.
        return find("id", ID, "name");
    }

	public String getCode(Long id) {
		return find("id",id,"code");
	}
	
	@Override
	public void Load() throws Exception {
		// Loads every row, passing null as the first argument and the code order set in
		// initBTable.
		super.Load(null, orderBy);
	}
    
    @Override
    public void doUpdate() {
        singleton = null;
    }
    
    public String getResourcesUI(String key) {
        return locale.getMessageUI(Wh.class, key);
    }

    public String getResourcesBL(String key) {
        return locale.getMessageBL(Wh.class, key);
    }

    public String getResourcesLib(String key) {
        return locale.getMessageLib(Wh.class, key);
    }        
}
