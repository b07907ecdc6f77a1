/*
 * Asks a remote database service whether an email may use a named database, and moves the setup
 * flow on when it may. validateDatabase shows the loading indicator and posts the pair through an
 * asynchronous Retrofit call. The callback decides from the HTTP code and a JSON status flag: on
 * success the name from data is passed to the view and the flow finishes. Otherwise the indicator
 * is hidden and a message is shown.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.view.DatabaseView;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.api.ApiProviderProv;
import com.galdenix.cloud.syncengine.client.api.iface.ApiDatabaseService;
import com.galdenix.cloud.syncengine.client.model.DatabasePost;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.openide.util.Exceptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DatabasePresenter {
    private DatabaseView view;

    public DatabasePresenter(DatabaseView view) {
        this.view = view;
    }
    
    public void validateDatabase(String dbname, String mail) {
        view.showLoading();
        
        try {
            ApiDatabaseService service = ApiProviderProv.getInstance().createService(ApiDatabaseService.class);
            DatabasePost post = new DatabasePost();
            post.setUsername(mail);
            post.setDbname(dbname);
            
            // enqueue returns at once; onResponse or onFailure runs later, not on the caller's
            // thread.
            Call<ResponseBody> check = service.validate(post);
            
            check.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> rspns) {
                    // Success is read from Response.toString, which carries the status code, e.g.
                    // "Response{protocol=http/1.1, code=200, ...}". Any other code, including
                    // other 2xx codes, takes the no-response branch.
                    if(rspns.toString().contains("code=200")){
                        try {
                            // body().string() reads and closes the body, so it can be read only
                            // once. Only the IOException from that read is caught below.
                            JSONObject json = new JSONObject(rspns.body().string());
                            if (json.getBoolean("status")) {
                                // The returned name is applied only when the view also implements
                                // SetupFlow. A true status with any other view makes no view
                                // calls.
                                if (view instanceof SetupFlow) {
                                    view.setNameApikey(json.getString("data"));
                                    ((SetupFlow) view).flowFinished();
                                }
                            } else {
                                view.hideLoading();
                                view.showMessage("Akun Anda tidak aktif. Silakan kontak Administrator perusahaan Anda");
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
                    // A transport failure hides the loading indicator before the exception below
                    // is raised.
                    view.hideLoading();
                    throw new UnsupportedOperationException("Not supported yet.");
                }
            });
        } catch (Exception ex) {
            view.hideLoading();
            Exceptions.printStackTrace(ex);
        }
    }
}
