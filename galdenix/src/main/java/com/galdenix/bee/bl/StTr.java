/*
 * Defines the sttr header table, with two warehouse ids, print-only company fields and two
 * calculated warehouse names. The constructor builds the columns, marks the company fields and
 * formserno as not resolvable, and makes whname1 and whname2 calculated. It then creates the
 * dataset and registers this object as its column-change and calc-fields listener before opening
 * it. calcFields fills both names for each row from WhList for the current user. Unlike Sreq, it
 * keeps no shared instance.
 */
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
            new Column("sttrno", getResourcesBL("col.sttrno"), Variant.STRING),
            new Column("sttrdate", getResourcesBL("col.sttrdate"), Variant.DATE),
            new Column("sttrtype", getResourcesBL("col.sttrtype"), Variant.STRING),
            new Column("whid1", getResourcesBL("col.whid1"), Variant.STRING),
            new Column("whid2", getResourcesBL("col.whid2"), Variant.STRING),
            new Column("empid", getResourcesBL("col.empid"), Variant.STRING),
            new Column("canvasid", getResourcesBL("col.canvasid"), Variant.STRING),
            new Column("sttrnote", getResourcesBL("col.sttrnote"), Variant.STRING),
            new Column("sttrstatus", getResourcesBL("col.sttrstatus"), Variant.STRING),
            new Column("crtby", getResourcesBL("col.crtby"), Variant.STRING),
            new Column("crtdate", getResourcesBL("col.crtdate"), Variant.TIMESTAMP),
            new Column("updby", getResourcesBL("col.updby"), Variant.STRING),
            new Column("upddate", getResourcesBL("col.upddate"), Variant.TIMESTAMP),
            new Column("_xt", getResourcesBL("col._xt"), Variant.BOOLEAN),
            new Column("perid", getResourcesBL("col.perid"), Variant.STRING),
            new Column("deptid", getResourcesBL("col.deptid"), Variant.STRING),
            new Column("prjid", getResourcesBL("col.prjid"), Variant.STRING),
            new Column("branchid", getResourcesBL("col.branchid"), Variant.STRING),
            new Column("docno", getResourcesBL("col.docno"), Variant.STRING),
            new Column("cmpname", getResourcesBL("col.cmpname"), Variant.STRING),
            new Column("cmpownername", getResourcesBL("col.cmpownername"), Variant.STRING),
            new Column("cmpaddr", getResourcesBL("col.cmpaddr"), Variant.STRING),
            new Column("cmpphone", getResourcesBL("col.cmpphone"), Variant.STRING),
            new Column("cmpcity", getResourcesBL("col.cmpcity"), Variant.STRING),
            new Column("cmptaxregno", getResourcesBL("col.cmptaxregno"), Variant.STRING),
            new Column("cmpvatregno", getResourcesBL("col.cmpvatregno"), Variant.STRING),
            new Column("cmpvatregdate", getResourcesBL("col.cmpvatregdate"), Variant.DATE),
            new Column("formserno", getResourcesBL("col.formserno"), Variant.STRING),
            new Column("whname1", getResourcesBL("col.whname1"), Variant.STRING),
            new Column("whname2", getResourcesBL("col.whname2"), Variant.STRING),
            new Column("islocked", getResourcesBL("col.islocked"), Variant.BOOLEAN),
            new Column("isposted", getResourcesBL("col.isposted"), Variant.BOOLEAN),
            new Column("isdraft", getResourcesBL("col.isdraft"), Variant.BOOLEAN),
            new Column("version", "version", Variant.LONG),
            new Column("ismemorized", "ismemorized", Variant.BOOLEAN),
            new Column("memorizednote", "memorizednote", Variant.STRING),
            new Column("isrecurring", "isrecurring", Variant.BOOLEAN),
            new Column("recurno", "recurno", Variant.STRING),
            new Column("recurdno", "recurdno", Variant.SHORT)};

        // Additional columns are appended before the name map is built, so the lookups below see
        // the final array.
        cols = addAdditionalColumn(cols);

        // If a name here were missing from the array, get would return null and the cast call
        // would throw a NullPointerException.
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

        // whname1 and whname2 are marked as calculated; their values are set in calcFields.
        JBSQL.setCalc((Column) hm.get("whname1"));
        JBSQL.setCalc((Column) hm.get("whname2"));

        createDataSet(cols);

        // Listeners are attached after createDataSet and before open. A registration failure is
        // only logged and the dataset still opens; without the calc listener, whname1 and whname2
        // would stay unfilled.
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

    @Override
    public void changed(DataSet data, com.borland.dx.dataset.Column column, Variant variant) {
    }

    /**
     * Validation accepts every value; no column change is rejected.
     */
    @Override
    public void validate(DataSet data, com.borland.dx.dataset.Column column, Variant variant) throws Exception, DataSetException {
    }

    /**
     * Runs for each row and looks up both warehouse ids in the WhList for the current user id,
     * passed as a string. The list is fetched on every call rather than kept in a field.
     */
    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPosted) {
        WhList whList = WhList.getInstance(String.valueOf(BAuthMgr.getDefault().getUserID()));
        dataRow.setString("whname1", whList.getWhName(readRow.getString("whid1")));
        dataRow.setString("whname2", whList.getWhName(readRow.getString("whid2")));

    }

    @Override
    public String getResourcesUI(String key) {
        // Messages resolve under the runtime class, so a subclass uses its own bundle.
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
