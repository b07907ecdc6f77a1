/*
 * Error dialog with a single OK button bound to F12. All display, logging and option handling is
 * inherited from DlgErrorMessageAbstract.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * ini adalah error message untuk UI
 */
public class DlgErrorMessage extends DlgErrorMessageAbstract {

    public DlgErrorMessage() {

        init();
    }

    private void init() {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "OK");
        map.put(PnlMessage.STYLE, 1);
        map.put(PnlMessage.HOTKEY, "F12");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlMessage.MAIN, true);
        // Key 1 is the value the parent's button action stores, so getOption() returns 1 after OK
        // is pressed.
        mapBtnProperties.put(1, map);
        setMapBtnProperties(mapBtnProperties);
    }
}
