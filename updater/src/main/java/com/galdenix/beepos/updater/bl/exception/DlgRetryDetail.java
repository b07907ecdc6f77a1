/*
 * Shows a retry prompt with a red message and EXIT and RETRY buttons above a panel of error text,
 * and records which button closed it. Each constructor runs init, which builds the components,
 * sets their captions, binds the keys and centres the window. It then calls display, which fills
 * in the texts and shows the window, so the dialog appears while it is being constructed. RETRY
 * sets confirmation to true and EXIT sets it to false, and each then disposes the dialog. Callers
 * read the choice through isConfirmation. The window's own close control does nothing, so one of
 * the two buttons has to end the dialog.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

public class DlgRetryDetail extends JBDialog {

    /**
     * Starts as false and becomes true only when RETRY is pressed, so it is false after EXIT or if
     * neither button was used.
     */
    private boolean confirmation = false;
    /**
     * Default message font size in points, used by the two-argument constructor.
     */
    int size = 22;
    /**
     * False while the detail panel is visible, which is the starting state; f1Action flips it on
     * each toggle.
     */
    boolean show = false;
    private BPosBtn btnRetry;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private JLabel lblMessage;

    /**
     * Returns true only if RETRY was pressed, by its button, F12 or Enter.
     */
    public boolean isConfirmation() {
        return confirmation;
    }

    public DlgRetryDetail(String message, String errormsg) {
        super(new Frame(), "");
        init();
        // Field initializers have run by this point, so size is 22 here.
        display(message, size, errormsg);
    }

    public DlgRetryDetail(String message, int size, String errormsg) {
        super(new Frame(), "");
        init();
        // Here the size parameter shadows the field, and the field keeps its value of 22.
        display(message, size, errormsg);
    }

    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        // Centres the window using the size that pack gave it in initComponents. For example, a
        // 600×250 dialog on a 1920×1080 screen is placed at (960−300, 540−125) = (660, 415).
        setLocation(
                (Toolkit.getDefaultToolkit().getScreenSize().width / 2) - (this.getWidth() / 2),
                (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - (this.getHeight() / 2));
    }

    /**
     * Shows errormsg exactly as given. Nothing is logged or reported here.
     */
    private void display(String message, int size, String errormsg) {
        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
        jTADetailMessage.setText(errormsg);
        setVisible(true);
        setAlwaysOnTop(true);
    }

    @Override
    public void setVisible(boolean visible) {
        // Focus on EXIT is requested only when the window is being shown, not when it is hidden.
        if (visible) {
            btnSave.requestFocus();
        }
        super.setVisible(visible);
    }

    /**
     * The "<html>" prefix makes Swing render the caption as HTML. For example, ("EXIT", "(ESC)")
     * gives "<html>EXIT<i><font color = \"rgb(192,0,15)\"> (ESC)</font></i></html>", where the
     * space inside the font tag separates the hint from the text.
     */
    private String getCustomTextColor(String text1, String text2) {
        return "<html>" + text1 + "<i>" + "<font color = \"rgb(192,0,15)\"> " + text2 + "</font></i></html>";
    }

    /**
     * The hint is italic with no colour, for use on the red RETRY button with its white text.
     */
    private String getCustomTextColor2(String text1, String text2) {
        return "<html>" + text1 + "<i> " + text2 + "</i></html>";
    }

    /**
     * Replaces the placeholder captions set in initComponents, so it has to run after it.
     */
    private void initComponentText() {
        btnSave.setText(getCustomTextColor("EXIT", "(ESC)"));
        btnRetry.setText(getCustomTextColor2("RETRY", "(F12)"));
        lblDetail.setText(getCustomTextColor("Detail", "(F1)"));
    }

    /**
     * The bindings use WHEN_IN_FOCUSED_WINDOW. Enter and F12 map to the same action, so both keys
     * choose RETRY whichever component has focus.
     */
    private void initKeyStroke() {
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnRetry.doClick();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
    }

    /**
     * Same toggle as DlgErrorDetail, but without the base action. The panel is hidden rather than
     * removed, so it keeps its place in the layout. The height shrinks by the panel's height and
     * grows by its preferred height. For example, a 200-high window with a 100-high panel becomes
     * 100 and then 200 again.
     */
    @Override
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
            // The panel's height is read before pack, while it still has the height it had when
            // shown.
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));
            pack();
            show = true;
        }
    }

    /**
     * Builds two stacked white panels: the top one holds the message, EXIT, RETRY and the Detail
     * label, and the bottom one holds the read-only error text in a scroll pane.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        btnSave = new BPosBtn();
        lblDetail = new JLabel();
        btnRetry = new BPosBtn();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();

        // The title-bar close does nothing, so confirmation can only change through EXIT or RETRY.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(new Dimension(558, 228));

        jPanel1.setBackground(new Color(255, 255, 255));

        lblMessage.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);
        lblMessage.setText("Message");

        // Placeholder caption, which initComponentText replaces.
        btnSave.setText("EXIT (F12)");
        btnSave.setRoundBorderColor(java.awt.Color.gray);
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(new Color(0, 0, 0));
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        lblDetail.setHorizontalAlignment(SwingConstants.CENTER);
        // Starts with the down icon; the first toggle, which hides the panel, switches it to the
        // up icon.
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_down.png"))); // NOI18N
        lblDetail.setText("Detail (F1)\n");
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        btnRetry.setText("RETRY (F12)");
        btnRetry.setDefaultColor(new Color(192, 0, 15));
        btnRetry.setRoundBorderColor(java.awt.Color.gray);
        btnRetry.setRoundedCorner(true);
        btnRetry.setTxtColorStart(java.awt.Color.white);
        btnRetry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRetryActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The message prefers a width of 547. The buttons row starts with a fixed gap of 147,
        // followed by EXIT and RETRY at 123 each, and then a stretchable gap that pushes the
        // Detail label to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblMessage, DEFAULT_SIZE, 547, Short.MAX_VALUE)
                                        )
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(147, 147, 147)
                                                .addComponent(btnSave, PREFERRED_SIZE, 123, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                                .addComponent(btnRetry, PREFERRED_SIZE, 123, PREFERRED_SIZE)
                                                .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(lblDetail)
                                        )
                                )
                                .addContainerGap()
                        )
        );
        // The two buttons share a baseline and are bottom-aligned with the Detail label. Any extra
        // height goes below them.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(lblMessage)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(btnSave, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                                .addComponent(btnRetry, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                        )
                                        .addComponent(lblDetail)
                                )
                                .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        jTADetailMessage.setEditable(false);
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        // Columns and rows only set the text area's preferred size; the scroll pane scrolls longer
        // text.
        jScrollPane1.setViewportView(jTADetailMessage);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1)
                                .addContainerGap()
                        )
        );
        // The scroll pane prefers a height of 88.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, DEFAULT_SIZE, 88, Short.MAX_VALUE)
                                .addContainerGap()
                        )
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Both panels are fixed at their preferred heights, so extra window height stays blank
        // below them instead of stretching the error text.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanel2, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                        )
        );

        pack();
    }

    /**
     * EXIT explicitly clears the flag before the dialog is disposed.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {
        confirmation = false;
        dispose();
    }

    /**
     * This is the only place that sets confirmation to true.
     */
    private void btnRetryActionPerformed(ActionEvent evt) {
        confirmation = true;
        dispose();
    }

    /**
     * A click on the label runs the same toggle as f1Action.
     */
    private void lblDetailMouseClicked(MouseEvent evt) {
        f1Action();
    }
}
