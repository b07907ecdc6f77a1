/*
 * Combo box of report functions from BRptFunction, keyed by funcid and showing funcdesc. When
 * selecting, it accepts either a description or a function id.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.galdenix.lib.report.BRptFunction;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

public class JCboBRptFunction extends BCboComboBox implements ResourceGetter {
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public JCboBRptFunction(){
        initialize();
    }
    
    private void initialize(){
        boolean loadData = (System.getProperty("bcon.date") != null);
        if (loadData) {
            setListDataSet(BRptFunction.getInstance().getDataSet());
        }
        setListKeyName("funcid");
        setListDisplayName("funcdesc");
        initLang();
    }
    
    @Override
    public void setSelectedItem(Object anObject){
        // Null or empty values go straight to the superclass. Other values are first looked up in
        // the funcdesc column of the BRptFunction data set: a value matching a description is
        // passed on as it is, while a funcid is swapped for its description through
        // getFunctionDesc.
        if (anObject != null && anObject.toString().length()>0) {
            BRptFunction bRptFunction = BRptFunction.getInstance();
            DataSet dsBRpt = bRptFunction.getDataSet();
            DataRow lookUpRow = new DataRow(dsBRpt, "funcdesc");
            lookUpRow.setString("funcdesc", anObject.toString());
            // not a known description: treat the value as a function id
            if (!dsBRpt.locate(lookUpRow, Locate.FIRST)) {
                anObject = bRptFunction.getFunctionDesc(anObject.toString());
            }
        }
        super.setSelectedItem(anObject);
    }
    
    @Override
    public String getResourcesUI(String key){
        // Uses JCboBRptFunction.class rather than getClass(), so a subclass still reads this
        // class's resource keys.
        return l.getMessageUI(JCboBRptFunction.class, key);
    }
    
    @Override
    public String getResourcesBL(String key){
        return l.getMessageBL(JCboBRptFunction.class, key);
    }
    
    @Override
    public String getResourcesLib(String key){
        return l.getMessageLib(JCboBRptFunction.class, key);
    }
    
    private void initLang(){
        setToolTipText(getResourcesUI("toolTipText"));
    }
}
