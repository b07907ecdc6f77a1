/*
 * Shared, lazily created list of report ids and descriptions, loaded from rpt in rptid order;
 * getDesc returns the description for an id.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BQuerySimple;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RptList extends BQuerySimple {

	private static RptList singleton;
	private final static Logger logger = LoggerFactory.getLogger(RptList.class);

	public RptList() {
		super(BDM.getDefault(), "rpt", "rptid", "rptid,rptdesc");
		setOrderBy("rptid");
		try {
			// A failed load is only logged, so the singleton still exists but has no rows.
			Load(null, orderBy);
		} catch (Exception ex) {
			logger.error("", ex);
		}
	}

	public String getDesc(String rptid) {
		return find("rptid", rptid, "rptdesc");
	}

	@Override
	public void Load() throws Exception {
		super.Load(null, orderBy);
	}

	public static synchronized RptList getInstance() {
		if (null == singleton) {
			singleton = new RptList();
		}
		return singleton;
	}

}
