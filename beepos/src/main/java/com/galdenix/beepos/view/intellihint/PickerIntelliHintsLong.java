/*
 * Gives as-you-type suggestions from a filtered DataSet view, like PickerIntelliHints, but also
 * returns a numeric key per entry. The listener matches rows against the lowercased query stored
 * by updateHints. createListData then builds each entry as display text plus "|" plus the row's
 * resultColumn value, deduplicates them in row order, and moves that value into listID at the same
 * position. acceptHint looks up listID by the list's selected index and passes it, together with
 * the text key, to the callback. listID is rebuilt on every update, so it matches only the list
 * currently shown.
 */
package com.galdenix.beepos.view.intellihint;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.jidesoft.hints.AbstractListIntelliHints;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PickerIntelliHintsLong extends AbstractListIntelliHints
{
    private static final Logger logger = LoggerFactory.getLogger(PickerIntelliHintsLong.class);
    private final DataSet dataSet;
    private final JComponent focusOwner;
    private final String findColumn;
    private final String findColumn2;
    private final String idColumn;
    /**
     * Read with getLong for every visible row. Its value becomes the numeric key handed to accept.
     */
    private final String resultColumn;
    private String query;
    private final IntelliHintAcceptLong accept;
    private boolean activeHints = false;
    private int viewHint = 0;
    /**
     * Parallel to the array returned by createListData: listID[i] belongs to entry i. It is sized
     * to the row count, so slots after removed duplicates stay null.
     */
    private Long[] listID;

    public PickerIntelliHintsLong(JTextComponent jtc, 
        DataSet dataSet,
        String resultColumn,
        String idColumn,
        String findColumn,
        JComponent focusOwner,
        IntelliHintAcceptLong accept)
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
        // Empty findColumn2 means filterRow tests only findColumn.
        this.findColumn2 = "";
        this.resultColumn = resultColumn;
    }
    
    public PickerIntelliHintsLong(JTextComponent jtc, 
        DataSet dataSet,
        String resultColumn,
        String idColumn,
        String findColumn1,
        String findColumn2,
        JComponent focusOwner,
        IntelliHintAcceptLong accept)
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
        this.resultColumn = resultColumn;
    }
    
    /**
     * viewHint 1 drops the id from the shown text, but the numeric key still comes from listID.
     */
    public PickerIntelliHintsLong(JTextComponent jtc, 
        DataSet dataSet,
        String resultColumn,
        String idColumn,
        String findColumn,
        JComponent focusOwner,
        IntelliHintAcceptLong accept,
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
        this.resultColumn = resultColumn;
    }

    @Override
    public boolean updateHints(Object o) {
        boolean status = false;
        if (null != findColumn && null != o && o.toString().length() > 0) {
            query = o.toString().toLowerCase();
            // Refilter first, because createListData sizes listID from the filtered row count.
            dataSet.refilter();
            setListData(createListData());
            status = true;
        }else if(null == o || o.toString().length() == 0){
            activeHints = false;
        }
        return status;
    }
    
    @Override
    public void acceptHint(Object o) {
        if (null != accept) {
            String value2;
            // The text key is the part before " | ", which is the id in the default layout, or the
            // whole trimmed entry otherwise.
            if(o.toString().contains("|")){
                value2 = StringUtils.trim(o.toString().split(" \\| ")[0]);
            }else{
                value2 = StringUtils.trim(o.toString());
            }
            if (o!=null) {
                // Relies on the list's selection being the entry just accepted. The index links
                // the entry to its resultColumn value.
                int index = getList().getSelectedIndex();
                Long value = listID[index];
                accept.accept(value, value2);
            } else {
                accept.accept(null, value2);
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
            getList().requestFocus();
        }
    }

    private String[] createListData() {
        activeHints = false;
        int rowCount = dataSet.getRowCount();
        // LinkedHashSet keeps row order and drops only exact repeats. Because the result value is
        // appended, rows with equal display text but different result values all stay.
        Set<String> set = new LinkedHashSet<>();
        listID = new Long[rowCount];
        
        for (int i = 0; i < rowCount; i++) {
            dataSet.goToRow(i);
            Long result = dataSet.getLong(resultColumn);
            // Example: "A01<pad> | Apple          " with result 42 becomes "A01<pad> | Apple
            // |42".
            String value = getFormattedValue(dataSet) + "|" + result;
            set.add(value);
        }
        
        // Set here, before the result values are stripped off.
        activeHints = !set.isEmpty();

        // the result id after the last '|' is split off into listID, the rest is shown
        String[] listData = set.toArray(new String[0]);
        for (int i = 0; i < listData.length; i++) {
            String data = listData[i];
            // Splitting on every "|" gives ["A01<pad> ", " Apple          ", "42"]. The last
            // piece, trimmed, is 42.
            String[] arrData = data.split("[|]");

            listID[i] = Long.valueOf(StringUtils.trim(arrData[arrData.length - 1]));

            // Rejoins every piece except the last with "|". This restores the display text
            // exactly, even when the name itself contains a pipe.
            for (int j = 0; j < arrData.length-1; j++) {
                if (j == 0) {
                    listData[i] = arrData[j];
                } else {
                    listData[i] += "|" + arrData[j];
                }
            }
        }

        return listData;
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
                // Same matching rules as PickerIntelliHints. The callback's filter goes first,
                // multi-word queries need every word in findColumn, and a single term may also hit
                // findColumn2.
                if (null == accept || accept.filter(rr)) {
                    String querysplit[]=query.split(" ");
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
     * Same layout as PickerIntelliHints. Here createListData appends "|" and the result value
     * afterwards and strips them again.
     */
    public String getFormattedValue(DataSet dataSet){
        if(viewHint==1)
            return String.format("%s          ",dataSet.getString(findColumn));
        else
            return String.format("%s | %s          ", 
                StringUtils.rightPad(dataSet.getString(idColumn), 20), 
                dataSet.getString(findColumn));
    }

    /**
     * Compares strings with digit runs treated as numbers, for example "item9" before "item10",
     * since a run of length 1 is smaller than a run of length 2. A longer run always counts as
     * larger, so "007" sorts after "70". Other characters compare by char code, so case matters.
     */
    private static int lightNaturalCompare(String s1, String s2) {
    int i = 0, j = 0;
    int n1 = s1.length(), n2 = s2.length();

    while (i < n1 && j < n2) {
        char c1 = s1.charAt(i);
        char c2 = s2.charAt(j);

        if (Character.isDigit(c1) && Character.isDigit(c2)) {
            int start1 = i, start2 = j;
            while (i < n1 && Character.isDigit(s1.charAt(i))) i++;
            while (j < n2 && Character.isDigit(s2.charAt(j))) j++;

            int len1 = i - start1;
            int len2 = j - start2;

            // Equal-length digit runs fall through to a digit-by-digit check, which orders them
            // numerically.
            if (len1 != len2) return len1 - len2;

            // compare digit by digit
            for (int k = 0; k < len1; k++) {
                int diff = s1.charAt(start1 + k) - s2.charAt(start2 + k);
                if (diff != 0) return diff;
            }
        } else {
            int diff = c1 - c2;
            if (diff != 0) return diff;
            i++;
            j++;
        }
    }
    // When one string runs out, the difference of the full lengths decides, so a common prefix
    // sorts first.
    return n1 - n2;
}

    /**
     * Keyed by raw text. Every distinct input stays cached, and this class never clears the map.
     */
    Map<String,String> cacheNama = new HashMap<>();
/**
 * Removes every character except ASCII letters, digits and spaces, then lowercases, so
 * "Kopi-Susu!" becomes "kopisusu". Repeat calls return the cached result.
 */
String normalize(String raw) {
    return cacheNama.computeIfAbsent(raw, r -> r.replaceAll("[^A-Za-z0-9 ]", "").toLowerCase());
}

}
