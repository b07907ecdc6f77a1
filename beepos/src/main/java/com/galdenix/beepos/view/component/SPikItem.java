/*
 * Provides an item picker that, when its dialog opens, adds itself to the item post-save handler
 * stack and remembers the dataset of its parent if that parent is a JBdbTable. A chosen item id
 * goes into the picker's own key value while it has a parent. Once it has no parent, the id goes
 * into the itemid column of the remembered dataset instead. init sets a 180 by 19 size and a
 * localized tooltip. Closing the dialog returns focus to the component given to setLastFocusOwner.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.view.listener.ItemPostSaveHandler;
import com.galdenix.beepos.view.listener.ItemPostSaveHandlerStack;
import com.galdenix.lib.dataswing.JBSPicker;
import com.galdenix.lib.dataswing.JBdbTable;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SPikItem extends JBSPicker implements ResourceGetter, ItemPostSaveHandler {

    private static final Logger logger = LoggerFactory.getLogger(SPikItem.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    private JComponent lastFocusOwner;
    /**
     * Assigned only in showDialog, when the parent is a JBdbTable, and kept across later shows.
     */
    private DataSet postDataSet;

    public SPikItem() {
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
    public String getResourcesUI(String key) {
        return l.getMessageUI(SPikItem.this.getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(SPikItem.this.getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(SPikItem.this.getClass(), key);
    }

    @Override
    protected void showDialog() {
        // Registration and capture of the table's dataset both happen before super.showDialog, so
        // both are in place by the time the dialog appears.
        ItemPostSaveHandlerStack.getInstance().add(this);
        Container parent = getParent();
        if(null != parent && parent instanceof JBdbTable){
            postDataSet = ((JBdbTable)parent).getDataSet();
        }
        super.showDialog();
    }

    @Override
    public void setItemValue(String itemId) {
        // An attached picker takes the id directly; a detached one writes itemid on the remembered
        // dataset's current row; with neither, the id is ignored.
        if(null != getParent()){
            setKeyValue(itemId);
        }else if(null != postDataSet){
            postDataSet.setString("itemid", itemId);
        }
    }

    private void init() {
        this.setPreferredSize(new Dimension(180, 19));
        this.setToolTipText(getResourcesUI("toolTipText"));
    }
}
