/*
 * Carries an error message together with an error code, a link, a guide text, the message before
 * conversion and two flags. Instances can only be made from a BeePosExceptionBuilder, which
 * supplies every field at once.
 */
package com.galdenix.bee.bl.exception;

public class BeePosException extends Exception{
  
    private String errorCode = null;
    /**
     * The constructor overwrites these initial values in every case, so the defaults that matter
     * are the builder's: cryptic true, convert false.
     */
    private boolean errMsgCryptic = true;
    private String link = null;
    private String guide = null;
    private String initialMessage = null;
    private boolean errMsgConvert = false;
   
    public BeePosException(BeePosExceptionBuilder builder){
         super(builder.getMessage(), builder.getCause());
         this.errorCode = builder.getErrorCode();
         this.errMsgCryptic = builder.isErrMsgCryptic();
         this.link = builder.getLink();
         this.guide = builder.getGuide();
         this.initialMessage = builder.getInitialMessage();
         this.errMsgConvert = builder.isErrMsgConvert();
               
    }
    
    public String getErrorCode(){
        return errorCode;
    }
    
    public boolean isErrMsgCryptic(){
        return errMsgCryptic;
    }
    
    public String getLink(){
        return link;
    }
    
    public String getGuide(){
        return guide;
    }
    
    public String getInitialMessage(){
        return initialMessage;
    }

    public boolean isErrMsgConvert() {
        return errMsgConvert;
    }
    
    /**
     * The setters let a built exception be adjusted in place. Message and cause stay fixed because
     * they go to the Exception constructor.
     */
    public void setErrorCode(String errorCode){
        this.errorCode = errorCode;
    }
    
    public void setErrMsgCryptic(boolean errMsgCryptic){
        this.errMsgCryptic = errMsgCryptic;
    }
    
    public void setLink(String link){
        this.link = link;
    }
    
    public void setGuide(String guide){
        this.guide = guide;
    }
    
    public void setInitialMessage(String initialMessage){
        this.initialMessage = initialMessage;
    }

    public void setErrMsgConvert(boolean errMsgConvert) {
        this.errMsgConvert = errMsgConvert;
    }
}
