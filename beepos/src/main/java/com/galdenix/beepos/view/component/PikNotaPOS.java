/*
 * Picker for a report design, keyed by string id. The description comes from RptList, and the
 * browse dialog is the shared DlgRptDsg instance, obtained on first request. The id text field is
 * made non-editable, so the value is set by choosing rather than typing. It adds itself to the
 * shared post-save handler stack each time its before-show hook runs. accept and setItemValue both
 * set the key, and accept also moves focus on.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.RptList;
import com.galdenix.beepos.view.dialog.DlgRptDsg;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.listener.CustPostSaveHandler;
import com.galdenix.beepos.view.listener.CustPostSaveHandlerStack;
import com.galdenix.lib.dataswing.BeforeShowHandler;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPickerPOS;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ReadRow;

import java.awt.Dimension;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikNotaPOS extends JBPickerPOS implements ResourceGetter, BeforeShowHandler, CustPostSaveHandler, IntelliHintAccept {

    private static Logger logger = LoggerFactory.getLogger(PikNotaPOS.class);
    protected LocaleInstance l = LocaleInstance.getInstance();
    private DlgRptDsg dlg;

    public PikNotaPOS() {
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
        initListener();
    }

    @Override
    protected String getDescription(String id) {        
        return RptList.getInstance().getDesc(id);
    }

    @Override
    public String getResourcesUI(String key) {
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

    @Override
    public void beforeShow() {
        // Registration happens each time the before-show hook that initListener installs is run,
        // not at construction.
        CustPostSaveHandlerStack.getInstance().add(this);
    }

    private void initLang() {
        // The tooltip is a fixed literal here, not a lookup through getResourcesUI, so it does not
        // come from the locale resources.
        this.setToolTipText("Pilih Desain Nota yang digunakan");
        // Turns off typing in the id field, so a value can only come through the dialog, accept or
        // setItemValue.
        this.SetTxtIDEditable(false);
    }

    private void initListener() {
        this.setBeforeShowHandler(this);
    }


    @Override
    public void setItemValue(String value) {
        setKeyValue(value);
    }

    @Override
    public boolean filter(ReadRow row) {
        boolean status = false;
        if (row.getString("bptype").indexOf("CUST") >= 0) {
            status = true;
        }
        return status;
    }

    @Override
    public void accept(String value) {
        setKeyValue(value);
        this.transferFocus();
    }

    @Override
    public JBDialog getDefaultDialog() {
        // Obtained lazily and kept, so later calls return the same shared dialog.
        if (null == dlg) {
            dlg = DlgRptDsg.getInstance();
        }
        return dlg;
    }
}
