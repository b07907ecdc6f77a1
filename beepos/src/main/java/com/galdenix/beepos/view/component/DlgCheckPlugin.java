package com.galdenix.beepos.view.component;

import com.galdenix.beepos.bl.Plugin;

/**
 * Gate for features sold as plugins: checkPlugin tells whether a plugin is installed and, when it
 * is not, tells the user so.
 */
public class DlgCheckPlugin {

    public DlgCheckPlugin() {
    }

    /** True when the plugin with this code (e.g. "POINT") is installed; otherwise shows an error. */
    public boolean checkPlugin(String code) {
        if (Plugin.getInstance().isInstalled(code)) {
            return true;
        }
        new DlgError("Plugin " + code + " belum terpasang", 20);
        return false;
    }
}
