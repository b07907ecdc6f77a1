/*
 * Keeps the canvas table as one shared in-memory instance; each row links a canvas code to a
 * warehouse id, a cash id and a name. getInstance creates, loads and registers the instance. Load
 * reads every row ordered by canvasid and then builds the lookup rows that isValid, getWhID and
 * getCashID reuse. New fills in default codes for a fresh row, validate_data checks the required
 * fields, and saveChanges turns key-constraint failures into a localized message.
 */
package com.galdenix.bee.bl;

import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Canvas extends BTable implements InstanceObserver, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(Canvas.class);

    private static Canvas canvas = null;
    /**
     * These are the key row and result row that every isValid call reuses. They stay null until
     * Load has run, so lookups need a loaded instance.
     */
    private DataRow lookuprow;
    private DataRow resultrow;

    private final LocaleInstance l = LocaleInstance.getInstance();

    public Canvas() {
        super(BDM.getDefault(), "canvas", "canvasid", "");

        initBTable();
    }

    private void initBTable() {
        Column[] cols = new Column[]{
            new Column("canvasid", getResourcesBL("col.canvasid"), Variant.STRING),
            new Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new Column("cashid", getResourcesBL("col.cashid"), Variant.STRING),
            new Column("canvasname", getResourcesBL("col.canvasname"), Variant.STRING)
        };

        cols = addAdditionalColumn(cols);

        setOrderBy("canvasid");

        createDataSet(cols);

        dataset.open();
    }

    private void initLookup() {
        // Called at the end of each Load, so the lookup rows are created against the dataset after
        // its rows are read.
        lookuprow = new DataRow(dataset, "canvasid");
        resultrow = new DataRow(dataset);
    }

    @Override
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // Only an index above zero counts. Detail text such as "violates constraint pk_canvas"
            // becomes the localized ex.pk message, and any other failure is rethrown with its
            // detail text.
            if (BHelp.getExceptionDetail(ex).indexOf("pk_") > 0) {
                throw new Exception(getResourcesBL("ex.pk"));
            } else {
                throw new Exception(BHelp.getExceptionDetail(ex));
            }
        }
    }

    @Override
    public void Load() throws Exception {
        super.Load(null, orderBy);
        initLookup();
    }

    public static synchronized Canvas getInstance() {
        if (canvas == null) {
            canvas = BTableProvider.createTable(Canvas.class);
            try {
                canvas.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(canvas);
        }
        return canvas;
    }

    public boolean isValid(String canvasid) {
        // Writes the code into the shared lookup row and finds the first match. On success,
        // resultrow holds that row's values until the next lookup.
        lookuprow.setString("canvasid", canvasid);
        return dataset.lookup(lookuprow, resultrow, Locate.FIRST);
    }

    public String getWhID(String canvasid) {
        // resultrow is read right after isValid because a later lookup overwrites it. An unknown
        // canvasid gives null.
        if (isValid(canvasid)) {
            return resultrow.getString("whid");
        } else {
            return null;
        }
    }

    public String getCashID(String canvasid) {
        if (isValid(canvasid)) {
            return resultrow.getString("cashid");
        } else {
            return null;
        }
    }

    public void validate_data() throws Exception {
        // The checks run in order and the first failure is thrown. Only canvasname is trimmed, so
        // a name of spaces fails while codes made of spaces pass.
        if (getDataSet().isNull("canvasid") || getDataSet().getString("canvasid").length() == 0) {
            throw new Exception(getResourcesBL("ex.canvasid"));
        } else if (getDataSet().isNull("canvasname") || getDataSet().getString("canvasname").trim().length() == 0) {
            throw new Exception(getResourcesBL("ex.canvasname"));
        } else if (getDataSet().isNull("whid") || getDataSet().getString("whid").length() == 0) {
            throw new Exception(getResourcesBL("ex.whid"));
        } else if (getDataSet().isNull("cashid") || getDataSet().getString("cashid").length() == 0) {
            throw new Exception(getResourcesBL("ex.cashid"));
        }
    }

    @Override
    public void New() {
        // The defaults are written after super.New so that they land on the new row. canvasid
        // starts as AUTO.
        super.New();
        super.setTransCode("CANVAS");
        getDataSet().setString("canvasid", "AUTO");
        getDataSet().setString("whid", "01");
        getDataSet().setString("cashid", "CASH00");
    }

    @Override
    public void doUpdate() {
        canvas = null;
    }

    @Override
    public String getResourcesUI(String key) {
        // getClass returns the runtime class, so a subclass looks up messages under its own class.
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
