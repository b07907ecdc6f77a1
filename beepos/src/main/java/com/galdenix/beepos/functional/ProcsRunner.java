/*
 * Runs a task with a busy cursor on a Swing component and routes its failure. A runtime failure
 * goes to onError if one is given, otherwise it is rethrown. onComplete then runs in the finally
 * block on success or failure, and the cursor is reset last. The shorter overloads pass null for
 * the callbacks they omit.
 */
package com.galdenix.beepos.functional;

import com.galdenix.beepos.view.impl.ScreenManager;

import io.reactivex.exceptions.Exceptions;

import java.awt.Component;

public class ProcsRunner {
    
    public static void runProcess(Component component, VoidFunctionEx process, VoidFunctionParam<? super Throwable> onError, VoidFunction onComplete){
        try{        
            ScreenManager.setCursorThinking(component);
            try{
                process.execute();
            }catch(Throwable ex){
                // RxJava's propagate wraps a checked exception in a RuntimeException and rethrows
                // a runtime one unchanged. It throws an Error as it is, so an Error skips onError.
                throw Exceptions.propagate(ex);
            }
        }catch(RuntimeException ex){
            // With no onError the failure is rethrown to the caller.
            if(null != onError){
                onError.apply(ex);
            }else{
                throw ex;
            }
        }finally{
            if(null != onComplete){
                onComplete.execute();
            }
            ScreenManager.setCursorDefault(component);
        }
    }
    
    public static void runProcess(Component component, VoidFunctionEx process, VoidFunctionParam<? super Throwable> onError){
        runProcess(component, process, onError, null);
    }
    
    public static void runProcess(Component component, VoidFunctionEx process){
        runProcess(component, process, null, null);
    }
}
