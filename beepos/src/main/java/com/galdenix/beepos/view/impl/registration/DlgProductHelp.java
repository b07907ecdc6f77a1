/*
 * Builds a fixed-width modal dialog listing the registration shortcut keys, stacked as a header, a
 * bordered list of shortcut rows and a footer with a close button. Every section and row is placed
 * with one GridBagConstraints helper that anchors cells west and takes weights, fill and span from
 * the caller. Each list entry is a one-pixel divider followed by a title and a painted hotkey
 * badge, and addRow threads the grid row counter through so entries stack in call order. The
 * dialog closes only through dispose(), reached from the close button (also the default button),
 * F12, ESC or the window close box.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.PosIcon;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Help dialog for registration keyboard shortcuts.
 */
public class DlgProductHelp extends JDialog implements ResourceGetter {

    private static final int DIALOG_WIDTH = 500;
    /**
     * Badge width and height are set as both preferred and minimum size, so every badge stays 118
     * by 22 whatever its text, keeping the right column aligned.
     */
    private static final int HOTKEY_WIDTH = 118;
    private static final int HOTKEY_HEIGHT = 22;

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final BPosBtn btnClose = new BPosBtn();

    public DlgProductHelp() {
        // The title is left blank here and replaced from resources in buildDialog.
        super(ScreenManager.getParent(), "", true);

        // buildDialog runs first because it adds the close listener to btnClose, which
        // initKeyStroke then makes the default button.
        buildDialog();
        initKeyStroke();
    }

    private void buildDialog() {
        setTitle(getResourcesUI("title.text"));
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        // The owner's icon is copied only when an owner exists.
        if (ScreenManager.getParent() != null) {
            setIconImage(ScreenManager.getParent().getIconImage());
        }

        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(PosTheme.CARD_BG);
        setContentPane(content);

        content.add(buildHeader(), gbc(0, 0, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(22, 28, 0, 28)));
        content.add(buildShortcutList(), gbc(0, 1, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(18, 28, 0, 28)));
        content.add(buildFooter(), gbc(0, 2, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(16, 28, 20, 28)));

        // pack works out the height from the three sections; setSize then keeps that packed height
        // and overrides only the width.
        pack();
        setSize(DIALOG_WIDTH, getHeight());
        // With a null owner, setLocationRelativeTo centres the dialog on the screen.
        setLocationRelativeTo(ScreenManager.getParent());
    }

    private JPanel buildHeader() {
        JPanel header = new JPanel(new GridBagLayout());
        header.setOpaque(false);

        JLabel icon = new JLabel(PosIcon.badge(
                new PosIcon(PosIcon.Type.INFO, 18, Color.WHITE),
                36, PosTheme.BRAND, true));
        // The icon takes column 0 of row 0 only; title and subtitle fill column 1 in rows 0 and 1,
        // and their weightx 1.0 gives the text column the spare width.
        header.add(icon, gbc(0, 0, 0, 1.0, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 14)));

