/*
 * A step in the restore flow: both defaults forward to the RestoreFlowMgr singleton, which handles
 * progress updates and advancing.
 */
package com.galdenix.beepos.restore.listener;

import com.galdenix.beepos.restore.action.RestoreFlowMgr;

public interface RestoreFlow {

	default void flowStarted() {	}

	/**
	 * Finishing a step asks the manager to show the next one.
	 */
	default void flowFinished() {
		RestoreFlowMgr.getInstance().showNext();
	}
	
	default void doUpdate(boolean indetermninate, int value, String cmd){
       RestoreFlowMgr.getInstance().doUpdate(indetermninate, value, cmd);
    }
	
    
}
