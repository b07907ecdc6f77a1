/*
 * Shows a picker field for business partners whose type contains VEND, with typed-ahead hints
 * drawn from the cached partner list. The constructor sets the localized tooltip and installs this
 * object as its own before-show handler. As a result, each time the picker is shown it adds itself
 * to the vendor post-save handler stack. A value arrives either through setItemValue or through
 * accept from the hint popup; both store it as the key value, and accept also moves focus on.
 * Hints are built lazily on first focus, and only while CACHEDLIST is on.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.BPList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.beepos.view.listener.VendPostSaveHandler;
import com.galdenix.beepos.view.listener.VendPostSaveHandlerStack;
import com.galdenix.lib.dataswing.BeforeShowHandler;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPickerPOS;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ReadRow;

import java.awt.event.FocusEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikVendor extends JBPickerPOS implements ResourceGetter, BeforeShowHandler, VendPostSaveHandler, IntelliHintAccept {

    private final static Logger logger = LoggerFactory.getLogger(PikVendor.class);
    /**
     * Read once, when the instance is created, so a later change to the CACHEDLIST setting does
     * not affect a picker that already exists.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    /**
     * Stays null until the first focus gain with caching on; after that the same hint helper is
     * reused.
     */
    private PickerIntelliHints hints;
    private AbstractBPDialog dialog;
    
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    public PikVendor() {
        initLang();
        initListener();
    }
    
    @Override
    protected String getDescription(String id) {
        return null;
    }
    
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PikVendor.this.getClass(), key);
    }
    
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PikVendor.this.getClass(), key);
    }
    
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PikVendor.this.getClass(), key);
    }
    
    @Override
    public void beforeShow() {
        // Runs on each show because initListener installed this object as the before-show handler.
        VendPostSaveHandlerStack.getInstance().add(this);
    }
    
    private void initLang() {
        this.setToolTipText(getResourcesUI("toolTipText"));
    }
    
    private void initListener() {
        this.setBeforeShowHandler(this);
    }
    
    @Override
    public JBDialog getDefaultDialog() {
        return null;
    }
    
    @Override
    public void setItemValue(String value) {
        setKeyValue(value);
    }
    
    @Override
    public boolean filter(ReadRow row) {
        boolean status = false;
        
        // Any row whose bptype contains VEND anywhere is kept, so a type of "CUST,VEND" passes and
        // "CUST" does not.
        if(row.getString("bptype").indexOf("VEND")>=0){
            status = true;
        }
        
        return status;
    }

    @Override
    public void accept(String value) {
        this.setKeyValue(value);
        // Moving focus on lets a pick from the hint list finish entry without a further keystroke.
        this.transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // The null check builds the hint helper only once; with caching off, no hints are ever
        // attached.
        if(null == hints && isCached) {
            // Hints search the shared BPList dataset, matching on bpid and showing bpname, and
            // report the chosen value back through accept on this picker.
            hints = new PickerIntelliHints(
                    getTextComponent(), 
                    BPList.getInstance().getDataSet(),
                    "bpid", 
                    "bpname", 
                    null, 
                    this);            
        }
        
    }
}
