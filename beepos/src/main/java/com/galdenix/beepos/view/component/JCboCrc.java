/*
 * A Long-keyed currency combo box that shows currency names. When row filtering is on, it shows
 * only the currencies linked to the bound record's business partner. setListDataSet stores each
 * row's id→name in mapModel and all names in filteredModel, then installs a custom model over
 * filteredModel. Binding a record data set attaches a listener to the first of bp_id, vendor_id or
 * cust_id that accepts one. Changes there, or a data set change, call setBPID, which fetches the
 * partner's currency ids from BPAccList and rebuilds the shown list.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.CrcList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JCboCrc extends BCboComboBoxLong implements ResourceGetter {

    private static Logger logger = LoggerFactory.getLogger(JCboCrc.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Currency ids for the last non-zero partner. It is null until setBPID first sees one and is
     * kept when a later id is null or zero.
     */
    private List<Long> crcList;

    private final boolean first = true;

    /**
     * Selection held for the custom model; it survives model rebuilds because every new model
     * reads and writes this field.
     */
    private Object selected;
    private Map<Long, String> mapModel;
    private List<String> filteredModel;
    private boolean isFilterRow = true;

    public JCboCrc() {
        boolean loadData = System.getProperty("bcon.date") != null;
        if (loadData) {
            initialize();
            initLang();
        }
    }

    private void initialize() {
        CrcList crc = CrcList.getInstance();
        setListDataSet(crc.getDataSet());
        setListKeyName("id");
        setListDisplayName("name");
        // Without MULTI_CRC the box is fixed to the CrcList row at the cursor and right-click is
        // disabled.
        if (!Reg.getInstance().getValueBooleanDefaultFalse("MULTI_CRC")) {
            setKeyValue(crc.getDataSet().getLong("id"));
            this.setEnableRightClickEvent(false);
        }else{
            this.setEnableRightClickEvent(true);
        }
    }

    /**
     * Binds the given data set whatever bcon.date holds, and always enables right-click.
     */
    public JCboCrc(DataSet ds) {
        initialize2(ds);
        initLang();
    }

    private void initialize2(DataSet ds) {
        setListDataSet(ds);
        setListKeyName("id");
        setListDisplayName("name");
        this.setEnableRightClickEvent(true);
    }

    @Override
    public void setListDataSet(DataSet dataset) {
        super.setListDataSet(dataset);
        int rowCount = dataset.getRowCount();
        // The cursor is saved and restored in finally, so scanning all rows leaves the caller's
        // current row as it was, even if a read throws.
        int bookmark = dataset.getRow();
        filteredModel = new ArrayList<>();
        mapModel = new HashMap<>();
        try {
            for(int i = 0 ; i < rowCount ; i++){
                dataset.goToRow(i);
                filteredModel.add(dataset.getString("name"));
                // Names are added in row order, so filteredModel indexes match rows until refilter
                // replaces the list. A repeated id keeps the last name.
                mapModel.put(dataset.getLong("id"), dataset.getString("name"));
            }
        } finally {
            dataset.goToRow(bookmark);
        }
        resetModel();
    }

    public void UseDefaultCrc() {
        setKeyValue(Cmp.getInstance().getLong("crc_id"));
    }

    @Override
    public void setDataSet(DataSet dataset) {
        if (dataset != null) {
            boolean succeed = false;
            try {
                // Column names are tried in order: bp_id, then vendor_id, then cust_id. A missing
                // column, or one that already has a listener, throws, and the next name is tried.
                dataset.getColumn("bp_id").addColumnChangeListener(this);
                succeed = true;
            } catch (DataSetException | TooManyListenersException ex) {
            }
            if (!succeed) {
                //try purchasing
                try {
                    dataset.getColumn("vendor_id").addColumnChangeListener(this);
                    succeed = true;
                } catch (DataSetException | TooManyListenersException ex) {
                }
            }
            if (!succeed) {
                //try selling
                try {
                    dataset.getColumn("cust_id").addColumnChangeListener(this);
                } catch (DataSetException | TooManyListenersException ex) {
                }
            }
        }
        super.setDataSet(dataset);
    }

    public void setBPID(Long bpid) {
        // With filtering off, the partner id is ignored and the shown list is left as it is.
        if(!isFilterRow()){
            return;
        }
        if (!BHelp.isNullOrZero(bpid)) {
            // A null or zero id skips the lookup, so refilter reuses the previous crcList.
            crcList = BPAccList.getInstance().getCrcIDs(bpid);
        }
        refilter();
        resetModel();
    }

    private void refilter(){
        if(null != crcList){
            filteredModel = new ArrayList<>();
            // Names come from mapModel in crcList order. An id absent from the list data set adds
            // a null entry.
            crcList.forEach(crc -> filteredModel.add(mapModel.get(crc)));
        }
    }

    private void resetModel() {
        if (null != filteredModel) {
            // The model holds no list of its own. Size and elements are read live from
            // filteredModel, and the selection is kept in the outer selected field.
            final ComboBoxModel m = new DefaultComboBoxModel() {

                @Override
                public int getSize() {
                    return filteredModel.size();
                }

                @Override
                public Object getElementAt(int index) {
                    return filteredModel.get(index);
                }

                @Override
                public void setSelectedItem(Object anItem) {
                    selected = anItem;
                }

                @Override
                public Object getSelectedItem() {
                    return selected;
                }
            };
            setModel(m);
        }
    }

    @Override
    protected void dataSetChanged() {
        super.dataSetChanged();
        if(isFilterRow()){
            try {
                // getLong throws DataSetException for a missing column, so bp_id, vendor_id and
                // cust_id are tried in turn. If none exists, the filter is left unchanged.
                setBPID(getDataSet().getLong("bp_id"));
            } catch (DataSetException ex) {
                try {
                    setBPID(getDataSet().getLong("vendor_id"));
                } catch (DataSetException dex) {
                    try {
                        setBPID(getDataSet().getLong("cust_id"));
                    } catch (DataSetException e) {
                    }
                }
            }
        }
    }

    @Override
    public void changed(DataSet dataSet, Column column, Variant value) {
        // Names are matched ignoring case against the same three columns setDataSet may listen on.
        if(column.getColumnName().equalsIgnoreCase("bp_id")){
            setBPID(dataSet.getLong("bp_id"));
        }else if(column.getColumnName().equalsIgnoreCase("vendor_id")){
            setBPID(dataSet.getLong("vendor_id"));
        }else if(column.getColumnName().equalsIgnoreCase("cust_id")){
            setBPID(dataSet.getLong("cust_id"));
        }
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

    public boolean isFilterRow() {
        return isFilterRow;
    }

    public void setFilterRow(boolean isFilterRow) {
        this.isFilterRow = isFilterRow;
        // Turning filtering off removes any row filter listener from the list data set and
        // rebuilds the model through refilter, which still uses the last crcList when one exists.
        // Turning it on only sets the flag.
        if(!isFilterRow){
            if(getListDataSet().getRowFilterListener() != null){
                getListDataSet().removeRowFilterListener(getListDataSet().getRowFilterListener());
            }
            refilter();
            resetModel();
        }
    }

    @Override
    public void setSelectedItem(Object anObject) {
        if (anObject != null && anObject.toString().length() > 0) {
            CrcList crc = CrcList.getInstance();
            DataSet dsCrc = crc.getDataSet();
            DataRow lookUpRow = new DataRow(dsCrc, "name");
            lookUpRow.setString("name", anObject.toString());
            // A value that matches no name is converted only when it is a Long: 5L becomes
            // crc.getName(5), while the String "5" passes through unchanged.
            if (!dsCrc.locate(lookUpRow, Locate.FIRST)) {
                // search by id
                if (anObject instanceof Long) {
                    anObject = crc.getName(Long.valueOf(anObject.toString()));
                }
            }
        }
        super.setSelectedItem(anObject);
    }
}
