/*
 * Customer picker with string keys. Its filter keeps only rows whose bptype contains CUST. It
 * accepts values chosen from a type-ahead hint list. It adds itself to the shared post-save
 * handler stack each time its base class runs the before-show hook. The hint list is built on the
 * first focus gain, and only when the CACHEDLIST setting is on; it covers the business-partner
 * data set using bpid and bpname. A chosen hint arrives through accept, which removes the literal
 * opening html tag from the text before using it as the key.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.BPAddressList;
import com.galdenix.bee.bl.BPList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.beepos.view.listener.CustPostSaveHandler;
import com.galdenix.beepos.view.listener.CustPostSaveHandlerStack;
import com.galdenix.lib.dataswing.BeforeShowHandler;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikCust extends JBPicker implements ResourceGetter,
        BeforeShowHandler, CustPostSaveHandler, IntelliHintAccept {

        private static final Logger logger = LoggerFactory.getLogger(PikCust.class);
        /**
         * Read once per instance at construction. When false, focusGained never builds a hint list
         * and the picker keeps its base behaviour.
         */
        private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
        private PickerIntelliHints hints;
        private AbstractBPDialog dialog;
        private final LocaleInstance l = LocaleInstance.getInstance();

    public PikCust() {
        setPreferredSize(new Dimension(180, 19));
        initLang();
        initListener();
    }

    @Override
    protected String getDescription(String id) {
        return null;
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
        // Registration happens at show time, not in the constructor. The picker joins the stack
        // only when the base class calls the before-show hook that initListener sets up.
        CustPostSaveHandlerStack.getInstance().add(this);
    }

    private void initLang(){
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    private void initListener(){
        this.setBeforeShowHandler(this);
    }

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
        // Matches CUST anywhere in the type string, so combined type codes also pass. For example,
        // a type of CUSTVEND is kept and VEND alone is not.
        if (row.getString("bptype").indexOf("CUST")>=0) {
            status = true;
        }
        return status;
    }

    @Override
    public void accept(String value) {
        // Only the literal opening tag is removed; the rest of the accepted text becomes the key
        // unchanged.
        String val = value.replace("<html>", "");
        setKeyValue(val);
        this.transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        // The hints object is built once per picker and reused on later focus gains. With caching
        // off it stays null.
        if (null == hints && isCached) {
            hints = new PickerIntelliHints(getTextComponent(), BPList.getInstance()
                    .getDataSet(), "bpid", "bpname", null, this) {
                @Override
                public String getFormattedValue(DataSet dataSet) {
                    // Each hint line shows the bpid right-padded to 20 characters, then the name.
                    // A second line shows the address, abbreviated by commons-lang to at most 125
                    // characters, with shortened text ending in three dots.
                    return String.format(
                            "<html>%s | %s          <br/>%s<hr/></html>",
                            StringUtils.rightPad(dataSet.getString("bpid"), 20),
                            dataSet.getString("bpname"),
                            StringUtils.abbreviate(BPAddressList.getInstance().getAddrOnly(dataSet.getString("bpid"), true), 125)
                    );
                }
            };
        }
    }
}
