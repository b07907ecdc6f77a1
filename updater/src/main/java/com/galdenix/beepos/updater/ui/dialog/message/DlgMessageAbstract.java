/*
 * Base dialog that gathers a message's title, texts, fonts, colours, width and button settings
 * through setters and hands them to one embedded PnlDetailMessage panel only when display() runs.
 * Each setter just stores a value, so setters may be called in any order, but all must come before
 * display(). Buttons are described by a map from option number to a property map. Each button's
 * action records its number as the chosen option, which getOption() returns. Showing the dialog
 * resets that option to 0.
 */
package com.galdenix.beepos.updater.ui.dialog.message;

import com.galdenix.beepos.restore.dlg.message.PnlDetailMessage;
import com.galdenix.beepos.updater.bl.log.LogHelper;
import com.galdenix.beepos.updater.lib.i18n.LocaleInstance;
import com.galdenix.beepos.updater.lib.i18n.ResourceGetter;
import com.galdenix.beepos.updater.ui.ScreenManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DlgMessageAbstract extends AbstractMessageDialog implements ResourceGetter {

    /**
     * The logger is built from getClass(), so log lines carry the concrete subclass name, not this
     * base class.
     */
    private Logger LOGGER = LoggerFactory.getLogger(getClass());

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Number of the button last pressed: setVisible(true) sets it to 0, and each action made in
     * setMapBtnProperties overwrites it with that button's map key.
     */
    private int option = 0;
    /**
     * These fields start at the panel's own defaults and stay unused until display() copies them
     * into the panel.
     */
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
    private boolean showMessageDetail = false;

    /**
     * Keyed by option number; each value is one button's property map, whose ACTION entry
     * setMapBtnProperties rewrites.
     */
    private Map<Integer, Map<String, Object>> mapBtnProperties = null;
    private Map<String, Object> mapBtnFooterProperties = null;
    private boolean autoResizeDependOnMessage = true;

    /**
     * Snapshots taken at the start of display(), holding what was last pushed to the panel.
     */
    private String messageFinal;
    private String messageBodyFinal;
    private String messageDetailFinal;
    private boolean showMessageDetailFinal = false;

    private com.galdenix.beepos.restore.dlg.message.PnlDetailMessage pnlDetailMessage;

    /**
     * Creates new form DlgMessageAbstract
     */
    public DlgMessageAbstract() {
        super(ScreenManager.getParent(), "");
        init();
    }

    private void init() {
        // Order matters: initComponents creates pnlDetailMessage, which initPnlMessage then needs
        // to be non-null.
        initComponents();
        initPnlMessage();
    }

    private void initPnlMessage() {
        // Gives the panel a reference back to this dialog.
        this.pnlDetailMessage.setDlg(this);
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

    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        // Changes the caller's inner maps in place by removing any existing ACTION and putting a
        // new one. For example, entry 2 gets an action that calls setOption(2) when fired. A null
        // outer map or a null inner map throws NullPointerException here.
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            // Declared final so the anonymous action below can capture it.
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

    @Override
    public void display() {
        // Any exception while pushing values is logged under the localized "log.ex.display" text
        // and swallowed. Setters after the failing one are skipped, yet the panel is still
        // displayed after the catch.
        try {
            //INIT MESSAGE
            messageFinal = message;
            messageBodyFinal = messageBody;
            messageDetailFinal = messageDetail;
            showMessageDetailFinal = showMessageDetail;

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
            pnlDetailMessage.setPnl_resize_auto_depend_on_message(autoResizeDependOnMessage);
        } catch (Exception ex) {
            LogHelper.setLogError(LOGGER, getClass(), getResourcesUpdater("log.ex.display"), ex);
        }
        //SHOW
        pnlDetailMessage.display();
    }

    public PnlDetailMessage getPnlMessage() {
        return pnlDetailMessage;
    }

    @Override
    public void setVisible(boolean visible) {
        // The option is cleared only on showing, so a hidden dialog keeps the last choice for
        // getOption() to read.
        if (visible) {
            this.option = 0;
        }
        super.setVisible(visible);
    }

    @Override
    public String getResourcesUpdater(String key) {
        // The lookup is scoped by DlgMessageAbstract.class, not getClass(), so every subclass
        // reads the same resource keys.
        return l.getMessageUpdater(DlgMessageAbstract.class, key);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents() {

    pnlDetailMessage = new com.galdenix.beepos.restore.dlg.message.PnlDetailMessage();

    // Closing disposes the dialog; the windowClosed hook below fires then and does nothing.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosed(java.awt.event.WindowEvent evt) {
        formWindowClosed(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // The panel fills the content pane both ways with no gap above it, so pack() sizes the window
    // to the panel's preferred size.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(pnlDetailMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(pnlDetailMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    pack();
  }// </editor-fold>//GEN-END:initComponents

  private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // nothing to do when the dialog is closed
    }//GEN-LAST:event_formWindowClosed
}
