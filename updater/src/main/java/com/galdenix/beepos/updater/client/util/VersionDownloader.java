/*
 * Checks the server's version status and downloads an update file, reporting each outcome through
 * three callbacks held in static fields. setAction must be called first, since runAction skips a
 * null callback. checkVersion runs nextFlow on a good result and notConnectFlow on failure.
 * downloadFile streams the file on a SwingWorker and then runs nextFlow or errorFlow. The shared
 * client field and the error and cancel flags in VersionUtil let CancelDl stop a running download
 * and keep its callbacks from firing.
 */
package com.galdenix.beepos.updater.client.util;

import com.galdenix.beepos.updater.bl.conf.ProgresBarMgr;
import com.galdenix.beepos.updater.bl.exception.DlgError;
import com.galdenix.beepos.updater.client.api.converter.ApiProvider;
import com.galdenix.beepos.updater.client.api.iface.VersionService;
import com.galdenix.beepos.updater.client.model.VersionResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.functions.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClientBuilder;
import org.openide.util.Exceptions;

public class VersionDownloader {
    
    /**
     * Bytes read from the response and written to the file per loop pass.
     */
    private static final int BUFFER_SIZE = 5200;
    private static Action nextFlow_V2;
    private static Action errorFlow_V2;
    private static Action notConnectFlow_V2;
    private static boolean detachSuccess = false;
    private static String errorText;
    /**
     * Set by each downloadFile call and used by CancelDl to shut down the connection of the
     * download in progress.
     */
    private static HttpClient client;
    private static VersionDownloader singleton;
    
    /**
     * Creates the instance lazily under the class lock, so concurrent callers share one object.
     */
    public static synchronized VersionDownloader getInstance() {
        if (singleton == null) {
            singleton = new VersionDownloader();
        }
        return singleton;
    }
    
  

