/*
 * Message dialog with a single OK button on F12, stored under key 1, so getOption returns 1 after
 * OK and 0 otherwise.
 */
package com.galdenix.beepos.view.dialog.message;

import java.util.HashMap;
import java.util.Map;

public class DlgMessage extends DlgMessageAbstract {
    
    public DlgMessage() {
        init();
    }
    
    /**
     * The superclass constructor has already created the panel, so this map can be handed on to
     * it.
     */
    private void init() {
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "OK");
        map.put(PnlMessage.STYLE, 1);
        map.put(PnlMessage.HOTKEY, "F12");
        map.put(PnlMessage.KEY_EVENT, 123);
        map.put(PnlMessage.MAIN, true);
        mapBtnProperties.put(1, map);
        setMapBtnProperties(mapBtnProperties);
    }
}
