/*
 * Saves the chosen branch and cashier as this device's configuration, then starts the POS or admin
 * window. saveConfig turns both codes into ids, writes CASHIER_ID to ConfMgr and starts a
 * branch-user fetch. It then persists branch.id, cashier.id and setup.config in the shared
 * SystemProperties and moves a SetupFlow view on. startApp and startAdminApp both close the setup
 * frame, load the lists, start the background jobs and load local settings before opening a
 * window. The admin path first checks the user's group.
 */
package com.galdenix.beepos.presenter;

import com.galdenix.beepos.bl.BPAccList;
import com.galdenix.bee.bl.BPList;
import com.galdenix.bee.bl.Branch;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.bee.bl.LocalSetting;
import com.galdenix.bee.bl.Pos;
import com.galdenix.bee.bl.Usr;
import com.galdenix.bee.bl.UsrGrp;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.view.ConfigView;
import com.galdenix.beepos.view.impl.FrmPOSAdmin;
import com.galdenix.beepos.view.impl.PnlPOSStandard;
import com.galdenix.beepos.view.impl.imageMgr;
import com.galdenix.beepos.view.res.SetupFlow;
import com.galdenix.beepos.view.res.SetupFlowMgr;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.BranchUsrService;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.cloud.syncengine.client.model.BranchUsrResult;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.openide.util.Exceptions;

import rx.schedulers.SwingScheduler;

public class ConfigPresenter {
    
    private final ConfigView view;
    /**
     * Taken once when the presenter is built and shared by saving and by the admin check.
     */
    SystemProperties props = SystemProperties.getDefault();
    
    public ConfigPresenter(ConfigView view){
        this.view = view;
    }

    public void saveConfig(String branchCode, String cashierCode) {
        view.showLoading();
        if(null != branchCode && null != cashierCode){
            // Each code is looked up as a column value. A null id means the code did not resolve,
            // and then nothing is saved.
            Long branchId = Branch.getInstance().getIdByColumn("branchid", branchCode);
            Long cashierId = Pos.getInstance().getIdByColumn("posid", cashierCode);
            if(null == branchId || null == cashierId){
                view.showMessage("Cabang dan kasir tidak boleh kosong !");
                view.hideLoading();
                return;
            }
            
            try {
                ConfMgr conf = ConfMgr.getInstance();
                // CASHIER_ID gets the posid column read back by id, not the numeric id that
                // cashier.id stores below.
                conf.setString("CASHIER_ID", Pos.getInstance().getColIdById(cashierId,"posid"));
                conf.Save();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

                 // SaveBranchUsr only subscribes and returns, so the properties are persisted and
                 // success is shown before the branch-user response arrives.
                 SaveBranchUsr(branchId.toString());
                 getLogo(branchId.toString());  
                 props.putSystemProperty("branch.id", branchId.toString());
                 props.putSystemProperty("cashier.id", cashierId.toString());
                 props.putSystemProperty("setup.config", "true");
                 props.persistProperties();   
                 view.hideLoading();
                 view.showMessage("Settings saved, OK !");
                 if(view instanceof SetupFlow){
                    ((SetupFlow)view).flowFinished();
                 }
            
        }else{
            view.showMessage("Cabang dan kasir tidak boleh kosong !");
            view.hideLoading();
        }
    }
    
    private void SaveBranchUsr(String branchcode){
        
        BranchUsrService BranchUsrService = ApiProvider.getInstance().createService(BranchUsrService.class);
        BranchUsrService
                .getCabangUser(branchcode)
                .subscribeOn(Schedulers.io())
                .observeOn(SwingScheduler.getInstance()) 
                
                .subscribe(response->{
                ResponseBody resp = response;
                    BranchUsrResult result;
                    try{
                        ObjectMapper mapper = new ObjectMapper();
                        // The body is read and parsed on the Swing thread because of observeOn. An
                        // IOException from reading or parsing is printed and otherwise ignored.
                        result = mapper.readValue(resp.string(),BranchUsrResult.class);
                        }catch (IOException ex){
                            System.out.println(ex);
                        }  
                        
                });
    }

    private void SaveLogoNota() throws Exception {
        Cmp c = Cmp.getInstance();
        c.Load();
        byte[] imageNota = c.getLogoNotaByte();
        if(null!=imageNota){
        String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString(); 
        props.putSystemProperty("logonota.url", logoNotaFile);
        File f2 = new File(logoNotaFile); 
        OutputStream out = new FileOutputStream(f2); 
        out.write(imageNota); 
        out.close();
        } 

    }

    private void getLogo(String branchid) {
    }
    
    public void startApp(){
        // The setup frame is closed and the background jobs start before the POS panel is shown
        // and its key bindings are set.
        beforeStartApp();
        PnlPOSStandard app = new PnlPOSStandard();
        app.display();
        app.initKeyStroke();
    }
    
    public void startAdminApp(){
        // A user who is not in the admin group is sent back through showBefore, and no jobs are
        // started.
        if(cekGrpAdm()){
            beforeStartApp();
            FrmPOSAdmin admin = new FrmPOSAdmin();
            admin.display();
        }else{
            SetupFlowMgr.getInstance().showBefore();
        }
    }

    private boolean cekGrpAdm() {
        // Turns the stored id property into a user id through Usr and compares that user's group
        // with ADM, ignoring case. A missing id property makes Long.valueOf throw
        // NumberFormatException.
        return "ADM".equalsIgnoreCase(UsrGrp.getInstance()
                                                .getAdmGrp(Usr.getInstance()
                                                                .getUsrId(Long.valueOf(props.getSystemProperty("id")))));        
    } 
    
    private void beforeStartApp(){
        // Closes the setup frame, then loads the partner lists, then starts the licence, batch,
        // upload, stock-and-price and initial-update jobs. Local settings are loaded last.
        SetupFlowMgr.getInstance().disposeSetupFrame();
        BPList.getInstance().Load();
        BPAccList.getInstance().Load();
        JobMgr.startLisensiJob();
        JobMgr.startBatchJob();
        JobMgr.startUploadJob();
        JobMgr.startStockAndPriceJob();
        JobMgr.startInitialUpdateJob();
        LocalSetting.getInstance().Load();
                
    }
}