    static public void checkVersion() {
        
        try {
            VersionService apiService = ApiProvider.getInstance().createService(VersionService.class);
            // An exception thrown while creating the service or subscribing is caught below and
            // only printed, so no callback runs in that case.
            apiService.checkVersion().subscribe(
                    result -> {
                        try {

                            ObjectMapper objMapper = new ObjectMapper();

                            VersionResult versionResult = objMapper.readValue(result.string(), VersionResult.class);
                            if (!versionResult.status) {
                                // Out of onNext to the error consumer below (notConnectFlow); completion and nextFlow are then skipped.
                                throw new IllegalStateException("Cek versi gagal: status false");
                            }
                        } catch (IOException ex) {
                            Logger.getLogger("").log(Level.SEVERE, null, ex);
                            // The IOException is caught inside onNext, so the stream still
                            // completes and nextFlow runs after notConnectFlow.
                            runAction(notConnectFlow_V2);
                        }
                    }, t -> {
                        Logger.getLogger("").log(Level.SEVERE, null, t);
                        
                        runAction(notConnectFlow_V2);
                    }, () -> {
                        runAction(nextFlow_V2);
                    });
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Replaces all three callbacks at once; both checkVersion and downloadFile read them when they
     * finish.
     */
    public static void setAction(final Action nextFlow, final Action errorFlow, Action notConnectFlow) {
        nextFlow_V2 = nextFlow;
        errorFlow_V2 = errorFlow;
        notConnectFlow_V2 = notConnectFlow;
    }

    /**
     * Exceptions from the action are printed and not rethrown, so a failing callback cannot break
     * the Rx subscriber or the worker's done step.
     */
    public static void runAction(final Action action) {
        if (null != action) {
            try {
                action.run();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * The transfer runs on a background thread, and done() runs afterwards on the Swing event
     * thread, where the callbacks are invoked.
     */
    public static void downloadFile(final String urlDl, final String dstFile) {
        SwingWorker<String, Void> sw = new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {

                try {
                    // Clears the flags left by an earlier download, so done() judges only this
                    // run.
                    VersionUtil.getInstance().setIsError(Boolean.FALSE);
                    VersionUtil.getInstance().setIsCancel(Boolean.FALSE);
                    final CredentialsProvider credsProvider = new BasicCredentialsProvider();
                    final UsernamePasswordCredentials creds = new UsernamePasswordCredentials("USERNAME", "PASSWORD");
                    credsProvider.setCredentials(AuthScope.ANY, creds);
                    
                    HttpGet httpGet = new HttpGet(urlDl);
                    RequestConfig requestConfig = RequestConfig.custom()
                            .setConnectTimeout(30_000)
                            .setSocketTimeout(30_000)
                            .build();
                    client = HttpClientBuilder.create()
                            .setDefaultRequestConfig(requestConfig)
                            .setDefaultCredentialsProvider(credsProvider)
                            .build();
                    HttpResponse response = client.execute(httpGet);
                   
                    // The message is chosen before the request can fail, so the catch block below
                    // can put it in front of the exception text.
                    if (requestConfig.getSocketTimeout() >= 30_000) {

                        errorText = "Koneksi terputus silahkan cek koneksi internet anda.\n"
                                + "Coba lagi beberapa saat lagi.\nJika tidak bisa, "
                                + "silakan tutup aplikasi dan buka kembali";
                    } else {

                        errorText = "File tidak lengkap";
                    }
                    // HttpResponseException is an IOException, so a non-200 status takes the same
                    // catch path as a network error.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new HttpResponseException(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase());
                    }
                    HttpEntity entity = response.getEntity();
                    entity.getContent();

                    InputStream bis = entity.getContent();
                    FileOutputStream bos = new FileOutputStream(new File(dstFile));
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int bytesRead = -1;
                    long totalBytesRead = 0;
                    int percentCompleted = 0;
                    long fileSize = entity.getContentLength();

                    while ((bytesRead = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);

                        totalBytesRead += bytesRead;
                        // Maps the bytes received onto a 0 to 80 scale; for example, 500,000 of
                        // 1,000,000 bytes gives 500,000 * 80 / 1,000,000 = 40.
                        percentCompleted = (int) (totalBytesRead * 80 / fileSize);

                        VersionUtil.getInstance().setProgres(percentCompleted);
                        ProgresBarMgr.getInstance().notifyObserver();

                    }

                    bis.close();
                    bos.close();

                    System.out.println("download -> finish");

                } catch (IOException ex) {
                    VersionUtil.getInstance().setIsError(true);
                    // After CancelDl the read fails because the connection was shut down, so no
                    // error message is set and the connection is not shut down a second time.
                    if (!VersionUtil.getInstance().isCancel()) {
                        client.getConnectionManager().shutdown();
                        VersionUtil.getInstance().setErrorStatus(errorText + "\n" + ex.toString());     
                    }
                }

                // done() calls get() only to surface failures, so this value is not used.
                return urlDl;
            }

            @Override
            protected void done() {
                try {
                    // get() wraps any exception that escaped doInBackground, meaning anything
                    // other than an IOException, in an ExecutionException, whose cause becomes the
                    // error status.
                    try {
                        get();
                    } catch (ExecutionException ex) {
                        VersionUtil.getInstance().setIsError(true);
                        VersionUtil.getInstance().setErrorStatus(ex.getCause().toString());
                    }
                    if (!VersionUtil.getInstance().isCancel()) {
                        if (!VersionUtil.getInstance().isError()) {
                            runAction(nextFlow_V2);
                        } else {
                            runAction(errorFlow_V2);
                        }
                    } else {
                        // A cancelled download runs neither callback and resets both flags.
                        VersionUtil.getInstance().setIsError(false);
                        VersionUtil.getInstance().setIsCancel(false);
                    }
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    new DlgError(ex.toString());
                }
                
                super.done();
            }
        };
        sw.execute();
    }

    /**
     * The cancel flag is set before shutdown, so the failing read in doInBackground already sees
     * it. If no download has started, client is null and the resulting exception is shown in an
     * error dialog.
     */
    public static void CancelDl() {
        try {
            VersionUtil.getInstance().setIsCancel(true);
            client.getConnectionManager().shutdown();
        } catch (Exception e) {
            new DlgError(e.toString());
        }
    }
}
