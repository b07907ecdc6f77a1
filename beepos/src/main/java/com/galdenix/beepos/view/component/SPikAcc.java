/*
 * Provides an account picker that, when its dialog opens, adds itself to the account post-save
 * handler stack and remembers the dataset of its parent if that parent is a JBdbTable. A chosen
 * account number goes into the picker's own key value while the picker has a parent. Once it has
 * no parent, the number goes into the accno column of the remembered dataset instead. Closing the
 * dialog returns focus to the component given to setLastFocusOwner.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.listener.AccPostSaveHandler;
import com.galdenix.beepos.view.listener.AccPostSaveHandlerStack;
import com.galdenix.lib.dataswing.JBSPicker;
import com.galdenix.lib.dataswing.JBdbTable;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Container;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPikAcc extends JBSPicker implements ResourceGetter, AccPostSaveHandler {

    private static Logger logger = LoggerFactory.getLogger(SPikAcc.class);

    private LocaleInstance l = LocaleInstance.getInstance();
    private JComponent lastFocusOwner;
    
    /**
     * Set only in showDialog, and only when the parent is a JBdbTable; it keeps the last such
     * dataset across later shows.
     */
    private DataSet postDataSet;

    public SPikAcc() {
        init();
    }

    public JComponent getLastFocusOwner() {
        return lastFocusOwner;
    }

    public void setLastFocusOwner(JComponent lastFocusOwner) {
        this.lastFocusOwner = lastFocusOwner;
    }

    @Override
    protected void Close_Dialog() {
        super.Close_Dialog();

        // With no owner recorded, focus is left wherever closing the dialog puts it.
        if (getLastFocusOwner() != null) {
            getLastFocusOwner().requestFocus();
        }

    }

    @Override
    protected void showDialog() {
        AccPostSaveHandlerStack.getInstance().add(this);
        // The parent is read here, while the picker is still attached; setItemValue later relies
        // on the saved dataset once the parent is gone.
        Container parent = getParent();
        if(null != parent && parent instanceof JBdbTable){
            postDataSet = ((JBdbTable)parent).getDataSet();
        }
        super.showDialog();
    }    
    
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(SPikAcc.this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SPikAcc.this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SPikAcc.this.getClass(), key);
    }

    @Override
    public void setItemValue(String accNo) {
        if(null != getParent()){
            setKeyValue(accNo);
        }else if(null != postDataSet){
            postDataSet.setString("accno", accNo);
        }
    }

    private void init() {
    }
}
