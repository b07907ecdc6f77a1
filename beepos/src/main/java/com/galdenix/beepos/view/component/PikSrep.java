/*
 * Picker over numeric ids backed by SRepList, which gives the code and name for an id and the id
 * for a code. The shared DlgSrep instance is the browse dialog. When CACHEDLIST is on, the first
 * focus gain builds a type-ahead hint list over the SRepList data set, and the filter keeps only
 * rows flagged active. accept sets the chosen id and moves focus on. Descriptions are cut to ten
 * characters plus three dots.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SRepList;
import com.galdenix.beepos.view.dialog.DlgSrep;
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

public class PikSrep extends JBPickerPOSLong implements ResourceGetter, IntelliHintAcceptLong {

    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Read once per instance; when false, no hint list is ever built.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    private PickerIntelliHintsLong hints;
    private DlgSrep dialog;

    public PikSrep() {
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    private void initLang() {
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    @Override
    protected String getDescription(Long id) {
        // A null or zero id means nothing is selected, so no name is looked up and the description
        // is null.
        if (BHelp.isNullOrZero(id)) {
            return null;
        }
        return trimText(SRepList.getInstance().getSRepName(id), 10);
    }

    @Override
    protected String getCode(Long id) {
        if (BHelp.isNullOrZero(id)) {
            return null;
        }
        return SRepList.getInstance().getCode(id);
    }

    @Override
    protected Long getID(String code) {
        // A null or empty code yields a null id without asking SRepList.
        if (code == null || code.length() < 1) {
            return null;
        } else {
            return SRepList.getInstance().getID(code);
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

    @Override
    public JBDialogLong getDefaultDialog() {
        if (null == dialog) {
            dialog = DlgSrep.getInstance();
        }
        return dialog;
    }

    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            if (text.length() > size) {
                // Example with size 10: "Regional Sales" becomes "Regional S...". A name of up to
                // ten characters passes unchanged, and null gives an empty string.
                String replace = text.substring(0, size);
                sb.append(replace).append("...");
            } else {
                sb.append(text);
            }
        }
        return sb.toString();
    }

    @Override
    public boolean filter(ReadRow row) {
        boolean status = false;
        // Rows whose active flag is false are rejected.
        if (row.getBoolean("active")) {
            status = true;
        }
        return status;
    }

    @Override
    public void accept(Long value, String value2) {
        setKeyValue(value);
        this.transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        if (null == hints && isCached) {
            // Built once over the SRepList data set using the id, code and name columns, with this
            // picker receiving accepted values.
            hints = new PickerIntelliHintsLong(getTextComponent(), SRepList.getInstance().getDataSet(),
                    "id", "code", "name", "code", null, this);
        }
    }
}
