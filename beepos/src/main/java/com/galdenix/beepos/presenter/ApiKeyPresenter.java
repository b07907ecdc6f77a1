/*
 * Validates a pasted API key with the sync service, then requests a device licence and stores both
 * the licence row and the startup properties. validateApiKey splits the input and sets the key and
 * mail as JVM properties. When the service returns true, it calls cekLisensi on the Swing thread.
 * cekLisensi posts the device details, saves the licence dataset, logs the edit, persists the key,
 * mail, serial and default sync and log settings, and ends a setup flow. revalidateApiKey and
 * recekLisensi follow the same chain without switching schedulers, and they report through dialogs
 * and the loopAction and finish callbacks. A failed licence request ends the process in both
 * chains.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.bee.bl.log.sql.LogQuery;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Lisensi;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.beepos.view.ApiKeyView;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.ApiKeyService;
import com.galdenix.cloud.syncengine.client.api.iface.LicenceService;
import com.galdenix.cloud.syncengine.client.model.ApiKey;
import com.galdenix.cloud.syncengine.client.model.BaseBooleanResult;
import com.galdenix.cloud.syncengine.client.model.LicPost;
import com.galdenix.cloud.syncengine.client.model.LicReturn;
import com.galdenix.cloud.syncengine.client.util.BHelp;
import com.borland.dx.dataset.DataSet;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.sql.Date;

import org.openide.util.Exceptions;

import rx.schedulers.SwingScheduler;

public class ApiKeyPresenter {

    /**
     * Receives loading, message and error feedback. A view that also implements SetupFlow is told
     * when setup ends.
     */
    private final ApiKeyView view;

    public ApiKeyPresenter(ApiKeyView view) {
        this.view = view;
    }

    /**
     * Expects input shaped like "apiKey;email", and key must be non-null. Only the first two parts
     * are used, so "k1;a@b;x" gives apiKey k1 and email a@b. "k1;" is rejected, because split
     * drops the trailing empty part and leaves one element, while ";a@b" passes with an empty
     * apiKey.
     */
    public void validateApiKey(String key, String compname) {

        if (key.contains(";") && key.split(";").length >= 2) {
            String apiKey = key.split(";")[0];
            String email = key.split(";")[1];
            
            try {
                view.showLoading();
                // These are JVM-wide System properties, separate from the persisted
                // SystemProperties store that cekLisensi writes once a licence is granted.
                System.setProperty("api.key", apiKey);
                System.setProperty("api.mail", email);
                ObjectMapper mapper = new ObjectMapper();
                ApiKeyService service = ApiProvider.getInstance().createService(ApiKeyService.class);
                // The request runs on the io scheduler and its result arrives on the Swing
                // scheduler, so the view calls in both callbacks run on the event thread.
                service.validateKey(mapper.writeValueAsString(new ApiKey(apiKey)), "PHPSTORM")
                        .subscribeOn(Schedulers.io())
                        .observeOn(SwingScheduler.getInstance())
                        .subscribe((response) -> {
                            BaseBooleanResult result = (BaseBooleanResult) response;
                            // A false result hides loading and reports an invalid key. On success
                            // loading is shown again and stays up until cekLisensi's callbacks
                            // hide it or exit.
                            if ((Boolean) result.data) {
                                System.out.println("Respon endpoint echo cek apikey : " + result.toString());
                                if(null==SystemProperties.getDefault().getSystemProperty("api.key.old") && !view.isDatabaseOne()){
                                }
                                view.showLoading();
                                try {
                                    // cekLisensi only builds the request and subscribes. This
                                    // catch covers failures while building it; failures of the
                                    // request itself arrive in cekLisensi's onError.
                                    cekLisensi(email, apiKey, compname);
                                } catch (Exception ex) {
                                    view.showErrorMessage(ex);
                                }
                            } else {
                                view.hideLoading();
                                view.showMessage("API Key tidak valid");
                            }
                        }, (throwable) -> {
                            // A failure of the validation call itself, such as a network error,
                            // hides loading and passes the throwable to the view.
                            view.hideLoading();
                            view.showErrorMessage((Throwable) throwable);

                        });
            } catch (JsonProcessingException ex) {
                Exceptions.printStackTrace(ex);
            }
        } else {
            view.showMessage("Harap Menyalin Api Key Dengan Lengkap!");
        }

    }
    
    /**
     * Background variant: there is no subscribeOn or observeOn, so the subscription is made on the
     * calling thread. Only api.key is set as a System property; api.mail is not set here.
     */
    public void revalidateApiKey(String apiKey,String email, String compname,Action loopAction,Action finish){
        
        try {
            System.setProperty("api.key", apiKey);
            ObjectMapper mapper = new ObjectMapper();
            ApiKeyService service = ApiProvider.getInstance().createService(ApiKeyService.class);
            service.validateKey(mapper.writeValueAsString(new ApiKey(apiKey)), "PHPSTORM")
                    .subscribe((response) -> {
                        BaseBooleanResult result = (BaseBooleanResult) response;
                        if ((Boolean) result.data) {
                            recekLisensi(email, apiKey, compname,loopAction,finish);
                        }else{
                            // Throwing inside onNext sends the failure to the error consumer
                            // below, which only prints it, so neither loopAction nor finish runs.
                            throw new IllegalArgumentException("Apikey user tidak ditemukan!!");
                        }
                    }, error -> Exceptions.printStackTrace((Throwable) error));
        }catch( JsonProcessingException ex){
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Shows no loading itself, because validateApiKey has already shown it. Each outcome below
     * either hides the loading or exits the process.
     */
    private void cekLisensi(String email, String apikey, String compname) throws Exception {
        Lisensi lis = Lisensi.getInstance();
        // The shared licence dataset is captured here and edited later in onNext, so both licence
        // chains write to the same row.
        DataSet ds = lis.getDataSet();
        LicenceService service = ApiProvider.getInstance().createService(LicenceService.class);
        LicPost licPost = new LicPost();
        licPost.setEmail(email);
        licPost.setDeviceinfo(BHelp.getChalllengeCompName(compname));
        licPost.setDevicetype("DESKTOP");
        // VERSION from ConfMgr is sent only when present; otherwise the device version stays unset
        // on the post.
        String versi = ConfMgr.getInstance().getValByTag("VERSION");
        if(versi!=null){
            licPost.setDeviceversion(versi);
        }
        service.postLic(licPost)
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance())
                .subscribe(new Observer<LicReturn>() {

                    @Override
                    public void onSubscribe(Disposable dspsbl) {
                        System.out.println("Disposable " + dspsbl);
                    }

                    @Override
                    public void onNext(LicReturn licReturn) {
                        LicReturn.Data licdata = licReturn.getData();
                        if (licdata.getStatus()) {
                            try {

                                // Keeps only the text before the first space, dropping any time
                                // part. Date.valueOf needs yyyy-[m]m-[d]d, so any other format
                                // throws IllegalArgumentException and goes to the catch below.
                                String expdate = licdata.getExpdate().split(" ")[0];

                                // A new id comes from QueryUtil only when the current row's id is
                                // null or zero, so a row that already has an id is overwritten
                                // rather than added again.
                                if (com.galdenix.lib.BHelp.isNullOrZeroLong(ds, "id")) {
                                    ds.setLong("id", QueryUtil.getNextID("lisensi"));
                                }
                                ds.setString("email", email);
                                ds.setString("serial_number", licdata.getSerial_number());
                                ds.setString("deviceinfo", licPost.getDeviceinfo());
                                ds.setString("devicetype", "DESKTOP");
                                ds.setString("item", licdata.getItem());
                                ds.setString("cmpname", licdata.getCmpname());
                                ds.setDate("expdate", Date.valueOf(expdate));
                                ds.setTimestamp("created_at", com.galdenix.lib.BHelp.getCurrentDateTime());
                                // The row is saved before the log entry, so the logged id is the
                                // one just stored.
                                ds.saveChanges();
                                LogQuery logQuery = new LogQuery();
                                logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, ds.getLong("id"));

                                // Stores the key, mail, serial and machine name with a fixed set
                                // of sync and log defaults, and drops api.key.old. Nothing reaches
                                // disk until persistProperties runs.
                                SystemProperties props = SystemProperties.getDefault();
                                props.putSystemProperty("api.key", apikey);
                                props.putSystemProperty("api.mail", email);
                                props.putSystemProperty("serial.number", ds.getString("serial_number"));
                                props.putSystemProperty("comp.name", compname);
                                props.putSystemProperty("login.autosync", "true");
                                props.putSystemProperty("sync.mode", "updown");
                                props.putSystemProperty("upload.time", "30");
                                props.putSystemProperty("update.time", "30");
                                props.putSystemProperty("clean.time", "15");
                                props.putSystemProperty("active.billto", "false");
                                props.putSystemProperty("min.upload", "1");
                                if (null != props.getSystemProperty("api.key.old")) {
                                    props.removeProperties("api.key.old");
                                }
                                props.putSystemProperty("checklog", "true");
                                props.putSystemProperty("log.system", "true");
                                props.putSystemProperty("log.clean", "true");
                                props.putSystemProperty("cleanlog.time", "15");
                                props.putSystemProperty("cleanlog.last", String.valueOf(com.galdenix.lib.BHelp.getCurrentDate_SQL()));
                                props.persistProperties();
                                view.hideLoading();
                                // Only a view that is also a SetupFlow is moved on; any other view
                                // just has loading hidden.
                                if(view instanceof SetupFlow){
                                    ((SetupFlow)view).flowFinished();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                view.showMessage("Gagal tambah data di bee.properties", e);
                                view.hideLoading();

                            }
                        } else {
                            // A refused licence shows its data text as the exception message, and
                            // the app keeps running.
                            view.showMessage("Gagal ambil lisensi", new Exception(licdata.getData()));
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable thrwbl) {
                        System.out.println(thrwbl.toString());
                        Exceptions.printStackTrace(thrwbl);
                        // An error text naming an unrecognized "type" field gets the
                        // no-licence-for-this-device message, and any other error gets a general
                        // one. Both branches then exit the JVM with status 0.
                        if (thrwbl.toString().contains("Unrecognized field \"type\"")) {
                            view.showMessage("Maaf, Tidak Ditemukan Lisensi Untuk Device Ini. Aplikasi akan ditutup");
                            System.exit(0);
                        } else {
                            view.showMessage("Maaf, Ada Kesalahan Saat Mengambil Lisensi. Aplikasi akan ditutup", new Exception(thrwbl));
                            System.exit(0);
                        }
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("COMPLETE");
                    }
                });
    }
    
    /**
     * Sends the same request and makes the same row writes as cekLisensi, but uses no scheduler
     * switching and does not use the view. Success shows a dialog and runs finish; a refused
     * licence runs loopAction; any request error exits the process.
     */
    private void recekLisensi(String email, String apikey, String compname, Action loopAction,Action finish) throws Exception {
        Lisensi lis = Lisensi.getInstance();
        DataSet ds = lis.getDataSet();
        LicenceService service = ApiProvider.getInstance().createService(LicenceService.class);
        LicPost licPost = new LicPost();
        licPost.setEmail(email);
        licPost.setDeviceinfo(BHelp.getChalllengeCompName(compname));
        licPost.setDevicetype("DESKTOP");
        String versi = ConfMgr.getInstance().getValByTag("VERSION");
        if(versi!=null){
            licPost.setDeviceversion(versi);
        }
        service.postLic(licPost)
                .subscribe(new Observer<LicReturn>() {
                    
                    @Override
                    public void onSubscribe(Disposable dspsbl) {
                        System.out.println("Disposable " + dspsbl);
                    }
                    
                    @Override
                    public void onNext(LicReturn licReturn) {
                        LicReturn.Data licdata = licReturn.getData();
                        if (licdata.getStatus()) {
                            try {
                                
                                String expdate = licdata.getExpdate().split(" ")[0];
                                
                                if (com.galdenix.lib.BHelp.isNullOrZeroLong(ds, "id")) {
                                    ds.setLong("id", QueryUtil.getNextID("lisensi"));
                                }
                                ds.setString("email", email);
                                ds.setString("serial_number", licdata.getSerial_number());
                                ds.setString("deviceinfo", licPost.getDeviceinfo());
                                ds.setString("devicetype", "DESKTOP");
                                ds.setString("item", licdata.getItem());
                                ds.setString("cmpname", licdata.getCmpname());
                                ds.setDate("expdate", Date.valueOf(expdate));
                                ds.setTimestamp("created_at", com.galdenix.lib.BHelp.getCurrentDateTime());
                                ds.saveChanges();
                                LogQuery logQuery = new LogQuery();
                                logQuery.createLog(LogQuery.EDIT, LogQuery.LISENSI, ds.getLong("id"));
                                
                                // Unlike cekLisensi, only serial.number is updated; the stored
                                // key, mail and sync settings are left as they are.
                                SystemProperties.getDefault().putSystemProperty("serial.number", ds.getString("serial_number"));
                                SystemProperties.getDefault().persistProperties();
                                new DlgError("Lisensi Telah Teraktifasi");
                                // finish is run directly, not through runAction, so an exception
                                // it throws lands in the catch below and is only printed.
                                finish.run();
                               
                            } catch (Exception e) {
                                e.printStackTrace();
                            } 
                        } else {
                            System.out.println(licdata.getData());
                            // A refused licence is not an error here: loopAction lets the caller
                            // try again, and runAction skips a null loopAction.
                            runAction(loopAction);
                        }
                    }
                    
                    @Override
                    public void onError(Throwable thrwbl) {
                        System.out.println(thrwbl.toString());
                        // Uses the same error-text test as cekLisensi, but reports through a
                        // dialog instead of the view before exiting.
                        if (thrwbl.toString().contains("Unrecognized field \"type\"")) {
                            new DlgError("Maaf, Tidak Ditemukan Lisensi Untuk Device Ini. Aplikasi akan ditutup", 20);
                            System.exit(0);
                        } else {
                            new DlgError("Maaf, Ada Kesalahan Saat Mengambil Lisensi. Aplikasi akan ditutup" + thrwbl, 20);
                            System.exit(0);
                        }
                    }
                    
                    @Override
                    public void onComplete() {
                        System.out.println("COMPLETE recekLisensi");
                    }
                });
    }
    
    /**
     * Runs an optional Action and prints any exception it throws, so a failing callback does not
     * reach the observer.
     */
    private static void runAction(Action action){
        if(null != action){
            try {
                action.run();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

}
