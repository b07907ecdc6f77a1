/*
 * Base for message dialogs that collects the title, message, body, detail, colors, font sizes,
 * width and button settings through setters, then pushes them all into one PnlDetailMessage when
 * display is called. The setters only store values, so nothing reaches the panel until display
 * runs, and calling display again re-applies the current values. Each button map gets an action
 * that records its integer key as the chosen option. setVisible(true) resets that option to 0, so
 * after the dialog is shown getOption reports the key of the last button pressed, or 0 if none
 * was. Text lookups are resolved against this base class.
 */
package com.galdenix.beepos.restore.dlg.message;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.i18n.ResourceGetterRestore;
import com.galdenix.beepos.restore.ui.ScreenManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DlgMessageAbstract extends AbstractMessageDialog implements ResourceGetterRestore {

    /**
     * Built from getClass(), so display failures are logged under the concrete subclass's name.
     */
    private Logger LOGGER = LoggerFactory.getLogger(this.getClass());
    /**
     * Shared locale instance behind all four resource getters below.
     */
    private final LocaleInstanceRestore l = LocaleInstanceRestore.getInstance();

    /**
     * Key of the last button pressed since the dialog was last made visible; 0 until such a button
     * fires.
     */
    private int option = 0;
    /**
     * Reaches the panel as its width only when display runs.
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
     * Maps each button number to its properties (TEXT, STYLE, HOTKEY, KEY_EVENT, MAIN, ACTION); it
     * stays null until setMapBtnProperties is called and is passed to the panel unchanged.
     */
    private Map<Integer, Map<String, Object>> mapBtnProperties = null;
    private Map<String, Object> mapBtnFooterProperties = null;

    private boolean autoResizeDependOnMessage = true;

    /**
     * These three fields are snapshots taken at the start of display, and the panel receives these
     * copies.
     */
    private String messageFinal;
    private String messageBodyFinal;
    private String messageDetailFinal;

    private boolean showMessageDetailFinal = false;

    private PnlDetailMessage pnlDetailMessage;

    public DlgMessageAbstract() {
        // The parent window comes from ScreenManager, and the dialog's own title is empty; the
        // heading text goes to the panel through setMessageTitle.
        super(ScreenManager.getParent(), "");
        init();
    }

    /**
     * initComponents must run first because it creates the panel that initPnlMessage links back to
     * this dialog; in the other order setDlg would be called on a null panel.
     */
    private void init() {
        initComponents();
        initPnlMessage();
    }

    private void initPnlMessage() {
        pnlDetailMessage.setDlg(this);
    }

    @Override
    public void setDialogWidth(int shortWidth) {
        this.dialogWidth = shortWidth;
    }

    @Override
    public void setShowEscHeader(boolean showEscHeader) {
        this.showEscHeader = showEscHeader;
    }

    @Override
    public void setMessageTitle(String header) {
        this.messageTitle = header;
    }

    @Override
    public void setMessageFontSize(int headerFontSize) {
        this.messageFontSize = headerFontSize;
    }

    @Override
    public void setMessageColor(Color headerColor) {
        this.messageColor = headerColor;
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

        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {

            // Each action closes over its own key, so every button reports a different option.
            Integer key = entry.getKey();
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

    /**
     * Called by each button action with that button's key.
     */
    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public int getOption() {
        return option;
    }

    @Override
    public void display() {
        // The values are copied into the panel one by one, so an exception partway through leaves
        // the later setters unapplied.
        try {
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
            // The exception is logged and not rethrown, and the panel's display below still runs
            // with whatever values it already received.
            LogHelper.setLogErrorAuto(LOGGER, this.getClass(), getResourcesRestore("log.ex.display"), ex);
        }
        pnlDetailMessage.display();
    }

    public PnlDetailMessage getPnlMessage() {
        return pnlDetailMessage;
    }

    @Override
    public void setVisible(boolean visible) {
        // Only showing resets the choice, so hiding keeps the last pressed key available to
        // getOption until the next show.
        if (visible) {
            option = 0;
        }
        super.setVisible(visible);
    }

    @Override
    public String getResourcesUI(String key) {
        // Looks keys up under DlgMessageAbstract.class rather than the runtime class, so
        // DlgMessage's btnDefault.text is resolved against this base class.
        return l.getMessageUI(DlgMessageAbstract.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgMessageAbstract.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgMessageAbstract.class, key);
    }

    @Override
    public String getResourcesRestore(String key) {
        return l.getMessageRestore(DlgMessageAbstract.class, key);
    }

    /**
     * Creates the panel, sets DISPOSE_ON_CLOSE and lays the panel out to fill the content pane on
     * both axes before packing.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // <editor-fold defaultstate="collapsed" desc=" Components Initialization ">
        pnlDetailMessage = new PnlDetailMessage();

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc=" Layout ">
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
                        .addComponent(pnlDetailMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The vertical group adds a zero gap above the panel and lets it stretch up to
        // Short.MAX_VALUE, matching the horizontal group.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addComponent(pnlDetailMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Runs at construction, before display has configured the panel, so this first size comes
        // from the panel's initial state.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

}
