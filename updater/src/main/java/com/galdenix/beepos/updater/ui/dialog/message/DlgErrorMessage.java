/*
 * An error dialog preconfigured with one localised default button and no detail section. Setup
 * runs in the no-argument constructor, so the button label is read under this class's own resource
 * key.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class DlgErrorMessage extends DlgErrorMessageAbstract {

    public DlgErrorMessage() {
        init();
    }

    private void init() {
        // A single main button at index 1, labelled from the bundle and triggered by F12. The
        // detail panel starts hidden.
        Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
        Map<String, Object> map = new HashMap<>();
        map.put( PnlDetailMessage.TEXT, getResourcesUpdater( "btnDefault.text" ) );
        map.put( PnlDetailMessage.STYLE, 1 );
        // HOTKEY holds the text form and KEY_EVENT the numeric key code, and both name F12.
        map.put( PnlDetailMessage.HOTKEY, "F12" );
        map.put( PnlDetailMessage.KEY_EVENT, KeyEvent.VK_F12 );
        map.put( PnlDetailMessage.MAIN, true );
        mapBtnProperties.put( 1, map );
        setMapBtnProperties( mapBtnProperties );

        setShowMessageDetail( false );

        setAutoStyle( false );
    }
}
