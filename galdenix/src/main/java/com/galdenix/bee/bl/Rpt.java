package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

    /**
     * Report layout table keyed by rptid.
     */
    public class Rpt extends com.galdenix.lib.data.BTable implements ResourceGetter{

    private static final Logger LOGGER = LoggerFactory.getLogger(Rpt.class);
	private final LocaleInstance l = LocaleInstance.getInstance();

    private static Rpt singleton;
    public Rpt() {
        super(BDM.getDefault(), "rpt", "rptid", "");
        initBTable();
    }

    private void initBTable(){
        Column[] cols = new com.galdenix.lib.data.Column[] {
            new com.galdenix.lib.data.Column("rptid", getResourcesBL("col.rptid"), 16),
            new com.galdenix.lib.data.Column("rptdesc", getResourcesBL("col.rptdesc"), 16),
            new com.galdenix.lib.data.Column("paperwidth", getResourcesBL("col.paperwidth"), 3),
            new com.galdenix.lib.data.Column("paperheight", getResourcesBL("col.paperheight"), 3),
            new com.galdenix.lib.data.Column("pagecols", getResourcesBL("col.pagecols"), 3),
            new com.galdenix.lib.data.Column("pagerows", getResourcesBL("col.pagerows"), 3),
            new com.galdenix.lib.data.Column("limitpage", getResourcesBL("col.limitpage"), 11),
            new com.galdenix.lib.data.Column("marginleft", getResourcesBL("col.marginleft"), 3),
            new com.galdenix.lib.data.Column("marginright", getResourcesBL("col.marginright"), 3),
            new com.galdenix.lib.data.Column("margintop", getResourcesBL("col.margintop"), 3),
            new com.galdenix.lib.data.Column("marginbottom", getResourcesBL("col.marginbottom"), 3),
            new com.galdenix.lib.data.Column("font", getResourcesBL("col.font"), 16),
            new com.galdenix.lib.data.Column("fontsize", getResourcesBL("col.fontsize"), 3),
            new com.galdenix.lib.data.Column("cpi", getResourcesBL("col.cpi"), 3),
            new com.galdenix.lib.data.Column("lpi", getResourcesBL("col.lpi"), 3),
            new com.galdenix.lib.data.Column("ullastdet", getResourcesBL("col.ullastdet"), 11),
            new com.galdenix.lib.data.Column("detailrow", getResourcesBL("col.detailrow"), 3),
            new com.galdenix.lib.data.Column("detailmin", getResourcesBL("col.detailmin"), 3),
            new com.galdenix.lib.data.Column("detailmax", getResourcesBL("col.detailmax"), 3),
            new com.galdenix.lib.data.Column("tbctxt", getResourcesBL("col.tbctxt"), 16),
            new com.galdenix.lib.data.Column("nulldetfill", getResourcesBL("col.nulldetfill"), 11),
            new com.galdenix.lib.data.Column("nulldtlfill", getResourcesBL("col.nulldtlfill"), 11),
            new com.galdenix.lib.data.Column("nulldtltxt", getResourcesBL("col.nulldtltxt"), 16),
            new com.galdenix.lib.data.Column("sendlf", getResourcesBL("col.sendlf"), 11),
            new com.galdenix.lib.data.Column("sendff", getResourcesBL("col.sendff"), 11),
            new com.galdenix.lib.data.Column("initcodes", getResourcesBL("col.initcodes"), 16),
            new com.galdenix.lib.data.Column("printlogo", "printlogo", 11),
            new com.galdenix.lib.data.Column("rptgroup", getResourcesBL("col.rptgroup"), 16)
        };
        cols = addAdditionalColumn(cols);
        setOrderBy("rptid");
        createDataSet(cols);
        dataset.open();
    }

    /**
     * Created and loaded once, on first use. If loading fails, the stack trace is printed, but the
     * instance is still cached and returned, and later calls do not retry the load.
     */
    public static synchronized Rpt getInstance() {
        if (null == singleton) {
            singleton = new Rpt();
            try {
                singleton.Load();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return singleton;
    }

    public String getRptGroup(String rptid) {
       return find("rptid", rptid,"rptgroup");
    }

    /**
     * Returns the first rptid in the group, in the dataset's row order, that contains paperwidth
     * as a substring, or null when none does. The match is textual: "8" matches both "R80" and
     * "R18". paperwidth must not be null, since String.contains throws on null. The lookup moves
     * the dataset cursor.
     */
    public String getRptId(String rptgroup,String paperwidth) {
       String result = null;
       DataRow lookuprow = new DataRow(dataset, new String[]{"rptgroup"});
       lookuprow.setString("rptgroup", rptgroup);
       if(dataset.locate(lookuprow, Locate.FIRST)){
        if(dataset.getString("rptid").contains(paperwidth)) {
            result = dataset.getString("rptid");
            return result;
        }else {
            while(dataset.locate(lookuprow, Locate.NEXT)){
                if(dataset.getString("rptid").contains(paperwidth)) {
                    result = dataset.getString("rptid");
                    return result;
                }
            }
        }
       }
       return result;
    }

    public String getResourcesUI(String key) {
		return l.getMessageUI(Rpt.class, key);
	}

	public String getResourcesBL(String key) {
		return l.getMessageBL(Rpt.class, key);
	}

	public String getResourcesLib(String key) {
		return l.getMessageLib(Rpt.class, key);
	}

}
