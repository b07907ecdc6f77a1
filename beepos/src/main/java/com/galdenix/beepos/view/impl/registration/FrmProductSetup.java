/*
 * Hosts the product registration screens in one frame, switching among a product list, an add/edit
 * form and an import panel through a CardLayout. getInstance() creates one shared frame on first
 * use. Each show method first prepares its panel with refresh(), load() or reset(), and only then
 * brings that card forward, so the card appears with current content. backToSetup() hides the
 * frame and hands control back to RegistrationFlowMgr.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.PosImage;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Jendela pendaftaran produk: daftar produk, form tambah/ubah, dan impor.
 * Jendela single-instance.
 */
public class FrmProductSetup extends JFrame {

    private static final String LOGO = "/com/galdenix/beepos/view/iconpos/Beepos-Logo-Dark.png";
    /**
     * Card names are used both when adding the panels and when switching cards, so the two uses
     * must match.
     */
    private static final String LIST = "LIST";
    private static final String FORM = "FORM";
    private static final String IMPORT = "IMPORT";

    /**
     * Created on the first getInstance() call and never cleared in this class.
     */
    private static FrmProductSetup singleton;

    private final CardLayout cardLayout = new CardLayout();
    private final JPanel mainPanel = new JPanel(cardLayout);

    private final PnlProductList pnlList = new PnlProductList();
    private final PnlProductForm pnlForm = new PnlProductForm();
    private final PnlProductImport pnlImport = new PnlProductImport();

    private FrmProductSetup() {
        setTitle("BEEPOS DESKTOP");
        // The title-bar close does nothing by itself; this class hides the frame through close()
        // or backToSetup().
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        buildLayout();
        setSize(new Dimension(1180, 720));
        setMinimumSize(new Dimension(960, 560));
        WindowFit.fit(this);
        ScreenManager.setImage(this);
    }

    /**
     * Synchronized so two callers racing on first use cannot build two frames.
     */
    public static synchronized FrmProductSetup getInstance() {
        if (singleton == null) {
            singleton = new FrmProductSetup();
        }
        return singleton;
    }

    private void buildLayout() {
        JPanel root = new JPanel(new GridBagLayout());
        root.setBackground(Color.WHITE);

        GridBagConstraints h = new GridBagConstraints();
        h.gridx = 0;
        h.gridy = 0;
        h.weightx = 1;
        h.fill = GridBagConstraints.HORIZONTAL;
        root.add(buildHeader(), h);

        // The header row has no weighty, so it keeps its preferred height and the card area takes
        // all the extra space.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.fill = GridBagConstraints.BOTH;
        mainPanel.setBackground(Color.WHITE);
        // LIST is added first, so it is the card shown before any switch.
        mainPanel.add(pnlList, LIST);
        mainPanel.add(pnlForm, FORM);
        mainPanel.add(pnlImport, IMPORT);
        root.add(mainPanel, c);

        setContentPane(root);
    }

    private JPanel buildHeader() {
        JPanel header = new JPanel(new GridBagLayout());
        header.setBackground(Color.WHITE);
        JLabel logo = new JLabel();
        logo.setHorizontalAlignment(SwingConstants.CENTER);
        logo.setIcon(PosImage.loadByHeight(LOGO, 36));
        GridBagConstraints g = new GridBagConstraints();
        // weightx 1 with the default NONE fill keeps the logo centered across the full width.
        g.weightx = 1;
        g.insets = new Insets(20, 0, 16, 0);
        header.add(logo, g);
        return header;
    }

    /** Tampilkan daftar produk lalu bawa jendela ke depan. */
    public void start() {
        // The list is refreshed before the frame becomes visible, so reopening shows current data.
        showList();
        setVisible(true);
        toFront();
    }

    public void showList() {
        pnlList.refresh();
        cardLayout.show(mainPanel, LIST);
    }

    public void showForm(ProductDraft product) {
        // A null product means a new entry; otherwise the log names the product being edited.
        RegistrationLog.flow("Jendela produk: form {}",
                product == null ? "tambah produk" : "ubah \"" + product.getName() + "\"");
        pnlForm.load(product);
        cardLayout.show(mainPanel, FORM);
    }

    public void showImport() {
        RegistrationLog.flow("Jendela produk: impor");
        pnlImport.reset();
        cardLayout.show(mainPanel, IMPORT);
        // Focus is requested after the card is shown, since a hidden panel cannot take focus.
        pnlImport.focusFirstField();
    }

    public void backToSetup() {
        RegistrationLog.action("Daftar Produk: KEMBALI (ESC)");
        // Hidden first, so this frame is already off screen when the setup flow reopens.
        setVisible(false);
        RegistrationFlowMgr.getInstance().reopenSetupAtPin();
    }

    public void close() {
        setVisible(false);
    }
}
