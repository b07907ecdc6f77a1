/*
 * Error dialog whose PnlMessage does the drawing. It also logs the error and records which button
 * closed the dialog. Every message setter forwards straight to the panel. display() first takes a
 * message from BeeposExceptionHandler, then prints the stack trace, logs the user and the message,
 * and finally shows the panel. Button maps get an action that stores their integer key in option,
 * which callers read through getOption() once the dialog is hidden.
 */
package com.galdenix.beepos.view.dialog.message;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.bee.bl.log.LogUtil;
import com.galdenix.lib.security.BAuthMgr;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DlgErrorMessageAbstract extends AbstractErrorDialog {

    /**
     * Logger for the concrete subclass. setLogger can replace it, so entries can go under a
     * caller's category.
     */
    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * 0 means no button was pressed during the current showing. It is reset each time the dialog
     * becomes visible.
     */
    private int option = 0;
    private Throwable throwable;
    private PnlMessage pnlMessage;

    /**
     * Creates new form DlgErrorMessageAbstract
     */
    public DlgErrorMessageAbstract() {
        // A new, unshown Frame serves as owner and the title is empty. The title and text come
        // from the setters.
        super(new Frame(), "");
        init();
    }

    private void init() {
        // pnlMessage is created in initComponents, so it must run before setDlg. Every setter
        // below relies on the panel already existing. Subclass constructors run after this one, so
        // their setMapBtnProperties call finds the panel ready.
        initComponents();
        pnlMessage.setDlg(this);
    }

    @Override
    public void setDialogWidth(int dlg_width) {
        pnlMessage.setPnl_width(dlg_width);
    }

    @Override
    public void setMessageFontSize(int msg_font_size) {
        pnlMessage.setMessage_font_size(msg_font_size);
    }

    @Override
    public void setMessageColor(Color msg_color) {
        pnlMessage.setMessage_color(msg_color);
    }

    @Override
    public void setMessage(String message) {
        pnlMessage.setMessage(message);
    }

    @Override
    public void setShowMessageBody(Boolean showMsgBody) {
        pnlMessage.setShow_message_body(showMsgBody);
    }

    @Override
    public void setMessageBodyFontSize(int msg_body_font_size) {
        pnlMessage.setMessage_body_font_size(msg_body_font_size);
    }

    @Override
    public void setMessageBodyColor(Color msg_body_color) {
        pnlMessage.setMessage_body_color(msg_body_color);
    }

    @Override
    public void setMessageBody(String message_body) {
        pnlMessage.setMessage_body(message_body);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void display() {
        // The handler's text replaces the message only when it is non-null and non-empty.
        // Otherwise the caller's setMessage text stays.
        String errMsgDetail = BeeposExceptionHandler.getErrMessage(getThrowable());
        if (errMsgDetail != null && errMsgDetail.length() > 0) {
            setMessage(errMsgDetail);
        }

        // The stack trace is printed only when a throwable was set.
        if (getThrowable() != null) {
            Exceptions.printStackTrace(getThrowable());
        }
        // Logging runs after the message may have been replaced, so the log records the text the
        // user sees.
        doLog();
        pnlMessage.display();
    }

    private void doLog() {
        // Failures of any kind are swallowed, so a logging problem never stops the dialog from
        // being shown.
        try {
            if (LogUtil.isActive()) {
                Long usrid = null;
                String usrname = null;
                // If the auth lookup fails, the user id and name stay null and the log line begins
                // "User null-null,".
                try {
                    usrid = BAuthMgr.getDefault().getUserID();
                    usrname = BAuthMgr.getDefault().getUserName();
                } catch (Exception e) {
                }
                // With user 7 "kasir" and message "Stock empty", the line reads "User 7-kasir,
                // Stock empty" and then the throwable's toString on the next line. The throwable
                // is also passed separately so its stack trace is logged.
                String msg = "User " + usrid + "-" + usrname + "," + " " + pnlMessage.getMessage() + "\n" + throwable;
                LOGGER.error(msg, throwable);
            }
        } catch (Exception e) {
        }
    }

    public PnlMessage getPnlMessage() {
        return pnlMessage;
    }

    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        // The caller's inner maps are changed in place: any existing ACTION is replaced by one
        // that records this entry's key. For example, with the confirm layout, pressing the button
        // under key 2 makes getOption() return 2.
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            Integer key = entry.getKey();
            Map<String, Object> value = entry.getValue();
            value.remove(PnlMessage.ACTION);
            AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // key is captured per iteration, so each button stores its own key rather than
                    // the last one in the loop.
                    DlgErrorMessageAbstract.this.setOption(key);

                }
            };

            value.put(PnlMessage.ACTION, action);
        }
        getPnlMessage().setMapBtnProperties(mapBtnProperties);
    }

    private void setOption(int option) {
        this.option = option;
    }

    @Override
    public int getOption() {
        return option;
    }

    @Override
    public void setVisible(boolean visible) {
        // option is reset only when showing, so a choice from an earlier showing cannot leak into
        // this one. Hiding keeps the value so the caller can still read it afterwards.
        if (visible) {
            option = 0;
        }
        super.setVisible(visible);
    }

    @Override
    public void setLogger(Logger LOGGER) {
        this.LOGGER = LOGGER;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlMessage = new com.galdenix.beepos.view.dialog.message.PnlMessage();

        // Closing from the window frame disposes the dialog without running any button action, so
        // option stays 0 for that showing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(pnlMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

    }//GEN-LAST:event_formWindowClosed
}
