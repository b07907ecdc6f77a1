/*
 * Shows as-you-type suggestions for a text component, taken from a filtered view of a DataSet.
 * updateHints stores the lowercased input in query and refilters the view. The inner listener
 * reads query, and the callback's filter, to keep or drop each row. createListData then turns the
 * surviving rows into display strings for the popup. acceptHint hands the key text of the chosen
 * entry to the callback and moves focus on. query is shared between updateHints and the listener,
 * so it has to be set before refilter runs.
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

public class PickerIntelliHints extends AbstractListIntelliHints
{
    private static final Logger logger = LoggerFactory.getLogger(PickerIntelliHints.class);
    /**
     * The view returned by cloneDataSetView. The row filter and the cursor moves in createListData
     * act on it, not on the DataSet passed in.
     */
    private final DataSet dataSet;
    private final JComponent focusOwner;
    private final String findColumn;
    private final String findColumn2;
    private final String idColumn;
    /**
     * Null until the first non-empty updateHints call, and filterRow ignores every row while it is
     * null.
     */
    private String query;
    private final IntelliHintAccept accept;
    /**
     * True only after createListData found at least one matching row. Cleared when the input
     * becomes empty.
     */
    private boolean activeHints = false;
    /**
     * 1 shows only the find column. Any other value shows the padded id, " | ", then the find
     * column.
     */
    private int viewHint = 0;

    /**
     * Searches findColumn only and uses the id-plus-name layout (viewHint 0).
     */
    public PickerIntelliHints(JTextComponent jtc, 
        DataSet dataSet,
        String idColumn,
        String findColumn,
        JComponent focusOwner,
        IntelliHintAccept accept)
    {
        super(jtc);
        this.dataSet = dataSet.cloneDataSetView();
        if (null != this.dataSet) {
            try {
                this.dataSet.addRowFilterListener(new DataRowFilterListener());
            } catch (TooManyListenersException ex) {
                // A failed registration is only logged, and construction continues.
                logger.error("Error Register RowFilterListener", ex);
            }
        }
        this.idColumn = idColumn;
        this.findColumn = findColumn;
        this.focusOwner = focusOwner;
        this.accept = accept;
        this.findColumn2 = "";
    }
    
    /**
     * Single-word queries may also match findColumn2. Multi-word queries still check findColumn
     * only.
     */
    public PickerIntelliHints(JTextComponent jtc, 
        DataSet dataSet,
        String idColumn,
        String findColumn1,
        String findColumn2,
        JComponent focusOwner,
        IntelliHintAccept accept)
    {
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
        this.findColumn = findColumn1;
        this.focusOwner = focusOwner;
        this.accept = accept;
        this.findColumn2 = findColumn2;
    }
    
     /**
      * With viewHint 1 the entries carry no id, so acceptHint passes the shown text itself.
      */
     public PickerIntelliHints(JTextComponent jtc, 
        DataSet dataSet,
        String idColumn,
        String findColumn,
        JComponent focusOwner,
        IntelliHintAccept accept,
        int viewHint)
    {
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
        // A non-empty input with a set findColumn rebuilds the list and returns true. Null or
        // empty input clears activeHints and returns false. If findColumn is null, non-empty input
        // returns false and leaves activeHints unchanged.
        if (null != findColumn && null != o && o.toString().length() > 0) {
            query = o.toString().toLowerCase();
            // Must come before createListData, which reads the row count of the freshly filtered
            // view.
            dataSet.refilter();
            setListData(this.createListData());
            status = true;
        }else if(null == o || o.toString().length() == 0){
            activeHints = false;
        }
        return status;
    }
    
    @Override
    public void acceptHint(Object o) {
        if (null != accept) {
            // Default entries look like "A01<padding> | Apple", so the first piece split on " | "
            // and trimmed gives "A01". Entries without a pipe are passed whole, trimmed.
            if(o.toString().contains("|")){
                accept.accept(StringUtils.trim(o.toString().split(" \\| ")[0]));
            }
            else{
                accept.accept(StringUtils.trim(o.toString()));
            }
        }
        if(null!=focusOwner){
            focusOwner.requestFocus();
        }
    }
    
    @Override
    protected void showHintsPopup() {
        super.showHintsPopup();
        if (getList() != null) {
            // Focus goes into the opened list so it takes key input at once.
            getList().requestFocus();
        }
    }

    private String[] createListData() {
        // Reset before scanning so that an empty result leaves it false.
        activeHints = false;
        int rowCount = dataSet.getRowCount();
        // The HashSet drops identical display strings, and the list order is not the row order.
        Set<String> hashSet = new HashSet();
        for (int i = 0; i < rowCount; i++) {
            // goToRow moves the view's cursor, and getFormattedValue reads the row under that
            // cursor.
            dataSet.goToRow(i);
            String value = getFormattedValue(dataSet);
            hashSet.add(value);
        }
        if(hashSet.size()>0){
            activeHints = true;
        }
        
        return hashSet.toArray(new String[0]);
    }

    public boolean isActiveHints() {
        return activeHints;
    }

    public void setActiveHints(boolean ActiveHints) {
        this.activeHints = ActiveHints;
    }
    
    private class DataRowFilterListener implements RowFilterListener
    {
        @Override
        public void filterRow(ReadRow rr, RowFilterResponse rfr) {
            boolean addResponse = false;
            if (null != query) {
                if (null == accept || accept.filter(rr)) {
                    // Example: "red apple" splits into two words, and both must appear somewhere
                    // in findColumn, in any order. Rows the callback's filter rejects are ignored
                    // before any text test.
                    String querysplit[]=query.split(" ");
                    // Java's split drops trailing empty strings, so "apple " yields one word and
                    // takes the single-term branch, which searches for "apple " including the
                    // space. A leading space gives an empty first word, which every value
                    // contains.
                    if(query.contains(" ")&&querysplit.length>1){
                        boolean isConstainWord = true;
                        for(String word:querysplit){
                            if(!rr.getString(findColumn).toLowerCase().contains(word)){
                                isConstainWord = false;
                            }
                        }
                        if(isConstainWord){
                            addResponse = true;
                        }
                    }
                    else{
                        // A single term matches as a substring of findColumn, or of findColumn2
                        // when that column is non-empty. Both are compared in lowercase.
                        if (rr.getString(findColumn).toLowerCase().contains(query) ||
                            findColumn2!=null && findColumn2.length()>0 && rr.getString(findColumn2).toLowerCase().contains(query)) {
                            addResponse = true;
                        }
                    }
                }
            }
            if (addResponse) {
                rfr.add();
            } else {
                rfr.ignore();
            }
        }
    }

    /**
     * Example: id "A01" and name "Apple" give "A01", 17 spaces of padding, " | Apple", then ten
     * trailing spaces.
     */
    public String getFormattedValue(DataSet dataSet){
        if(viewHint==1)
            return String.format("%s          ",dataSet.getString(findColumn));
        else
            return String.format("%s | %s          ", 
                StringUtils.rightPad(dataSet.getString(idColumn), 20), 
                dataSet.getString(findColumn));
    }
}
