/*
 * Sets up an error message dialog that shows its detail section and has auto styling switched off,
 * with one main button labelled from the UI resources, styled 1 and bound to F12. The button's
 * property map is stored under key 1 and handed to the inherited setter.
 */
package com.galdenix.beepos.restore.dlg.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Use DlgMessageFactory to create the instance
 *
 */
public class DlgErrorMessageDetail extends DlgErrorMessageAbstract {

    public DlgErrorMessageDetail() {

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
        mapBtnProperties.put(1, map);

        setMapBtnProperties(mapBtnProperties);

        setShowMessageDetail(true);
        setAutoStyle(false);
    }

}
