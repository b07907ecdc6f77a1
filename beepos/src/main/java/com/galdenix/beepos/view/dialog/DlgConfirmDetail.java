/*
 * A yes/no confirmation dialog that shows a bold headline message above a collapsible, read-only
 * detail text that can be copied to the system clipboard. The caller creates the dialog, may
 * change the button captions or widths, and then calls display, which fills in the texts and shows
 * the window. Yes or No stores the answer in confirmation and disposes the window, so the caller
 * reads isConfirmation afterwards. F1 or a click on the Detail label toggles the lower panel and
 * resizes the window. F12, Enter and Ctrl+C are routed through the buttons so keys and clicks
 * follow the same path.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.lib.i18n.LocaleInstance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Confirmation dialog with a collapsible detail message.
 *
 */
public class DlgConfirmDetail extends JBDialog {

    /**
     * Set only by the Yes and No handlers. display does not reset it, so a reused dialog starts
     * with the answer from its last use.
     */
    private boolean confirmation = false;
    /**
     * Headline font size used by the two-argument display. It replaces the 24 set in
     * initComponents, so headlines shown that way are drawn bold at 22.
     */
    int size = 22;
    boolean show = false;
    private final LocaleInstance locale = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgConfirmDetail.class);
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnCopy;
    private BPosBtn btnNo;
    private BPosBtn btnYes;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private JLabel lblMessage;

    // End of variables declaration//GEN-END:variables
    public boolean isConfirmation() {
        // Meaningful only after the dialog has been closed with Yes or No; before that it returns
        // the field's last value.
        return confirmation;
    }

    /**
     * The title is empty. init builds the components before anything else touches them.
     */
    public DlgConfirmDetail() {
        super(new Frame(), "");
        init();
    }

    /**
     * Uses the size field, e.g. display("Delete?", "stack text") shows "Delete?" in bold Dialog
     * 22.
     */
    public void display(String message, String detailMsg) {
        display(message, size, detailMsg);
    }

    /**
     * Only the captions change; the key hints (ESC), (F12) and their styling are added again by
     * initComponentText.
     */
    public void setButtonText(String yes, String no) {
        initComponentText(yes, no);
    }

    /**
     * Each button keeps its current height and takes the new width, both as its size and as its
     * preferred size.
     */
    public void setButtonWidth(int width) {
        btnNo.setSize(width, btnNo.getHeight());
        btnYes.setSize(width, btnYes.getHeight());
        btnNo.setPreferredSize(new Dimension(width, btnNo.getHeight()));
        btnYes.setPreferredSize(new Dimension(width, btnYes.getHeight()));
    }

    private void init() {
        // Order matters: the buttons and labels must exist before their texts and key bindings are
        // set. Centring comes last, once pack has fixed the window size.
        initComponents();
        initComponentText("YES", "NO");
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * Any size passed here overrides the field for this call only. The detail text replaces the
     * text area's whole content.
     */
    public void display(String message, int size, String detailMsg) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        jTADetailMessage.setText(detailMsg);
        // The dialog is made always-on-top only after setVisible returns.
        setVisible(true);
        setAlwaysOnTop(true);
    }

    /**
     * set visible for dialog, focusing the yes button when shown
     *
     * @param visible
     */
    @Override
    public void setVisible(boolean visible) {
        // Focus is requested before showing, so the Yes button is the focus owner when the window
        // appears.
        if (visible) {
            btnYes.requestFocus();
        }
        super.setVisible(visible);
    }

    /**
     * Wraps a caption in HTML and adds the hint in red italics with a leading space. For example,
     * ("NO", "(ESC)") gives <html>NO<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i>" + "<font color = \"rgb(192,0,15)\"> " + text2 + "</font>" + "</i>"
                + "</html>";
    }

    /**
     * Same as getCustomTextColor but leaves the hint uncoloured. It is used for the Yes button,
     * whose default colour is that same red. For example, ("YES", "(F12)") gives <html>YES<i>
     * (F12)</i></html>.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i>" + " " + text2 + "</i>" + "</html>";
    }

    /**
     * These HTML captions replace the plain texts set in initComponents.
     */
    private void initComponentText(String yes, String no) {
        btnNo.setText(getCustomTextColor(no, "(ESC)"));
        btnYes.setText(getCustomTextColor2(yes, "(F12)"));
        lblDetail.setText(getCustomTextColor("Detail", "(F1)"));
        // The copy caption is built by the shared CustomColor helper, not by the local methods.
        btnCopy.setText(CustomColor.getCustomTextColor("COPY TO CLIPBOARD", "(CTRL+C)"));
    }

    /**
     * Both actions call doClick, so a key press runs the same listener as a mouse click. F12 or
     * Enter therefore sets confirmation to true and disposes the window.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnYes.doClick();
            }
        };

        Action actCopy = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnCopy.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire while any component in the dialog has
        // focus, not only the root pane.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                "F12");
        getRootPane().getActionMap().put("F12", actOK);
        // Enter is bound to the same action as F12, so pressing Enter confirms.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                "E");
        getRootPane().getActionMap().put("E", actOK);
        // Ctrl+C copies the whole detail text through btnCopy, not just a selection.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK), "C");
        getRootPane().getActionMap().put("C", actCopy);

    }

    /**
     * Toggles the detail panel. The name of show is inverted: true means the panel is currently
     * hidden, so it starts false and the first F1 or label click collapses the dialog.
     */
    @Override
    protected void f1Action() {
        // The icon shows control_down after the panel is expanded and control_up after it is
        // collapsed.
        if (show) {
            jPanel2.setVisible(true);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_down.png")));
            // Grows the window by the panel's preferred height before packing, so the top part
            // keeps its size when the panel returns. A hidden panel is laid out with no height.
            setPreferredSize(new Dimension(getWidth(), getHeight() + jPanel2.getPreferredSize().height));
            pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png")));
            // Hidden rather than removed, so the panel keeps its place in the layout. Shrinks by the
            // panel's current height.
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));
            pack();
            show = true;
        }
    }

    /**
     * Builds the layout. The upper panel holds the message, the centred button pair and the Detail
     * label. The lower panel holds the scrolling detail text and the copy button, right-aligned
     * beneath it.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnYes = new BPosBtn();
        btnNo = new BPosBtn();
        lblDetail = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();
        btnCopy = new BPosBtn();

        // Closing from the title bar does nothing here. The window closes through the Yes and No
        // handlers, which also set confirmation.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Overridden by the pack call at the end, which sizes the window from the layout's
        // preferred sizes.
        setSize(new java.awt.Dimension(558, 228));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        lblMessage.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new java.awt.Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnYes.setText("YES (F12)");
        btnYes.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnYes.setRoundBorderColor(Color.gray);
        btnYes.setRoundedCorner(true);
        btnYes.setTxtColorStart(Color.white);
        btnYes.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnYesActionPerformed(evt);
            }
        });

        btnNo.setText("NO (ESC)");
        btnNo.setPressedColor(new java.awt.Color(51, 51, 51));
        btnNo.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnNo.setRoundBorderColor(Color.gray);
        btnNo.setRoundedCorner(true);
        btnNo.setTxtColorStart(Color.black);
        btnNo.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnNoActionPerformed(evt);

            }
        });

        lblDetail.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/bee/bl/control_up.png"))); // NOI18N
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        // Flexible gaps on both sides of the No/Yes pair, each button fixed at 123 pixels wide,
        // keep the pair together in the middle. The message and Detail labels stretch across the
        // full width.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnNo, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnYes, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(lblDetail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)
                                .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // The flexible gap above lblDetail absorbs any extra height, so the Detail label stays at
        // the bottom of the upper panel.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(lblMessage)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(btnYes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(btnNo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                        .addComponent(lblDetail))
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        btnCopy.setText("COPY TO CLIPBOARD (CTRL+C)");
        btnCopy.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCopy.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCopy.setRoundBorderColor(Color.gray);
        btnCopy.setRoundedCorner(true);
        btnCopy.setTxtColorStart(Color.black);
        btnCopy.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
                                .addGroup(jPanel2Layout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 231,
                                                GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );
        // The scroll pane prefers 123 pixels of height and takes any extra. The copy button stays
        // fixed at 34 pixels with a 10-pixel bottom margin.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 123, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnCopy, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // jPanel1 is pinned to its preferred height, and jPanel2 takes all the remaining height
        // with no gap between them. Because of this, f1Action only has to change the window
        // height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnYesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnYesActionPerformed
        // dispose hides and releases the window, but the object stays usable, so isConfirmation
        // can still be read afterwards.
        confirmation = true;
        dispose();
    }//GEN-LAST:event_btnYesActionPerformed

    private void lblDetailMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblDetailMouseClicked
        f1Action();
    }//GEN-LAST:event_lblDetailMouseClicked

    private void btnNoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNoActionPerformed
        // Storing false explicitly overwrites a true left over from an earlier use of the same
        // dialog.
        confirmation = false;
        dispose();
    }//GEN-LAST:event_btnNoActionPerformed

    private void btnCopyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCopyActionPerformed
        // The full text area content is copied, regardless of selection or whether the panel is
        // collapsed. An empty detail puts an empty string on the clipboard.
        String text = jTADetailMessage.getText();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        StringSelection strSel = new StringSelection(text);
        // The owner is null, so nothing is notified when another program replaces the clipboard
        // contents.
        clipboard.setContents(strSel, null);
    }//GEN-LAST:event_btnCopyActionPerformed

}
