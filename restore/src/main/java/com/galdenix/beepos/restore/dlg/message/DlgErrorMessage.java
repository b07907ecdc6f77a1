/*
 * Error dialog with a single main F12 button stored under key 1, whose detail text is folded into
 * the body because it turns automatic styling off.
 */
package com.galdenix.beepos.restore.dlg.message;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgErrorMessage extends DlgErrorMessageAbstract {

    public DlgErrorMessage() {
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
        // With autoStyle off and detail hidden, display() appends the throwable and detail text to
        // the body instead of showing a separate detail section.
        setShowMessageDetail(false);

        // Must stay false so that display() takes the manual branch and uses the message, body and
        // detail exactly as set.
        setAutoStyle(false);
    }

}
