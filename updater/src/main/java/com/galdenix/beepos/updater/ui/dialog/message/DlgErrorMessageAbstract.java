/*
 * Builds and shows an error dialog whose header, body and detail texts come from caller-set fields
 * and an optional throwable, then hands them to an embedded PnlDetailMessage. Callers configure an
 * instance through the setters, then call display(). display() resets and recomputes the *Final
 * fields, copies every setting onto the panel, logs the composed text through doLog and asks the
 * panel to display itself. Each button map passed in gets an action that records its map key as
 * the option, which getOption returns and setVisible(true) resets to 0. The autoStyle flag chooses
 * between two ways of placing text, both in display.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;
import com.galdenix.beepos.updater.bl.exception.BeePosException;
import com.galdenix.beepos.updater.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.updater.bl.log.LogHelper;
import com.galdenix.beepos.updater.lib.i18n.LocaleInstance;
import com.galdenix.beepos.updater.lib.i18n.ResourceGetter;
import com.galdenix.beepos.updater.ui.ScreenManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JTextPane;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DlgErrorMessageAbstract
 *
 * Base class untuk semua dialog error message,
 * termasuk auto-style logic.
 */
public abstract class DlgErrorMessageAbstract extends AbstractErrorMessageDialog implements ResourceGetter {

    /**
     * Not final, so setLogger can swap in the caller's logger. It is used both for the final error
     * entry and for failures inside display and doLog.
     */
    private Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * Locale helper used for the fallback header text and for every getResourcesUpdater lookup.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    private Throwable throwable;

    /**
     * Key of the button last pressed from mapBtnProperties; 0 means no button has fired since the
     * last setVisible(true).
     */
    private int option = 0;

    /**
     * When true, display may move detail text into the header or body and chooses which detail to
     * show. When false, the caller's texts are kept as given.
     */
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
    /**
     * Read only when autoStyle is false; false then appends the composed detail to the body
     * instead of showing it in the detail area.
     */
    private boolean showMessageDetail = true;

    /**
     * Maps each button key to its property map; setMapBtnProperties gives every inner map an
     * ACTION entry.
     */
    private Map<Integer, Map<String, Object>> mapBtnProperties = null;
    private Map<String, Object> mapBtnFooterProperties = null;

    /**
     * The caller's setting; in autoStyle mode display forces it off when no header message was
     * set.
     */
    private boolean autoResizeDependOnMessage = true;

    // final informs
    private String messageFinal;
    /**
     * The *Final fields are what the panel and doLog receive. display recomputes them on every
     * call.
     */
    private String messageBodyFinal;
    private String messageDetailFinal;
    private boolean showMessageDetailFinal = true;
    private boolean autoResizeDependOnMessageFinal = true;

    /**
     * Created in initComponents and null before that.
     */
    private PnlDetailMessage pnlDetailMessage;

