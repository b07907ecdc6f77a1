/*
 * Error dialog with a single main F12 button stored under key 1 that leaves automatic styling on,
 * so display() chooses the header, body and detail layout from the given texts and throwable.
 */
package com.galdenix.beepos.restore.dlg.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgErrorMessageAuto extends DlgErrorMessageAbstract {

    public DlgErrorMessageAuto() {
        super();
        init();
    }

    private void init() {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlDetailMessage.TEXT, getResourcesUI("btnDefault.text"));
        map.put(PnlDetailMessage.STYLE, 1);
        map.put(PnlDetailMessage.HOTKEY, "F12");
        map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlDetailMessage.MAIN, Boolean.TRUE);
        mapBtnProperties.put(1, map);
        setMapBtnProperties(mapBtnProperties);

        // True is also the inherited default, but setting it here keeps the choice explicit
        // alongside the button setup.
        setAutoStyle(true);
    }

}
