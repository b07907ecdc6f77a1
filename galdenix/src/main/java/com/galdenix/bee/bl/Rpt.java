/*
 * Defines the report layout table: each row holds one layout's paper size, margins, font, detail
 * row limits and print flags, keyed by rptid. Construction builds the column list, fixes the sort
 * order, creates the dataset and opens it. getInstance then loads one shared copy. getRptGroup and
 * getRptId read layouts back by id or by group. Column captions come from this class's BL message
 * bundle.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

    /**
     * Report layout table keyed by rptid.
     */
    public class Rpt extends com.galdenix.lib.data.BTable implements ResourceGetter{

    private static final Logger LOGGER = LoggerFactory.getLogger(Rpt.class);
	/**
	 * Instance field initializers run after super returns and before the constructor body, so l is
	 * ready when initBTable asks it for column captions.
	 */
	private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Written and read only inside the synchronized getInstance. The public constructor still
     * creates separate, uncached instances that are not loaded.
     */
    private static Rpt singleton;
    public Rpt() {
        super(BDM.getDefault(), "rpt", "rptid", "");
        // Runs after the base table is set up with the default data module, table name and key
        // column.
        initBTable();
    }

    private void initBTable(){
        Column[] cols = new com.galdenix.lib.data.Column[] {
            new com.galdenix.lib.data.Column("rptid", getResourcesBL("col.rptid"), Variant.STRING),
            new com.galdenix.lib.data.Column("rptdesc", getResourcesBL("col.rptdesc"), Variant.STRING),
            new com.galdenix.lib.data.Column("paperwidth", getResourcesBL("col.paperwidth"), Variant.SHORT),
            new com.galdenix.lib.data.Column("paperheight", getResourcesBL("col.paperheight"), Variant.SHORT),
            new com.galdenix.lib.data.Column("pagecols", getResourcesBL("col.pagecols"), Variant.SHORT),
            new com.galdenix.lib.data.Column("pagerows", getResourcesBL("col.pagerows"), Variant.SHORT),
            new com.galdenix.lib.data.Column("limitpage", getResourcesBL("col.limitpage"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("marginleft", getResourcesBL("col.marginleft"), Variant.SHORT),
            new com.galdenix.lib.data.Column("marginright", getResourcesBL("col.marginright"), Variant.SHORT),
            new com.galdenix.lib.data.Column("margintop", getResourcesBL("col.margintop"), Variant.SHORT),
            new com.galdenix.lib.data.Column("marginbottom", getResourcesBL("col.marginbottom"), Variant.SHORT),
            new com.galdenix.lib.data.Column("font", getResourcesBL("col.font"), Variant.STRING),
            new com.galdenix.lib.data.Column("fontsize", getResourcesBL("col.fontsize"), Variant.SHORT),
            new com.galdenix.lib.data.Column("cpi", getResourcesBL("col.cpi"), Variant.SHORT),
            new com.galdenix.lib.data.Column("lpi", getResourcesBL("col.lpi"), Variant.SHORT),
            new com.galdenix.lib.data.Column("ullastdet", getResourcesBL("col.ullastdet"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("detailrow", getResourcesBL("col.detailrow"), Variant.SHORT),
            new com.galdenix.lib.data.Column("detailmin", getResourcesBL("col.detailmin"), Variant.SHORT),
            new com.galdenix.lib.data.Column("detailmax", getResourcesBL("col.detailmax"), Variant.SHORT),
            new com.galdenix.lib.data.Column("tbctxt", getResourcesBL("col.tbctxt"), Variant.STRING),
            new com.galdenix.lib.data.Column("nulldetfill", getResourcesBL("col.nulldetfill"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("nulldtlfill", getResourcesBL("col.nulldtlfill"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("nulldtltxt", getResourcesBL("col.nulldtltxt"), Variant.STRING),
            new com.galdenix.lib.data.Column("sendlf", getResourcesBL("col.sendlf"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("sendff", getResourcesBL("col.sendff"), Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("initcodes", getResourcesBL("col.initcodes"), Variant.STRING),
            new com.galdenix.lib.data.Column("printlogo", "printlogo", Variant.BOOLEAN),
            new com.galdenix.lib.data.Column("rptgroup", getResourcesBL("col.rptgroup"), Variant.STRING)
        };
        // createDataSet receives the returned array, not the original one, so any columns added
        // here become part of the dataset.
        cols = addAdditionalColumn(cols);
        setOrderBy("rptid");
        createDataSet(cols);
        // The dataset is opened here. Loading rows is left to the caller, as getInstance does with
        // Load.
        dataset.open();
    }

    /**
     * Created and loaded once, on first use. If loading fails, the stack trace is printed, but the
     * instance is still cached and returned, and later calls do not retry the load.
     */
    public static synchronized Rpt getInstance() {
        if (null == singleton) {
            // The singleton is assigned before Load runs, so a load failure still leaves it
            // cached.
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
       // Searches the rptid column for the given value and returns that row's rptgroup as text.
       // What happens when no row matches depends on the inherited find.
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
       // The lookup row has only the rptgroup column, so locate matches on group alone.
       DataRow lookuprow = new DataRow(dataset, new String[]{"rptgroup"});
       lookuprow.setString("rptgroup", rptgroup);
       // Locate.FIRST puts the cursor on the first row of the group. Example: the group holds R58
       // then R80, and paperwidth is "80". R58 fails here, NEXT moves to R80, and "R80" is
       // returned.
       if(dataset.locate(lookuprow, Locate.FIRST)){
        if(dataset.getString("rptid").contains(paperwidth)) {
            result = dataset.getString("rptid");
            return result;
        }else {
            // Locate.NEXT searches on from the current cursor row. When it returns false, the
            // group has no more rows and the method returns null.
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
		// Every resource getter passes Rpt.class, so each key is looked up in this class's own
		// bundle for the chosen layer.
		return l.getMessageUI(Rpt.class, key);
	}

	public String getResourcesBL(String key) {
		return l.getMessageBL(Rpt.class, key);
	}

	public String getResourcesLib(String key) {
		return l.getMessageLib(Rpt.class, key);
	}

}
