/*
 * Builds and shows an error dialog whose header, body and detail texts come from caller-supplied
 * strings and an optional throwable. The setters only store values in fields. display() derives
 * the final texts, chooses where each goes according to autoStyle, pushes everything into the
 * embedded PnlDetailMessage, logs the result and then calls the panel's display. The derived
 * messageFinal, messageBodyFinal and messageDetailFinal fields are shared with doLog and the
 * send-email action, so they always hold the texts from the latest display() call. Button actions
 * record the pressed button's key so callers can read it back through getOption().
 */
package com.galdenix.beepos.restore.dlg.message;

import com.galdenix.bee.bl.exception.BeePosException;
import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.restore.dlg.DlgSendEmail;
import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.i18n.ResourceGetterRestore;
import com.galdenix.beepos.restore.ui.ScreenManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DlgErrorMessageAbstract extends AbstractErrorMessageDialog implements ResourceGetterRestore {

    /**
     * Not final, so setLogger can replace the class-based default logger before display() logs the
     * error.
     */
    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    private final LocaleInstanceRestore l = LocaleInstanceRestore.getInstance();

    private Throwable throwable;

    /**
     * Key of the last pressed button from mapBtnProperties; it is reset to 0 whenever the dialog
     * is made visible.
     */
    private int option = 0;

    //PnlDetailMessage setter variable
    private boolean autoStyle = true;

    private int dialogWidth = PnlDetailMessage.DEFAULT_PNL_WIDTH;
    private boolean showEscHeader = false;

    private String messageTitle = null;

    private int messageFontSize = PnlDetailMessage.DEFAULT_MESSAGE_FONT_SIZE;
    private Color messageColor = PnlDetailMessage.DEFAULT_MESSAGE_COLOR;
    private String message = null;

    private int messageBodyFontSize = PnlDetailMessage.DEFAULT_MESSAGE_BODY_FONT_SIZE;
    private Color messageBodyColor = PnlDetailMessage.DEFAULT_MESSAGE_BODY_COLOR;
    private String messageBody = null;

    private int messageDetailFontSize = PnlDetailMessage.DEFAULT_MESSAGE_DETAIL_FONT_SIZE;
    private Color messageDetailColor = PnlDetailMessage.DEFAULT_MESSAGE_DETAIL_COLOR;
    private String messageDetail = null;
    private boolean showMessageDetail = true;

    private Map<Integer, Map<String, Object>> mapBtnProperties = null;
    private Map<String, Object> mapBtnFooterProperties = null;
    private boolean autoResizeDependOnMessage = true;

    /**
     * Outputs of display(), read afterwards by doLog and doSendEmail; they stay null until
     * display() has run.
     */
    private String messageFinal, messageBodyFinal, messageDetailFinal;
    private boolean showMessageDetailFinal = true;
    private boolean autoResizeDependOnMessageFinal = true;

    /**
     * Uses the ScreenManager parent frame as owner with an empty window title; any heading shown
     * comes from the panel's message title instead.
     */
    public DlgErrorMessageAbstract() {
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * Order matters: initComponents creates pnlDetailMessage, which is null before it runs, and
     * only then can the panel receive its back-reference.
     */
    private void init() {
        initComponents();
        initPnlMessage();
    }

    private void initPnlMessage() {
        pnlDetailMessage.setDlg(this);
    }

    /**
     * Jika false maka setter message yang digunakan adalah : setMessageTitle,
     * setMessage, setMessageBody, setMessageDetail. Selain itu akan otomatis
     * dihandle oleh class ini.
     *
     * @param autoStyle
     */
    public void setAutoStyle(boolean autoStyle) {
        this.autoStyle = autoStyle;
    }

    /**
     * Panjang lebar panel untuk message. Default : PnlDetailMessage.DEFAULT_PNL_WIDTH
     *
     * @param dialogWidth
     */
    @Override
    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    @Override
    public void setShowEscHeader(boolean showEscHeader) {
        this.showEscHeader = showEscHeader;
    }

    @Override
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    @Override
    public void setMessageFontSize(int messageFontSize) {
        this.messageFontSize = messageFontSize;
    }

    @Override
    public void setMessageColor(Color messageColor) {
        this.messageColor = messageColor;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setMessageBodyFontSize(int messageBodyFontSize) {
        this.messageBodyFontSize = messageBodyFontSize;
    }

    @Override
    public void setMessageBodyColor(Color messageBodyColor) {
        this.messageBodyColor = messageBodyColor;
    }

    @Override
    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    //akan diatur true/false pada 
    //display() jika autoStyle=true
    @Override
    public void setShowMessageDetail(boolean showMessageDetail) {
        this.showMessageDetail = showMessageDetail;
    }

    @Override
    public void setMessageDetailFontSize(int messageDetailFontSize) {
        this.messageDetailFontSize = messageDetailFontSize;
    }

    @Override
    public void setMessageDetailColor(Color messageDetailColor) {
        this.messageDetailColor = messageDetailColor;
    }

    @Override
    public void setMessageDetail(String messageDetail) {
        this.messageDetail = messageDetail;
    }

    @Override
    public void setAutoResizeDependOnMessage(boolean autoResizeDependOnMessage) {
        this.autoResizeDependOnMessage = autoResizeDependOnMessage;
    }

    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        //atur action agar akan mereturn ke option
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            // Final because the anonymous action captures it.
            final Integer key = entry.getKey();
            Map<String, Object> value = entry.getValue();
            value.remove(PnlDetailMessage.ACTION);
            AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setOption(key);
                }
            };
            value.put(PnlDetailMessage.ACTION, action);
        }
        // Stored as is; it is passed to the panel only when display() runs.
        this.mapBtnProperties = mapBtnProperties;
    }

    @Override
    public void setMapBtnFooterProperties(Map<String, Object> mapBtnFooterProperties) {
        this.mapBtnFooterProperties = mapBtnFooterProperties;
    }

    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public int getOption() {
        return option;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void setLogger(Logger LOGGER) {
        this.LOGGER = LOGGER;
    }

    @Override
    public void display() {
        // Any exception while building the texts is logged here, yet doLog and the panel display
        // below still run, so the dialog appears even when preparing the message fails.
        try {
            //menyiapkan message detail
            StringBuilder messageDetail_Default = new StringBuilder();
            // Caller-supplied detail is the start of the default detail text; throwable text is
            // appended to it later.
            if (messageDetail != null && !messageDetail.isEmpty()) {
                messageDetail_Default.append(messageDetail);
            }

            StringBuilder messageHeaderOrBodyFromDetail = new StringBuilder();
            StringBuilder messageDetail_HeaderOrBodyFromDetail = new StringBuilder();
            // Without a throwable, the caller's detail text becomes the candidate for the header
            // or body in auto style.
            if (messageDetail != null && !messageDetail.isEmpty() && throwable == null) {
                messageHeaderOrBodyFromDetail.append(messageDetail);
            }

            if (throwable != null) {
                StringBuilder messageDetail_Default_Throwable = new StringBuilder();

                // The helper may return null, in which case the else branch falls back to a single
                // exception-detail string.
                List<Throwable> listThrowable = BeeposExceptionHandler.getThrowableChainUntilDeepestBeePosException(throwable);
                if (listThrowable != null) {
                    String initalMessage = null;
                    boolean showInitialMessage = false;
                    for (int i = 0; i < listThrowable.size(); i++) {
                        String messageErr = null;
                        boolean isConvert = false;
                        // Defaults to true, so any element that is not a BeePosException counts as
                        // cryptic and causes the initial message to be appended.
                        boolean isCryptic = true;
                        String errorCode = null;
                        String guide = null;
                        String link = null;

                        Throwable t_i = listThrowable.get(i);
                        if (t_i instanceof BeePosException) {
                            BeePosException beePosException = (BeePosException) t_i;
                            // The initial message is taken only from the first element of the
                            // chain.
                            if (i == 0) {
                                initalMessage = beePosException.getInitialMessage();
                            }
                            messageErr = beePosException.getMessage();
                            isConvert = beePosException.isErrMsgConvert();
                            isCryptic = beePosException.isErrMsgCryptic();
                            errorCode = beePosException.getErrorCode();
                            guide = beePosException.getGuide();
                            link = beePosException.getLink();
                        } else {
                            if (i == 0) {
                                initalMessage = BeeposExceptionHandler.getExceptionDetail(t_i);
                            }
                            messageErr = t_i.getMessage();
                        }
                        if (isCryptic) {
                            showInitialMessage = true;
                        }
                        // Each element's message starts a new cause block separated by a blank
                        // line and the "msg.ex.cause" label, except the first block. Guide, link
                        // and code each follow on their own line. For example, a chain of a
                        // BeePosException with message A and code E1, followed by a plain
                        // exception with message B, yields A, a newline, the code label with E1, a
                        // blank line, the cause label, a newline and B.
                        if (messageErr != null && messageErr.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n\n");
                                messageDetail_Default_Throwable.append(getResourcesRestore("msg.ex.cause")).append("\n");
                            }
                            messageDetail_Default_Throwable.append(messageErr);
                        }
                        if (guide != null && guide.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n");
                            }
                            messageDetail_Default_Throwable.append(guide);
                        }
                        if (link != null && link.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n");
                            }
                            messageDetail_Default_Throwable.append(getResourcesRestore("msg.ex.link")).append(link);
                        }
                        if (errorCode != null && errorCode.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n");
                            }
                            messageDetail_Default_Throwable.append(getResourcesRestore("msg.ex.code")).append(errorCode);
                        }
                        // Only a single-element chain that is not cryptic and has a non-empty
                        // message, with no caller detail, promotes its message to the header or
                        // body candidate. Its guide, link and code then form the separate detail
                        // used in that case.
                        if ((messageDetail == null || messageDetail.isEmpty()) && listThrowable.size() == 1 && !isCryptic && (messageErr != null && messageErr.length() > 0)) {
                            messageHeaderOrBodyFromDetail.append(messageErr);
                            if (guide != null && guide.length() > 0) {
                                if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                                    messageDetail_HeaderOrBodyFromDetail.append("\n");
                                }
                                messageDetail_HeaderOrBodyFromDetail.append(guide);
                            }
                            if (link != null && link.length() > 0) {
                                if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                                    messageDetail_HeaderOrBodyFromDetail.append("\n");
                                }
                                messageDetail_HeaderOrBodyFromDetail.append(getResourcesRestore("msg.ex.link")).append(link);
                            }
                            if (errorCode != null && errorCode.length() > 0) {
                                if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                                    messageDetail_HeaderOrBodyFromDetail.append("\n");
                                }
                                messageDetail_HeaderOrBodyFromDetail.append(getResourcesRestore("msg.ex.code")).append(errorCode);
                            }
                        }
                    }
                    // Appended once after the loop, under the "msg.ex.initial" label, if any
                    // element was cryptic and the first element yielded a non-empty initial
                    // message.
                    if (showInitialMessage && initalMessage != null && initalMessage.length() > 0) {
                        if (messageDetail_Default_Throwable.length() > 0) {
                            messageDetail_Default_Throwable.append("\n\n");
                        }
                        messageDetail_Default_Throwable.append(getResourcesRestore("msg.ex.initial")).append("\n").append(initalMessage);
                    }
                } else {
                    String messageErr = BeeposExceptionHandler.getExceptionDetail(throwable);
                    if (messageErr != null && messageErr.length() > 0) {
                        messageDetail_Default_Throwable.append(messageErr);
                    }
                }

                // Throwable text goes after any caller detail, separated by a blank line.
                if (messageDetail_Default_Throwable.length() > 0) {
                    if (messageDetail_Default.length() > 0) {
                        messageDetail_Default.append("\n\n");
                    }
                    messageDetail_Default.append(messageDetail_Default_Throwable);
                }
            }

            // Reset on every call, so a second display() never carries over texts derived earlier.
            messageFinal = null;
            messageBodyFinal = null;
            messageDetailFinal = null;
            showMessageDetailFinal = true;
            autoResizeDependOnMessageFinal = true;
            // Manual style: the header and body are used as set, and showMessageDetail decides
            // whether the combined detail gets its own section or is appended to the body.
            if (!autoStyle) {
                if (showMessageDetail) {
                    messageFinal = message;
                    messageBodyFinal = messageBody;
                    messageDetailFinal = messageDetail_Default.toString();
                    showMessageDetailFinal = true;
                } else {
                    messageFinal = message;
                    messageBodyFinal = messageBody;
                    // For example, body "Failed" with detail "X" becomes "Failed\nX", while a null
                    // or empty body becomes just "X"; the null body is first turned into an empty
                    // string so that concatenation does not produce "null".
                    if (messageDetail_Default.length() > 0) {
                        if (messageBodyFinal == null || messageBodyFinal.length() <= 0) {
                            messageBodyFinal = "";
                        }
                        if (messageBodyFinal != null && messageBodyFinal.length() > 0) {
                            messageBodyFinal = messageBodyFinal + "\n";
                        }
                        messageBodyFinal = messageBodyFinal + messageDetail_Default.toString();
                    }
                    messageDetailFinal = null;
                    showMessageDetailFinal = false;
                }
                autoResizeDependOnMessageFinal = autoResizeDependOnMessage;
            } else {
                messageFinal = message;
                messageBodyFinal = messageBody;
                // Auto-resize follows the caller's setting only when a header message was
                // supplied; otherwise it is turned off.
                if (message != null && message.length() > 0) {
                    autoResizeDependOnMessageFinal = autoResizeDependOnMessage;
                } else {
                    autoResizeDependOnMessageFinal = false;
                }

                boolean isMessageHeaderOrBodyFromDetail = false;

                // With neither a header nor a body given, the promoted text becomes the header if
                // it fits. Otherwise the generic "msg.header.ex" header is used.
                if ((messageFinal == null || messageFinal.length() <= 0)
                        && (messageBodyFinal == null || messageBodyFinal.length() <= 0)) {
                    if (messageHeaderOrBodyFromDetail.length() > 0) {
                        JTextPane lblMessage = pnlDetailMessage.getLblMessageHeader();
                        int messageHeaderOrBodyFromDetailWidth = lblMessage.getFontMetrics(lblMessage.getFont()).stringWidth(messageHeaderOrBodyFromDetail.toString());
                        // The 65 pixels are taken from the dialog width before comparing. For
                        // example, with dialogWidth 400, text measured wider than 335 pixels in
                        // the header font gets the generic header and drops through to become the
                        // body in the next step.
                        if (messageHeaderOrBodyFromDetailWidth > dialogWidth - 65) {
                            messageFinal = l.getMessageRestore(null, "msg.header.ex");
                        } else {
                            messageFinal = messageHeaderOrBodyFromDetail.toString();
                            isMessageHeaderOrBodyFromDetail = true;
                        }
                    } else {
                        messageFinal = l.getMessageRestore(null, "msg.header.ex");
                    }
                }

                // When a header exists but no body, the promoted text becomes the body instead.
                if (!isMessageHeaderOrBodyFromDetail) {
                    if (messageFinal != null && messageFinal.length() > 0
                            && (messageBodyFinal == null || messageBodyFinal.length() <= 0)
                            && messageHeaderOrBodyFromDetail.length() > 0) {
                        messageBodyFinal = messageHeaderOrBodyFromDetail.toString();
                        isMessageHeaderOrBodyFromDetail = true;
                    }
                }

                // Promoted text pairs with its own guide, link and code detail; otherwise the full
                // default detail is shown.
                if (isMessageHeaderOrBodyFromDetail) {
                    if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                        messageDetailFinal = messageDetail_HeaderOrBodyFromDetail.toString();
                    }
                } else {
                    if (messageDetail_Default.length() > 0) {
                        messageDetailFinal = messageDetail_Default.toString();
                    }
                }
                // The detail section is hidden only when the header or body came from the promoted
                // text and no detail for it exists.
                if ((messageDetailFinal != null && messageDetailFinal.length() > 0)
                        || !isMessageHeaderOrBodyFromDetail) {
                    showMessageDetailFinal = true;
                } else {
                    showMessageDetailFinal = false;
                }
            }
            // Guarantees a non-empty header in both styles by falling back to the generic
            // "msg.header.ex" text.
            if ((messageFinal == null || messageFinal.length() <= 0)) {
                messageFinal = l.getMessageRestore(null, "msg.header.ex");
            }
            // The send-email footer is added only when detail is shown and the caller set no
            // footer. Because it is stored in the field, later display() calls reuse it instead of
            // rebuilding it.
            if (showMessageDetailFinal && (mapBtnFooterProperties == null || mapBtnFooterProperties.isEmpty())) {
                addSendEmailButton();
            }
            //menyiapkan isi PnlDetailMessage
            pnlDetailMessage.setPnl_width(dialogWidth);
            pnlDetailMessage.setShow_esc_header(showEscHeader);

            pnlDetailMessage.setMessage_title(messageTitle);

            pnlDetailMessage.setMessage_font_size(messageFontSize);
            pnlDetailMessage.setMessage_color(messageColor);
            pnlDetailMessage.setMessage(messageFinal);

            pnlDetailMessage.setMessage_body_font_size(messageBodyFontSize);
            pnlDetailMessage.setMessage_body_color(messageBodyColor);
            pnlDetailMessage.setMessage_body(messageBodyFinal);

            pnlDetailMessage.setMessage_detail_font_size(messageDetailFontSize);
            pnlDetailMessage.setMessage_detail_color(messageDetailColor);
            pnlDetailMessage.setMessage_detail(messageDetailFinal);

            pnlDetailMessage.setShow_message_detail(showMessageDetailFinal);

            pnlDetailMessage.setMapBtnProperties(mapBtnProperties);
            pnlDetailMessage.setMapBtnFooterProperties(mapBtnFooterProperties);
            pnlDetailMessage.setPnl_resize_auto_depend_on_message(autoResizeDependOnMessageFinal);

            // The stack trace is printed in addition to the log entry written by doLog.
            if (getThrowable() != null) {
                Exceptions.printStackTrace(throwable);
            }
        } catch (Exception e) {
            //Terjadi masalah dalam menampilkan error.
            LogHelper.setLogErrorAuto(LOGGER, this.getClass(), getResourcesRestore("log.ex.display"), e);
        }
        doLog();
        pnlDetailMessage.display();
    }

    /**
     * Builds the ALT+S footer button whose action opens DlgSendEmail with the current final texts.
     */
    private void addSendEmailButton() {
        mapBtnFooterProperties = new HashMap<>();
        mapBtnFooterProperties.put(PnlDetailMessage.TEXT, getResourcesRestore("btnFooter.text"));
        mapBtnFooterProperties.put(PnlDetailMessage.HOTKEY, "ALT+S");
        mapBtnFooterProperties.put(PnlDetailMessage.UNDISPOSE, true);
        mapBtnFooterProperties.put(PnlDetailMessage.KEY_STROKE, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK));
        AbstractAction action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //Kirim Email
                doSendEmail();
            }
        };
        mapBtnFooterProperties.put(PnlDetailMessage.ACTION, action);
    }

    /**
     * Joins the header, body and detail with newlines, skipping empty parts, and logs them
     * together with the throwable. A failure here is logged separately under the "log.ex.logerror"
     * key.
     */
    private void doLog() {
        try {
            String msg = messageFinal;
            String messageBody = messageBodyFinal;
            if (messageBody != null && messageBody.length() > 0) {
                msg = msg + "\n" + messageBody;
            }
            String messageDetail = messageDetailFinal;
            if (messageDetail != null && messageDetail.length() > 0) {
                msg = msg + "\n" + messageDetail;
            }
            LogHelper.setLogErrorAuto(LOGGER, this.getClass(), msg, throwable);
        } catch (Exception ex) {
            //Terjadi masalah dalam menyimpan log error.
            LogHelper.setLogErrorAuto(LOGGER, this.getClass(), getResourcesRestore("log.ex.logerror"), ex);
        }
    }

    /**
     * Reads the final texts at click time, so it sends what the latest display() produced.
     */
    private void doSendEmail() {
        new DlgSendEmail(throwable, messageFinal, messageBodyFinal, messageDetailFinal, this);
    }

    public PnlDetailMessage getPnlMessage() {
        return pnlDetailMessage;
    }

    /**
     * Clears the option on every show, so getOption() reads 0 until a button is pressed in this
     * showing.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            option = 0;
        }
        super.setVisible(visible);
    }

    /**
     * These overrides fix the lookup context to DlgErrorMessageAbstract.class, so subclasses such
     * as DlgErrorMessage resolve keys like "btnDefault.text" against this class rather than their
     * own.
     */
    @Override
    public String getResourcesUI(String key) {
        return (l.getMessageUI(DlgErrorMessageAbstract.class, key));
    }

    @Override
    public String getResourcesBL(String key) {
        return (l.getMessageBL(DlgErrorMessageAbstract.class, key));
    }

    @Override
    public String getResourcesLib(String key) {
        return (l.getMessageLib(DlgErrorMessageAbstract.class, key));
    }

    @Override
    public String getResourcesRestore(String key) {
        return (l.getMessageRestore(DlgErrorMessageAbstract.class, key));
    }

    /**
     * Places the panel as the only content, stretched in both directions, with the dialog disposed
     * on close, then packs the window to the panel's preferred size.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlDetailMessage = new com.galdenix.beepos.restore.dlg.message.PnlDetailMessage();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlDetailMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(pnlDetailMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }//GEN-END:initComponents

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

    }//GEN-LAST:event_formWindowClosed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.restore.dlg.message.PnlDetailMessage pnlDetailMessage;
    // End of variables declaration//GEN-END:variables
}
