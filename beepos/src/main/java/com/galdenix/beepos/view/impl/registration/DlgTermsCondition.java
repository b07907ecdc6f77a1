/*
 * Shows a modal dialog with the Terms & Conditions, read as HTML from a classpath resource into a
 * scrolling editor pane. The constructor builds the layout, sets the texts, binds the keys, loads
 * the text and forces white backgrounds. It then packs, fixes the size and centers the dialog.
 * F12, ESC and the Close button share one action that disposes the dialog. If the resource is
 * missing or cannot be read, a localized error message is shown in place of the text.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog Syarat & Ketentuan; naskahnya HTML dari resource aplikasi.
 */
public class DlgTermsCondition extends JDialog implements ResourceGetter {

    /**
     * The leading slash makes getResourceAsStream resolve from the classpath root rather than
     * relative to this class's package.
     */
    private static final String TERMS_RESOURCE = "/com/galdenix/beepos/view/impl/registration/terms.html";
    /** Tinggi area naskah; naskah yang lebih panjang digulir. */
    private static final int CONTENT_HEIGHT = 320;
    private static final int CONTENT_WIDTH = 520;

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgTermsCondition.class);

    private final LocaleInstance locale = LocaleInstance.getInstance();

    private final BText lblTitle = new BText();
    private final JEditorPane txtTerms = new JEditorPane();
    private final JScrollPane scrTerms = new JScrollPane(txtTerms);
    private final BPosBtn btnClose = new BPosBtn();

    public DlgTermsCondition() {
        super(ScreenManager.getParent(), true);
        setTitle("");

        buildLayout();
        initComponentsText();
        initKeyStroke();

        loadTerms();
        whiten();

        // pack runs after the text and backgrounds are set, so the size reflects the final
        // content.
        pack();
        setResizable(false);

        ScreenManager.setCenter(this);
    }

    private void buildLayout() {
        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.WHITE);

        lblTitle.setVariant("heading");
        // fill NONE keeps the title at its natural width, centered in the stretched column.
        content.add(lblTitle, gbc(0, new Insets(22, 28, 0, 28), GridBagConstraints.NONE, 0));

        // Scroll di dalam bingkai mengurus naskah yang lebih panjang dari
        // CONTENT_HEIGHT piksel.
        scrTerms.setBorder(PosTheme.fieldBorder());
        // The preferred size fixes the visible text area at 520x320; longer text scrolls.
        scrTerms.setPreferredSize(new Dimension(CONTENT_WIDTH, CONTENT_HEIGHT));

        // The content type is set before setText so the loaded text is parsed as HTML.
        txtTerms.setContentType("text/html");
        txtTerms.setEditable(false);
        txtTerms.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        // Only this row has weighty 1, so it alone takes any extra vertical space.
        content.add(scrTerms, gbc(1, new Insets(16, 28, 0, 28), GridBagConstraints.BOTH, 1));

        ProductButtons.style(btnClose, true);
        // fill NONE keeps the button at its natural width, centered.
        content.add(btnClose, gbc(2, new Insets(18, 28, 22, 28), GridBagConstraints.NONE, 0));

        setContentPane(content);
    }

    /**
     * Every row sits in column 0 with weightx 1; callers choose the fill and vertical weight.
     */
    private GridBagConstraints gbc(int row, Insets insets, int fill, double weightY) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.weightx = 1;
        gbc.weighty = weightY;
        gbc.fill = fill;
        gbc.insets = insets;
        return gbc;
    }

    private void initComponentsText() {
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        btnClose.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnClose.text"), "(F12)"));
    }

    private void initKeyStroke() {
        JComponent root = getRootPane();
        // F12, ESC dan tombol Tutup sama-sama menutup dialog.
        AbstractAction close = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        root.getActionMap().put("F12", close);
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        root.getActionMap().put("ESC", close);

        // AbstractAction is an ActionListener, so clicking the button runs the same dispose.
        btnClose.addActionListener(close);
    }

    /**
     * Baca naskah dari resource di classpath, bukan dari file fisik.
     */
    private void loadTerms() {
        // Returns null when no such resource exists, which is handled before any reading starts.
        InputStream in = getClass().getResourceAsStream(TERMS_RESOURCE);
        if (in == null) {
            txtTerms.setText(getResourcesUI("msg.ex.terms"));
            RegistrationLog.warn("Naskah syarat & ketentuan tidak ditemukan: {}", TERMS_RESOURCE);
            return;
        }

        try {
            StringBuilder text = new StringBuilder();
            // Decodes explicitly as UTF-8, not with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators, so a '\n' is added back after each line.
                    text.append(line).append('\n');
                }
            } finally {
                // Closing the reader in finally also closes the underlying stream, even when
                // reading throws.
                br.close();
            }
            txtTerms.setText(text.toString());
            // Moves the caret to the start so the text opens scrolled to the top.
            txtTerms.setCaretPosition(0);
        } catch (Exception ex) {
            // Any read failure shows the same localized message used when the resource is missing.
            txtTerms.setText(getResourcesUI("msg.ex.terms"));
            LogHelper.setLogErrorAuto(LOGGER, DlgTermsCondition.class, getResourcesUI("msg.ex.terms"), ex);
        }
    }

    /**
     * Paksa latar putih pada area naskah dan seluruh bagian scroll pane-nya.
     */
    private void whiten() {
        txtTerms.setBackground(Color.WHITE);
        scrTerms.setBackground(Color.WHITE);
        scrTerms.getViewport().setBackground(Color.WHITE);
        // The scroll bars are included so no part of the pane keeps a different default
        // background.
        scrTerms.getVerticalScrollBar().setBackground(Color.WHITE);
        scrTerms.getHorizontalScrollBar().setBackground(Color.WHITE);
    }

    @Override
    public String getResourcesUI(String key) {
        // Looks up messages under the runtime class, so a subclass would use its own keys.
        return locale.getMessageUI(getClass(), key);
    }

    @Override
    public String getResourcesBL(String key) {
        return locale.getMessageBL(getClass(), key);
    }

    @Override
    public String getResourcesLib(String key) {
        return locale.getMessageLib(getClass(), key);
    }
}
