/*
 * Shows an error dialog with a large red message, an OK button and a collapsible panel that holds
 * the full exception detail and a button to copy it to the system clipboard. Each constructor
 * first runs init, which builds the components, sets their captions, binds the keys and centres
 * the window. It then calls display, which fills in the texts, logs the error and shows the window
 * always on top, so the dialog appears while it is being constructed. A click on the Detail label
 * goes through f1Action, which hides or shows the detail panel and repacks the window to the new
 * height. F12 and Enter press OK, which disposes the dialog, and Ctrl+C presses the copy button.
 */
package com.galdenix.beepos.updater.bl.exception;

import com.galdenix.beepos.updater.lib.BHelp;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;
import com.galdenix.beepos.updater.ui.CustomColor;
import com.galdenix.beepos.updater.ui.ScreenManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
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

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

public class DlgErrorDetail extends JBDialog {

    /**
     * Message font size in points for the three constructors that take no size argument. The other
     * two pass their own size to display, and this field is left unchanged.
     */
    int fontsize = 22;
    /**
     * False while the detail panel is shown. f1Action flips it on each toggle, so the first F1
     * hides the details.
     */
    boolean show = false;

    /**
     * Fallback logger, used when display is given no logger of its own.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DlgErrorDetail.class);
    private String message;
    private Exception ex;
    private String err;

    private BPosBtn btnCopy;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTADetailMessage;
    private JLabel lblDetail;
    private JLabel lblMessage;

    /**
     * Wraps the plain text in a new Exception, so it goes through the same detail and logging path
     * as the Exception overloads. Field initializers such as fontsize have already run at this
     * point, because they run as soon as super returns.
     */
    public DlgErrorDetail(String message, String errormsg) {
        // Each dialog gets a fresh Frame as its owner, and that Frame is never shown here.
        super(new Frame(), "");
        init();
        display(message, fontsize, new Exception(errormsg));
    }

    public DlgErrorDetail(String message, Exception errormsg) {
        super(new Frame(), "");
        init();
        display(message, fontsize, errormsg);
    }

    /**
     * Logs to the caller's logger and uses the caller's logMsg in place of the on-screen message;
     * display explains how that text is built.
     */
    public DlgErrorDetail(String message, Exception errormsg, Logger logger, String logMsg) {
        super(new Frame(), "");
        init();
        display(message, fontsize, errormsg, logger, logMsg);
    }

    public DlgErrorDetail(String message, int size, Exception errormsg) {
        super(new Frame(), "");
        init();
        display(message, size, errormsg);
    }

    public DlgErrorDetail(String message, int size, String errormsg) {
        super(new Frame(), "");
        init();
        display(message, size, new Exception(errormsg));
    }

    /**
     * The order matters. initComponents creates every component that the later steps touch, and it
     * packs the window, so centering comes last and works on the packed size.
     */
    private void init() {
        initComponents();
        initComponentText();
        initKeyStroke();
        ScreenManager.setCenter(this);
    }

    /**
     * The OK caption comes from getCustomTextColor2, while the other two use getCustomTextColor.
     * Each caption puts its key hint after the text.
     */
    private void initComponentText() {
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        lblDetail.setText(CustomColor.getCustomTextColor("Detail", "(F1)"));
        btnCopy.setText(CustomColor.getCustomTextColor("COPY TO CLIPBOARD", "(CTRL+C)"));
    }

    /**
     * Without a logger, display logs to LOGGER and uses the on-screen message as the log text.
     */
    private void display(String message, int size, Exception ex) {
        display(message, size, ex, null, null);
    }

