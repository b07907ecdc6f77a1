/*
 * Builds and shows a message dialog panel with a title row and optional Esc hint, a header
 * message, an optional body, a collapsible detail text area, a row of configurable buttons and an
 * optional footer button. Callers set text, fonts, colours and button property maps through the
 * setters, attach a JBDialog with setDlg, and then call display. display needs the dialog first
 * because it registers key bindings on the dialog's root pane, sizes the dialog and makes it
 * visible. Each button map becomes a button whose click disposes the dialog unless UNDISPOSE is
 * true and then runs the action. Every binding is recorded in mapAction, so the next display call
 * removes it before adding new ones.
 */
package com.galdenix.beepos.restore.dlg.message;

import com.galdenix.beepos.restore.i18n.LocaleInstanceRestore;
import com.galdenix.beepos.restore.i18n.ResourceGetterRestore;
import com.galdenix.beepos.restore.ui.CustomColor;
import com.galdenix.beepos.restore.ui.ScreenManager;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.restore.util.UHelp;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Untuk lblMessage digunakan warna merah untuk pesan error</p>
 *
 */
public class PnlDetailMessage extends javax.swing.JPanel implements ResourceGetterRestore {

    private final LocaleInstanceRestore l = LocaleInstanceRestore.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlDetailMessage.class);

    /**
     * Set the default width
     */
    public static int DEFAULT_PNL_WIDTH = 480;

    /**
     * Copied into message_font_size when an instance is created, so changing this static only
     * affects panels constructed afterwards; the same holds for each DEFAULT_ value below.
     */
    public static int DEFAULT_MESSAGE_FONT_SIZE = 24;

    /**
     * Default colour of the header message, copied into message_color at construction and applied
     * to lblMessageHeader and to its HTML stylesheet in display.
     */
    public static Color DEFAULT_MESSAGE_COLOR = new Color(192, 0, 15);

    /**
     * Default point size for the optional body text beneath the header.
     */
    public static int DEFAULT_MESSAGE_BODY_FONT_SIZE = 14;

    public static Color DEFAULT_MESSAGE_BODY_COLOR = new Color(0, 0, 0);

    /**
     * Default point size for the monospaced detail text area.
     */
    public static int DEFAULT_MESSAGE_DETAIL_FONT_SIZE = 13;

    public static Color DEFAULT_MESSAGE_DETAIL_COLOR = new Color(0, 0, 0);

    /**
     * Base height in pixels of the detail area; display resets detailHeight to this on every call,
     * and F1 grows or shrinks the dialog by detailHeight.
     */
    public static int DEFAULT_MESSAGE_DETAIL_HEIGHT = 150;

    /**
     * Lower bound on the dialog width; display may widen it to fit the longest header line, but
     * never narrows below this value.
     */
    private int pnl_width = DEFAULT_PNL_WIDTH;
    /**
     * When true and the header is not full HTML, display measures each header line and widens the
     * dialog to fit, capped at the screen width.
     */
    private boolean pnl_resize_auto_depend_on_message = true;

    private int message_font_size = DEFAULT_MESSAGE_FONT_SIZE;
    private String message_font_name = "Dialog";
    /**
     * Style constant passed straight to the Font constructor in display, so it takes Font.PLAIN,
     * Font.BOLD or Font.ITALIC values.
     */
    private int message_font_style = Font.BOLD;

    private Color message_color = DEFAULT_MESSAGE_COLOR;
    /**
     * Header text; display treats null as empty, accepts either plain text with newlines or a
     * string that starts with <html> and ends with </html>.
     */
    private String message;

    private int message_body_font_size = DEFAULT_MESSAGE_BODY_FONT_SIZE;
    private String message_body_font_name = "Dialog";
    private int message_body_font_style = Font.PLAIN;

    private Color message_body_color = DEFAULT_MESSAGE_BODY_COLOR;
    /**
     * Body text under the header; display hides pnlMessageBody when this is null or empty.
     */
    private String message_body;

    /**
     * Controls whether pnlDetail is shown and whether the F1 toggle and CTRL+P copy bindings are
     * registered at all.
     */
    private boolean show_message_detail = true;

    private int message_detail_font_size = DEFAULT_MESSAGE_DETAIL_FONT_SIZE;
    /**
     * A fixed-width font keeps columns in the detail text aligned.
     */
    private String message_detail_font_name = "Monospaced";
    private int message_detail_font_style = Font.PLAIN;

    private Color message_detail_color = DEFAULT_MESSAGE_DETAIL_COLOR;
    /**
     * Detail text placed in jTADetailMessage; when empty, display starts the detail area
     * collapsed.
     */
    private String message_detail;
    /**
     * Pixels the dialog grows or shrinks by on F1; the resize listener overwrites it with the
     * detail panel's actual height while that panel is visible.
     */
    private int detailHeight = DEFAULT_MESSAGE_DETAIL_HEIGHT;
    /**
     * True while the detail text area is hidden; doF1 flips it and display sets it from whether
     * message_detail has text.
     */
    private boolean minimize_message_detail = false;

    /**
     * Smallest width given to a button whose width is computed from its text.
     */
    private int btnwidth_default = 180;

    /**
     * Button definitions keyed by 1-based position; display reads keys 1 to size() in order, so
     * keys must run consecutively from 1 or later entries are never reached. Each inner map uses
     * the String key constants below.
     */
    private Map<Integer, Map<String, Object>> mapBtnProperties = new HashMap<>();
    /**
     * Key for an Integer style: 1 gives the filled main look, 2 the outlined look. display unboxes
     * it for every button, so each button map needs it.
     */
    public static String STYLE = "STYLE";
    /**
     * Key for an Integer width that replaces the width computed from the text.
     */
    public static String SIZE_WIDTH = "SIZE_WIDTH";
    public static String TEXT = "TEXT";
    /**
     * Key for the hotkey label shown in parentheses after TEXT; it also serves as the action-map
     * key, so two buttons with the same HOTKEY end up sharing the later one's action.
     */
    public static String HOTKEY = "HOTKEY";
    /**
     * Key for an Integer key code bound with no modifiers; when present it wins over KEY_STROKE.
     */
    public static String KEY_EVENT = "KEY_EVENT";
    /**
     * Key for the AbstractAction run after a click; when absent the button only disposes the
     * dialog.
     */
    public static String ACTION = "ACTION";
    public static String FONT = "FONT";
    /**
     * Key for a Boolean that, when true, also binds the Enter key to the button.
     */
    public static String MAIN = "MAIN";
    /**
     * Key for a Boolean that, when true, keeps the dialog open after the button's action runs.
     */
    public static String UNDISPOSE = "UNDISPOSE";
    /**
     * Key for a full KeyStroke with modifiers, read only when KEY_EVENT is absent.
     */
    public static String KEY_STROKE = "KEY_STROKE";

    /**
     * Footer button definition using the same keys as a row button; display reads TEXT, HOTKEY,
     * FONT, ACTION, UNDISPOSE, KEY_EVENT and KEY_STROKE from it.
     */
    private Map<String, Object> mapBtnFooterProperties;
    /**
     * Held so the next display can detach it, because btnFooter is one reused component while row
     * buttons are rebuilt on each call.
     */
    private ActionListener btnFooterAction;
    /**
     * Requested visibility of the Esc hint and Escape-to-close; display forces it off when any
     * button already binds plain Escape.
     */
    private boolean show_esc_header = false;

    /**
     * Title text; when empty the title label is hidden, and the whole title row too if the Esc
     * hint is also hidden.
     */
    private String message_title;
    /**
     * Maps each KeyStroke this panel put in the root pane's input map to its action-map key, so
     * display can remove exactly those bindings on its next call.
     */
    private Map<KeyStroke, String> mapAction;
    
    /**
     * Dialog that hosts this panel; display, doF1 and every button listener use it, so it must be
     * set before display is called.
     */
    private JBDialog dlg;

    /**
     * Creates new form PnlDetailMessage
     */
    public PnlDetailMessage() {
        // Only builds components and localized labels; key bindings need the dialog and are
        // created later in display.
        init();
    }

    private void init() {
        // Must run before initComponentText, which sets text on the labels created here.
        initComponents();
        initComponentText();
        // Created after component setup and refilled by each display call.
        mapAction = new HashMap<>();
    }

    private void initComponentText() {
        // Combines the localized label with its hotkey suffix through CustomColor; the same
        // pattern is used for the copy label below.
        lblDetail.setText(CustomColor.getCustomTextColor(getResourcesRestore("lblDetail.text"), "(F1)"));
        lblCopy.setText(CustomColor.getCustomTextColor(getResourcesRestore("lblCopy.text"), "(CTRL+P)"));
    }

    /**
     * Binds F1 to toggle the detail area and CTRL+P to copy the detail text; display calls this
     * only when show_message_detail is true, after clearing earlier bindings.
     */
    private void initKeyStrokeMessageDetail() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doF1();
            }
        };

        Action actCopy = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doCopyDetail();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever component inside the dialog
        // holds focus.
        dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), "F1");
        dlg.getRootPane().getActionMap().put("F1", actF1);

        dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "CTRL+P");
        dlg.getRootPane().getActionMap().put("CTRL+P", actCopy);

        // Recorded so the next display call can remove both bindings from the root pane.
        mapAction.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false), "F1");
        mapAction.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "CTRL+P");

    }

    /**
     * Toggles the detail text area and resizes the dialog by detailHeight; for example a 400-pixel
     * dialog with detailHeight 150 shrinks to 250 when collapsing and returns to 400 when
     * expanding.
     */
    private void doF1() {
        if (minimize_message_detail) {
            jPanelDetail.setVisible(true);
            // Expanding: the dialog gains detailHeight so the text area gets room without
            // squeezing the other panels.
            dlg.setSize(new Dimension(dlg.getWidth(), dlg.getHeight() + detailHeight));
            dlg.setPreferredSize(new Dimension(dlg.getWidth(), dlg.getHeight() + detailHeight));
            minimize_message_detail = false;
        } else {
            jPanelDetail.setVisible(false);
            dlg.setSize(new Dimension(dlg.getWidth(), dlg.getHeight() - detailHeight));
            dlg.setPreferredSize(new Dimension(dlg.getWidth(), dlg.getHeight() - detailHeight));
            minimize_message_detail = true;
        }

    }

    /**
     * Copies the whole detail text to the system clipboard, not just a selection; passing null as
     * owner means no callback when the clipboard is later overwritten.
     */
    private void doCopyDetail() {
        String str = jTADetailMessage.getText();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        StringSelection strSel = new StringSelection(str);
        clipboard.setContents(strSel, null);
    }

    public JBDialog getDlg() {
        return dlg;
    }

    public void setDlg(JBDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * Returns the live map, so changes made through it show up on the next display call.
     */
    public Map<Integer, Map<String, Object>> getMapBtnProperties() {
        return mapBtnProperties;
    }

    /**
     * Replaces the map; display treats null or empty as no buttons and hides the button row.
     */
    public void setMapBtnProperties(Map<Integer, Map<String, Object>> mapBtnProperties) {
        this.mapBtnProperties = mapBtnProperties;
    }

    /**
     * Converts actions into button maps keyed 1, 2, 3 in list order, reading NAME,
     * ACTION_COMMAND_KEY, MNEMONIC_KEY and SELECTED_KEY from each. A null or empty list leaves the
     * current map as it is. For two actions where only the second has SELECTED_KEY TRUE, key 1
     * gets STYLE 2 and key 2 gets STYLE 1 and the Enter binding.
     */
    public void setMapBtnProperties(List<AbstractAction> actions) {
        if (actions != null && !actions.isEmpty()) {
            // Clears the map object currently held, which may be one handed in through the other
            // setter.
            mapBtnProperties.clear();

            int index = 1;

            for (AbstractAction act : actions) {
                Map<String, Object> map = new HashMap<>();
                map.put(TEXT, act.getValue(AbstractAction.NAME));
                map.put(HOTKEY, act.getValue(AbstractAction.ACTION_COMMAND_KEY));
                map.put(KEY_EVENT, act.getValue(AbstractAction.MNEMONIC_KEY));
                map.put(ACTION, act);
                // SELECTED_KEY is read as the main flag, so MAIN may be null when the action never
                // set it.
                map.put(MAIN, act.getValue(AbstractAction.SELECTED_KEY));

                // Boolean.TRUE.equals treats a null or FALSE value as not main, without unboxing.
                if (Boolean.TRUE.equals(map.get(MAIN))) {
                    map.put(STYLE, 1);
                } else {
                    map.put(STYLE, 2);
                }

                mapBtnProperties.put(index, map);
                index++;
            }

        }

    }

    public int getPnl_width() {
        return pnl_width;
    }

    /**
     * Sets the minimum dialog width; display uses it as the starting width before measuring the
     * header.
     */
    public void setPnl_width(int pnl_width) {
        this.pnl_width = pnl_width;
    }

    public int getMessage_font_size() {
        return message_font_size;
    }

    public void setMessage_font_size(int message_font_size) {
        this.message_font_size = message_font_size;
    }

    public String getMessage_font_name() {
        return message_font_name;
    }

    public void setMessage_font_name(String message_font_name) {
        this.message_font_name = message_font_name;
    }

    public int getMessage_font_style() {
        return message_font_style;
    }

    public void setMessage_font_style(int message_font_style) {
        this.message_font_style = message_font_style;
    }

    public Color getMessage_color() {
        return message_color;
    }

    public void setMessage_color(Color message_color) {
        this.message_color = message_color;
    }

    public boolean isPnl_resize_auto_depend_on_message() {
        return pnl_resize_auto_depend_on_message;
    }

    /**
     * Turning this off keeps the dialog at pnl_width (or the packed width if larger) regardless of
     * header line lengths.
     */
    public void setPnl_resize_auto_depend_on_message(boolean pnl_resize_auto_depend_on_message) {
        this.pnl_resize_auto_depend_on_message = pnl_resize_auto_depend_on_message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Accepts plain text with newlines, which display converts to line breaks, or a full
     * <html>...</html> string shown as given.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessage_body_font_size() {
        return message_body_font_size;
    }

    public void setMessage_body_font_size(int message_body_font_size) {
        this.message_body_font_size = message_body_font_size;
    }

    public String getMessage_body_font_name() {
        return message_body_font_name;
    }

    public void setMessage_body_font_name(String message_body_font_name) {
        this.message_body_font_name = message_body_font_name;
    }

    public int getMessage_body_font_style() {
        return message_body_font_style;
    }

    public void setMessage_body_font_style(int message_body_font_style) {
        this.message_body_font_style = message_body_font_style;
    }

    public Color getMessage_body_color() {
        return message_body_color;
    }

    public void setMessage_body_color(Color message_body_color) {
        this.message_body_color = message_body_color;
    }

    public String getMessage_body() {
        return message_body;
    }

    /**
     * Same plain-text or full-HTML rule as the header; null or empty hides the body.
     */
    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public int getMessage_detail_font_size() {
        return message_detail_font_size;
    }

    public void setMessage_detail_font_size(int message_detail_font_size) {
        this.message_detail_font_size = message_detail_font_size;
    }

    public String getMessage_detail_font_name() {
        return message_detail_font_name;
    }

    public void setMessage_detail_font_name(String message_detail_font_name) {
        this.message_detail_font_name = message_detail_font_name;
    }

    public int getMessage_detail_font_style() {
        return message_detail_font_style;
    }

    public void setMessage_detail_font_style(int message_detail_font_style) {
        this.message_detail_font_style = message_detail_font_style;
    }

    public Color getMessage_detail_color() {
        return message_detail_color;
    }

    public void setMessage_detail_color(Color message_detail_color) {
        this.message_detail_color = message_detail_color;
    }

    public String getMessage_detail() {
        return message_detail;
    }

    /**
     * Plain text shown unchanged in the detail text area; null is treated as empty.
     */
    public void setMessage_detail(String message_detail) {
        this.message_detail = message_detail;
    }

    public boolean isShow_message_detail() {
        return show_message_detail;
    }

    /**
     * Must be set before display, which reads it to decide on the detail panel and its key
     * bindings.
     */
    public void setShow_message_detail(boolean show_message_detail) {
        this.show_message_detail = show_message_detail;
    }

    public Map<String, Object> getMapBtnFooterProperties() {
        return mapBtnFooterProperties;
    }

    /**
     * Null or an empty map hides the footer; the map is read again when the footer button is
     * clicked.
     */
    public void setMapBtnFooterProperties(Map<String, Object> mapBtnFooterProperties) {
        this.mapBtnFooterProperties = mapBtnFooterProperties;
    }

    /**
     * Hide esc jika dan hanya jika esc button ada di button
     */
    public boolean isShow_esc_header() {
        return show_esc_header;
    }

    public void setShow_esc_header(boolean show_esc_header) {
        this.show_esc_header = show_esc_header;
    }

    public String getMessage_title() {
        return message_title;
    }

    /**
     * Displayed through resize, which trims it to the label width after layout.
     */
    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    /**
     * Collapses the caret and selection to the start of each text component so their scroll panes
     * show the first line; display runs this after layout through invokeLater.
     */
    public void scrolMessageToTop() {
        lblMessageHeader.setSelectionStart(0);
        lblMessageHeader.setSelectionEnd(0);

        if (lblMessageBody.isVisible()) {
            lblMessageBody.setSelectionStart(0);
            lblMessageBody.setSelectionEnd(0);
        }

        if (jTADetailMessage.isVisible()) {
            jTADetailMessage.setSelectionStart(0);
            jTADetailMessage.setSelectionEnd(0);
        }
    }

    /**
     * Applies every stored setting to the components, rebuilds buttons and key bindings, sizes the
     * dialog and shows it. It can be called again on the same panel because it first removes the
     * bindings and footer listener left by the previous call.
     */
    public void display() {
        // Escape is handed to setEscapeEnabled(false); below, Escape is bound here only when the
        // Esc header survives or a button claims it.
        dlg.setEscapeEnabled(false);

        // Removing the previous call's bindings keeps old buttons' keys from still firing once new
        // buttons are built.
        if (mapAction != null && !mapAction.isEmpty()) {
            for (Map.Entry<KeyStroke, String> entry : mapAction.entrySet()) {
                KeyStroke keyStroke = entry.getKey();
                String actionMapKey = entry.getValue();
                dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).remove(keyStroke);
                dlg.getRootPane().getActionMap().remove(actionMapKey);
            }
            mapAction.clear();
        }

        // btnFooter persists between calls, so its previous listener is detached to keep one click
        // from running two actions.
        if (btnFooterAction != null) {
            btnFooter.removeActionListener(btnFooterAction);
            btnFooterAction = null;
        }

        // Set MessageHeader
        lblMessageHeader.setText("");

        // Later steps split, measure and replace on message, so null becomes empty first.
        if (message == null) {
            message = "";
        }

        // Set Font MessageHeader
        Font message_font = new Font(message_font_name, message_font_style, message_font_size);
        // The header font must be set before measuring, because the width loop below uses this
        // font's metrics.
        lblMessageHeader.setFont(message_font);
        lblMessageHeader.setForeground(message_color);

        jScrollPaneMessageHeader.setBorder(null);
        // Minimum height of 38 keeps the header scroll pane from collapsing when the layout is
        // squeezed.
        jScrollPaneMessageHeader.setMinimumSize(new Dimension(6, 38));

        // Only a string both starting with <html> and ending with </html> counts as HTML; anything
        // else is wrapped and has newlines converted later.
        boolean isHtml_MessageHeader = message != null && message.startsWith("<html>") && message.endsWith("</html>");
        // ****************************************************************

        int dlg_width = pnl_width;
        // These margins match the 20-pixel side gaps of the pnlRoot layout.
        final int margin_left = 20;
        final int margin_right = 20;

        // HTML headers skip measuring because their markup would be counted as text width.
        if (pnl_resize_auto_depend_on_message && !isHtml_MessageHeader) {
            int pnl_width_depend_on_message = 0;
            // Measures each line separately, since each line becomes its own row once newlines
            // turn into line breaks.
            final String[] messageSplit = message.split("\n");
            int pnl_width_tmp = 0;

            for (int i = 0; i < messageSplit.length; i++) {
                final String messageTmp = messageSplit[i];

                // Each line's width plus both margins and 30 extra pixels; a 300-pixel line gives
                // 300 + 20 + 20 + 30 = 370, which is below the default 480, so the width stays
                // 480, while a 600-pixel line gives 670 and widens the dialog.
                pnl_width_tmp = lblMessageHeader.getFontMetrics(lblMessageHeader.getFont()).stringWidth(messageTmp) + margin_left + margin_right + 30;
                if (pnl_width_depend_on_message < pnl_width_tmp) {
                    pnl_width_depend_on_message = pnl_width_tmp;
                }
            }

            // Caps the measured width at the screen width reported by ScreenManager.
            if (pnl_width_depend_on_message > ScreenManager.getSCREEN().width) {
                pnl_width_depend_on_message = ScreenManager.getSCREEN().width;
            }

            // Only widens; a short message never shrinks the dialog below pnl_width.
            if (pnl_width_depend_on_message > dlg_width) {
                dlg_width = pnl_width_depend_on_message;
            }

        }

        // Rebuilds the horizontal group so the header and body prefer dlg_width minus 56 pixels
        // (both margins plus 16); with width 480 that is 424, the same value the initial layout
        // uses.
        GroupLayout pnlRootLayout = (GroupLayout) pnlRoot.getLayout();
        pnlRootLayout.setHorizontalGroup(
                pnlRootLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, pnlRootLayout.createSequentialGroup()
                                .addGap(margin_left, margin_left, margin_left)
                                .addGroup(pnlRootLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(pnlFooter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlMessageHeader, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, (dlg_width - (margin_left + margin_right + 16)), Short.MAX_VALUE)
                                        .addComponent(pnlParentpnlButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlDetail, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pnlMessageBody, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, (dlg_width - (margin_left + margin_right + 16)), Short.MAX_VALUE)
                                )
                                .addGap(margin_right, margin_right, margin_right))
        );

        pnlRoot.revalidate();
        pnlRoot.repaint();
        // Packing now sizes the dialog for the new header width before the body, detail and
        // buttons are filled in.
        dlg.pack();

        // ****************************************************************
        // Set MessageBody
        lblMessageBody.setText("");
        if (message_body == null) {
            message_body = "";
        }

        Font message_body_font = new Font(message_body_font_name, message_body_font_style, message_body_font_size);
        lblMessageBody.setFont(message_body_font);
        lblMessageBody.setForeground(message_body_color);
        boolean show_message_body = false;
        // message_body is non-null here, so only its length decides whether the body panel shows.
        if (message_body != null && message_body.length() > 0) {
            show_message_body = true;
        }
        pnlMessageBody.setVisible(show_message_body);

        jScrollPaneMessageBody.setBorder(null);
        // Minimum height of 25 keeps a one-line body visible.
        jScrollPaneMessageBody.setMinimumSize(new Dimension(6, 25));

        // Detail dari jTADetailMessage.getText()
        jTADetailMessage.setText("");

        if (message_detail == null) {
            message_detail = "";
        }

        // Resets the height each call so a size the user dragged in a previous display does not
        // carry over.
        detailHeight = DEFAULT_MESSAGE_DETAIL_HEIGHT;
        Font message_detail_font = new Font(message_detail_font_name, message_detail_font_style, message_detail_font_size);
        jTADetailMessage.setFont(message_detail_font);
        jTADetailMessage.setForeground(message_detail_color);

        jTADetailMessage.setWrapStyleWord(true);
        jTADetailMessage.setLineWrap(true);
        jTADetailMessage.setMargin(new Insets(8, 10, 8, 10));
        // Size, preferred size and minimum height are all set so the layout gives the detail panel
        // at least detailHeight.
        jPanelDetail.setSize(jPanelDetail.getWidth(), detailHeight);
        jPanelDetail.setPreferredSize(new Dimension(jPanelDetail.getWidth(), detailHeight));
        jPanelDetail.setMinimumSize(new Dimension(0, detailHeight));

        pnlDetail.setVisible(this.show_message_detail);

        // With no detail text the panel stays visible but its text area starts collapsed; F1 can
        // still expand it.
        if (this.show_message_detail) {
            if (message_detail != null && message_detail.length() > 0) {
                this.minimize_message_detail = false;
            } else {
                this.minimize_message_detail = true;
            }
            jPanelDetail.setVisible(!this.minimize_message_detail);
            // Re-registers F1 and CTRL+P, which the cleanup at the start of this method removed.
            initKeyStrokeMessageDetail();
        }

        // **********************************************
        // Set jPanelButton untuk button
        boolean isButtonEscExist = false;
        // Buttons from the previous call are dropped and rebuilt from mapBtnProperties.
        pnlButton.removeAll();

        if (mapBtnProperties != null && mapBtnProperties.size() > 0) {
            pnlParentpnlButton.setVisible(true);

            int maxButtonWidth = 0;

            // Walks keys 1 to size(); null or empty inner maps are skipped without a button.
            for (int i = 1; i <= mapBtnProperties.size(); i++) {
                final Map<String, Object> map = mapBtnProperties.get(i);
                if (map != null && !map.isEmpty()) {
                    final BPosBtn btn = new BPosBtn();

                    // The font is applied before the width is measured, since the measurement uses
                    // the button's own font.
                    if (map.containsKey(PnlDetailMessage.FONT)) {
                        btn.setFont((Font) map.get(PnlDetailMessage.FONT));
                    }

                    // Style 1 gets a filled background, white text and the getCustomTextColor2
                    // label; style 2 keeps the default background and uses getCustomTextColor; any
                    // other style leaves the text unset.
                    if ((int) map.get(PnlDetailMessage.STYLE) == 1) {
                        btn.setText(CustomColor.getCustomTextColor2((String) map.get(PnlDetailMessage.TEXT), "(" + (String) map.get(PnlDetailMessage.HOTKEY) + ")"));
                        btn.setDefaultColor(new Color(192, 0, 15));
                        btn.setPressedColor(new Color(51, 51, 51));
                        btn.setRollOverColor(new Color(102, 102, 102));
                        btn.setRoundBorderColor(new Color(138, 138, 138));
                        btn.setRoundedCorner(true);
                        btn.setTxtColorStart(Color.white);
                    } else if ((Integer) map.get(PnlDetailMessage.STYLE) == 2) {
                        btn.setText(CustomColor.getCustomTextColor((String) map.get(PnlDetailMessage.TEXT), "(" + (String) map.get(PnlDetailMessage.HOTKEY) + ")"));
                        btn.setPressedColor(new Color(51, 51, 51));
                        btn.setRollOverColor(new Color(102, 102, 102));
                        btn.setRoundBorderColor(new Color(138, 138, 138));
                        btn.setRoundedCorner(true);
                    }

                    // Width is SIZE_WIDTH when given, otherwise the width of TEXT plus "(HOTKEY)"
                    // plus 40, raised to at least btnwidth_default; text measuring 60 pixels gives
                    // 100, raised to 180.
                    int btnWidth;
                    if (map.containsKey(PnlDetailMessage.SIZE_WIDTH)) {
                        btnWidth = (int) map.get(PnlDetailMessage.SIZE_WIDTH);
                    } else {
                        final String text = (String) map.get(PnlDetailMessage.TEXT) + "(" + (String) map.get(PnlDetailMessage.HOTKEY) + ")";
                        btnWidth = btn.getFontMetrics(btn.getFont()).stringWidth(text) + 40;
                        if (btnWidth < btnwidth_default) {
                            btnWidth = btnwidth_default;
                        }
                    }

                    // The widest button sets the width for all buttons, applied after the loop.
                    if (maxButtonWidth < btnWidth) {
                        maxButtonWidth = btnWidth;
                    }

                    // Without an action the button only closes the dialog.
                    if (map.get(PnlDetailMessage.ACTION) == null) {
                        btn.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                dlg.dispose();
                            }
                        });

                    } else {
                        // Disposes first and then runs the action with the button's event, unless
                        // UNDISPOSE is true, in which case the dialog stays open while the action
                        // runs.
                        btn.addActionListener(new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                if (!map.containsKey(PnlDetailMessage.UNDISPOSE)
                                        || !(boolean) map.get(PnlDetailMessage.UNDISPOSE)) {
                                    dlg.dispose();
                                }
                                ((AbstractAction) map.get(PnlDetailMessage.ACTION)).actionPerformed(evt);
                            }
                        });

                    }

                    // Keyboard bindings click the button, so keys and mouse go through the same
                    // dispose-then-act listener.
                    Action act = new AbstractAction() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            btn.doClick();
                        }
                    };

                    // KEY_EVENT takes precedence; a plain Escape key code marks Escape as owned by
                    // a button, which suppresses the Esc header below.
                    if (map.get(PnlDetailMessage.KEY_EVENT) != null) {
                        if ((int) map.get(PnlDetailMessage.KEY_EVENT) == KeyEvent.VK_ESCAPE) {
                            isButtonEscExist = true;
                        }
                        // The key code is bound with no modifiers, and HOTKEY serves as the
                        // action-map key.
                        dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke((int) map.get(PnlDetailMessage.KEY_EVENT), 0), (String) map.get(PnlDetailMessage.HOTKEY));
                        dlg.getRootPane().getActionMap().put((String) map.get(PnlDetailMessage.HOTKEY), act);
                        mapAction.put(KeyStroke.getKeyStroke((int) map.get(PnlDetailMessage.KEY_EVENT), 0), (String) map.get(PnlDetailMessage.HOTKEY));
                    } else if (map.get(PnlDetailMessage.KEY_STROKE) != null) {
                        dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) map.get(PnlDetailMessage.KEY_STROKE), (String) map.get(PnlDetailMessage.HOTKEY));
                        dlg.getRootPane().getActionMap().put((String) map.get(PnlDetailMessage.HOTKEY), act);
                        mapAction.put((KeyStroke) map.get(PnlDetailMessage.KEY_STROKE), (String) map.get(PnlDetailMessage.HOTKEY));

                        // Only Escape with no modifiers counts; a stroke such as Shift+Escape
                        // leaves the Esc header allowed.
                        if (((KeyStroke) map.get(PnlDetailMessage.KEY_STROKE)).getKeyCode() == KeyEvent.VK_ESCAPE
                                && ((KeyStroke) map.get(PnlDetailMessage.KEY_STROKE)).getModifiers() == 0) {
                            isButtonEscExist = true;
                        }
                    }

                    // Each main button is also bound to Enter under the key "E"; if several are
                    // main, the last one in key order holds Enter.
                    if (map.get(PnlDetailMessage.MAIN) != null && (boolean) map.get(PnlDetailMessage.MAIN)) {
                        dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
                        dlg.getRootPane().getActionMap().put("E", act);
                        mapAction.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "E");
                    }

                    pnlButton.add(btn);
                }

            }

            // Every button gets the widest width and a height of 35, so the FlowLayout row shows
            // equal-size buttons.
            for (Component c : pnlButton.getComponents()) {
                if (c instanceof BPosBtn) {
                    c.setSize(new Dimension(maxButtonWidth, 35));
                    c.setPreferredSize(new Dimension(maxButtonWidth, 35));
                }
            }
        } else {
            pnlParentpnlButton.setVisible(false);
        }

        // The footer button follows the same rules as row buttons, except that a missing ACTION
        // leaves it with no listener, so clicking it does nothing.
        if (mapBtnFooterProperties != null && mapBtnFooterProperties.size() > 0) {
            pnlFooter.setVisible(true);
            final String text = (String) mapBtnFooterProperties.get(PnlDetailMessage.TEXT);
            final String hotkey = (String) mapBtnFooterProperties.get(PnlDetailMessage.HOTKEY);
            // HOTKEY is read once into a local and reused for the label and the KeyStroke binding.
            btnFooter.setText(CustomColor.getCustomTextColor(text, "(" + hotkey + ")"));

            if (mapBtnFooterProperties.containsKey(PnlDetailMessage.FONT)) {
                btnFooter.setFont((Font) mapBtnFooterProperties.get(PnlDetailMessage.FONT));
            }

            // The listener is kept in btnFooterAction so the next display can remove it.
            if (mapBtnFooterProperties.get(PnlDetailMessage.ACTION) != null) {
                btnFooterAction = new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        if (!mapBtnFooterProperties.containsKey(PnlDetailMessage.UNDISPOSE)
                                || !(boolean) mapBtnFooterProperties.get(PnlDetailMessage.UNDISPOSE)) {
                            dlg.dispose();
                        }
                        ((AbstractAction) mapBtnFooterProperties.get(PnlDetailMessage.ACTION)).actionPerformed(evt);
                    }
                };
                btnFooter.addActionListener(btnFooterAction);
            }

            Action act = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnFooter.doClick();
                }
            };

            // As with row buttons, KEY_EVENT wins over KEY_STROKE, and plain Escape marks Escape
            // as owned.
            if (mapBtnFooterProperties.get(PnlDetailMessage.KEY_EVENT) != null) {
                if ((int) mapBtnFooterProperties.get(PnlDetailMessage.KEY_EVENT) == KeyEvent.VK_ESCAPE) {
                    isButtonEscExist = true;
                }

                dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke((int) mapBtnFooterProperties.get(PnlDetailMessage.KEY_EVENT), 0), (String) mapBtnFooterProperties.get(PnlDetailMessage.HOTKEY));
                dlg.getRootPane().getActionMap().put((String) mapBtnFooterProperties.get(PnlDetailMessage.HOTKEY), act);
                mapAction.put(KeyStroke.getKeyStroke((int) mapBtnFooterProperties.get(PnlDetailMessage.KEY_EVENT), 0), (String) mapBtnFooterProperties.get(PnlDetailMessage.HOTKEY));
            } else if (mapBtnFooterProperties.get(PnlDetailMessage.KEY_STROKE) != null) {
                dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) mapBtnFooterProperties.get(PnlDetailMessage.KEY_STROKE), hotkey);
                dlg.getRootPane().getActionMap().put(hotkey, act);
                mapAction.put((KeyStroke) mapBtnFooterProperties.get(PnlDetailMessage.KEY_STROKE), hotkey);

                if (((KeyStroke) mapBtnFooterProperties.get(PnlDetailMessage.KEY_STROKE)).getKeyCode() == KeyEvent.VK_ESCAPE
                        && ((KeyStroke) mapBtnFooterProperties.get(PnlDetailMessage.KEY_STROKE)).getModifiers() == 0) {
                    isButtonEscExist = true;
                }
            }
        } else {
            pnlFooter.setVisible(false);
        }

        // The Esc header appears only if requested and no button or footer already binds plain
        // Escape.
        boolean show_esc_header_final = this.show_esc_header;
        if (isButtonEscExist) {
            show_esc_header_final = false;
        }

        // Close DISPOSE / Esc
        if (show_esc_header_final) {
            Action fesc = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dlg.dispose();
                }
            };

            dlg.getRootPane().getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
            dlg.getRootPane().getActionMap().put("ESC", fesc);
            mapAction.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");

            dlg.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        } else {
            dlg.setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
        }

        lblEsc.setVisible(show_esc_header_final);
        // Empty label text with the "(Esc)" suffix, so only the suffix and the close icon show.
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));

        lblTitle.setText("");
        boolean show_message_title = false;
        // A null or empty title hides the title label.
        if (message_title != null && message_title.length() > 0) {
            show_message_title = true;
        }
        lblTitle.setVisible(show_message_title);

        // The title row is hidden only when both the Esc hint and the title are hidden, removing
        // its fixed 41-pixel height.
        if (!show_esc_header_final && !show_message_title) {
            // Not Visible karena tidak perlu tampil saja
            pnlTitle.setVisible(false);
        } else {
            pnlTitle.setVisible(true);
        }
        // Packs with buttons and footer in place and keeps whichever is wider, the computed width
        // or the packed one.
        dlg.pack();
        if (dlg_width < dlg.getWidth()) {
            dlg_width = dlg.getWidth();
        }

        // Builds an HTML editor kit whose stylesheet carries the header's font family, size and
        // colour, so HTML text matches the configured header font.
        HTMLEditorKit kit_lblMessage = new HTMLEditorKit();
        Font font_lblMessage = lblMessageHeader.getFont();
        Color color_lblMessage = lblMessageHeader.getForeground();

        // Formats the colour as lowercase hex; RGB 192, 0, 15 becomes #c0000f.
        String colorHex_lblMessage = String.format("#%02x%02x%02x",
                color_lblMessage.getRed(),
                color_lblMessage.getGreen(),
                color_lblMessage.getBlue()
        );

        StyleSheet styleSheet_lblMessage = new StyleSheet();
        styleSheet_lblMessage.addRule(
                "body, div, p, ol, ul, li { font-family:" + font_lblMessage.getFamily()
                + "; font-size: " + font_lblMessage.getSize() + "pt; color:" + colorHex_lblMessage + "; }"
        );

        // Linking the kit's default stylesheet keeps its standard HTML rules available alongside
        // the rule added above.
        styleSheet_lblMessage.addStyleSheet(kit_lblMessage.getStyleSheet());

        kit_lblMessage.setStyleSheet(styleSheet_lblMessage);
        lblMessageHeader.setEditorKit(kit_lblMessage);
        // The kit is installed before the content type is set, so the pane uses this styled kit
        // for text/html.
        lblMessageHeader.setContentType("text/html");

        if (isHtml_MessageHeader) {
            lblMessageHeader.setText(message);
        } else {
            // Plain text has its newlines turned into <br> and is wrapped in centered bold HTML;
            // this replaces the message field with the converted string.
            message = message.replace("\n", "<br>");
            lblMessageHeader.setText("<html><center><b>" + message + "</b></center></html>");
        }

        // The body gets its own kit and stylesheet only when it is shown, built the same way as
        // the header's.
        if (pnlMessageBody.isVisible()) {
            boolean isHtml_MessageBody = message_body != null && message_body.startsWith("<html>") && message_body.endsWith("</html>");

            HTMLEditorKit kit_lblMessageBody = new HTMLEditorKit();
            Font font_lblMessageBody = lblMessageBody.getFont();
            Color color_lblMessageBody = lblMessageBody.getForeground();

            String colorHex_lblMessageBody = String.format("#%02x%02x%02x",
                    color_lblMessageBody.getRed(),
                    color_lblMessageBody.getGreen(),
                    color_lblMessageBody.getBlue()
            );

            StyleSheet styleSheet_lblMessageBody = new StyleSheet();
            styleSheet_lblMessageBody.addRule(
                    "body, div, p, ol, ul, li { font-family:" + font_lblMessageBody.getFamily()
                    + "; font-size: " + font_lblMessageBody.getSize() + "pt; color:" + colorHex_lblMessageBody + "; }"
            );

            styleSheet_lblMessageBody.addStyleSheet(kit_lblMessageBody.getStyleSheet());

            kit_lblMessageBody.setStyleSheet(styleSheet_lblMessageBody);
            lblMessageBody.setEditorKit(kit_lblMessageBody);
            lblMessageBody.setContentType("text/html");

            if (isHtml_MessageBody) {
                lblMessageBody.setText(message_body);
            } else {
                message_body = message_body.replace("\n", "<br>");
                // Plain body text is centered like the header but not bold.
                lblMessageBody.setText("<html><center>" + message_body + "</center></html>");
            }

        }

        // Detail text stays plain text in a JTextArea, with no HTML conversion.
        jTADetailMessage.setText(message_detail);

        // Adds a resize listener to this panel that re-trims the title and records the detail
        // height.
        initComponentResized();

        // Packs again after the HTML content is set, since it may change preferred heights.
        dlg.pack();

        // Keeps the packed height and applies the width worked out above.
        dlg.setSize(dlg_width, dlg.getSize().height);
        dlg.setPreferredSize(new Dimension(dlg_width, dlg.getSize().height));

        // Deferred until the queued layout work has run, so the title is trimmed against the
        // label's real width and the caret reset happens after the text is in place.
        SwingUtilities.invokeLater(() -> {
            resize();
            scrolMessageToTop();
        });

        // Centers the dialog through ScreenManager, keeps it above other windows, then shows it.
        ScreenManager.setCenter(dlg);
        dlg.setAlwaysOnTop(true);
        dlg.setVisible(true);

    }

    /**
     * Trims the title to fit lblTitle through UHelp.trimText; it runs only when a title is set and
     * its label is visible.
     */
    public void resize() {

        if (message_title != null && message_title.length() > 0 && lblTitle.isVisible()) {
            String trimMsgTitleTmp = UHelp.trimText(lblTitle, message_title, 1, 30, 0);
            lblTitle.setText(trimMsgTitleTmp);
        }

    }

    /**
     * Each call adds another listener on this panel; each listener re-trims the title and, while
     * the detail area is open, saves its height for the next F1 toggle.
     */
    public void initComponentResized() {
        addComponentListener(
                new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        resize();

                        if (jPanelDetail.isVisible()) {
                            // Recorded only while visible, so collapsing does not store a zero
                            // height that F1 would later add back.
                            detailHeight = jPanelDetail.getHeight();
                        }
                    }
                }
        );

    }

    /**
     * Exposes the header pane so callers can adjust it after display has set its kit and text.
     */
    public JTextPane getLblMessageHeader() {
        return lblMessageHeader;
    }

    /**
     * Get Resources
     */
    public String getResourcesUI(String key) {
        // Looks the key up with getClass(), so a subclass would resolve keys under its own class;
        // the BL, Lib and Restore variants follow the same pattern.
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    @Override
    public String getResourcesRestore(String key) {
        // Used by initComponentText for the detail and copy labels.
        return l.getMessageRestore(getClass(), key);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates the component tree that display later configures: pnlRoot holds the title,
        // header, body, detail, button and footer panels in that vertical order.
        pnlRoot = new javax.swing.JPanel();
        pnlTitle = new javax.swing.JPanel();
        jSeparatorTitle = new javax.swing.JSeparator();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
        pnlDetail = new javax.swing.JPanel();
        jPanelDetail = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTADetailMessage = new javax.swing.JTextArea();
        lblDetail = new javax.swing.JLabel();
        lblCopy = new javax.swing.JLabel();
        pnlFooter = new javax.swing.JPanel();
        btnFooter = new com.galdenix.beepos.view.component.BPosBtn();
        jSeparatorFooter = new javax.swing.JSeparator();
        pnlMessageHeader = new javax.swing.JPanel();
        jScrollPaneMessageHeader = new javax.swing.JScrollPane();
        lblMessageHeader = new javax.swing.JTextPane();
        pnlMessageBody = new javax.swing.JPanel();
        jScrollPaneMessageBody = new javax.swing.JScrollPane();
        lblMessageBody = new javax.swing.JTextPane();
        pnlParentpnlButton = new javax.swing.JPanel();
        pnlButton = new javax.swing.JPanel();

        pnlRoot.setBackground(new java.awt.Color(255, 255, 255));

        pnlTitle.setOpaque(false);

        jSeparatorTitle.setForeground(new java.awt.Color(190, 190, 190));

        lblEsc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The close icon comes from a classpath resource next to the restore UI classes.
        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/restore/ui/close1.png"))); // NOI18N
        lblEsc.setText("Esc");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblTitle.setText("TITLE");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        // The title label stretches, followed by an 18-pixel gap and the Esc label at a fixed
        // width of 65, with the separator spanning beneath them.
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jSeparatorTitle))
                .addGap(0, 0, 0))
        );
        // An 11-pixel top gap, the title and Esc labels aligned on their baseline, then a
        // separator 2 pixels high.
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparatorTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pnlDetail.setBackground(new java.awt.Color(255, 255, 255));
        pnlDetail.setOpaque(false);

        jPanelDetail.setBackground(new java.awt.Color(255, 255, 255));
        jPanelDetail.setOpaque(false);

        // Read-only with a grey background; display fills it with message_detail, and doCopyDetail
        // copies it.
        jTADetailMessage.setEditable(false);
        jTADetailMessage.setBackground(new java.awt.Color(240, 240, 240));
        jTADetailMessage.setColumns(20);
        jTADetailMessage.setRows(5);
        jScrollPane1.setViewportView(jTADetailMessage);

        javax.swing.GroupLayout jPanelDetailLayout = new javax.swing.GroupLayout(jPanelDetail);
        jPanelDetail.setLayout(jPanelDetailLayout);
        jPanelDetailLayout.setHorizontalGroup(
            jPanelDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The scroll pane may shrink to 23 pixels high, but display sets a minimum height of
        // detailHeight on jPanelDetail.
        jPanelDetailLayout.setVerticalGroup(
            jPanelDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
        );

        lblDetail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Placeholder text; initComponentText replaces it with the localized label.
        lblDetail.setText("Detail (F1)");

        lblCopy.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCopy.setText("Copy Detaill (CTRL+P)");

        javax.swing.GroupLayout pnlDetailLayout = new javax.swing.GroupLayout(pnlDetail);
        pnlDetail.setLayout(pnlDetailLayout);
        // The detail and copy labels sit at the two ends of one row, with the detail panel filling
        // the full width beneath them.
        pnlDetailLayout.setHorizontalGroup(
            pnlDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlDetailLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, pnlDetailLayout.createSequentialGroup()
                        .addComponent(lblDetail)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblCopy))
                    .addComponent(jPanelDetail, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        // An 18-pixel gap separates the detail section from the panel above it.
        pnlDetailLayout.setVerticalGroup(
            pnlDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlDetailLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(pnlDetailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDetail)
                    .addComponent(lblCopy))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelDetail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        pnlFooter.setBackground(new java.awt.Color(255, 255, 255));
        pnlFooter.setOpaque(false);

        btnFooter.setBackground(new java.awt.Color(255, 255, 255));
        btnFooter.setBorder(null);
        // Placeholder text; display replaces it whenever footer properties are given, and the
        // footer is hidden otherwise.
        btnFooter.setText("LAPORKAN KENDALA (ALT+S)");
        btnFooter.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnFooter.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnFooter.setOpaque(true);
        // Fixed preferred height of 34 pixels for the footer button.
        btnFooter.setPreferredSize(new java.awt.Dimension(100, 34));
        btnFooter.setPressedColor(new java.awt.Color(0, 0, 0));
        btnFooter.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnFooter.setRoundBorderColor(new java.awt.Color(255, 255, 255));
        btnFooter.setRoundedCorner(false);
        btnFooter.setTxtColorClicked(new java.awt.Color(192, 0, 15));

        jSeparatorFooter.setForeground(new java.awt.Color(190, 190, 190));

        javax.swing.GroupLayout pnlFooterLayout = new javax.swing.GroupLayout(pnlFooter);
        pnlFooter.setLayout(pnlFooterLayout);
        pnlFooterLayout.setHorizontalGroup(
            pnlFooterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlFooterLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlFooterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparatorFooter, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(btnFooter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        // An 18-pixel gap, the separator, then the footer button directly below it.
        pnlFooterLayout.setVerticalGroup(
            pnlFooterLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlFooterLayout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jSeparatorFooter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(btnFooter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlMessageHeader.setOpaque(false);

        lblMessageHeader.setEditable(false);
        // Initial font and colour match the header defaults; display replaces both from the
        // instance settings.
        lblMessageHeader.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N
        lblMessageHeader.setForeground(new java.awt.Color(192, 0, 15));
        jScrollPaneMessageHeader.setViewportView(lblMessageHeader);

        javax.swing.GroupLayout pnlMessageHeaderLayout = new javax.swing.GroupLayout(pnlMessageHeader);
        pnlMessageHeader.setLayout(pnlMessageHeaderLayout);
        pnlMessageHeaderLayout.setHorizontalGroup(
            pnlMessageHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneMessageHeader)
        );
        // A 20-pixel gap above the header scroll pane.
        pnlMessageHeaderLayout.setVerticalGroup(
            pnlMessageHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMessageHeaderLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(jScrollPaneMessageHeader))
        );

        pnlMessageBody.setOpaque(false);

        lblMessageBody.setEditable(false);
        lblMessageBody.setFont(new java.awt.Font("Dialog", 0, 14)); // NOI18N
        jScrollPaneMessageBody.setViewportView(lblMessageBody);

        javax.swing.GroupLayout pnlMessageBodyLayout = new javax.swing.GroupLayout(pnlMessageBody);
        pnlMessageBody.setLayout(pnlMessageBodyLayout);
        pnlMessageBodyLayout.setHorizontalGroup(
            pnlMessageBodyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneMessageBody)
        );
        // An 11-pixel gap above the body scroll pane.
        pnlMessageBodyLayout.setVerticalGroup(
            pnlMessageBodyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMessageBodyLayout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addComponent(jScrollPaneMessageBody))
        );

        pnlParentpnlButton.setOpaque(false);

        pnlButton.setBackground(new java.awt.Color(255, 255, 255));
        // FlowLayout centers the buttons with 10-pixel horizontal and 5-pixel vertical gaps and
        // wraps them onto further rows when they do not fit.
        pnlButton.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        javax.swing.GroupLayout pnlParentpnlButtonLayout = new javax.swing.GroupLayout(pnlParentpnlButton);
        pnlParentpnlButton.setLayout(pnlParentpnlButtonLayout);
        pnlParentpnlButtonLayout.setHorizontalGroup(
            pnlParentpnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
            .addGroup(pnlParentpnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(pnlButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // A 25-pixel gap above the button row.
        pnlParentpnlButtonLayout.setVerticalGroup(
            pnlParentpnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 43, Short.MAX_VALUE)
            .addGroup(pnlParentpnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(pnlParentpnlButtonLayout.createSequentialGroup()
                    .addGap(25, 25, 25)
                    .addComponent(pnlButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );

        javax.swing.GroupLayout pnlRootLayout = new javax.swing.GroupLayout(pnlRoot);
        pnlRoot.setLayout(pnlRootLayout);
        // Initial horizontal group with a 424-pixel preferred width for the header and body;
        // display replaces it with widths derived from dlg_width.
        pnlRootLayout.setHorizontalGroup(
            pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlRootLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlFooter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlTitle, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlMessageHeader, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                    .addComponent(pnlParentpnlButton, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlDetail, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlMessageBody, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE))
                .addGap(20, 20, 20))
        );
        // Vertical order: title at a fixed 41 pixels, header, body, detail, buttons, footer, then
        // a 20-pixel bottom gap; hidden panels take no space.
        pnlRootLayout.setVerticalGroup(
            pnlRootLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlRootLayout.createSequentialGroup()
                .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pnlMessageHeader, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(pnlMessageBody, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(pnlDetail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(pnlParentpnlButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(pnlFooter, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20))
        );

        // pnlRoot fills this panel in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlRoot, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlRoot, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnFooter;
    private javax.swing.JPanel jPanelDetail;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPaneMessageBody;
    private javax.swing.JScrollPane jScrollPaneMessageHeader;
    private javax.swing.JSeparator jSeparatorFooter;
    private javax.swing.JSeparator jSeparatorTitle;
    /**
     * Holds the detail text; doCopyDetail copies its full contents.
     */
    private javax.swing.JTextArea jTADetailMessage;
    private javax.swing.JLabel lblCopy;
    private javax.swing.JLabel lblDetail;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private javax.swing.JTextPane lblMessageBody;
    /**
     * A text pane used as a label so the header can render HTML and scroll.
     */
    private javax.swing.JTextPane lblMessageHeader;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle;
    /**
     * Emptied and refilled with new buttons on every display call.
     */
    private javax.swing.JPanel pnlButton;
    private javax.swing.JPanel pnlDetail;
    private javax.swing.JPanel pnlFooter;
    private javax.swing.JPanel pnlMessageBody;
    private javax.swing.JPanel pnlMessageHeader;
    private javax.swing.JPanel pnlParentpnlButton;
    /**
     * Its horizontal layout group is replaced on every display call.
     */
    private javax.swing.JPanel pnlRoot;
    private javax.swing.JPanel pnlTitle;
    // End of variables declaration//GEN-END:variables
}
