/*
 * Builds a settings panel for the customer-facing second display: an on/off switch, a split ratio,
 * a slide period and a list of at most five slide images kept in one folder. The three settings
 * are read from and written to SystemProperties under the customer.display keys. Image edits are
 * not applied to disk at once. Chosen files and removals are staged in two lists and merged with
 * the folder listing into a virtual list that drives the counter and the rows. saveChanges writes
 * the settings and applies the staged file changes, while resetState throws them away and reloads.
 * The constructor must run initComponents, then initComponentText, then initializeSetup, because
 * each step relies on the components and models the one before it built.
 */
package com.galdenix.beepos.view.dualdisplay;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AppView asks for the two loading hooks, which do nothing here, and ResourceGetter asks for the
 * three message lookups, each of which asks the shared LocaleInstance using this class as the key
 * scope.
 */
public class PnlSliderSettings extends JPanel implements AppView, ResourceGetter {

    /**
     * Passed to showAutoErrorMessage so that limit, size and copy failures are logged as well as
     * shown.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSliderSettings.class);
    /**
     * Singleton lookup, so every getResources call on this panel uses the current application
     * locale.
     */
    private final LocaleInstance localeInstance = LocaleInstance.getInstance();


    /**
     * Public so other code can read the same on/off key; a stored value of "false" in any letter
     * case turns the display off, and anything else counts as on.
     */
    public static final String KEY_DUAL_DISPLAY_ENABLED = "customer.display.enabled";

    /**
     * Resolved once at construction, so a change to the slides path afterwards is not seen by this
     * panel instance.
     */
    private final File slideDir = new File(FileInfo.getInstance().getSlidesImagesPath());
    /**
     * Compared with the virtual list size, so pending uploads and pending deletions both count
     * toward the limit.
     */
    private final int MAX_FILES = 5;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; the product stays well inside int range before it widens
     * to long, and a file of exactly this size is still accepted.
     */
    private final long MAX_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * Files still at their original location, picked but not yet copied; saveChanges copies them
     * into slideDir by file name.
     */
    private List<File> pendingUploads = new ArrayList<>();
    /**
     * Files inside slideDir marked for removal; they stay on disk until saveChanges deletes them.
     */
    private List<File> pendingDeletions = new ArrayList<>();

    public PnlSliderSettings() {

        // Builds the components with their built-in texts and layouts, which the next call then
        // replaces.
        initComponents();
        initComponentText();
        // Needs the localized combo models from the step before, because loadSettings selects
        // items by index and by label prefix.
        initializeSetup();
    }