    private void display(String message, int size, Exception ex, Logger logger, String logMsg) {
        // Every step before showing the window sits in one try block. A failure in detail
        // formatting or logging is only reported through Exceptions.printStackTrace, and the
        // window is still shown below.
        try {
            lblMessage.setText(message);
            lblMessage.setFont(new Font("Dialog", Font.BOLD, size));
            // The detail text is computed once and reused for the text area, the log line and the
            // err field.
            String err = BHelp.getExceptionDetail(ex);
            jTADetailMessage.setText(err);

            Long usrid = null;
            String usrname = null;
            if (logger != null) {
                if (logMsg != null) {
                    // A logMsg that contains "%s-%s" is used as a format string. Its placeholders
                    // take the user id, the user name and the detail text, in that order.
                    // String.format ignores arguments the pattern does not use, so "Update %s-%s
                    // failed" takes only the first two.
                    if (logMsg.contains("%s-%s")) {
                        logger.error(String.format(logMsg, usrid, usrname, err), ex);
                    } else {
                        // Any other logMsg is logged as "User <id>-<name>, " + logMsg, followed by
                        // a newline and the detail text, with the exception attached.
                        String msg = "User " + usrid + "-" + usrname + ", " + logMsg + "\n" + err;

                        logger.error(msg, ex);
                    }
                } else {
                    String msg = "User " + usrid + "-" + usrname + ", " + message + "\n" + err;
                    logger.error(msg, ex);
                }
            } else {

                // With no logger given, the text is built the same way as the branch above, but it
                // goes to LOGGER.
                String msg = "User " + usrid + "-" + usrname + ", " + message + "\n" + err;
                LOGGER.error(msg, ex);
            }
            this.message = message;
            this.ex = ex;
            this.err = err;
            // Also passes the exception to the NetBeans platform reporter. This is skipped when an
            // Exception overload was called with null.
            if (ex != null) {
                Exceptions.printStackTrace(ex);
            }
        } catch (Exception e) {
            Exceptions.printStackTrace(e);
        }
        // Runs outside the try, so the user sees the dialog even if logging failed. Always-on-top
        // is set only after the window has been shown.
        setVisible(true);
        setAlwaysOnTop(true);
    }

    /**
     * Runs for hiding as well as showing. Either way it asks for focus on OK before handing the
     * call to the base dialog.
     */
    @Override
    public void setVisible(boolean visible) {
        btnSave.requestFocus();
        super.setVisible(visible);
    }

    /**
     * The bindings go on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever child
     * has focus. Each binding simply clicks a button, so keys and mouse share one code path.
     */
    private void initKeyStroke() {
        // Escape handling in the base dialog is switched off for this dialog.
        setEscapeEnabled(false);
        Action actOK = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };

