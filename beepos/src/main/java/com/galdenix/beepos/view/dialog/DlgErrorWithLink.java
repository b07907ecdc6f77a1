/*
 * Builds and shows a fixed-size error dialog with a red centred title, a message and, when a URL
 * is given, a blue underlined label that opens that URL when clicked. The constructor runs
 * initComponents, initKeyStroke and display in that order, so layout and shortcuts are in place
 * before the window becomes visible. The OK button, F12, Enter and Escape all end in the same
 * dispose call.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.BPosBtn;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Error dialog with a title, a message and an optional clickable link.
 *
 * <p>The link is shown only when {@code linkUrl} is non-empty; {@code linkText}
 * is used as its label, falling back to the URL itself.</p>
 */
public class DlgErrorWithLink extends JBDialog {

    /**
     * Used for both the title text and the OK button fill, so the two always match.
     */
    private static final Color BRAND_RED = new Color(192, 0, 15);

    private final JLabel lblTitle = new JLabel();
    private final JLabel lblMessage = new JLabel();
    private final JLabel lblLink = new JLabel();
    private final BPosBtn btnOk = new BPosBtn();

    /**
     * The dialog shows itself from inside the constructor, so callers only need to create it.
     */
    public DlgErrorWithLink(String title, String message, String linkText, String linkUrl) {
        super(ScreenManager.getParent(), title);
        initComponents(title, message, linkText, linkUrl);
        initKeyStroke();
        display();
    }

    private void initComponents(String title, String message, String linkText, String linkUrl) {
        // The 14-pixel vertical gap separates title (north), message (centre) and the optional
        // link (south).
        JPanel pnlRoot = new JPanel(new BorderLayout(0, 14));
        pnlRoot.setBackground(Color.WHITE);
        pnlRoot.setBorder(new EmptyBorder(24, 28, 20, 28));

        lblTitle.setText(title);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 22));
        lblTitle.setForeground(BRAND_RED);
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        lblTitle.setBorder(new EmptyBorder(0, 0, 12, 0));
        pnlRoot.add(lblTitle, BorderLayout.NORTH);

        lblMessage.setText(message);
        lblMessage.setFont(new Font("Dialog", Font.PLAIN, 15));
        lblMessage.setVerticalAlignment(SwingConstants.TOP);
        pnlRoot.add(lblMessage, BorderLayout.CENTER);

        // A null or empty linkUrl skips the whole link block, so linkText on its own never
        // produces a label.
        boolean hasLink = linkUrl != null && !linkUrl.isEmpty();
        if (hasLink) {
            // Underlined label that opens the URL when clicked
            lblLink.setText("<html><body style='width: 420px'><u>"
                    + (linkText != null ? linkText : linkUrl) + "</u></body></html>");
            lblLink.setFont(new Font("Dialog", Font.BOLD, 15));
            lblLink.setForeground(new Color(30, 90, 200));
            lblLink.setCursor(new Cursor(Cursor.HAND_CURSOR));
            // The tooltip always shows the raw URL, even when linkText replaces it as the visible
            // label.
            lblLink.setToolTipText(linkUrl);
            lblLink.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    UHelp.goToLink(linkUrl);
                }
            });

            JPanel pnlLink = new JPanel(new BorderLayout());
            pnlLink.setOpaque(false);
            // In WEST the label keeps its preferred width, so only a click on the link text
            // reaches the listener, not the empty rest of the row.
            pnlLink.add(lblLink, BorderLayout.WEST);
            pnlRoot.add(pnlLink, BorderLayout.SOUTH);
        }

        JPanel pnlBtn = new JPanel();
        pnlBtn.setOpaque(false);
        btnOk.setText(CustomColor.getCustomTextColor2("MENGERTI", "(F12)"));
        btnOk.setDefaultColor(BRAND_RED);
        btnOk.setPreferredSize(new Dimension(180, 35));
        btnOk.setRoundBorderColor(Color.gray);
        btnOk.setRoundedCorner(true);
        btnOk.setTxtColorStart(Color.white);
        // Dispose is the only action this button takes; all three keyboard shortcuts funnel into
        // it through doClick.
        btnOk.addActionListener(evt -> dispose());
        pnlBtn.add(btnOk);

        // The outer panel places the button row below pnlRoot, outside its padded border.
        JPanel pnlOuter = new JPanel(new BorderLayout());
        pnlOuter.setBackground(Color.WHITE);
        pnlOuter.add(pnlRoot, BorderLayout.CENTER);
        pnlOuter.add(pnlBtn, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlOuter, BorderLayout.CENTER);

        setResizable(false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        pack();

        // After pack, the size is raised to at least 520 wide and 200 high, or 260 high when there
        // is a link. For example, a packed 480x230 dialog with a link becomes 520x260, while a
        // packed 600x300 dialog stays as it is.
        Dimension packed = getSize();
        setSize(new Dimension(Math.max(520, packed.width), Math.max(hasLink ? 260 : 200, packed.height)));
    }

    private void initKeyStroke() {
        Action actOk = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOk.doClick();
            }
        };
        // F12, Enter and Escape are all mapped to the same OK action, so any of them closes the
        // dialog.
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        getRootPane().getActionMap().put("F12", actOk);
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
        getRootPane().getActionMap().put("E", actOk);
        getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        getRootPane().getActionMap().put("ESC", actOk);
    }

    /**
     * Centring runs after initComponents has fixed the final size, and always-on-top is set before
     * setVisible, so the dialog appears centred and above other windows.
     */
    private void display() {
        setEscapeEnabled(false);
        ScreenManager.setCenter(this);
        setAlwaysOnTop(true);
        setVisible(true);
    }
}
