/*
 * Business partner picker that returns no description and no default dialog, so its input comes
 * from an intelli-hint popup over the cached partner list. The popup is built on first focus, and
 * only when the CACHEDLIST registry flag is on. Choosing a hint calls accept, which sets the key
 * and moves focus to the next field.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.bee.bl.BPAddressList;
import com.galdenix.bee.bl.BPList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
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

public class PikBP extends JBPicker implements ResourceGetter, BeforeShowHandler, IntelliHintAccept {

    private final static Logger logger = LoggerFactory.getLogger(PikBP.class);
    /**
     * Read once in the constructor; a later registry change does not affect this instance.
     */
    private final boolean isCached;
    protected LocaleInstance l = LocaleInstance.getInstance();
    private PickerIntelliHints hints;
    private AbstractBPDialog dlgBp = null;

    public PikBP() {
        isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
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
    }

    @Override
    public JBDialog getDefaultDialog() {
        return null;
    }

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
    }

    private void initListener() {
        setBeforeShowHandler(this);
    }

    /**
     * Accepts every row, so the picker applies no filtering.
     */
    @Override
    public boolean filter(ReadRow row) {
        return true;

    }

    @Override
    public void accept(String value) {
        // Removes every "<html>" occurrence from the chosen value before storing it as the key.
        String val = value.replace("<html>", "");
        super.setKeyValue(val);
        transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);

        // Built once, on bpid as the key and bpname as the text; without the cached list no hints
        // are offered.
        if (null == hints && isCached) {
            hints = new PickerIntelliHints(
                    getTextComponent(),
                    BPList.getInstance().getDataSet(),
                    "bpid",
                    "bpname",
                    null,
                    this) {

                @Override
                public String getFormattedValue(DataSet dataSet) {
                    // Two-line HTML entry: the id padded to 20 characters and the name, then the
                    // address cut to 125 characters, with abbreviate ending the cut text in "...".
                    return String.format(
                            "<html>%s | %s          <br/>%s<hr/></html>",
                            StringUtils.rightPad(dataSet.getString("bpid"), 20),
                            dataSet.getString("bpname"),
                            StringUtils.abbreviate(BPAddressList.getInstance().getAddrOnly(dataSet.getString("bpid"), true), 125));
                }

            };
        }

    }
}
