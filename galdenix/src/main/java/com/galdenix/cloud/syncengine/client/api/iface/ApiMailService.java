/*
 * Retrofit POST with a MailPost body returning the unparsed reply; a null debugSession leaves the
 * query parameter out.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.MailPost;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** E-mail login: returns the databases of the account. */
public interface ApiMailService {

    @POST("auth/email")
    Call<ResponseBody> validate(@Body MailPost body, @Query("XDEBUG_SESSION_START") String debugSession);
}
