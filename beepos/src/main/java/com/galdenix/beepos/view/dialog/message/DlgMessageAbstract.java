/*
 * Builds a message dialog made of a single message panel that fills the content pane. Setters
 * forward text, colors, sizes and the button map to the panel, and display asks the panel to
 * render. Each configured button records its map key as the option, which getOption returns.
 * Showing the dialog resets the option to 0.
 */
package com.galdenix.beepos.view.dialog.message;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.AbstractAction;

public abstract class DlgMessageAbstract extends AbstractMessageDialog {
    
    /**
     * Key of the last button pressed, or 0 if none has been pressed since the dialog was last
     * shown.
     */
    private int option = 0;
    private PnlMessage pnlMessage;
    
    public DlgMessageAbstract() {
        super(new Frame(), "");
        init();
    }
    
    /**
     * The panel is created in initComponents, so that call must come before the panel is linked
     * back to this dialog.
     */
    private void init() {
        initComponents();
        pnlMessage.setDlg(this);
    }
    
    @Override
    public void setDialogWidth(int dialogWidth) {
        pnlMessage.setPnl_width(dialogWidth);
    }
    
    @Override
    public void setMessageFontSize(int messageFontSize) {
        pnlMessage.setMessage_font_size(messageFontSize);
    }
    
    @Override
    public void setMessageColor(Color messageColor) {
        pnlMessage.setMessage_color(messageColor);
    }
    
    @Override
    public void setMessage(String message) {
        pnlMessage.setMessage(message);
    }
    
    @Override
    public void setShowMessageBody(Boolean showMessageBody) {
        pnlMessage.setShow_message_body(showMessageBody);
    }
    
    @Override
    public void setMessageBodyFontSize(int messageBodyFontSize) {
        pnlMessage.setMessage_body_font_size(messageBodyFontSize);
    }
    
    @Override
    public void setMessageBodyColor(Color messageBodyColor) {
        pnlMessage.setMessage_body_color(messageBodyColor);
    }
    
    @Override
    public void setMessageBody(String messageBody) {
        pnlMessage.setMessage_body(messageBody);
    }
    
    /**
     * Renders only what the setters have already passed to the panel.
     */
    @Override
    public void display() {
        pnlMessage.display();
    }
    
    public PnlMessage getPnlMessage() {
        return pnlMessage;
    }
    
    /**
     * Any ACTION in each button's properties is replaced by one that stores that button's key as
     * the option. The caller's maps are changed in place before being passed to the panel.
     */
    @Override
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        for (Map.Entry<Integer, Map<String, Object>> entry : mapBtnProperties.entrySet()) {
            Integer key = entry.getKey();
            Map<String, Object> value = entry.getValue();
            value.remove(PnlMessage.ACTION);
            AbstractAction action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setOption(key);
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
    
    /**
     * Clearing the option on show makes getOption return 0 when the dialog closes without a button
     * press.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            option = 0;
        }
        super.setVisible(visible);
    }
    
    /**
     * The message panel stretches to fill the content pane in both directions. pack then sizes the
     * dialog to the panel's preferred size.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        
        pnlMessage = new PnlMessage();
        
        // Closing disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(pnlMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(pnlMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        
        pack();
    }
    
    private void formWindowClosed(WindowEvent evt) {
        
    }                        
    
}