    /**
     * Replaces the built-in texts and combo models with localized ones, which also resets each
     * combo to its first item until loadSettings picks the saved one.
     */
    private void initComponentText() {
        jLabel1.setText(getResourcesUI("jLabel1.text"));
        jLabel3.setText(getResourcesUI("jLabel3.text"));
        jLabel4.setText(getResourcesUI("jLabel4.text"));
        lblEnableDualDisplay.setText(getResourcesUI("lblEnableDualDisplay.text"));
        btnChooseImage.setText(getResourcesUI("btnChooseImage.text"));
        // The item order is a contract: index 0 is stored as ratio "0.4" and index 1 as "0.5" by
        // loadSettings and saveChanges.
        cmbScreenRatio.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{
                getResourcesUI("cmbScreenRatio.item1.text"), getResourcesUI("cmbScreenRatio.item2.text")}));
        // Each period label must begin with its number of seconds, because loadSettings matches by
        // prefix and saveChanges keeps only the digits.
        cmbPeriode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{
                getResourcesUI("cmbPeriode.item1.text"), getResourcesUI("cmbPeriode.item2.text"), getResourcesUI("cmbPeriode.item3.text")}));

        cmbPeriode.setBackground(Color.WHITE);
        cmbScreenRatio.setBackground(Color.WHITE);

        // Overrides the horizontal BoxLayout set in initComponents so that rows stack top to
        // bottom.
        pnlImageList.setLayout(new BoxLayout(pnlImageList, BoxLayout.Y_AXIS));
        pnlImageList.setBackground(Color.WHITE);

    }

    /**
     * Prepares the folder and settings, wires the listeners, then paints the first state; the
     * listeners are attached after loadSettings has set the combo selection.
     */
    private void initializeSetup() {
        // Default banners are copied only when the folder is missing; an existing but empty folder
        // stays empty and shows the empty label.
        if (!slideDir.exists()) {
            slideDir.mkdirs();
            copyDefaultImage();
        }

        // Must run before loadSettings, which reads the period key with startsWith and would fail
        // on a null value.
        ensureDefaultSettings();
        loadSettings();

        btnChooseImage.addActionListener(e -> uploadImage());

        // Recomputes the hint whenever the ratio changes; the period combo has no listener because
        // it only matters on save.
        cmbScreenRatio.addActionListener(e -> updateRecommendedResolution());

        updateRecommendedResolution();
        refreshImageList();
    }

    /**
     * Builds what the panel shows: files on disk without the ones staged for deletion, followed by
     * the staged uploads. With three files on disk, one marked for deletion and two picked, the
     * result has four entries.
     */
    private List<File> getVirtualSlideFiles() {
        List<File> result = new ArrayList<>();
        File[] realFiles = getSlideFiles();

        // File.listFiles returns null when the folder cannot be read or is not a directory; that
        // case counts as no files on disk.
        if (realFiles != null) {
            for (File f : realFiles) {
                // File.equals compares pathnames; a staged deletion came from an earlier listing
                // of the same folder, so it matches the fresh listing.
                if (!pendingDeletions.contains(f)) {
                    result.add(f);
                }
            }
        }

        // Uploads come after the disk files, so newly picked images appear at the bottom of the
        // list.
        result.addAll(pendingUploads);

        return result;
    }

    /**
     * Copies the bundled banners out of the classpath into slideDir, naming them
     * 01_default_banner.png to 04_default_banner.png by their position in the array.
     */
    private void copyDefaultImage() {
        String[] defaultImages = new String[]{
                "/com/galdenix/beepos/view/slides/Banner01-Customer-Display.jpg",
                "/com/galdenix/beepos/view/slides/Banner02-Customer-Display.jpg",
                "/com/galdenix/beepos/view/slides/Banner03-Customer-Display.jpg",
                "/com/galdenix/beepos/view/slides/Banner04-Customer-Display.jpg"
        };

        for (int i = 0; i < defaultImages.length; i++) {
            // Each image has its own try, so one missing or failing resource does not stop the
            // rest from being copied.
            try {
                // 1. Ambil file gambar default dari dalam classpath internal (JAR/Resources app kamu)
                try (InputStream is = this.getClass().getResourceAsStream(defaultImages[i])) {
                    if (is != null) {
                        // 2. Buat nama file tujuan yang unik agar tidak saling menimpa (misal: 01_default_banner.png)
                        File targetFile = new File(slideDir, "0" + (i + 1) + "_default_banner.png");

                        // 3. Salin streamnya ke dalam komputer pengguna
                        Files.copy(is, targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        System.out.println("Peringatan: Gambar default " + defaultImages[i] + " tidak ditemukan di resources.");
                    }
                }
            } catch (Exception ex) {
                System.out.println("Gagal menyalin gambar default ke-" + (i + 1) + ": " + ex.getMessage());
            }
        }
    }

    /**
     * Writes a default only for keys that have no value yet, so saved user choices are kept; it
     * persists on every call, even when nothing was added.
     */
    private void ensureDefaultSettings() {
        SystemProperties props = SystemProperties.getDefault();
        // The ratio is stored as the right panel's share of the width: "0.4" or "0.5".
        if (props.getSystemProperty("customer.display.screen.ratio") == null) {
            props.putSystemProperty("customer.display.screen.ratio", "0.4");
        }
        if (props.getSystemProperty("customer.display.slider.period") == null) {
            // Seconds per slide, stored as bare digits to match what saveChanges writes.
            props.putSystemProperty("customer.display.slider.period", "5");
        }
        if (props.getSystemProperty(KEY_DUAL_DISPLAY_ENABLED) == null) {
            props.putSystemProperty(KEY_DUAL_DISPLAY_ENABLED, "true");
        }
        props.persistProperties();
    }

    /**
     * Pushes the stored values into the controls and the switch; it reads only properties, never
     * the staged file lists.
     */
    private void loadSettings() {
        SystemProperties props = SystemProperties.getDefault();

        String savedRatio = props.getSystemProperty("customer.display.screen.ratio");
        String savedPeriod = props.getSystemProperty("customer.display.slider.period");
        // Only an explicit "false" turns the display off, so a null or unknown value leaves it on.
        boolean savedEnabled = !"false".equalsIgnoreCase(props.getSystemProperty(KEY_DUAL_DISPLAY_ENABLED));

        // Any ratio other than exactly "0.4" selects the second item, so a value such as "0.45"
        // shows as 50 : 50.
        cmbScreenRatio.setSelectedIndex("0.4".equals(savedRatio) ? 0 : 1);
        // Selects the first item whose label starts with the saved digits, so "10" picks "10
        // Detik". If no label matches, the selection stays on the first item that
        // initComponentText left.
        for (int i = 0; i < cmbPeriode.getItemCount(); i++) {
            if (cmbPeriode.getItemAt(i).toString().startsWith(savedPeriod)) {
                cmbPeriode.setSelectedIndex(i);
                break;
            }
        }

        setSwitchState(savedEnabled);
        applyEnabledState(savedEnabled);
    }

    /**
     * The component name "ON" or "OFF" is the only record of the switch state; the click handler
     * and saveChanges read it back from there.
     */
    private void setSwitchState(boolean enabled) {

        if (enabled) {
            btnEnableDualDisplay.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png")));
            btnEnableDualDisplay.setName("ON");
        } else {
            btnEnableDualDisplay.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith Off Beepos.png")));
            btnEnableDualDisplay.setName("OFF");
        }
    }

    /**
     * Hides or shows the label column and the controls column together, so a disabled display
     * leaves only the switch row visible.
     */
    private void applyEnabledState(boolean enabled) {
        jPanel2.setVisible(enabled);
        jPanel1.setVisible(enabled);
    }

    /**
     * Shows the suggested slide image size: the customer screen width times the right panel share,
     * and the full screen height. With a 1920x1080 screen and the first ratio item, 1920 * 0.4 =
     * 768, so 768 x 1080 is shown.
     */
    private void updateRecommendedResolution() {
        // Fallback size, kept when the screen query throws.
        int screenWidth = 1366;
        int screenHeight = 768;

        try {
            java.awt.GraphicsEnvironment ge = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment();
            java.awt.GraphicsDevice[] screens = ge.getScreenDevices();

            // With more than one screen the first device that is not the primary screen is taken
            // as the customer display; otherwise the only screen is used. If reading fails, the
            // 1366x768 default remains.
            if (screens.length > 1) {
                java.awt.GraphicsDevice customer = screens[0].equals(ge.getDefaultScreenDevice()) ? screens[1] : screens[0];
                screenWidth = customer.getDisplayMode().getWidth();
                screenHeight = customer.getDisplayMode().getHeight();
            } else {
                // With no screens at all, screens[0] throws, and the catch keeps the fallback
                // size; a headless environment also lands there.
                screenWidth = screens[0].getDisplayMode().getWidth();
                screenHeight = screens[0].getDisplayMode().getHeight();
            }
        } catch (Exception e) {
            System.out.println("Gagal membaca resolusi monitor: " + e.getMessage());
        }

        // Index 1 keeps 0.5 and index 0 uses 0.4, the same mapping that saveChanges stores.
        double rightPanelRatio = 0.5;
        if (cmbScreenRatio.getSelectedIndex() == 0) {
            rightPanelRatio = 0.4;
        }

        // The cast truncates: with the 1366 fallback, 1366 * 0.4 = 546.4 gives 546, and 1366 * 0.5
        // gives 683.
        int targetWidth = (int) (screenWidth * rightPanelRatio);
        lblRecommendedRes.setText(String.format(getResourcesUI("lblRecommendedRes.format.text"), targetWidth, screenHeight));
    }

    /**
     * Lists images in slideDir by extension with case ignored, so BANNER.PNG counts and a .gif or
     * a subfolder does not; the order is whatever File.listFiles returns.
     */
    private File[] getSlideFiles() {
        return slideDir.listFiles((dir, name) ->
                name.toLowerCase().endsWith(".jpg") ||
                        name.toLowerCase().endsWith(".jpeg") ||
                        name.toLowerCase().endsWith(".png"));
    }

    /**
     * Stages one picked image after two checks: the count limit before the dialog opens and the
     * size limit after a file is chosen. Nothing is copied here.
     */
    private void uploadImage() {
        List<File> virtualFiles = getVirtualSlideFiles();

        // The limit is checked against the virtual list, so with five images showing, a staged
        // deletion must happen before another file can be picked.
        if (virtualFiles.size() >= MAX_FILES) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.maxfiles"),
                    getResourcesUI("msg.ex.maxfiles"), LOGGER);
            return;
        }

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(getResourcesUI("fileChooser.title.text"));
        fileChooser.setFileFilter(new FileNameExtensionFilter(getResourcesUI("fileChooser.filter.text"), "jpg", "jpeg", "png"));
        // Without the catch-all filter, only jpg, jpeg and png files can be picked, which keeps to
        // the extensions getSlideFiles will later list.
        fileChooser.setAcceptAllFileFilterUsed(false);

        int result = fileChooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();

            if (selectedFile.length() > MAX_FILE_SIZE) {
                showAutoErrorMessage(getResourcesUI("msg.ex.maxsize"), LOGGER);
                return;
            }

            // The same file can be staged twice; both entries are then copied to the same target
            // name on save.
            pendingUploads.add(selectedFile);
            refreshImageList();
        }
    }

    /**
     * Rebuilds every row from the virtual list; removeAll runs first so rows from the last draw do
     * not pile up.
     */
    private void refreshImageList() {
        pnlImageList.removeAll();

        List<File> files = getVirtualSlideFiles();
        int count = files.size();

        lblCounter.setText(String.format(getResourcesUI("lblCounter.format.text"), count, MAX_FILES));
        lblCounter.setForeground(new Color(51, 51, 51));

        if (count > 0) {
            for (File f : files) {
                pnlImageList.add(createRowPanel(f));
                // A 10 pixel spacer after each row separates the rows inside the vertical
                // BoxLayout.
                pnlImageList.add(Box.createRigidArea(new java.awt.Dimension(0, 10)));
            }
        } else {
            JLabel lblEmpty = new JLabel(getResourcesUI("lblEmpty.text"));
            lblEmpty.setForeground(new Color(150, 150, 150));
            lblEmpty.setFont(new java.awt.Font("Dialog", java.awt.Font.ITALIC, 14));
            lblEmpty.setAlignmentX(Component.LEFT_ALIGNMENT);

            lblEmpty.setAlignmentY(Component.TOP_ALIGNMENT);

            // A zero-size spacer before the empty label; it takes no space in the layout.
            pnlImageList.add(Box.createRigidArea(new java.awt.Dimension(0, 0)));

            pnlImageList.add(lblEmpty);
        }

        // revalidate is needed after changing children so BoxLayout recomputes sizes, and repaint
        // clears the area the removed rows used.
        pnlImageList.revalidate();
        pnlImageList.repaint();
    }

    /**
     * Builds one row as a GridBagLayout with three columns: a 40x40 thumbnail, the shortened file
     * name that takes the spare width, and a delete button held to the right.
     */
    private JPanel createRowPanel(File imgFile) {
        JPanel row = new JPanel(new GridBagLayout());
        row.setBackground(Color.WHITE);
        row.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(230, 230, 230)));
        // Caps the row at 55 pixels high so BoxLayout cannot stretch rows to fill the scroll view,
        // while letting it take any width.
        row.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 55));

        GridBagConstraints gbc = new GridBagConstraints();

        JLabel lblThumb = new JLabel();
        lblThumb.setPreferredSize(new java.awt.Dimension(40, 40));
        try {
            // An unreadable image does not throw here, so the fallback text is set only when
            // creating or scaling the icon throws.
            ImageIcon icon = new ImageIcon(imgFile.getAbsolutePath());
            java.awt.Image scaledImg = icon.getImage().getScaledInstance(40, 40, java.awt.Image.SCALE_SMOOTH);
            lblThumb.setIcon(new ImageIcon(scaledImg));
        } catch (Exception e) {
            lblThumb.setText(getResourcesUI("lblThumb.fail.text"));
        }
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 5, 5, 12);
        row.add(lblThumb, gbc);

        String fileName = imgFile.getName();
        String displayName = fileName;
        // Splits at the last dot so that only the base name is shortened and the extension stays
        // visible.
        int dotIndex = fileName.lastIndexOf('.');
        int maxChars = 15;

        // A dot at index 0, as in ".png", is treated as no extension, and the whole name falls
        // into the plain rule below.
        if (dotIndex > 0) {
            String nameOnly = fileName.substring(0, dotIndex);
            String ext = fileName.substring(dotIndex);
            if (nameOnly.length() > maxChars) {
                // With maxChars 15, promo_banner_ramadhan.jpg becomes promo_banner_ra....jpg: 15
                // base characters, then "...", then the extension with its own dot.
                displayName = nameOnly.substring(0, maxChars) + "..." + ext;
            }
        } else {
            if (fileName.length() > maxChars) {
                displayName = fileName.substring(0, maxChars) + "...";
            }
        }

        JLabel lblName = new JLabel(displayName);
        // The tooltip keeps the full name, since the label may be shortened.
        lblName.setToolTipText(fileName);
        lblName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        lblName.setForeground(new Color(51, 51, 51));
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 5, 10);
        row.add(lblName, gbc);

        JButton btnDelete = new JButton(getResourcesUI("btnDelete.text"));
        btnDelete.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        btnDelete.setForeground(new Color(192, 0, 15));
        btnDelete.setContentAreaFilled(false);
        btnDelete.setBorderPainted(false);
        btnDelete.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(5, 0, 5, 5);
        row.add(btnDelete, gbc);

        // Deletion only stages a change: an unsaved upload is simply dropped, while a file already
        // on disk is added to pendingDeletions until saveChanges.
        btnDelete.addActionListener(evt -> {
            int option = MessageUtil.showOptionMessage(
                    getResourcesUI("msg.header.deleteconfirm"),
                    getResourcesUI("msg.body.deleteconfirm"),
                    getResourcesUI("dlgdeleteconfirm.option1.text"),
                    getResourcesUI("dlgdeleteconfirm.option2.text"));
            // Only a result of 2 from the option dialog goes ahead; any other result leaves both
            // lists as they are.
            if (option == 2) {
                if (pendingUploads.contains(imgFile)) {
                    pendingUploads.remove(imgFile);
                } else {
                    pendingDeletions.add(imgFile);
                }
                refreshImageList();
            }
        });

        return row;
    }

    /**
     * Commits everything in a fixed order: the three properties are persisted first, then staged
     * deletions run, then staged uploads are copied, and the list is redrawn from disk. A failing
     * copy therefore cannot stop the settings from being saved.
     */
    public void saveChanges() {
        SystemProperties props = SystemProperties.getDefault();

        String ratio = cmbScreenRatio.getSelectedIndex() == 0 ? "0.4" : "0.5";
        props.putSystemProperty("customer.display.screen.ratio", ratio);

        // Keeps only the digits of the chosen label, so "10 Detik" is stored as "10", the form
        // loadSettings matches by prefix.
        String periodStr = cmbPeriode.getSelectedItem().toString();
        String periodNum = periodStr.replaceAll("[^0-9]", "");
        props.putSystemProperty("customer.display.slider.period", periodNum);

        // Stores "true" or "false" from the switch's component name, the same value loadSettings
        // reads back.
        props.putSystemProperty(KEY_DUAL_DISPLAY_ENABLED, String.valueOf(btnEnableDualDisplay.getName().equalsIgnoreCase("ON")));

        props.persistProperties();
        props.doUpdate();

        for (File f : pendingDeletions) {
            // The exists check skips files that are already gone; the delete result is not
            // checked.
            if (f.exists()) f.delete();
        }
        pendingDeletions.clear();

        for (File f : pendingUploads) {
            try {
                // The target keeps the source file name, so an upload with the name of a slide
                // already there replaces it because of REPLACE_EXISTING.
                File targetFile = new File(slideDir, f.getName());
                Files.copy(f.toPath(), targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ex) {
                showAutoErrorMessage(
                        getResourcesUI("msg.header.ex.saveerror"),
                        String.format(getResourcesUI("msg.body.ex.saveerror"), f.getName()),
                        ex,
                        LOGGER
                );
            }
        }
        // Cleared after the loop whether or not each copy worked, so a failed file has to be
        // picked again.
        pendingUploads.clear();

        refreshImageList();
    }

    /**
     * Throws away the staged uploads and deletions and reloads the controls from the stored
     * properties, then redraws the hint and the list from disk.
     */
    public void resetState() {
        pendingUploads.clear();
        pendingDeletions.clear();
        loadSettings();
        updateRecommendedResolution();
        refreshImageList();
    }

    /**
     * No background work here, so the loading hooks do nothing.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnChooseImage;
    /**
     * Label used as a clickable switch; its icon shows the state and its name holds it.
     */
    private com.galdenix.beepos.view.component.BPosLbl btnEnableDualDisplay;
    private javax.swing.JComboBox<String> cmbPeriode;
    private javax.swing.JComboBox<String> cmbScreenRatio;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    /**
     * Column with the ratio and period combos, the upload button, the resolution hint, the counter
     * and the scrolling image list.
     */
    private javax.swing.JPanel jPanel1;
    /**
     * Column with the right-aligned captions beside those controls.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblCounter;
    private com.galdenix.beepos.view.component.BPosLbl lblEnableDualDisplay;
    private javax.swing.JLabel lblRecommendedRes;
    private javax.swing.JPanel pnlImageList;
    private javax.swing.JScrollPane scrollPanelList;
    // End of variables declaration//GEN-END:variables

    public String getResourcesUI(String key) {
        return localeInstance.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return localeInstance.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return localeInstance.getMessageLib(getClass(), key);
    }

    /**
     * Creates every component and sets its built-in text, model, fonts and icons, then nests two
     * GroupLayouts inside the panel's own layout. Several of the texts and the image list layout
     * set here are replaced later in initComponentText.
     */
    private void initComponents() {

        lblEnableDualDisplay = new com.galdenix.beepos.view.component.BPosLbl();
        btnEnableDualDisplay = new com.galdenix.beepos.view.component.BPosLbl();
        jPanel1 = new javax.swing.JPanel();
        cmbScreenRatio = new javax.swing.JComboBox<>();
        cmbPeriode = new javax.swing.JComboBox<>();
        btnChooseImage = new com.galdenix.beepos.view.component.BPosBtn();
        lblRecommendedRes = new javax.swing.JLabel();
        lblCounter = new javax.swing.JLabel();
        scrollPanelList = new javax.swing.JScrollPane();
        pnlImageList = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        // Built-in text, replaced by the localized text in initComponentText.
        lblEnableDualDisplay.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.lblEnableDualDisplay.text")); // NOI18N
        lblEnableDualDisplay.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        btnEnableDualDisplay.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Starts in the on state; loadSettings then sets the icon and name from the stored value.
        btnEnableDualDisplay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Swith On Beepos.png"))); // NOI18N
        btnEnableDualDisplay.setText(" ");
        btnEnableDualDisplay.setFont(new java.awt.Font("Dialog", 1, 16)); // NOI18N
        btnEnableDualDisplay.setName("ON");
        // A mouse listener is used because the switch is a label, which has no action events.
        btnEnableDualDisplay.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnEnableDualDisplayMouseClicked(evt);
            }
        });

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        // Built-in items, replaced by the localized model; the index order must stay the same.
        cmbScreenRatio.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "60 : 40 (Keranjang Lebih Lebar)", "50 : 50 (Seimbang)" }));
        cmbScreenRatio.setOpaque(false);

        cmbPeriode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "5 Detik", "10 Detik", "15 Detik" }));
        cmbPeriode.setOpaque(false);

        btnChooseImage.setBorder(null);
        btnChooseImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/Icon Add Picture.png"))); // NOI18N
        btnChooseImage.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.btnChooseImage.text")); // NOI18N
        btnChooseImage.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnChooseImage.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnChooseImage.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnChooseImage.setPreferredSize(new java.awt.Dimension(225, 34));
        btnChooseImage.setPressedColor(new java.awt.Color(0, 0, 0));
        btnChooseImage.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnChooseImage.setRoundBorderColor(java.awt.Color.white);
        btnChooseImage.setRoundedCorner(false);
        btnChooseImage.setTxtColorClicked(new java.awt.Color(255, 255, 255));

        lblRecommendedRes.setBackground(new java.awt.Color(255, 255, 255));
        lblRecommendedRes.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        lblRecommendedRes.setForeground(new java.awt.Color(102, 102, 102));
        lblRecommendedRes.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblRecommendedRes.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.lblRecommendedRes.text")); // NOI18N

        lblCounter.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblCounter.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.lblCounter.text")); // NOI18N

        scrollPanelList.setBackground(new java.awt.Color(255, 255, 255));
        scrollPanelList.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));

        pnlImageList.setBackground(new java.awt.Color(255, 255, 255));
        // Horizontal axis here, replaced by the vertical BoxLayout in initComponentText.
        pnlImageList.setLayout(new javax.swing.BoxLayout(pnlImageList, javax.swing.BoxLayout.LINE_AXIS));
        scrollPanelList.setViewportView(pnlImageList);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(lblRecommendedRes)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblCounter, javax.swing.GroupLayout.PREFERRED_SIZE, 269, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                                .addComponent(btnChooseImage, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                                .addComponent(cmbPeriode, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addComponent(cmbScreenRatio, javax.swing.GroupLayout.Alignment.LEADING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        )
                                                        .addComponent(scrollPanelList, javax.swing.GroupLayout.PREFERRED_SIZE, 345, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // The two combos get 32 pixel rows with the same gaps as the 32 pixel caption rows of
        // jPanel2, so each caption lines up with its control.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(cmbScreenRatio, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(cmbPeriode, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(btnChooseImage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(1, 1, 1)
                                .addComponent(lblRecommendedRes, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(lblCounter, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scrollPanelList, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                                .addGap(0, 0, 0))
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.jLabel4.text")); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.jLabel3.text")); // NOI18N

        jLabel1.setFont(new java.awt.Font("Dialog", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText(org.openide.util.NbBundle.getMessage(PnlSliderSettings.class, "PnlSliderSettings.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(jLabel4)
                                                .addComponent(jLabel3))
                                        .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
        // The trailing gap of 89 up to any size lets this column stretch to the height of jPanel1.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 89, Short.MAX_VALUE))
        );

        // Places the label and switch on the top row at a fixed 11 pixel inset, then the caption
        // column and the control column side by side beneath it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(lblEnableDualDisplay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(btnEnableDualDisplay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(351, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblEnableDualDisplay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnEnableDualDisplay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Flips the switch from its current name and shows or hides the settings columns. The new
     * state is only written to the properties when saveChanges runs.
     */
    private void btnEnableDualDisplayMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnEnableDualDisplayMouseClicked
        boolean enabled = !btnEnableDualDisplay.getName().equalsIgnoreCase("ON");
        setSwitchState(enabled);
        applyEnabledState(enabled);
    }//GEN-LAST:event_btnEnableDualDisplayMouseClicked


}
