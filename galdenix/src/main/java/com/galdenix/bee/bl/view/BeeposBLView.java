package com.galdenix.bee.bl.view;

/**
 * <p>Singleton untuk menampilkan message dialog pada package beeposbl.</p> 
 */
public class BeeposBLView {
    
    /**
     * Shared static holder; stays null until setMessageView is called.
     */
    private static MessageView messageView;
    
    public static void setMessageView(MessageView messageView){
        BeeposBLView.messageView = messageView;
    }
    
    public static MessageView getMessageView(){
        return messageView;
    }

}
