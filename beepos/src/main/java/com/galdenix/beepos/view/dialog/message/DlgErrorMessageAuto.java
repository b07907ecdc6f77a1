/*
 * An error dialog that starts with one default button, so it can be shown without a button map.
 * MessageUtil.showAutoOptionErrorMessage builds it directly and replaces this map only when a
 * non-null map is passed.
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgErrorMessageAuto
        extends DlgErrorMessageAbstract {

    public DlgErrorMessageAuto() {
        init();
    }

    private void init() {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<Integer, Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        // The label comes from the UI resources under btnDefault.text rather than a fixed string.
        map.put(PnlDetailMessage.TEXT, getResourcesUI("btnDefault.text"));
        map.put(PnlDetailMessage.STYLE, 1);
        map.put(PnlDetailMessage.HOTKEY, "F12");
        map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlDetailMessage.MAIN, true);
        // Only one button is defined, under key 1; it is the main button and answers F12.
        mapBtnProperties.put(1, map);
        setMapBtnProperties(mapBtnProperties);
        setAutoStyle(true);
    }

}