        Action actCopy = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnCopy.doClick();
            }
        };

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOK);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOK);
        // When the detail text area has focus, its own copy binding handles Ctrl+C before this
        // window-level one. In that case only the selected text is copied.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), "C");
        getRootPane().getActionMap().put("C", actCopy);
    }

    /**
     * Toggles the detail panel. The panel is hidden rather than removed, so it keeps its place in
     * the layout. The height shrinks by the panel's height and grows by its preferred height. For
     * example, a 420-high window with a 250-high panel shrinks to 170.
     */
    @Override
    protected void f1Action() {
        if (show) {
            jPanel2.setVisible(true);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_down.png")));
            // The pinned preferred size makes pack() use this height instead of the layout's own.
            // It stays set, so any later pack keeps this height until the next toggle replaces it.
            setPreferredSize(new Dimension(getWidth(), getHeight() + jPanel2.getPreferredSize().height));
            pack();
            show = false;
        } else {
            jPanel2.setVisible(false);
            lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_up.png")));
            // The panel's height is read before pack, so it is still the height the panel had
            // while it was visible.
            setPreferredSize(new Dimension(getWidth(), getHeight() - jPanel2.getHeight()));
            pack();
            show = true;
        }
        // The base dialog's own F1 action runs after the panel has been toggled and the window
        // repacked.
        super.f1Action();
    }

    /**
     * Builds two stacked white panels. The top one holds the message, OK and the Detail label; the
     * bottom one holds the read-only detail text in a scroll pane and the copy button. Captions
     * are filled in afterwards by initComponentText.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        lblMessage = new JLabel();
        lblDetail = new JLabel();
        btnSave = new BPosBtn();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTADetailMessage = new JTextArea();
        btnCopy = new BPosBtn();

        // The window's close control disposes the dialog, the same as OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jPanel1.setBackground(new Color(255, 255, 255));

        // Starting font only; display replaces it with a bold font of the requested size.
        lblMessage.setFont(new Font("Dialog", 1, 24)); // NOI18N
        lblMessage.setForeground(new Color(192, 0, 15));
        lblMessage.setHorizontalAlignment(SwingConstants.CENTER);

        lblDetail.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts with the up icon while the panel is shown; f1Action swaps the icons on each
        // toggle.
        lblDetail.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/updater/image/control_up.png"))); // NOI18N
        lblDetail.setHorizontalTextPosition(SwingConstants.LEFT);
        lblDetail.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                lblDetailMouseClicked(evt);
            }
        });

        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setRoundBorderColor(java.awt.Color.gray);
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // OK keeps a fixed width of 123 between two stretchable gaps, so it stays near the middle
        // as the dialog widens. The message and the Detail label fill the width, and the label's
        // text is right-aligned.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGap(0, 218, Short.MAX_VALUE)
                                                .addComponent(btnSave, PREFERRED_SIZE, 123, PREFERRED_SIZE)
                                                .addContainerGap(227, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(lblMessage, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(lblDetail, Alignment.TRAILING, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE))
                                                .addContainerGap()
                                        )
                                )
                        )
        );
        // From top to bottom: a 20-pixel gap, the message, OK at 30 high, and then a gap that
        // takes any extra height, which keeps the Detail label at the bottom edge.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(lblMessage)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(btnSave, PREFERRED_SIZE, 30, PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED, DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(lblDetail)
                        )
        );

        jPanel2.setBackground(new Color(255, 255, 255));

        jTADetailMessage.setEditable(false);
        // Columns and rows only set the text area's preferred size; the scroll pane scrolls longer
        // text.
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        btnCopy.setPressedColor(new Color(51, 51, 51));
        btnCopy.setRollOverColor(new Color(102, 102, 102));
        btnCopy.setRoundBorderColor(java.awt.Color.gray);
        btnCopy.setRoundedCorner(true);
        btnCopy.setTxtColorStart(java.awt.Color.black);
        btnCopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCopyActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The scroll pane spans the full width, and the 231-wide copy button is pushed to the
        // right edge.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jScrollPane1)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(btnCopy, PREFERRED_SIZE, 231, PREFERRED_SIZE)
                                        )
                                )
                                .addContainerGap()
                        )
        );
        // The scroll pane prefers a height of 190 and takes any extra height, with the 34-high
        // copy button below it.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, DEFAULT_SIZE, 190, Short.MAX_VALUE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(btnCopy, PREFERRED_SIZE, 34, PREFERRED_SIZE)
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
        // The top panel is fixed at its preferred height and the bottom panel takes the rest, so
        // resizing the window changes only the detail area. The zero gap makes the two panels
        // touch.
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanel2, DEFAULT_SIZE, DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        // Sizes the window to the layout's preferred size; init relies on this size when it
        // centres the window.
        pack();
    }

    private void lblDetailMouseClicked(MouseEvent evt) {

        f1Action();

    }

    /**
     * OK returns no result and only disposes the dialog.
     */
    private void btnSaveActionPerformed(ActionEvent evt) {

        dispose();

    }

    /**
     * Copies the whole detail text, not the selection. The null owner means this dialog is not
     * told when another program takes over the clipboard.
     */
    private void btnCopyActionPerformed(ActionEvent evt) {

        String text = jTADetailMessage.getText();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        StringSelection selection = new StringSelection(text);
        clipboard.setContents(selection, null);

    }
}