    /**
     * Parents the dialog on ScreenManager.getParent() with an empty title. Subclass init code runs
     * after this body, so the panel and the locale helper already exist when it runs.
     */
    public DlgErrorMessageAbstract() {
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * initComponents must come first because it creates pnlDetailMessage, and initPnlMessage
     * dereferences it.
     */
    private void init() {
        initComponents();
        initPnlMessage();
    }

    private void initPnlMessage() {
        pnlDetailMessage.setDlg(this);
    }

    public void setAutoStyle(boolean autoStyle) {
        this.autoStyle = autoStyle;
    }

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

    /**
     * Mutates the caller's inner maps: any existing ACTION is replaced by one that stores that
     * entry's key as the option. For example, key 1 makes getOption() return 1 once that button
     * fires. A null argument throws NullPointerException at entrySet.
     */
    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            // Captured as a final local so each anonymous action remembers its own button key.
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
        return this.option;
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

    /**
     * The composing work sits inside a try. A failure is logged under log.ex.display, but doLog
     * and the panel's display still run with whatever *Final values were set by then.
     */
    @Override
    public void display() {

        try {

            // Default detail: the caller's detail first, then the throwable-derived text.
            StringBuilder messageDetail_Default = new StringBuilder();
            if (messageDetail != null && messageDetail.length() > 0) {
                messageDetail_Default.append(messageDetail);
            }

            // Holds a candidate text for promotion into the header or body, plus the guide, link
            // and code lines that become its detail if it is used. Without a throwable, the
            // caller's detail is the candidate.
            StringBuilder messageHeaderOrBodyFromDetail = new StringBuilder();
            StringBuilder messageDetail_HeaderOrBodyFromDetail = new StringBuilder();
            if (messageDetail != null && messageDetail.length() > 0 && throwable == null) {
                messageHeaderOrBodyFromDetail.append(messageDetail);
            }

            if (throwable != null) {

                StringBuilder messageDetail_Default_Throwable = new StringBuilder();

                // Each element of the returned chain is processed in order. A null result falls
                // back to getExceptionDetail on the whole throwable.
                List<Throwable> listThrowable = BeeposExceptionHandler.getThrowableChainUntilDeepestBeePosException(throwable);
                if (listThrowable != null) {

                    String initalMessage = null;
                    boolean showInitialMessage = false;

                    for (int i = 0; i < listThrowable.size(); i++) {

                        String messageErr = null;
                        boolean isConvert = false;
                        // Plain throwables keep isCryptic true, so any non-BeePosException in the
                        // chain later adds the initial-message section.
                        boolean isCryptic = true;
                        String errorCode = null;
                        String guide = null;
                        String link = null;

                        Throwable t_i = listThrowable.get(i);

                        if (t_i instanceof BeePosException) {
                            BeePosException beePosException = (BeePosException) t_i;
                            // Only the first chain element supplies the initial message, taken
                            // from getInitialMessage or from getExceptionDetail for other types.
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

                        // After the first text, each further message is preceded by a blank line
                        // and the msg.ex.cause label. Guide, link and code follow on their own
                        // lines, and link and code get labels.
                        if (messageErr != null && messageErr.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n\n");
                                messageDetail_Default_Throwable.append(getResourcesUpdater("msg.ex.cause")).append("\n");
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
                            messageDetail_Default_Throwable.append(getResourcesUpdater("msg.ex.link")).append(link);
                        }

                        if (errorCode != null && errorCode.length() > 0) {
                            if (messageDetail_Default_Throwable.length() > 0) {
                                messageDetail_Default_Throwable.append("\n");
                            }
                            messageDetail_Default_Throwable.append(getResourcesUpdater("msg.ex.code")).append(errorCode);
                        }

                        // Promotion is offered only when the caller gave no detail and the chain
                        // has exactly one element. That element must be a non-cryptic
                        // BeePosException with a message. Its guide, link and code then go to the
                        // separate promoted-detail builder.
                        if ((messageDetail == null || messageDetail.length() <= 0) && listThrowable.size() == 1 && !isCryptic && messageErr != null && messageErr.length() > 0) {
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
                                messageDetail_HeaderOrBodyFromDetail.append(getResourcesUpdater("msg.ex.link")).append(link);
                            }
                            if (errorCode != null && errorCode.length() > 0) {
                                if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                                    messageDetail_HeaderOrBodyFromDetail.append("\n");
                                }
                                messageDetail_HeaderOrBodyFromDetail.append(getResourcesUpdater("msg.ex.code")).append(errorCode);
                            }
                        }
                    }

                    // Added once after the loop, and only if some element was cryptic. Example:
                    // for a chain of a BeePosException with message A and code E1, then a plain
                    // exception with message B, the text reads A, the code label plus E1, a blank
                    // line, the cause label, B, a blank line, the msg.ex.initial label and the
                    // first element's initial message.
                    if (showInitialMessage && initalMessage != null && initalMessage.length() > 0) {
                        if (messageDetail_Default_Throwable.length() > 0) {
                            messageDetail_Default_Throwable.append("\n\n");
                        }
                        messageDetail_Default_Throwable.append(getResourcesUpdater("msg.ex.initial")).append("\n").append(initalMessage);
                    }
                } else {
                    String messageErr = BeeposExceptionHandler.getExceptionDetail(throwable);
                    if (messageErr != null && messageErr.length() > 0) {
                        messageDetail_Default_Throwable.append(messageErr);
                    }
                }

                // Throwable text follows the caller's detail after a blank line, or stands alone
                // if the caller gave none.
                if (messageDetail_Default_Throwable.length() > 0) {
                    if (messageDetail_Default.length() > 0) {
                        messageDetail_Default.append("\n\n");
                    }
                    messageDetail_Default.append(messageDetail_Default_Throwable);
                }
            }

            // Reset so a repeated display call does not reuse text or flags from the previous one.
            messageFinal = null;
            messageBodyFinal = null;
            messageDetailFinal = null;
            showMessageDetailFinal = true;
            autoResizeDependOnMessageFinal = true;

            if (!autoStyle) {

                // The detail may be an empty string here rather than null; it is still marked as
                // shown.
                if (showMessageDetail) {
                    messageFinal = message;
                    messageBodyFinal = messageBody;
                    messageDetailFinal = messageDetail_Default.toString();
                    showMessageDetailFinal = true;
                } else {
                    messageFinal = message;
                    messageBodyFinal = messageBody;
                    // With detail hidden, the composed detail is appended to the body on a new
                    // line. For example, body X and detail Y give "X\nY", while an empty or null
                    // body gives just "Y".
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

                // Without autoStyle, the caller's resize flag passes through unchanged.
                autoResizeDependOnMessageFinal = autoResizeDependOnMessage;

            } else {

                messageFinal = message;
                messageBodyFinal = messageBody;

                // Auto-resize is honoured only when the caller set a header message; otherwise it
                // is forced off.
                if (message != null && message.length() > 0) {
                    autoResizeDependOnMessageFinal = this.autoResizeDependOnMessage;
                } else {
                    autoResizeDependOnMessageFinal = false;
                }

                boolean isMessageHeaderOrBodyFromDetail = false;
                // The candidate is tried as the header only when the caller set neither header nor
                // body. If its pixel width in the header label's font exceeds dialogWidth - 65,
                // the generic msg.header.ex text is used instead. Example: with dialogWidth 500
                // the limit is 435, so a 440 px candidate gets the generic header.
                if ((messageFinal == null || messageFinal.length() <= 0) && (messageBodyFinal == null || messageBodyFinal.length() <= 0)) {
                    if (messageHeaderOrBodyFromDetail.length() > 0) {
                        JTextPane lblMessage = pnlDetailMessage.getLblMessageHeader();
                        int messageHeaderOrBodyFromDetailWidth = lblMessage.getFontMetrics(lblMessage.getFont()).stringWidth(messageHeaderOrBodyFromDetail.toString());
                        if (messageHeaderOrBodyFromDetailWidth > dialogWidth - 65) {
                            messageFinal = l.getMessageUpdater(null, "msg.header.ex");
                        } else {
                            messageFinal = messageHeaderOrBodyFromDetail.toString();
                            isMessageHeaderOrBodyFromDetail = true;
                        }
                    } else {
                        messageFinal = l.getMessageUpdater(null, "msg.header.ex");
                    }
                }

                // If the candidate was not used as header, a header exists and the body is empty,
                // the candidate becomes the body. A candidate too wide for the header therefore
                // ends up in the body under the generic header.
                if (!isMessageHeaderOrBodyFromDetail && messageFinal != null && messageFinal.length() > 0 && (messageBodyFinal == null || messageBodyFinal.length() <= 0) && messageHeaderOrBodyFromDetail.length() > 0) {
                    messageBodyFinal = messageHeaderOrBodyFromDetail.toString();
                    isMessageHeaderOrBodyFromDetail = true;
                }

                // A promoted candidate brings only its guide, link and code lines as detail, so
                // its own text is not repeated below. Otherwise the default detail is used when it
                // is non-empty.
                if (isMessageHeaderOrBodyFromDetail) {
                    if (messageDetail_HeaderOrBodyFromDetail.length() > 0) {
                        messageDetailFinal = messageDetail_HeaderOrBodyFromDetail.toString();
                    }
                } else {
                    if (messageDetail_Default.length() > 0) {
                        messageDetailFinal = messageDetail_Default.toString();
                    }
                }

                // The detail area is hidden only when text was promoted and nothing extra remains
                // for it.
                if ((messageDetailFinal != null && messageDetailFinal.length() > 0) || !isMessageHeaderOrBodyFromDetail) {
                    showMessageDetailFinal = true;
                } else {
                    showMessageDetailFinal = false;
                }
            }

            // Guarantees a non-empty header in both modes, e.g. autoStyle with only a body set
            // leaves the header empty until this point.
            if (messageFinal == null || messageFinal.length() <= 0) {
                messageFinal = l.getMessageUpdater(null, "msg.header.ex");
            }

            // Every setting, including the styling fields display leaves untouched, is pushed to
            // the panel before the panel's own display call.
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

            // only dialog error to output
            if (getThrowable() != null) {
                Exceptions.printStackTrace(throwable);
            }

        } catch (Exception e) {
            LogHelper.setLogError(LOGGER, getClass(), getResourcesUpdater("log.ex.display"), e);
        }

        // Outside the try, so the error is still logged when composing failed.
        doLog();

        pnlDetailMessage.display();
    }

    /**
     * Logs header, body and detail joined by newlines, together with the throwable, as one error
     * entry. A failure here is logged under log.ex.logerror and not rethrown.
     */
    private void doLog() {

        try {

            // message
            String msg = messageFinal;

            // + message body
            String messageBody = messageBodyFinal;
            if (messageBody != null && messageBody.length() > 0) {
                msg += "\n" + messageBody;
            }

            // + message detail
            String messageDetail = messageDetailFinal;
            if (messageDetail != null && messageDetail.length() > 0) {
                msg += "\n" + messageDetail;
            }

            LogHelper.setLogError(LOGGER, getClass(), msg, throwable);

        } catch (Exception ex) {
            LogHelper.setLogError(LOGGER, getClass(), getResourcesUpdater("log.ex.logerror"), ex);
        }
    }

    public PnlDetailMessage getPnlMessage() {
        return pnlDetailMessage;
    }

    /**
     * Showing the dialog clears any option left from a previous showing, so getOption reports 0
     * unless a button fires during this one.
     */
    @Override
    public void setVisible(boolean visible) {

        if (visible) {
            option = 0;
        }

        super.setVisible(visible);
    }

    /**
     * Passes DlgErrorMessageAbstract.class rather than getClass(), so the lookup is the same
     * whichever subclass calls it.
     */
    @Override
    public String getResourcesUpdater(String key) {
        return l.getMessageUpdater(DlgErrorMessageAbstract.class, key);
    }

    /**
     * Creates the panel, sets DISPOSE_ON_CLOSE with a windowClosed hook, and lays the panel out to
     * fill the content pane both ways before pack sizes the dialog to it.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlDetailMessage = new PnlDetailMessage();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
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
    }

    private void formWindowClosed(WindowEvent evt) {

    }

}
