/*
 * Customer picker over numeric ids for the POS screens. It converts between an id and its code
 * through BPList, shows a short name as the description, and, when CACHEDLIST is on, offers a
 * type-ahead hint list over the bp_id, code and name columns. getDescription picks its source from
 * that setting. With caching on it reads the name from BPList. With caching off it first asks the
 * business-partner dialog, which getDefaultDialog builds through the dialog factory on first use
 * and keeps in the dialog field. If the dialog returns nothing, it falls back to BPList. trimText
 * cuts every description to ten characters plus three dots.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.BPList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.abstraction.dlg.AbstractBPDialog;
import com.galdenix.beepos.view.factory.AbstractDialogFactoryMgr;
import com.galdenix.beepos.view.factory.DialogFactoryType;
import com.galdenix.beepos.view.intellihint.IntelliHintAcceptLong;
import com.galdenix.beepos.view.intellihint.PickerIntelliHintsLong;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.dataswing.JBDialogLong;
import com.galdenix.lib.dataswing.JBPickerPOSLong;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ReadRow;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikCustPOS extends JBPickerPOSLong implements ResourceGetter, IntelliHintAcceptLong {

    private static final Logger logger = LoggerFactory.getLogger(PikCustPOS.class);
    /**
     * Read once per instance. It decides both whether hints are built and where descriptions come
     * from.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    private PickerIntelliHintsLong hints;
    private AbstractBPDialog dialog;
    private final LocaleInstance l = LocaleInstance.getInstance();

    public PikCustPOS() {
        setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    @Override
    protected String getDescription(Long id) {
        // A null or zero id means nothing is selected, so no name is looked up and the description
        // is null.
        if (BHelp.isNullOrZero(id)) {
            return null;
        }
        if (!isCached) {
            // getDefaultDialog creates the dialog only when the field is still null. Later calls
            // get the same instance back.
            dialog = (AbstractBPDialog) getDefaultDialog();
            String dlgReturn = (String) dialog.getSelectedObject(id);
            // An empty string from the dialog counts as no answer, so the name comes from BPList
            // instead.
            if (dlgReturn != null && dlgReturn.length() > 0) {
                return trimText((String) dialog.getSelectedObject(id), 10);
            } else {
                return trimText(BPList.getInstance().getBPName(id), 10);
            }
        } else {
            return trimText(BPList.getInstance().getBPName(id), 10);
        }
    }

    @Override
    protected String getCode(Long id) {
        // A null or zero id yields a null code, the same rule getDescription uses.
        if (BHelp.isNullOrZero(id)) {
            return null;
        } else {
            return BPList.getInstance().getCode(id);
        }
    }

    @Override
    protected Long getID(String code) {
        // A null or empty code yields a null id without a BPList lookup.
        if (code == null || code.length() < 1) {
            return null;
        } else {
            return BPList.getInstance().getID(code);
        }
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

    private void initLang() {
        setToolTipText(getResourcesUI("toolTipText"));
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
    public void accept(Long value, String value2) {
        // Sets the id chosen from the hint list, then moves focus to the next component so entry
        // can continue.
        setKeyValue(value);
        getDescription(value);
        transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        if (null == hints && isCached) {
            // Built once over the BPList data set using the bp_id, code and name columns, with
            // this picker receiving accepted values.
            hints = new PickerIntelliHintsLong(getTextComponent(), BPList.getInstance().getDataSet(),
                    "bp_id", "code", "name", "code", null, this);
        }
    }

    @Override
    public JBDialogLong getDefaultDialog() {
        if (null == dialog) {
            // The dialog is requested for this class, with the window that contains the picker as
            // owner. Swing returns a null window if the picker is not yet inside one.
            dialog = (AbstractBPDialog) AbstractDialogFactoryMgr.getFactory(
                    DialogFactoryType.BP_DIALOG).getDialog(this.getClass(),
                    SwingUtilities.windowForComponent(this));
        }
        return dialog;
    }

    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            // Example with size 10: "Customer Name" (13 characters) becomes "Customer N...". Text
            // of ten characters or fewer passes unchanged, and null gives an empty string rather
            // than null.
            if (text.length() > size) {
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }
}
