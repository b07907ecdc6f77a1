/*
 * Checks a pasted key-and-email string against a remote key service and, when the service accepts
 * it, saves the key, the email and a set of default sync and image-slider settings in the
 * persisted SystemProperties store. validateApiKey splits the input and sets the key and email as
 * JVM system properties before it builds the service. It runs the request on the io scheduler and
 * handles the answer through SwingScheduler, driving the view's loading indicator and messages.
 * revalidateApiKey repeats the service check without any view calls, and its error callback passes
 * errors to the platform's exception printer.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.view.ApiKeyView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.ApiKeyService;
import com.galdenix.cloud.syncengine.client.model.ApiKey;
import com.galdenix.cloud.syncengine.client.model.BaseBooleanResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.openide.util.Exceptions;

import rx.schedulers.SwingScheduler;

public class ApiKeyPresenter {
    /**
     * View whose loading indicator and messages the callbacks drive; in validateApiKey those calls
     * arrive through SwingScheduler.
     */
    private final ApiKeyView view;

    public ApiKeyPresenter(ApiKeyView view) {
        this.view = view;
    }

    public void validateApiKey(String key, String compname) {        
        // Input must look like key;email. "abc;" splits into one piece and is rejected. "k;m;x"
        // passes, and its third piece is ignored. ";m" also passes, with an empty key.
        if (key.contains(";") && key.split(";").length >= 2) {
            final String apiKey = key.split(";")[0];
            final String email = key.split(";")[1];

            try {
                view.showLoading();
                // These JVM-wide values are set before createService and are not reset when
                // validation fails, so anything reading them later sees the last pasted pair.
                System.setProperty("api.key", apiKey);
                System.setProperty("api.mail", email);
                ObjectMapper mapper = new ObjectMapper();

                ApiKeyService service = ApiProvider.getInstance().createService(ApiKeyService.class);
                // The key is sent as the JSON form of an ApiKey object. The request runs on the io
                // scheduler, and both callbacks are delivered through SwingScheduler.
                service.validateKey(mapper.writeValueAsString(new ApiKey(apiKey)), "PHPSTORM")
                        .subscribeOn(Schedulers.io())
                        .observeOn(SwingScheduler.getInstance())
                        .subscribe((BaseBooleanResult baseBooleanResult) -> {
                            // The service wraps its answer in data, which is cast to Boolean; only
                            // true counts as a valid key.
                            if ((Boolean) baseBooleanResult.data) {
                                if (null == SystemProperties.getDefault().getSystemProperty("api.key.old")) {
                                    if (!view.isDatabaseOne()) {
                                    }
                                }

                                view.showLoading();
                                try {
                                    SystemProperties p = SystemProperties.getDefault();
                                    // The accepted key and email are stored together with fixed
                                    // defaults: automatic sync in time mode, update.time 30, the
                                    // image slider on with times 10 and 60, and the STRETCH image
                                    // view.
                                    p.putSystemProperty("api.key", apiKey);
                                    p.putSystemProperty("api.mail", email);
                                    p.putSystemProperty("sync.auto", "true");
                                    p.putSystemProperty("sync.mode", "time");
                                    p.putSystemProperty("update.time", "30");
                                    p.putSystemProperty("image.slider", "true");
                                    p.putSystemProperty("image.slidertime", "10");
                                    p.putSystemProperty("image.sliderback", "60");
                                    p.putSystemProperty("image.view", "STRETCH");
                                    // Removing any earlier api.key.old marker means later checks
                                    // of that property see null.
                                    if (null != p.getSystemProperty("api.key.old")) {
                                        p.removeProperties("api.key.old");
                                    }
                                    // Nothing is written to storage until persistProperties. An
                                    // exception from any put or from persisting goes to
                                    // showErrorMessage.
                                    p.persistProperties();
                                    view.hideLoading();
                                } catch (Exception ex) {
                                    view.showErrorMessage(ex);
                                }

                                
                            } else {
                                view.hideLoading();
                                view.showMessage("API Key tidak valid");
                            }
                        }, (Throwable throwable) -> {
                            // Network or service errors hide the loading indicator and hand the
                            // throwable to the view.
                            view.hideLoading();
                            view.showErrorMessage(throwable);
                        });
            } catch (JsonProcessingException ex) {
                // Only serialising the ApiKey to JSON can throw here; the exception is printed and
                // the request is not sent.
                Exceptions.printStackTrace(ex);
            }
        } else {
            // A string with no semicolon or too few pieces gets an error dialog asking for the
            // complete key, and no request is made.
            DlgError dErr = new DlgError("Harap Menyalin Api Key Dengan Lengkap!", 23);
        }
    }
    
    /**
     * Checks a key the caller already holds. It sets only api.key, not api.mail, and it subscribes
     * without schedulers, so the request and its callbacks run wherever the service's observable
     * emits.
     */
    public void revalidateApiKey(final String apiKey, final String email, String compname, final Action loopAction, final Action finish) {        
        try {
            System.setProperty("api.key", apiKey);
            ObjectMapper mapper = new ObjectMapper();
            ApiKeyService service = ApiProvider.getInstance().createService(ApiKeyService.class);
            service.validateKey(mapper.writeValueAsString(new ApiKey(apiKey)), "PHPSTORM").subscribe((BaseBooleanResult baseBooleanResult) -> {
                if ((Boolean) baseBooleanResult.data) {
                    
                } else {
                    throw new IllegalArgumentException("Apikey user tidak ditemukan!!");
                }
            }, (Throwable throwable) -> {
                Exceptions.printStackTrace(throwable);
            });
        } catch (JsonProcessingException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
