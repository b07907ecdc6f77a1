/*
 * Yes/no confirmation dialog. Its constructor passes two button definitions into the inherited
 * button setup: a secondary NO bound to Escape and a main YES bound to F12.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgConfirmMessage extends DlgMessageAbstract {
    
    public DlgConfirmMessage() {
        
        init();
    }
    
    private void init(){
        // The outer keys 1 and 2 identify the two buttons. Each inner map carries the text, style
        // number, hotkey label, key code and whether it is the main button.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put(PnlMessage.TEXT, "NO");
        map.put(PnlMessage.STYLE, 2);
        map.put(PnlMessage.HOTKEY, "ESC");
        map.put(PnlMessage.KEY_EVENT, KeyEvent.VK_ESCAPE);
        // Only YES is marked main. NO is left as the non-main choice on Escape.
        map.put(PnlMessage.MAIN, false);
        Map<String, Object> map2 = new HashMap<>();
        map2.put(PnlMessage.TEXT, "YES");
        map2.put(PnlMessage.STYLE, 1);
        map2.put(PnlMessage.HOTKEY, "F12");
        map2.put(PnlMessage.KEY_EVENT, KeyEvent.VK_F12);
        map2.put(PnlMessage.MAIN, true);
        mapBtnProperties.put(1, map);
        mapBtnProperties.put(2, map2);
        setMapBtnProperties(mapBtnProperties);
    }
}
