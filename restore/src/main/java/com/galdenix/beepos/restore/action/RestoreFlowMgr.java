/*
 * Runs three restore steps in a fixed order (migrate, initial update, restore) and calls each
 * one's flowStarted in turn. keyList and flowList are kept index-aligned, so a step's name and its
 * action share one position. The single shared instance holds the current step. showFirst starts
 * the first step, each showNext advances by one, and after the last step it calls the progress
 * listener's doFinish. setProgressListener must therefore be called before doUpdate or the final
 * showNext runs.
 */
package com.galdenix.beepos.restore.action;

import com.galdenix.beepos.restore.listener.ProgressListener;
import com.galdenix.beepos.restore.listener.RestoreFlow;

import java.util.ArrayList;
import java.util.List;

public class RestoreFlowMgr {
    
    private static RestoreFlowMgr singleton;
    private final static String MIGRATE = "MIGRATE";
    private final static String RESTORE = "RESTORE";
    private final static String INITIAL = "INITIAL";
    private final List<String> keyList;
    private final List<RestoreFlow> flowList;
    private String currentShowUp;
    private MigrateAction migrateAction = new MigrateAction();
    private InitialUpdateAction initialUpdateAction = new InitialUpdateAction();

    private RestoreAction restoreAction = new RestoreAction();

    /**
     * Both lists must be filled in the same order, because showNext finds the name's index in
     * keyList and starts the action at that same index in flowList.
     */
    private RestoreFlowMgr() {
        keyList = new ArrayList<String>() {
            {
                add(MIGRATE);
                add(INITIAL);
                add(RESTORE);

            }
        };

        flowList = new ArrayList<RestoreFlow>() {
            {
                add(migrateAction);
                add(initialUpdateAction);
                add(restoreAction);

            }
        };
    }
    
    private ProgressListener progressListener;
    
    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    public synchronized static RestoreFlowMgr getInstance() {
        if (null == singleton) {
            singleton = new RestoreFlowMgr();
        }
        return singleton;
    }

    public void showFirst() {
        currentShowUp = MIGRATE;
        flowList.get(keyList.indexOf(currentShowUp)).flowStarted();
    }

    public void showNext() {
        // If showFirst was never called, currentShowUp is null, indexOf returns -1 and the index
        // becomes 0, so the first step starts. After RESTORE (index 2) the index is 3, which
        // equals the size, so the listener is told to finish instead.
        int currentIndex = keyList.indexOf(currentShowUp) + 1;
        if (currentIndex < keyList.size()) {
            currentShowUp = keyList.get(currentIndex);
            flowList.get(currentIndex).flowStarted();
        } else {
            progressListener.doFinish();
        }
    }
    
    public void doUpdate(boolean indetermninate, int value, String text){
        progressListener.doUpdate(indetermninate, value, text);
    }

    public String getCurrentShowUp() {
        return currentShowUp;
    }

}
