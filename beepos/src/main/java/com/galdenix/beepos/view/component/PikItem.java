/*
 * Item picker with string keys that accepts barcodes. Every key set through setKeyValue, including
 * values from setItemValue and from the hint list, is first looked up by barcode to get an item
 * id. That id is then turned into the item's code by ItemList before the key reaches the base
 * class. When CACHEDLIST is on, the first focus gain builds a type-ahead hint list over the
 * ItemList data set by itemid and itemdesc. The filter rejects rows whose itemid is 0 or -1. No
 * default dialog is supplied, and the before-show hook is registered but does nothing.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.view.abstraction.dlg.AbstractItemDialog;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.beepos.view.listener.ItemPostSaveHandler;
import com.galdenix.lib.dataswing.BeforeShowHandler;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.dataswing.JBPicker;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ReadRow;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PikItem extends JBPicker implements ResourceGetter,
        BeforeShowHandler, ItemPostSaveHandler, IntelliHintAccept {

    private static final Logger logger = LoggerFactory.getLogger(PikItem.class);
    private final boolean isCached = Reg.getInstance().getValueBooleanDefaultTrue("CACHEDLIST");
    private PickerIntelliHints hints;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private AbstractItemDialog dialog;
    private String itgrpid;

    /**
     * Constant switch for the barcode mapping in setKeyValue; while it is true, every non-null key
     * goes through the lookup.
     */
    private final static boolean USE_BARCODE = true;

    public PikItem() {
        this.setPreferredSize(new Dimension(180, 19));
        initLang();
        initListener();
    }

    private void initListener() {
        this.setBeforeShowHandler(this);
    }

    /**
     * Public access to the protected description lookup, which returns the item description from
     * ItemList.
     */
    public String getItemName(String id) {
        return getDescription(id);
    }

    @Override
    protected String getDescription(String id) {
        return ItemList.getInstance().getItemDesc(id);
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
        this.setToolTipText(getResourcesUI("toolTipText"));
    }

    @Override
    public JBDialog getDefaultDialog() {
        return null;
    }

    public void setItGrpID(String itgrpid) {
        this.itgrpid = itgrpid;
    }

    @Override
    public void beforeShow() {

    }

    @Override
    public void setItemValue(String itemId) {
        setKeyValue(itemId);
    }

    // The entered value may be a barcode; it is resolved to the item id first.
    @Override
    public void setKeyValue(String keyvalue) {
        String correctValue = keyvalue;
        // A null key skips both lookups and reaches the base class as null. Any other key is
        // replaced by whatever code ItemList returns for the id it finds by barcode.
        if (USE_BARCODE && null != keyvalue) {
            correctValue = ItemList.getInstance().getCode(ItemList.getInstance().getItemIDByBarCode(keyvalue));
        }
        super.setKeyValue(correctValue);
    }

    @Override
    public boolean filter(ReadRow row) {
        String id = row.getString("itemid");
        // Only ids 0 and -1 are rejected. Any other value passes, including a null itemid, since
        // the comparisons are made on the constants.
        if ("0".equals(id) || "-1".equals(id)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void accept(String value) {
        // Goes through the overridden setKeyValue, so a value accepted from the hint list is also
        // put through the barcode-to-code mapping.
        setKeyValue(value);
        this.transferFocus();
    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);
        if (null == hints && isCached) {
            // Built once per picker over the ItemList data set; with caching off, hints stays
            // null.
            hints = new PickerIntelliHints(getTextComponent(), ItemList.getInstance().getDataSet(),
                    "itemid", "itemdesc", null, this);
        }
    }
}
