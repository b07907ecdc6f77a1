/*
 * Checks a user's email, password and selected database with a remote service. On success, the
 * tokens and email go into system properties, and the plan details and a hashed password go into
 * the CredsInfo row with id 1. DatabaseView shows progress and errors. isSuccess and isSaveData
 * record the outcome, and the caller reads them after validateDatabase returns. A view that is
 * also a SetupFlow is told when the flow has finished.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.CredsInfo;
import com.galdenix.beepos.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.beepos.exception.converter.ServerErrorResponseExceptionMessageConverter;
import com.galdenix.beepos.exception.converter.ServerNoResponseExceptionMessageConverter;
import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.ApiDatabaseService;
import com.galdenix.cloud.syncengine.client.model.DatabasePost;
import com.galdenix.cloud.syncengine.client.util.BHelp;
import com.galdenix.lib.security.Hash;
import com.borland.dx.dataset.DataSet;

import java.io.IOException;
import java.sql.Timestamp;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class DatabasePresenter {

    private static final Logger logger = LoggerFactory.getLogger(DatabasePresenter.class);
    private DatabaseView view;
    /**
     * Set only after both datasets are saved and never reset, so a later failed call still reports
     * an earlier success.
     */
    private boolean isSuccess = false;
    /**
     * Set as soon as the server reports status true, before anything is saved, so it stays true if
     * a save then throws.
     */
    private boolean isSaveData = false;

    public DatabasePresenter(DatabaseView view) {
        this.view = view;
    }

    /**
     * dslistdb must be positioned on the chosen database row, because its dbname, dbhost,
     * jasperhost and serial_number are sent. The request runs synchronously on the calling thread.
     */
    public void validateDatabase(String mail, String password, DataSet dslistdb) {
        view.showLoading();
        try {
            CredsInfo credsinfo = CredsInfo.getInstance();
            DataSet dscredsinfo = credsinfo.getDataSet();

            ApiDatabaseService service = ApiProvider.getInstance().createService(ApiDatabaseService.class);

            DatabasePost post = new DatabasePost();
            post.setUsername(mail);
            post.setPassword(password);
            post.setDbname(dslistdb.getString("dbname"));
            post.setDbhost(dslistdb.getString("dbhost"));
            post.setJasperhost(dslistdb.getString("jasperhost"));
            post.setSerial_number(dslistdb.getString("serial_number"));
            post.setForce(true);
            post.setType("BPD");

            Response<ResponseBody> response = service.validate(post).execute();

            // Success is detected by the response's string form containing code=200.
            if (response.toString().contains("code=200")) {
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    // A status of false is shown as an inactive-account message.
                    if (json.getBoolean("status")) {
                        isSaveData = true;
                        json = json.getJSONObject("data");
                        view.Setaccess_token(json.getString("access_token"));
                        view.Setrefresh_token(json.getString("refresh_token"));
                        SystemProperties props = SystemProperties.getDefault();
                        props.putSystemProperty("access_token", json.getString("access_token"));
                        props.putSystemProperty("refresh_token", json.getString("refresh_token"));
                        props.putSystemProperty("email", mail);
                        // multi-window is set to false only when no value exists, so an existing
                        // setting is kept.
                        if (props.getSystemProperty("enable.multi.window") == null) {
                            props.putSystemProperty("enable.multi.window", "false");
                        }
                        // Properties are persisted before the datasets are saved, so a later save
                        // failure still leaves the new tokens and email stored.
                        props.persistProperties();

                        dscredsinfo.setLong("id", 1L);
                        Timestamp plan_expired = BHelp.getTimestampLocalTimeZone(json.getString("plan_expired"));
                        dscredsinfo.setTimestamp("plan_expired", plan_expired);
                        dscredsinfo.setBoolean("plan_trial", json.getBoolean("plan_trial"));
                        dscredsinfo.setString("email", mail);
                        // The value stored is the output of Hash.encryptPassword, not the password
                        // as typed.
                        dscredsinfo.setString("mailpasswd", Hash.encryptPassword(password));
                        // The database row is saved first, then the credentials; the flow finishes
                        // only after both saves.
                        dslistdb.saveChanges();
                        dscredsinfo.saveChanges();
                        if (view instanceof SetupFlow) {
                            ((SetupFlow) view).flowFinished();
                        }
                        isSuccess = true;

                    } else {
                        view.hideLoading();
                        view.showMessage("Akun Anda tidak aktif. Silakan kontak Administrator perusahaan Anda");
                    }
                } catch (IOException ex) {
                    view.hideLoading();
                    Exceptions.printStackTrace(ex);
                    Exception e = BeeposExceptionHandler.getException(ex, ServerErrorResponseExceptionMessageConverter.class, DatabasePresenter.class);
                    MessageUtil.showDefaultErrorMessage(e, 16, logger);
                }
            } else {
                view.hideLoading();
                System.out.println(response.toString());
                Exception e = BeeposExceptionHandler.getException(new Exception(response.toString()), ServerNoResponseExceptionMessageConverter.class, DatabasePresenter.class);
                MessageUtil.showDefaultErrorMessage(e, 16, logger);
            }
        } catch (Exception ex) {
            view.hideLoading();
            Exceptions.printStackTrace(ex);
            Exception e = BeeposExceptionHandler.getException(ex, ConnectionExceptionMessageConverter.class, DatabasePresenter.class);
            // Both branches only report the error. The connection-lost text chooses the default
            // error dialog instead of the view's own dialog.
            if (e != null && e.getMessage() != null && e.getMessage().contains("Koneksi Terputus atau Lambat, Silakan Cek Koneksi Anda!")) {
                MessageUtil.showDefaultErrorMessage(e, 16, logger);
            } else {
                view.showErrorMessage("Gagal pilih database !", e, logger);
            }
        }
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public boolean isIsSaveData() {
        return isSaveData;
    }

}
