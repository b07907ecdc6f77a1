/*
 * Plain message dialog preset with a single main button, labelled from the UI resources, style 1,
 * hotkey F12, stored under key 1.
 */
package com.galdenix.beepos.restore.dlg.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgMessage extends DlgMessageAbstract {
    public DlgMessage() {
        init();
    }

    private void init() {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        Map<String, Object> map = new HashMap<>();
        map.put(PnlDetailMessage.TEXT, getResourcesUI("btnDefault.text"));
        map.put(PnlDetailMessage.STYLE, 1);
        map.put(PnlDetailMessage.HOTKEY, "F12");
        map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlDetailMessage.MAIN, true);
        // The inherited setter attaches an action that records this key, so after the button is
        // pressed getOption returns 1.
        mapBtnProperties.put(1, map);

        setMapBtnProperties(mapBtnProperties);
    }
}
