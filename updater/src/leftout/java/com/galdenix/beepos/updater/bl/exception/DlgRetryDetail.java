/*
 * Shows an error dialog with a large message, an EXIT button, a RETRY button and a collapsible
 * read-only panel holding the error detail, then reports which button closed it. Each constructor
 * builds the components, applies the button captions and key bindings, centres the dialog, fills
 * in the texts and makes it visible. Callers read isConfirmation after the dialog closes: it is
 * true only when RETRY disposed it (by button, F12 or Enter), false for EXIT. The show flag and
 * f1Action together track whether the detail panel is expanded, and the dialog is resized on each
 * toggle.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.WindowConstants;

public class DlgRetryDetail extends JBDialog {

    private BPosBtn btnRetry;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private JLabel lblMessage;
    /**
     * Defaults to false; only btnRetryActionPerformed sets it to true.
     */
    private boolean confirmation = false;

    public boolean isConfirmation() {
        return confirmation;
    }

    /**
     * Font size the two-argument constructor passes to display; the three-argument constructor
     * passes its own size and leaves this field unread.
     */
    int size = 22;
    /**
     * False while the detail panel is visible; f1Action reads it to decide whether to collapse or
     * expand, then flips it. The panel starts visible, so the first toggle collapses it.
     */
    boolean show = false;

    /**
     * Field initializers run before this body, so size is already 22 when it is passed to display.
     */
    public DlgRetryDetail(String message, String errormsg) {
        super(new Frame(), "");
        init();
        display(message, size,errormsg);
    }

    public DlgRetryDetail(String message, int size, String errormsg) {
        super(new Frame(), "");
        init();
        display(message, size,errormsg);
    }

    /**
     * Order matters: components must exist before their captions and key bindings are set, and
     * centring reads getWidth and getHeight after the pack at the end of initComponents. For
     * example, a dialog 560 pixels wide on a 1920-pixel screen gets x = 960 - 280 = 680.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2,Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2);
    }

    /**
     * Replaces the placeholder text and the 24-point font set in initComponents; style 1 is
     * Font.BOLD. The dialog is made visible before setAlwaysOnTop is applied.
     */
    private void display(String message, int size, String errormsg) {
        lblMessage.setText(message);
        lblMessage.setFont(new java.awt.Font("Dialog", 1, size));        
        jTADetailMessage.setText(errormsg);
        setVisible(true);
        setAlwaysOnTop(true);
    }

    /**
     * Puts keyboard focus on the EXIT button each time the dialog is shown.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            btnSave.requestFocus();
        }
        super.setVisible(visible);
    }

    /**
     * Italicises the hint in the same red (192,0,15) used for the message and the retry button;
     * ("EXIT", "(ESC)") gives <html>EXIT<i><font color = "rgb(192,0,15)"> (ESC)</font></i></html>.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i><font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * Same markup without the colour, used for the retry caption, whose text is white on a red
     * button.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * These captions replace the plain ones set in initComponents, so initComponents must run
     * first.
     */
    private void initComponentText() {
        btnSave.setText(getCustomTextColor("EXIT", "(ESC)"));
        btnRetry.setText(getCustomTextColor2("RETRY", "(F12)"));
        lblDetail.setText(getCustomTextColor("Detail", "(F1)"));
    }

    /**
     * Binds F12 and Enter at window level, so either key clicks RETRY whichever child has focus;
     * doClick runs btnRetry's listener, which sets confirmation and disposes the dialog.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnRetry.doClick();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
    }
    
    
    /**
     * Collapsing subtracts the panel's current height and expanding adds its preferred height, so
     * the dialog height follows the panel. The icon shows down while the details are visible and
     * up while they are hidden.
     */
    protected void f1Action() {
        if (show) {
            jPanel2.setVisible(true);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_down.png")));
            setPreferredSize(new Dimension(getWidth(), getHeight() + jPanel2.getPreferredSize().height));
            pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_up.png")));
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));
            pack();
            show = true;
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnSave = new BPosBtn();
        lblDetail = new JLabel();
        btnRetry = new BPosBtn();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();

        // The window's close button does nothing, so the dialog closes only through EXIT or RETRY.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(new Dimension(558, 228));

        jPanel1.setBackground(new Color(255, 255, 255));

        lblMessage.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("Message");

        btnSave.setText("EXIT (F12)");
        btnSave.setRoundBorderColor(Color.gray);
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(new Color(0, 0, 0));
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        lblDetail.setHorizontalAlignment(SwingConstants.CENTER);
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_down.png")));
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        btnRetry.setText("RETRY (F12)");
        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setRoundBorderColor(Color.gray);
        btnRetry.setRoundedCorner(true);
        btnRetry.setTxtColorStart(Color.white);
        btnRetry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });

        // The message label spans the full width. Below it, EXIT and RETRY sit side by side at 123
        // pixels each after a 147-pixel gap, and the detail label is pushed to the right.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblMessage, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(147, 147, 147)
                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblDetail)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(lblMessage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnRetry, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                    .addComponent(lblDetail))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE)
                .addContainerGap())
        );

        // jPanel1 sits directly above jPanel2 with no gap, so hiding jPanel2 and packing shrinks
        // the dialog to just the message area.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the dialog to its preferred layout size, which init then uses for centring.
        pack();
    }

    /**
     * EXIT: records a decline and closes.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        confirmation = false;
        dispose();
    }

    /**
     * RETRY: records the retry choice that isConfirmation reports, then closes.
     */
    private void btnRetryActionPerformed(ActionEvent evt) {
        confirmation = true;
        dispose();
    }

    /**
     * Clicking the detail label toggles the detail panel.
     */
    private void lblDetailMouseClicked(MouseEvent evt) {
        f1Action();
    }

    
}
