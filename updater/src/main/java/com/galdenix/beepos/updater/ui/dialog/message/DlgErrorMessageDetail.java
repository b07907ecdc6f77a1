/*
 * Error dialog preset with autoStyle off and the detail area on. Caller texts stay as given, the
 * throwable-derived detail gets its own area, and one main F12 button sits under key 1.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * DlgErrorMessageDetail
 *
 * Dialog error message dengan detail auto-generated dari throwable.
 */
public class DlgErrorMessageDetail extends DlgErrorMessageAbstract {

    public DlgErrorMessageDetail() {
        init();
    }

    private void init() {

        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();

        Map<String, Object> map = new HashMap<>();
        map.put(PnlDetailMessage.TEXT, getResourcesUpdater("btnDefault.text"));
        map.put(PnlDetailMessage.STYLE, 1);
        map.put(PnlDetailMessage.HOTKEY, "F12");
        map.put(PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12);
        map.put(PnlDetailMessage.MAIN, true);
        mapBtnProperties.put(1, map);

        setMapBtnProperties(mapBtnProperties);

        // With autoStyle false, this keeps the composed detail separate instead of appending it to
        // the body.
        setShowMessageDetail(true);

        setAutoStyle(false);
    }
}
