/*
 * Posts a subject and body, with the configured email address, to the mail endpoint on a daemon
 * thread, then runs the callback on the Swing thread. The outcome sits in three static fields that
 * are reset at the start of each send, so they describe only the latest send and the callback
 * should read them right away.
 */
package com.galdenix.cloud.syncengine.client.util;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;

import io.reactivex.functions.Action;

import javax.swing.SwingUtilities;

import org.json.JSONObject;

/**
 * Sends an error report through the cloud mail endpoint (POST mail/send) on a background thread,
 * then runs the callback on the Swing thread; the outcome is read from the static state.
 */
public class SendEmailSMTP {

    /**
     * volatile so the callback on the Swing thread sees the values the worker wrote.
     */
    private static volatile boolean isError;
    private static volatile Throwable throwable;
    private static volatile String msg;

    public static void sendEmailViaApi(String subject, String body, Action done) {
        isError = false;
        throwable = null;
        msg = null;
        Thread t = new Thread(() -> {
            try {
                JSONObject post = new JSONObject().put("subject", subject).put("body", body)
                        .put("email", SystemProperties.getDefault().getSystemProperty("email"));
                JSONObject reply = ApiProvider.getInstance().postJson("mail/send", post);
                String m = ApiProvider.messageOf(reply);
                // An empty or missing server message falls back to a fixed success text.
                msg = m == null || m.isEmpty() ? "Email berhasil dikirim" : m;
            } catch (Throwable ex) {
                isError = true;
                throwable = ex;
            }
            // The callback runs whether the send worked or not; callers tell the two apart through
            // isIsError.
            if (done != null) {
                SwingUtilities.invokeLater(() -> {
                    try {
                        done.run();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
        }, "cloud-mail");
        // Daemon, so an unfinished send does not keep the application from exiting.
        t.setDaemon(true);
        t.start();
    }

    public static boolean isIsError() {
        return isError;
    }

    public static Throwable getThrowable() {
        return throwable;
    }

    public static String getMsg() {
        return msg;
    }
}
