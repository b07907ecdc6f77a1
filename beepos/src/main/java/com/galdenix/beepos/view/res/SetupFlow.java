/*
 * A setup step that, by default, advances the shared wizard when it finishes.
 */
package com.galdenix.beepos.view.res;

public interface SetupFlow {
    default void flowStarted(){}
    default void flowFinished(){
        SetupFlowMgr.getInstance().showNext();
    }
}
