/*
 * Builds a plain message dialog whose constructor describes a single button, keyed 1 and bound to
 * F12, and passes that description to the inherited setMapBtnProperties.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgMessage extends DlgMessageAbstract {

    /**
     * Adds a single main button under key 1, bound to F12, using the shared "btnDefault.text"
     * label.
     */
    public DlgMessage() {
        init();
    }

    private void init() {

        // The outer map is keyed by button number, and this dialog fills in only the one entry for
        // key 1.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        Map<String, Object> map = new HashMap<>();
        map.put(PnlDetailMessage.TEXT, getResourcesUpdater("btnDefault.text"));
        map.put(PnlDetailMessage.STYLE, 1);
        map.put(PnlDetailMessage.HOTKEY, "F12");
        // HOTKEY is the F12 label text and KEY_EVENT is the matching key code, so the two are set
        // together.
        map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlDetailMessage.MAIN, true);
        mapBtnProperties.put(1, map);

        setMapBtnProperties(mapBtnProperties);
    }
}
