/*
 * Reads the version table rows, with a version text and version and installation timestamps, into
 * one cached BTable. Unlike the other tables here, it is not registered with InstanceMgr, so the
 * instance built by the first getInstance stays for the life of the class.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;

public class Version extends BTable implements Locatable{
	private static Version singleton;
	
	public Version(){
		super(BDM.getDefault(),"version","version","");
		this.init();
		// init only creates the dataset, so the constructor opens it here, after init.
		getDataSet().open();
	}
	
	public synchronized static Version getInstance() {
        if (singleton == null) {
            singleton = new Version();
            try {
               singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

	private void init() {
		// The captions are the raw column names, not resource lookups.
		Column[] cols = {
            new Column("id", "id", Variant.LONG),
            new Column("version", "version", Variant.STRING),
            new Column("versiondate", "versiondate", Variant.TIMESTAMP),
			 new Column("installationdate", "installationdate", Variant.TIMESTAMP)
        };
        
        cols = addAdditionalColumn(cols);
        createDataSet(cols);
	}
}
