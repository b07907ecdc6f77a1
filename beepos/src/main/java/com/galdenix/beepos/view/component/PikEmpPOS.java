/*
 * Employee picker over numeric ids for the POS screens. EmpList turns ids into codes and names and
 * codes into ids, and the shared DlgEmp instance serves as the browse dialog. When CACHEDLIST is
 * on, the first focus gain builds a type-ahead hint list over the EmpList data set. Its filter
 * keeps only rows flagged active. A chosen hint sets the id through accept and moves focus on.
 * Names are cut to ten characters plus three dots.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.EmpList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.dialog.DlgEmp;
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

public class PikEmpPOS extends JBPickerPOSLong implements ResourceGetter, IntelliHintAcceptLong {

    private LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Read once per instance; when false, focusGained never creates the hint list.
     */
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    private PickerIntelliHintsLong hints;
    private DlgEmp dialog;

    public PikEmpPOS() {
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
    }

    private void initLang() {
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    @Override
    protected String getDescription(Long id) {
        // A null or zero id means nothing is selected, so no name lookup is made and the
        // description is null.
        if (BHelp.isNullOrZero(id)) {
            return null;
        }
        return trimText(EmpList.getInstance().getEmpName(id), 10);
    }

    @Override
    protected String getCode(Long id) {
        if (BHelp.isNullOrZero(id)) {
            return null;
        }
        return EmpList.getInstance().getCode(id);
    }

    @Override
    protected Long getID(String code) {
        // A null or empty code yields a null id without asking EmpList.
        if (code == null || code.length() < 1) {
            return null;
        } else {
            return EmpList.getInstance().getID(code);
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
            dialog = DlgEmp.getInstance();
        }
        return dialog;
    }

    private String trimText(String text, int size) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            // Only text longer than size is cut: "Warehouse Staff" with size 10 becomes "Warehouse
            // ...". A null name becomes an empty string.
            if (text.length() > size) {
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
        // Rows whose active flag is false are rejected, so inactive employees are filtered out.
        if (row.getBoolean("active")) {
            status = true;
        }
        return status;
    }

    @Override
    public void accept(Long value, String value2) {
        setKeyValue(value);
        getDescription(value);
        transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        if (null == hints && isCached) {
            // Built once over the EmpList data set using the id, code and name columns. With
            // caching off, hints stays null.
            hints = new PickerIntelliHintsLong(getTextComponent(), EmpList.getInstance().getDataSet(),
                    "id", "code", "name", "code", null, this);
        }
    }
}