        JLabel title = new JLabel(getResourcesUI("heading.text"));
        title.setFont(PosTheme.bold(16));
        title.setForeground(PosTheme.TEXT);
        header.add(title, gbc(1, 0, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 2, 0)));

        JLabel subtitle = new JLabel(getResourcesUI("subtitle.text"));
        subtitle.setFont(PosTheme.plain(12));
        subtitle.setForeground(PosTheme.TEXT_SOFT);
        header.add(subtitle, gbc(1, 1, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0)));

        return header;
    }

    private JPanel buildShortcutList() {
        JPanel list = new JPanel(new GridBagLayout());
        list.setBackground(PosTheme.CARD_BG);
        list.setBorder(PosTheme.fieldBorder(PosTheme.CARD_BORDER));

        // Each addRow uses two grid rows, so F1 takes rows 0-1, F2 2-3, F4 4-5, CTRL+DEL 6-7 and
        // F12 8-9; the value returned by the last call is not needed.
        int row = 0;
        row = addRow(list, row, "F1", "shortcut.add.title", false);
        row = addRow(list, row, "F2", "shortcut.import.title", false);
        row = addRow(list, row, "F4", "shortcut.edit.title", false);
        // danger=true gives this entry the DANGER colours instead of BRAND.
        row = addRow(list, row, "CTRL+DEL", "shortcut.delete.title", true);
        addRow(list, row, "F12", "shortcut.continue.title", false);
        return list;
    }

    /** Adds a divider plus one shortcut line; returns the next free grid row. */
    private int addRow(JPanel list, int row, String hotkey, String titleKey,
            boolean danger) {
        // The divider spans both columns (width 2) and fills horizontally; row++ places it on the
        // current row and advances, so the shortcut lands on the next one.
        list.add(divider(PosTheme.DIVIDER), gbc(0, row++, 1.0, 0,
                GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 12), 2));
        addShortcut(list, row++, hotkey, titleKey, danger);
        return row;
    }

    private void addShortcut(JPanel list, int row, String hotkey,
            String titleKey, boolean danger) {
        JLabel title = new JLabel(getResourcesUI(titleKey));
        title.setFont(PosTheme.plain(13));
        title.setForeground(PosTheme.TEXT);
        list.add(title, gbc(0, row, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(2, 14, 2, 8)));

        HotkeyLabel badge = new HotkeyLabel(hotkey, danger);
        list.add(badge, gbc(1, row, 0, 0, GridBagConstraints.NONE,
                new Insets(2, 0, 2, 12)));
    }

    private static JPanel divider(Color color) {
        JPanel divider = new JPanel();
        divider.setBackground(color);
        // Zero preferred width with one pixel of height: the horizontal fill supplies the width,
        // so the divider never widens the list.
        divider.setPreferredSize(new Dimension(0, 1));
        divider.setMinimumSize(new Dimension(0, 1));
        return divider;
    }

    private JPanel buildFooter() {
        JPanel footer = new JPanel(new GridBagLayout());
        footer.setOpaque(false);

        JLabel hint = new JLabel(getResourcesUI("footer.hint"));
        hint.setFont(PosTheme.plain(12));
        hint.setForeground(PosTheme.TEXT_MUTED);
        // weightx 1.0 on the hint takes all spare width, pushing the close button to the right
        // edge.
        footer.add(hint, gbc(0, 0, 1.0, 0, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 16)));

        btnClose.setText(getResourcesUI("btnClose.text") + " (F12)");
        btnClose.setFont(PosTheme.bold(13));
        btnClose.setPreferredSize(new Dimension(160, 38));
        btnClose.setMinimumSize(new Dimension(160, 38));
        btnClose.setRoundedCorner(true);
        btnClose.setOuterRoundRectSize(18);
        btnClose.setDefaultColor(PosTheme.BRAND);
        btnClose.setPressedColor(PosTheme.BRAND_PRESSED);
        btnClose.setRollOverColor(PosTheme.BRAND_HOVER);
        btnClose.setRoundBorderColor(PosTheme.BRAND);
        btnClose.setTxtColorStart(Color.WHITE);
        btnClose.setTxtColorClicked(Color.WHITE);
        // Same dispose as the F12 and ESC bindings, so every way out behaves alike.
        btnClose.addActionListener(e -> dispose());
        footer.add(btnClose, gbc(1, 0, 0, 0, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0)));

        return footer;
    }

    private void initKeyStroke() {
        bindClose(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "close-f12");
        bindClose(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close-escape");
        // As default button, Enter also presses btnClose and so closes the dialog.
        getRootPane().setDefaultButton(btnClose);
    }

    private void bindClose(KeyStroke keyStroke, String actionName) {
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(keyStroke, actionName);
        getRootPane().getActionMap().put(actionName, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    /**
     * Overload for single-column cells; passes a grid width of 1.
     */
    private GridBagConstraints gbc(int x, int y, double weightX, double weightY,
            int fill, Insets insets) {
        return gbc(x, y, weightX, weightY, fill, insets, 1);
    }

    private GridBagConstraints gbc(int x, int y, double weightX, double weightY,
            int fill, Insets insets, int gridWidth) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.gridwidth = gridWidth;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        constraints.fill = fill;
        // All cells anchor west, so a component smaller than its cell sits at the left.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = insets;
        return constraints;
    }

    @Override
    public String getResourcesUI(String key) {
        // Uses getClass(), so a subclass looks up messages under its own class.
        return l.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    private static class HotkeyLabel extends JLabel {
        private final Color background;

        private HotkeyLabel(String text, boolean danger) {
            super(text, JLabel.CENTER);
            setFont(PosTheme.bold(12));
            setForeground(danger ? PosTheme.DANGER : PosTheme.BRAND);
            background = danger ? PosTheme.DANGER_SOFT : PosTheme.BRAND_SOFT;
            setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
            setPreferredSize(new Dimension(HOTKEY_WIDTH, HOTKEY_HEIGHT));
            setMinimumSize(new Dimension(HOTKEY_WIDTH, HOTKEY_HEIGHT));
            // Not opaque, so JLabel does not fill its rectangle; paintComponent draws the rounded
            // background itself.
            setOpaque(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy so the antialiasing hint and colour do not leak into the Graphics
            // that super.paintComponent uses next.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(background);
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), 8, 8);
            } finally {
                g2.dispose();
            }
            // The text is painted after the fill so it lands on top of the rounded background.
            super.paintComponent(g);
        }
    }

    public static void main(String[] args) {
        // The dialog is modal, so this call blocks until it is disposed.
        new DlgProductHelp().setVisible(true);
    }
}
