/*
 * Offers a list of type-ahead suggestions for a text field, drawn from a private view clone of a
 * DataSet. Each call to updateHints stores the lowercased typed text in query, refilters the clone
 * so the inner row filter keeps only matching rows, and turns the surviving rows into distinct
 * display strings. Accepting a suggestion strips it back to its leading value, hands that to the
 * IntelliHintAccept callback and returns focus to focusOwner. The optional callback also vetoes
 * rows during filtering, and activeHints records whether the last built list was non-empty.
 */
package com.galdenix.beepos.view.intellihint;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.jidesoft.hints.AbstractListIntelliHints;

import java.util.HashSet;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PickerIntelliHints extends AbstractListIntelliHints {

    private static final Logger logger = LoggerFactory.getLogger(PickerIntelliHints.class);

    private final DataSet dataSet;
    private final JComponent focusOwner;
    private final String findColumn, findColumn2;
    private final String idColumn;
    /**
     * Lowercased text from the last non-empty updateHints call; while it is null the filter keeps
     * no row.
     */
    private String query;

    private final IntelliHintAccept accept;

    private boolean activeHints = false;
    /**
     * 1 shows only the findColumn text; any other value shows the id padded to 20 characters, a
     * bar, then the findColumn text.
     */
    private int viewHint = 0;

    public PickerIntelliHints(JTextComponent jtc, DataSet dataSet, String idColumn, String findColumn,
            JComponent focusOwner, IntelliHintAccept accept) {
        super(jtc);
        
        // Filtering works on this clone, so the DataSet passed in keeps its own rows and cursor.
        this.dataSet = dataSet.cloneDataSetView();
        if (null != this.dataSet) {
            try {
                this.dataSet.addRowFilterListener(new DataRowFilterListener());
            } catch (TooManyListenersException ex) {
                logger.error("Error Register RowFilterListener", ex);
            }
        }
        this.idColumn = idColumn;
        this.findColumn = findColumn;
        this.focusOwner = focusOwner;
        this.accept = accept;
        // With an empty second column, the single-word match checks findColumn alone.
        this.findColumn2 = "";
    }
    

    public PickerIntelliHints(JTextComponent jtc, DataSet dataSet, String idColumn, String findColumn1, String findColumn2,
             JComponent focusOwner, IntelliHintAccept accept) {
        super(jtc);

        this.dataSet = dataSet.cloneDataSetView();
        if (null != this.dataSet) {
            try {
                this.dataSet.addRowFilterListener(new DataRowFilterListener());
            } catch (TooManyListenersException ex) {
                logger.error("Error Register RowFilterListener", ex);
            }
        }
        this.idColumn = idColumn;
        this.findColumn = findColumn1 ;
        this.focusOwner = focusOwner;
        this.accept = accept;
        this.findColumn2 = findColumn2;
    }
    
    

    public PickerIntelliHints(JTextComponent jtc, DataSet dataSet, String idColumn, String findColumn,
            JComponent focusOwner, IntelliHintAccept accept, int viewHint) {
        super(jtc);
        this.dataSet = dataSet.cloneDataSetView();
        if (null != this.dataSet) {
            try {
                this.dataSet.addRowFilterListener(new DataRowFilterListener());
            } catch (TooManyListenersException ex) {
                logger.error("Error Register RowFilterListener", ex);
            }
        }
        this.idColumn = idColumn;
        this.findColumn = findColumn;
        this.focusOwner = focusOwner;
        this.accept = accept;
        this.findColumn2 = "";
        this.viewHint = viewHint;
    
    }

    @Override
    public boolean updateHints(Object o) {
        boolean status = false;
        // Null or empty input returns false and leaves the current list untouched.
        if (null != findColumn && null != o && o.toString().length() > 0) {
            query = o.toString().toLowerCase();
            // The query must be set before refiltering, because the row filter reads it for every
            // row.
            dataSet.refilter();
            setListData(createListData());
            status = true;
        }
        return status;
    }

    @Override
    public void acceptHint(Object o) {
        if (null != accept) {
            // Formatted values look like "A01 <padding> | Tea"; splitting on " | " and trimming
            // yields "A01". Values shown with viewHint 1 contain no bar and are passed whole,
            // trimmed.
            if(o.toString().contains("|")){
                // the id is the part before the " | " separator
                accept.accept(StringUtils.trim(o.toString().split(" \\| ")[0]));
            }else{
                accept.accept(StringUtils.trim(o.toString()));    
            }
        }
        if (null != focusOwner) {
            focusOwner.requestFocus();
        }
    }

    @Override
    protected void showHintsPopup() {
        super.showHintsPopup();
        // Focus moves into the popup list so arrow keys select hints straight away.
        getList().requestFocus();
    }

    private String[] createListData() {
        activeHints = false;
        int rowCount = dataSet.getRowCount();
        // The set drops rows whose formatted text repeats, and the array order follows the hash
        // set rather than row order.
        Set<String> hashSet = new HashSet<>();
        for (int i = 0; i < rowCount; i++) {
            // Moves the clone's cursor so getFormattedValue reads row i.
            dataSet.goToRow(i);
            String value = getFormattedValue(dataSet);
            hashSet.add(value);
        }
        if (hashSet.size() > 0) {
            activeHints = true;
        }
        return  hashSet.toArray(new String[0]);
    }

    public boolean isActiveHints() {
        return activeHints;
    }

    public void setActiveHints(boolean ActiveHints) {
        this.activeHints = ActiveHints;
    }

    private class DataRowFilterListener implements RowFilterListener {

        @Override
        public void filterRow(ReadRow rr, RowFilterResponse response) {
            boolean addResponse = false;
            // The callback, when present, can reject a row before any text matching happens.
            if (null != query && (null == accept || accept.filter(rr))) {
                String[] querysplit = query.split(" ");
                // multi-word query: every word must appear in findColumn
                if(query.contains(" ") && querysplit.length > 1 ){
                    boolean isConstainWord = true;
                    for (String word : querysplit) {
                        if (!rr.getString(findColumn).toLowerCase().contains(word)) {
                            isConstainWord = false;
                        }
                    }
                    if(isConstainWord){
                        addResponse = true;
                    }
                    
                } else {
                    if (rr.getString(findColumn).toLowerCase().contains(query)
                            || (StringUtils.isNotEmpty(findColumn2)
                                && rr.getString(findColumn2).toLowerCase().contains(query))) {
                        addResponse = true;
                    }
                }
            }
            if (addResponse) {
                response.add();
            } else {
                response.ignore();
            }
        }

    }

    /**
     * Reads the current row of the given data set, so its cursor must already sit on the wanted
     * row.
     */
    public String getFormattedValue(DataSet dataSet) {
        if (viewHint == 1) {
            return String.format("%s          ", dataSet.getString(findColumn));
        } else {
            return String.format("%s | %s          ",
                    StringUtils.rightPad(dataSet.getString(idColumn), 20), dataSet.getString(findColumn));
        }

    }
    
}
