/*
 * Reads and stores the four sync schedule settings through the shared SystemProperties instance.
 * saveConfig writes the batch, upload, stock-price and update times under fixed keys and persists
 * them. It wraps that work in the view's loading indicator and reports the outcome as a message.
 * The two load methods each read back one key, given either by name or by the column name of a
 * JCboTime.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.component.JCboTime;

import org.openide.util.Exceptions;

public class SinkronisasiPresenter {

    private final ConfigView view;
    SystemProperties props;

    public SinkronisasiPresenter(ConfigView view) {
        props = SystemProperties.getDefault();
        this.view = view;
    }

    public String load(String dataset) {
        return props.getSystemProperty(dataset);
    }

    public void saveConfig(String batch, String upload, String stock, String update) {
        view.showLoading();
        // Only null is rejected here, and the loading indicator is hidden on this path as well as
        // on the save and failure paths.
        if (null == batch || null == upload
                || null == stock || null == update) {
            view.showMessage("Tidak boleh ada yang kosong !");
            view.hideLoading();
        } else {
            try {
                props.putSystemProperty("batch.time", batch);
                props.putSystemProperty("upload.time", upload);
                props.putSystemProperty("stockharga.time", stock);
                props.putSystemProperty("update.time", update);
                props.persistProperties();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
                view.hideLoading();
                view.showMessage("Gagal menyimpan pengaturan sinkronisasi!");
                // Returning here stops the success message from following the failure message.
                return;
            }
            view.hideLoading();
            view.showMessage("Settings saved, OK !");
        }
    }

    public void load(JCboTime jCboTime1) {
        // The combo's column name is used as the property key, so it must equal a key written by
        // saveConfig, such as "update.time", to show a saved value.
        jCboTime1.setKeyValue(props.getSystemProperty(jCboTime1.getColumnName()));
    }

}
