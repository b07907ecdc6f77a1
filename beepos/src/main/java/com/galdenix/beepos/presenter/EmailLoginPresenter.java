/*
 * Runs the email-and-password login screen. login lowercases the email, checks that both fields
 * are non-blank, then posts them asynchronously to a mail-validation service built through
 * Retrofit. The callback parses the JSON reply and, when its status is true, copies each database
 * entry from data.listdb into both the shared PnlDatabase combo model and the ListDatabase dataset
 * through showDb. When the view is a SetupFlow, the credentials are also stored on PnlDatabase and
 * the flow finishes, and a single returned database is validated at once. The view shows a loading
 * indicator before the request, and the callback branches hide it again.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.ListDatabase;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.EmailLoginView;
import com.galdenix.beepos.view.impl.PnlDatabase;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.ApiMailService;
import com.galdenix.cloud.syncengine.client.model.MailPost;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailLoginPresenter implements ResourceGetter {

    /**
     * Not final because setView can swap the view; the asynchronous callback reads whichever view
     * is set when the reply arrives.
     */
    private EmailLoginView view;
    /**
     * Kept in fields rather than passed along so that validateMail and its callback can read them
     * after login returns; mail is stored lowercased.
     */
    private String mail, password;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger logger = LoggerFactory.getLogger(EmailLoginPresenter.class);
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    /**
     * Built once at class load: a leading space, the VERSION tag from the config, a dot, then the
     * load-time timestamp formatted by sdf.
     */
    private final static String formatbackup = " " + ConfMgr.getConfig().getValByTag("VERSION") + "." + sdf.format(BHelp.getCurrentDateTime());
    private final String UPDATER = "updater.jar";
    private final String UPDATERNEW = "updater-new.jar";

    public EmailLoginPresenter(final EmailLoginView view) {
        this.view = view;
    }

    public void login(final String mail, final String password) {
        // mail must be non-null here, because it is lowercased before validateText runs its null
        // check.
        this.mail = mail.toLowerCase();
        this.password = password;
        if (validateText()) {
            validateMail();
        } else {
            view.showMessage("Silakan masukkan Email dan Password Anda");
        }
    }

    /**
     * Returns false when either field is null, empty or whitespace-only; for example a password of
     * "   " trims to empty and fails.
     */
    private boolean validateText() {
        if (mail == null || mail.length() <= 0 || mail.trim().isEmpty()) {
            return false;
        }
        if (password == null || password.length() <= 0 || password.trim().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Forces the IPv4 stack property to true and logs the previous and new values through the
     * localized "setIp4" format string.
     */
    public void setIP4() {
        String ipv4 = System.getProperty("java.net.preferIPv4Stack");
        System.setProperty("java.net.preferIPv4Stack", "true");
        LogHelper.setLogApp(this.getClass(), String.format(getResourcesUI("setIp4"),
                ipv4, System.getProperty("java.net.preferIPv4Stack")));
    }

    private void validateMail() {
        view.showLoading();
        try {
            ApiMailService service = ApiProvider.getInstance().createService(ApiMailService.class);
            MailPost post = new MailPost();
            post.setUsername(mail);
            post.setPassword(password);
            // enqueue returns at once, and the outcome arrives later in onResponse or onFailure
            // rather than in this method.
            Call<ResponseBody> check = service.validate(post, "PHPSTORM");
            check.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Success is detected from the response's string form containing "code=200";
                    // any other status goes to the error branch below.
                    if (response.toString().contains("code=200")) {
                        try {
                            // The body is read once as a string; an IOException while reading
                            // lands in the catch that reports a server response error.
                            JSONObject json = new JSONObject(response.body().string());
                            if (json.getBoolean("status")) {
                                if (view instanceof SetupFlow) {
                                    PnlDatabase.getInstance().setEmail(mail);
                                    PnlDatabase.getInstance().setPassword(password);

                                    // The database list is only processed when no access_token
                                    // system property exists; otherwise just the credentials are
                                    // stored and loading is hidden.
                                    if (null == SystemProperties.getDefault().getSystemProperty("access_token")) {
                                        // Clearing before showDb keeps a repeated login from
                                        // stacking new entries on top of the old combo contents.
                                        PnlDatabase.getInstance().clearComboBox();
                                        json = json.getJSONObject("data");
                                        JSONArray jArray = json.getJSONArray("listdb");

                                        // With exactly one database, the flow finishes and that
                                        // entry's id is validated directly. With several, the flow
                                        // finishes and the user picks one. With none, only a
                                        // message is shown.
                                        if (jArray.length() == 1) {
                                            showDb(jArray);
                                            ((SetupFlow) view).flowFinished();
                                            PnlDatabase.getInstance().validateDatabase(jArray.getJSONObject(0).getLong("id"));
                                        } else if (jArray.length() > 1) {
                                            showDb(jArray);
                                            ((SetupFlow) view).flowFinished();
                                            view.hideLoading();
                                        } else {
                                            view.showMessage("Database tidak ditemukan");
                                        }
                                    }
                                    // Runs for every SetupFlow outcome, including the access_token
                                    // case and the empty-list case.
                                    view.hideLoading();
                                } else {
                                    // A view outside the setup flow only gets the list filled;
                                    // credentials are not stored and no flow is finished.
                                    json = json.getJSONObject("data");
                                    JSONArray jArray = json.getJSONArray("listdb");
                                    showDb(jArray);
                                    view.hideLoading();
                                }
                            } else {
                                view.hideLoading();
                                view.showMessage("Email atau password Anda salah. Silakan coba lagi");
                            }
                        } catch (IOException ex) {
                            view.hideLoading();
                            Exceptions.printStackTrace(ex);
                            view.showErrorMessage("Kesalahan respon dari server", ex, logger);
                        }
                    } else {
                        view.hideLoading();
                        System.out.println(response.toString());
                        view.showErrorMessage("Tidak ada respon dari server", new Exception(response.toString()), logger);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    view.hideLoading();
                    view.showErrorMessage("Gagal login",
                            BeeposExceptionHandler.getException(throwable,
                                    ConnectionExceptionMessageConverter.class, EmailLoginPresenter.class), logger);
                    // After the error is shown, the failure is rethrown as an
                    // IllegalStateException carrying the original message.
                    throw new IllegalStateException(throwable.getMessage());
                }
            });
        } catch (Exception ex) {
            // Covers only exceptions raised while building the service or enqueueing the call;
            // exceptions inside the callback are not caught here.
            view.hideLoading();
            view.showErrorMessage("Gagal login, silahkan cek koneksi internet", ex, logger);
            Exceptions.printStackTrace(ex);
        }
    }

    public void goToLink(String url) {
        UHelp.goToLink(url);
    }

    /**
     * Appends one combo entry (id as text, name) and one dataset row per JSON object. Each object
     * must carry id, name, dbname, dbhost, jasperhost, serial_number and status, or org.json
     * throws a JSONException.
     */
    private void showDb(JSONArray jArray) {
        DataSet dslistdb = ListDatabase.getInstance().getDataSet();

        for (int i = 0; i < jArray.length(); i++) {
            PnlDatabase.getInstance().addModel(String.valueOf(jArray.getJSONObject(i).getLong("id")), jArray.getJSONObject(i).getString("name"));

            DataRow row = new DataRow(dslistdb);
            row.setLong("id", jArray.getJSONObject(i).getLong("id"));
            row.setString("name", jArray.getJSONObject(i).getString("name"));
            row.setString("dbname", jArray.getJSONObject(i).getString("dbname"));
            row.setString("dbhost", jArray.getJSONObject(i).getString("dbhost"));
            row.setString("jasperhost", jArray.getJSONObject(i).getString("jasperhost"));
            row.setString("serial_number", jArray.getJSONObject(i).getString("serial_number"));
            row.setString("status", jArray.getJSONObject(i).getString("status"));
            dslistdb.addRow(row);
        }

        // Revalidate and repaint make the panel redraw with the entries just added.
        PnlDatabase.getInstance().revalidate();
        PnlDatabase.getInstance().repaint();
    }

    /**
     * Removes bee.properties from the FileInfo directory when it exists; the result of delete is
     * not checked.
     */
    public void deleteBeepropsIfExist() {
        String beepropspath = FileInfo.getInstance().getPath() + File.separator + "bee.properties";
        File beeprops = new File(beepropspath);
        if (beeprops.exists()) {
            beeprops.delete();
        }
        // Local.xml is removed only when a cashier id is configured
        String localxmlpath = FileInfo.getInstance().getPath() + File.separator + "Local.xml";
        File localxml = new File(localxmlpath);
        if (localxml.exists()) {
            if (ConfMgr.getInstance().getValByTag("CASHIER_ID") != null) {
                localxml.delete();
            }
        }
    }

    /**
     * Swaps the view used by later calls and by any callback still pending.
     */
    private void setView(final EmailLoginView view) {
        this.view = view;
    }

    /**
     * The three resource getters delegate to the shared LocaleInstance, keyed by this class, for
     * UI, business-layer and library message bundles.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(EmailLoginPresenter.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(EmailLoginPresenter.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(EmailLoginPresenter.class, key);
    }

}
