package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.security.BAuthMgr;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.HashMap;
import java.util.TooManyListenersException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Header table "sttr" keyed by sttrno. It listens to its own dataset for column changes and
 * calculated fields.
 */
public class StTr extends BTable implements ColumnChangeListener, CalcFieldsListener, ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(StTr.class);
    private LocaleInstance l = LocaleInstance.getInstance();

    public StTr() {
        super(BDM.getDefault(), "sttr", "sttrno", "");
        initBTable();
    }

    private void initBTable() {
        // column types are Borland Variant type codes
        Column[] cols = new Column[]{
            new Column("sttrno", getResourcesBL("col.sttrno"), 16),
            new Column("sttrdate", getResourcesBL("col.sttrdate"), 13),
            new Column("sttrtype", getResourcesBL("col.sttrtype"), 16),
            new Column("whid1", getResourcesBL("col.whid1"), 16),
            new Column("whid2", getResourcesBL("col.whid2"), 16),
            new Column("empid", getResourcesBL("col.empid"), 16),
            new Column("canvasid", getResourcesBL("col.canvasid"), 16),
            new Column("sttrnote", getResourcesBL("col.sttrnote"), 16),
            new Column("sttrstatus", getResourcesBL("col.sttrstatus"), 16),
            new Column("crtby", getResourcesBL("col.crtby"), 16),
            new Column("crtdate", getResourcesBL("col.crtdate"), 15),
            new Column("updby", getResourcesBL("col.updby"), 16),
            new Column("upddate", getResourcesBL("col.upddate"), 15),
            new Column("_xt", getResourcesBL("col._xt"), 11),
            new Column("perid", getResourcesBL("col.perid"), 16),
            new Column("deptid", getResourcesBL("col.deptid"), 16),
            new Column("prjid", getResourcesBL("col.prjid"), 16),
            new Column("branchid", getResourcesBL("col.branchid"), 16),
            new Column("docno", getResourcesBL("col.docno"), 16),
            new Column("cmpname", getResourcesBL("col.cmpname"), 16),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), 16),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), 16),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), 16),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), 16),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), 16),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), 16),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), 13),
            new Column("formserno", getResourcesBL("col.formserno"), 16),
            new Column("whname1", getResourcesBL("col.whname1"), 16),
            new Column("whname2", getResourcesBL("col.whname2"), 16),
            new Column("islocked", getResourcesBL("col.islocked"), 11),
            new Column("isposted", getResourcesBL("col.isposted"), 11),
            new Column("isdraft", getResourcesBL("col.isdraft"), 11),
            new Column("version", "version", 5),
            new Column("ismemorized", "ismemorized", 11),
            new Column("memorizednote", "memorizednote", 16),
            new Column("isrecurring", "isrecurring", 11),
            new Column("recurno", "recurno", 16),
            new Column("recurdno", "recurdno", 3)};

        // Appended columns are not given a decimal scale here.
        cols = addAdditionalColumn(cols);

        // All names looked up below are in cols, so the casts never receive null.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        ((Column) hm.get("cmpname")).setResolvable(false);
        ((Column) hm.get("cmpownername")).setResolvable(false);
        ((Column) hm.get("cmpaddr")).setResolvable(false);
        ((Column) hm.get("cmpphone")).setResolvable(false);
        ((Column) hm.get("cmpcity")).setResolvable(false);
        ((Column) hm.get("cmptaxregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregno")).setResolvable(false);
        ((Column) hm.get("cmpvatregdate")).setResolvable(false);
        ((Column) hm.get("formserno")).setResolvable(false);

        // whname1 and whname2 are calculated. calcFields fills them from whid1 and whid2 on each
        // row.
        JBSQL.setCalc((Column) hm.get("whname1"));
        JBSQL.setCalc((Column) hm.get("whname2"));

        createDataSet(cols);

        // Listeners are added after createDataSet, which creates dataset, and before open, so they
        // are in place when rows first load. A failure is only logged, the table still opens, and
        // the name columns are then not filled.
        try {
            dataset.addColumnChangeListener(this);
            dataset.addCalcFieldsListener(this);
        } catch (DataSetException ex) {
            logger.error("DataSet Exception", ex);
        } catch (TooManyListenersException ex) {
            logger.error("TooManyListenerException", ex);
        }
        dataset.open();
    }

    /**
     * Column changes cause no action.
     */
    @Override
    public void changed(DataSet data, com.borland.dx.dataset.Column column, Variant variant) {
    }

    /**
     * Every value is accepted.
     */
    @Override
    public void validate(DataSet data, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    /**
     * Runs for each row. Names are looked up through the WhList for the current user id on every
     * call, so what they show depends on who is logged in.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        WhList whList = WhList.getInstance(String.valueOf(BAuthMgr.getDefault().getUserID()));
        dataRow.setString("whname1", whList.getWhName(readRow.getString("whid1")));
        dataRow.setString("whname2", whList.getWhName(readRow.getString("whid2")));

    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }
}
