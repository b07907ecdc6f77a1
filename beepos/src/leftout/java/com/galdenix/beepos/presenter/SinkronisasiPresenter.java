/*
 * Reads and saves synchronisation interval settings in the shared SystemProperties store for a
 * configuration view. saveConfig writes four interval keys and persists them only when all four
 * are non-null. The two load methods read one key, either by its name or by the column name a
 * JCboTime combo carries.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.component.JCboTime;
import com.galdenix.beepos.view.res.SystemProperties;

import org.openide.util.Exceptions;

public class SinkronisasiPresenter {
    private final ConfigView view;
    /**
     * Starts as the default store. The String load and saveConfig refresh it, while the JCboTime
     * overload uses whatever it last held.
     */
    SystemProperties props = SystemProperties.getDefault();

    public SinkronisasiPresenter(ConfigView view) {
        this.view = view;
    }
    
    public String load(String dataset) {
        props = SystemProperties.getDefault();
        return props.getSystemProperty(dataset);
    }
    
    public void saveConfig(String batch, String upload, String stock, String update) {
        view.showLoading();
        // Only null values stop the save; empty strings are stored as they are.
        if (null == batch || null == upload || null == stock || null == update) {
            view.showMessage("Tidak boleh ada yang kosong !");
            view.hideLoading();
        } else {
            try {
                props = SystemProperties.getDefault();
                props.putSystemProperty("batch.time", batch);
                props.putSystemProperty("upload.time", upload);
                props.putSystemProperty("stockharga.time", stock);
                props.putSystemProperty("update.time", update);
                props.persistProperties();
            } catch (Exception ex) {
                // A failure while writing or persisting is only printed, and the success message
                // below is still shown.
                Exceptions.printStackTrace(ex);
            }
            view.hideLoading();
            view.showMessage("Settings saved, OK !");
        }
    }

    public void load(JCboTime jCboTime) {
        // For example, a combo whose column name is update.time gets that key's stored value, or
        // null if the key is absent.
        jCboTime.setKeyValue(props.getSystemProperty(jCboTime.getColumnName()));
    }
}
