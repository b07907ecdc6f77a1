/*
 * Signs a user in with email and password against a remote mail service. On success it fills the
 * shared database panel with the databases the account may use. login stores the credentials in
 * fields and rejects blank ones; validateMail then posts them through an asynchronous Retrofit
 * call, whose callback reads the HTTP code and a JSON status flag. When the account is accepted
 * and no old key is saved, each db entry becomes a panel entry, and a lone entry is also validated
 * at once. Helpers open a link, set the IPv4 preference and delete the local properties and XML
 * files.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.EmailLoginView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.PnlDatabase;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProviderProv;
import com.galdenix.cloud.syncengine.client.api.iface.ApiMailService;
import com.galdenix.cloud.syncengine.client.model.MailPost;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.openide.util.Exceptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailLoginPresenter {
    private EmailLoginView view;
    /**
     * Credentials from the latest login call. The callback reads mail only when the response
     * arrives, so a second login before then changes the email the panel receives.
     */
    private String mail;
    private String password;

    public EmailLoginPresenter(EmailLoginView view) {
        this.view = view;
    }

    public void login(String mail, String password) {
        this.mail = mail;
        this.password = password;
        
        // Blank input never reaches the network; it only produces a message.
        if (validateText()) {
            validateMail();
        } else {
            view.showMessage("Akun tidak sesuai");
        }
    }
    
    private boolean validateText() {
        // A null, empty or whitespace-only email or password fails, e.g. a password of two spaces
        // has length 2 but trims to empty.
        if (null == mail || mail.length() <= 0
                || mail.trim().isEmpty() || null == password
                || password.length() <= 0 || password.trim().isEmpty()) {
            return false;
        }
        return true;
    }
    
    public void setIP4() {
        // Keeps the old value so the dialog can show the change, e.g. (null) -> (true) when the
        // property was unset.
        String ipv4 = System.getProperty("java.net.preferIPv4Stack");
System.setProperty("java.net.preferIPv4Stack", "true");
        new DlgError("java.net.preferIPv4Stack:("+ipv4+") -> ("+System.getProperty("java.net.preferIPv4Stack")+")", 14);
    }

    private void validateMail() {
        view.showLoading();
        
        try {
            ApiMailService service = ApiProviderProv.getInstance().createService(ApiMailService.class);
            MailPost post = new MailPost();
            post.setUsername(mail);
            post.setPassword(password);
            
            // The credentials are posted with a fixed client tag; the result arrives later in the
            // callback.
            Call<ResponseBody> check = service.validate(post, "PHPSTORM");
            
            check.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> rspns) {
                    // Success is detected from the status code in Response.toString, as in the
                    // database check; any other code shows the no-response message.
                    if(rspns.toString().contains("code=200")){
                        try {
                            JSONObject json = new JSONObject(rspns.body().string());
                            if (json.getBoolean("status")) {
                                if (view instanceof SetupFlow) {
                                    // The email is handed to the shared database panel before the
                                    // flow finishes, so that panel holds it for the next step.
                                    PnlDatabase.getInstance().setEmail(mail);
                                    ((SetupFlow) view).flowFinished();
                                    view.hideLoading();

                                    // The database list is loaded only when no old key is saved;
                                    // otherwise the flow finishes and the panel's list is left as
                                    // it was.
                                    if (null == SystemProperties.getDefault().getSystemProperty("api.key.old")) {
                                        PnlDatabase.getInstance().clearComboBox();
                                        // Expects data.db to be an array of objects, each with
                                        // cmpname and dbname.
                                        json = json.getJSONObject("data");
                                        JSONArray jArray = json.getJSONArray("db");
                                        // With one database it is listed and validated straight
                                        // away. With several they are only listed for the user to
                                        // choose. An empty array shows a not-found message.
                                        if (jArray.length() == 1) {
                                            showDb(jArray);
                                            PnlDatabase.getInstance().validateDatabase(jArray.getJSONObject(0).getString("dbname"));
                                        } else if (jArray.length() > 1) {
                                            showDb(jArray);
                                        } else {
                                            view.showMessage("Database tidak ditemukan");
                                        }
                                    }
                                }
                            } else {
                                view.hideLoading();
                                view.showMessage("Akun tidak sesuai");
                            }   
                        } catch (IOException ex) {
                            view.hideLoading();
                            Exceptions.printStackTrace(ex);
                            view.showMessage("Kesalahan respon dari server");
                        }
                    }else{
                        view.hideLoading();
                        System.out.println(rspns.toString());
                        view.showMessage("Tidak ada respon dari server");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable thrwbl) {
                    // A transport failure hides the indicator and tells the user to check the
                    // connection before the exception below is raised.
                    view.hideLoading();
                    view.showMessage("Gagal login, silahkan cek koneksi internet");
                    throw new IllegalStateException(thrwbl.getMessage());
                }
            });
        } catch (Exception ex) {
            // Covers failures while the service or call is being created, before anything is
            // queued.
            view.hideLoading();
            view.showMessage("Gagal login, silahkan cek koneksi internet");
            Exceptions.printStackTrace(ex);
        }
    }
    
    public void goToLink(String url) {
        UHelp.goToLink(url);
    }

    /**
     * Adds each entry as a company-name and database-name pair, e.g. two entries give two panel
     * entries. revalidate and repaint then make Swing lay out and redraw the changed panel.
     */
    private void showDb(JSONArray jArray) {
        for (int i = 0; i < jArray.length(); i++) {
            PnlDatabase.getInstance().addModel((jArray.getJSONObject(i).getString("cmpname")), (jArray.getJSONObject(i).getString("dbname")));
        }
        PnlDatabase.getInstance().revalidate();
        PnlDatabase.getInstance().repaint();
    }
    
    public void deleteBeepropsIfExist() {
        // Both files are looked up in the directory FileInfo reports and deleted only if present.
        String beepropspath = FileInfo.getInstance().getPath() + File.separator + "bee.properties";
        File beeprops = new File(beepropspath);
        if (beeprops.exists()) {
            beeprops.delete();
        }
        
        String localxmlpath = FileInfo.getInstance().getPath() + File.separator + "Local.xml";
        File localxml = new File(localxmlpath);
        if (localxml.exists()) {
            localxml.delete();
        }
    }
    
    private void setView(EmailLoginView view) {
        this.view = view;
    }
}
