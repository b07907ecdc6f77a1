/*
 * Lets the user pick a spreadsheet file, map each product import field to one of its header
 * columns, and turn the rows into product drafts in the shared registration draft list. The layout
 * builds one combo per field into mappingCombos, readFile then fills every combo from the file's
 * headers, and process converts the chosen combo indices into a field-to-column map for
 * ProductImporter, which runs inside DlgProductImport. Loaded headers, rows and row numbers stay
 * in fields until reset or a new file replaces them. previousMapping carries header names across
 * an "import again" so the next file is pre-mapped by name.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.bee.xls.XlsGridReader;
import com.galdenix.bee.xls.XlsTemplateWriter;
import com.galdenix.beepos.registration.ProductDraft;
import com.galdenix.beepos.registration.ProductImportField;
import com.galdenix.beepos.registration.ProductImporter;
import com.galdenix.beepos.registration.ProductUnit;
import com.galdenix.beepos.registration.ProductUnitRule;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.BCheckPos;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosMetric;
import com.galdenix.beepos.view.component.PosPlaceholder;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.registration.RegistrationMessageView;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Form impor praproduk dari berkas XLS/XLSX.
 */
public class PnlProductImport extends JPanel implements RegistrationMessageView, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlProductImport.class);

    /** Pengelompokan kolom berdasarkan urutan logis. */
    private static final ProductImportField[][] MAPPING_GROUPS = {
            {ProductImportField.CODE, ProductImportField.NAME, ProductImportField.BRAND, ProductImportField.CATEGORY},
            {ProductImportField.UNIT_1, ProductImportField.UNIT_2, ProductImportField.CONVERSION_2, ProductImportField.UNIT_3, ProductImportField.CONVERSION_3},
            {ProductImportField.BARCODE_1, ProductImportField.BARCODE_2, ProductImportField.BARCODE_3, ProductImportField.PRICE_1, ProductImportField.PRICE_2, ProductImportField.PRICE_3}
    };

    /**
     * Section heading keys, matched to MAPPING_GROUPS by index, so both arrays must keep the same
     * length and order.
     */
    private static final String[] MAPPING_GROUP_KEYS = {"group.product", "group.unit", "group.price"};

    /**
     * Every mapping combo and the type field share this width, and it shrinks when
     * PosMetric.sempit() is true.
     */
    private static final int MAPPING_COMBO_WIDTH = PosMetric.sempit() ? 180 : 200;

    /**
     * Default file name offered in the save dialog for the example template.
     */
    private static final String TEMPLATE_NAME = "contoh-impor-produk.xlsx";

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final BText lblTitle = new BText();

    private final JTextField txtFile = new JTextField();
    private final BPosBtn btnBrowse = new BPosBtn();
    private final BText lblRowCount = new BText();
    private final BPosBtn btnTemplate = new BPosBtn();

    private final JTextField txtType = new JTextField();
    private final BCheckPos chkReset = new BCheckPos();
    private final BPosBtn btnCancel = new BPosBtn();
    private final BPosBtn btnProcess = new BPosBtn();

    /** Pemeta kolom produk ke pilihan kolom berkas. */
    private final Map<ProductImportField, JComboBox> mappingCombos = new EnumMap<>(ProductImportField.class);

    /**
     * The header list sets the combo options, and an empty list is how process tells that no file
     * has been loaded.
     */
    private List<String> headers = new ArrayList<>();
    /**
     * Data rows and their sheet row numbers are kept as parallel lists, and the numbers go to the
     * importer with the rows so log lines can cite the original row.
     */
    private List<List<String>> rows = new ArrayList<>();
    private List<Integer> rowNumbers = new ArrayList<>();

    /** Pemetaan header yang dipakai pada proses sebelumnya agar impor ulang hemat langkah. */
    private Map<ProductImportField, String> previousMapping = new EnumMap<>(ProductImportField.class);

    /**
     * The order is required because buildLayout creates and registers every combo that
     * setFileLoaded then disables, so the form starts locked until a file is read.
     */
    public PnlProductImport() {
        buildLayout();
        initComponentsText();
        initKeyStroke();
        initListener();
        setFileLoaded(false);
    }

    private void buildLayout() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        lblTitle.setVariant("heading");
        add(lblTitle, gbc(0, 0, 1, 0, GridBagConstraints.NONE, new Insets(18, 32, 0, 32)));

        add(buildFileRow(), gbc(0, 1, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(16, 32, 0, 32)));

        add(buildMappingPanel(), gbc(0, 2, 1, 1, GridBagConstraints.BOTH, new Insets(16, 32, 0, 32)));

        add(buildFooter(), gbc(0, 3, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(18, 32, 22, 32)));
    }

    private JPanel buildFileRow() {
        JPanel row = new JPanel(new GridBagLayout());
        row.setOpaque(false);

        JLabel label = new JLabel(getResourcesUI("lblFile.text"));
        label.setFont(PosTheme.bold(13));
        row.add(label, gbc(0, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));

        txtFile.setEditable(false);
        txtFile.setFont(PosTheme.plain(14));
        txtFile.setBorder(PosTheme.fieldBorder());
        Dimension fileSize = new Dimension(320, PosTheme.fieldHeight());
        txtFile.setPreferredSize(fileSize);
        txtFile.setMinimumSize(fileSize);
        row.add(txtFile, gbc(1, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));

        ProductButtons.style(btnBrowse, true);
        row.add(btnBrowse, gbc(2, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 16)));

        lblRowCount.setVariant("caption");
        row.add(lblRowCount, gbc(3, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));

        // Pegasnya mendorong unduhan contoh ke ujung kanan.
        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        row.add(spacer, gbc(4, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));

        ProductButtons.styleToolbar(btnTemplate);
        btnTemplate.setTxtColorStart(new Color(0xC0000F));
        btnTemplate.setTxtColorClicked(new Color(0xC0000F));
        row.add(btnTemplate, gbc(5, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));

        return row;
    }

    private JScrollPane buildMappingPanel() {
        // Tiap pasang kolom (label, isi) berdiri sebagai satu grup; kolom pengisi
        // ditambahkan setelah kolom terluar, sehingga isi tak ikut melebar ketika
        // jendela membesar.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBackground(Color.WHITE);

        // Tracks the deepest grid row used, so the bottom filler can be placed below every group.
        int tallest = 0;
        for (int group = 0; group < MAPPING_GROUPS.length; group++) {
            // Each group takes two grid columns, label then combo: the product group uses 0 and 1,
            // the unit group 2 and 3, the price group 4 and 5.
            int labelColumn = group * 2;
            int leftGap = leftGapOf(group);

            JLabel header = new JLabel(getResourcesUI(MAPPING_GROUP_KEYS[group]));
            header.setFont(PosTheme.bold(13));
            header.setForeground(PosTheme.TEXT_MUTED);
            GridBagConstraints headerConstraints =
                    gbc(labelColumn, 0, 0, 0, GridBagConstraints.NONE, new Insets(20, leftGap, 0, 0));
            // The heading spans the label and combo columns of its own group, so it sits over
            // both.
            headerConstraints.gridwidth = 2;
            headerConstraints.anchor = GridBagConstraints.WEST;
            panel.add(header, headerConstraints);

            ProductImportField[] fields = MAPPING_GROUPS[group];
            for (int i = 0; i < fields.length; i++) {
                addMappingRow(panel, fields[i], labelColumn, i + 1, leftGap);
            }
            tallest = Math.max(tallest, fields.length);
        }

        // Fails at build time when some enum constant was not placed in any group, because such a
        // field would have no combo and could never be mapped.
        if (mappingCombos.size() != ProductImportField.values().length) {
            throw new IllegalStateException("Ada kolom produk yang belum masuk MAPPING_GROUPS");
        }

        // With the current groups, the price group is 6 rows deep, and the type row and reset box
        // take rows 5 and 6 under the 4-row product group, so tallest stays 6 and the bottom
        // filler goes to row 7.
        tallest = Math.max(tallest, addFileWideOptions(panel));

        // Pengisi kanan dan bawah menyerap sisa ruang; isi tetap rapat di kiri atas.
        JPanel right = new JPanel();
        right.setOpaque(false);
        // The right filler sits in column 6, one past the last group's combo column, and takes all
        // horizontal weight.
        panel.add(right, gbc(MAPPING_GROUPS.length * 2, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));
        JPanel bottom = new JPanel();
        bottom.setOpaque(false);
        panel.add(bottom, gbc(0, tallest + 1, 0, 1, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0)));

        JScrollPane scroll = new JScrollPane(panel);
        scroll.setBorder(BorderFactory.createLineBorder(PosTheme.CARD_BORDER));
        scroll.getViewport().setBackground(Color.WHITE);
        return scroll;
    }

    /** Jarak kiri tiap grup; grup pertama lebih rapat. */
    private int leftGapOf(int group) {
        return group == 0 ? 20 : 32;
    }

    private void addMappingRow(JPanel panel, ProductImportField field, int labelColumn, int row, int leftGap) {
        JComboBox combo = new JComboBox();
        PosTheme.styleCombo(combo);
        Dimension comboSize = new Dimension(MAPPING_COMBO_WIDTH, PosTheme.fieldHeight());
        combo.setPreferredSize(comboSize);
        combo.setMinimumSize(comboSize);
        // Registering here, keyed by enum, lets every other method reach the combo for a field,
        // and the EnumMap iterates in enum declaration order.
        mappingCombos.put(field, combo);
        addLabeledRow(panel, fieldLabel(field), combo, labelColumn, row, leftGap);
    }

    private void addLabeledRow(JPanel panel, String labelText, JComponent field, int labelColumn, int row, int leftGap) {
        JLabel label = new JLabel(labelText);
        label.setFont(PosTheme.bold(13));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        GridBagConstraints labelConstraints =
                gbc(labelColumn, row, 0, 0, GridBagConstraints.NONE, new Insets(10, leftGap, 0, 10));
        // Labels are right-aligned against their combo, so labels of different widths line up at
        // the combo edge.
        labelConstraints.anchor = GridBagConstraints.EAST;
        panel.add(label, labelConstraints);
        panel.add(field, gbc(labelColumn + 1, row, 0, 0, GridBagConstraints.NONE, new Insets(10, 0, 0, 0)));
    }

    /**
     * Menambah baris jenis (teks tetap, tak bisa diubah) dan pilihan reset di bawah grup
     * pertama; mengembalikan baris terakhir yang dipakai.
     */
    private int addFileWideOptions(JPanel panel) {
        txtType.setEditable(false);
        txtType.setFont(PosTheme.plain(14));
        txtType.setBorder(PosTheme.fieldBorder());
        Dimension typeSize = new Dimension(MAPPING_COMBO_WIDTH, PosTheme.fieldHeight());
        txtType.setPreferredSize(typeSize);
        txtType.setMinimumSize(typeSize);

        // Placed directly under the last product-group field (row 5 with 4 fields) in the same two
        // columns.
        int typeRow = MAPPING_GROUPS[0].length + 1;
        addLabeledRow(panel, getResourcesUI("lblType.text"), txtType, 0, typeRow, leftGapOf(0));

        chkReset.setFont(PosTheme.plain(13));
        GridBagConstraints reset =
                gbc(0, typeRow + 1, 0, 0, GridBagConstraints.NONE, new Insets(18, leftGapOf(0), 0, 0));
        reset.gridwidth = 2;
        reset.anchor = GridBagConstraints.WEST;
        panel.add(chkReset, reset);
        // Returns the reset box's row so buildMappingPanel can account for it in the tallest-row
        // count.
        return typeRow + 1;
    }

    private JPanel buildFooter() {
        JPanel footer = new JPanel(new GridBagLayout());
        footer.setOpaque(false);

        JPanel spacer = new JPanel();
        spacer.setOpaque(false);
        // The weighted spacer pushes the cancel and process buttons to the right edge.
        footer.add(spacer, gbc(0, 0, 1, 0, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0)));

        ProductButtons.style(btnCancel, false);
        ProductButtons.style(btnProcess, true);
        footer.add(btnCancel, gbc(1, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 10)));
        footer.add(btnProcess, gbc(2, 0, 0, 0, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));
        return footer;
    }

    /**
     * Builds constraints with default anchor and a 1x1 cell unless the caller overrides them
     * afterwards.
     */
    private GridBagConstraints gbc(int x, int y, double weightX, double weightY, int fill, Insets insets) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        constraints.weightx = weightX;
        constraints.weighty = weightY;
        constraints.fill = fill;
        constraints.insets = insets;
        return constraints;
    }

    /** Label kolom produk; kolom yang tidak boleh dikosongkan diberi tanda wajib. */
    private String fieldLabel(ProductImportField field) {
        String text = getResourcesUI("field." + field.getKey());
        // Mandatory fields get the text plus a trailing space run through the mandatory-marker
        // formatter, and optional fields keep the bare text.
        return field.isMandatory()
                ? CustomColor.getCustomTextColorMandatory(text + " ", "")
                : text;
    }

    private void initComponentsText() {
        lblTitle.setText(getResourcesUI("lblTitle.text"));
        btnBrowse.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnBrowse.text"), "(F1)"));
        btnTemplate.setText(getResourcesUI("btnTemplate.text"));
        chkReset.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("chkReset.text"), "(F2)"));
        txtType.setText(getResourcesUI("type.goods"));
        btnCancel.setText(CustomColor.getCustomTextColorNoWrap(getResourcesUI("btnCancel.text"), "(ESC)"));
        btnProcess.setText(CustomColor.getCustomTextColor2NoWrap(getResourcesUI("btnProcess.text"), "(F12)"));

        PosPlaceholder.set(txtFile, getResourcesUI("txtFile.hint"));
    }

    private void initKeyStroke() {
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1", btnBrowse);
        // This shortcut toggles the reset box directly instead of clicking a button, so it has no
        // enabled check.
        bindAction(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                chkReset.setSelected(!chkReset.isSelected());
            }
        });
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12", btnProcess);
        bind(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC", btnCancel);
    }

    private void bindAction(KeyStroke stroke, String name, AbstractAction action) {
        // WHEN_IN_FOCUSED_WINDOW makes the key work while focus is anywhere in the window, not
        // only on this panel.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(stroke, name);
        getActionMap().put(name, action);
    }

    private void bind(KeyStroke stroke, final String name, final BPosBtn button) {
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(stroke, name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The enabled check keeps a shortcut from triggering a button the user could not
                // click.
                if (button.isEnabled()) {
                    button.doClick();
                }
            }
        });
    }

    private void initListener() {
        btnBrowse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });

        btnTemplate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                downloadTemplate();
            }
        });

        btnProcess.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                process();
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancelling leaves this form without clearing its state, and reset clears it when
                // needed.
                FrmProductSetup.getInstance().showList();
            }
        });
    }

    /** Kursor langsung ke tombol cari berkas. */
    public void focusFirstField() {
        FocusRequest.to(btnBrowse);
    }

    /**
     * Clears the loaded file, the remembered mapping and the reset choice, then locks the combos
     * again, while combo items stay until the next file refills them.
     */
    public void reset() {
        txtFile.setText("");
        lblRowCount.setText("");
        headers = new ArrayList<>();
        rows = new ArrayList<>();
        rowNumbers = new ArrayList<>();
        previousMapping = new EnumMap<>(ProductImportField.class);
        chkReset.setSelected(false);
        setFileLoaded(false);
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getResourcesUI("dlg.browse.title"));
        // Only xlsx and xls files are offered, because the all-files filter is turned off.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter(getResourcesUI("dlg.browse.filter"), "xlsx", "xls"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        readFile(chooser.getSelectedFile());
    }

    private void readFile(File file) {
        RegistrationLog.action("Impor Produk: pilih berkas {}", file.getName());
        XlsGridReader reader;
        try {
            // Reading goes through a dialog tied to this panel's window, and any exception aborts
            // with an error message, leaving the previously loaded file in place.
            reader = DlgFileRead.read(SwingUtilities.getWindowAncestor(this), file);
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.read"), getResourcesUI("msg.ex.read"), ex, LOGGER);
            return;
        }

        // A file without header cells is rejected before any state changes, since the combos need
        // header names to offer.
        if (reader.getHeaders().isEmpty()) {
            showMessage(getResourcesUI("msg.header.ex.read"), getResourcesUI("msg.ex.noheader"));
            return;
        }

        // All three lists come from the same reader, which keeps them aligned with one another.
        headers = reader.getHeaders();
        rows = reader.getRows();
        rowNumbers = reader.getRowNumbers();
        RegistrationLog.flow("Berkas impor terbaca: {} kolom, {} baris", headers.size(), rows.size());
        txtFile.setText(file.getName());
        // The localized text is a format pattern that receives the data row count.
        lblRowCount.setText(String.format(getResourcesUI("lblRowCount.text"), rows.size()));
        fillMappingCombos();
        setFileLoaded(true);
    }

    /**
     * Pilihan awal tiap kolom seperti pemetaan dari impor sebelumnya; kalau belum ada,
     * ditebak dari nama header yang sama dengan label kolom.
     */
    private void fillMappingCombos() {
        // Every combo is rebuilt, so options from an earlier file never linger.
        for (Map.Entry<ProductImportField, JComboBox> entry : mappingCombos.entrySet()) {
            JComboBox combo = entry.getValue();
            // Index 0 is always the "none" option and header i sits at index i + 1, which
            // selectedMapping undoes.
            combo.removeAllItems();
            combo.addItem(getResourcesUI("option.none"));
            for (String header : headers) {
                combo.addItem(header);
            }

            // Looks up the remembered header name in the new file, and a name that is missing from
            // this file gives -1 and falls back to guessing.
            int previous = headers.indexOf(previousMapping.get(entry.getKey()));
            // The +1 skips the "none" slot, and a failed guess of -1 becomes index 0, meaning
            // unmapped; for example, a remembered header found at position 2 selects item 3.
            combo.setSelectedIndex((previous >= 0 ? previous : guessColumn(entry.getKey())) + 1);
        }
    }

    private int guessColumn(ProductImportField field) {
        String expected = plainLabel(field);
        for (int i = 0; i < headers.size(); i++) {
            // Matching trims the header and ignores case, so a file saved from the template maps
            // itself, because its headers are these same labels.
            if (headers.get(i).trim().equalsIgnoreCase(expected)) {
                return i;
            }
        }
        return -1;
    }

    /** Label kolom tanpa tanda wajib, dipakai untuk pesan dan header berkas contoh. */
    private String plainLabel(ProductImportField field) {
        // Returns the same text as fieldLabel without the mandatory marker, which keeps template
        // headers and name guessing in step.
        return getResourcesUI("field." + field.getKey());
    }

    private void setFileLoaded(boolean loaded) {
        for (JComboBox combo : mappingCombos.values()) {
            // Combos and the reset box are usable only while a file is loaded.
            combo.setEnabled(loaded);
        }
        chkReset.setEnabled(loaded);
    }

    /**
     * Menulis berkas contoh berisi header seluruh kolom beserta dua baris data, agar
     * pemakai cukup mengisi lalu mengimpornya kembali.
     */
    private void downloadTemplate() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getResourcesUI("dlg.template.title"));
        // Only pre-fills the file name, and the user may still choose another location.
        chooser.setSelectedFile(new File(TEMPLATE_NAME));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        List<String> columns = new ArrayList<>();
        // Template columns follow enum declaration order, and the example rows are positional
        // against this list.
        for (ProductImportField field : ProductImportField.values()) {
            columns.add(plainLabel(field));
        }

        try {
            new XlsTemplateWriter().write(chooser.getSelectedFile(),
                    getResourcesUI("template.sheet"), columns, exampleRows());
            showMessage(getResourcesUI("msg.header.ok.template"),
                    String.format(getResourcesUI("msg.ok.template"), chooser.getSelectedFile().getAbsolutePath()));
        } catch (Exception ex) {
            showAutoErrorMessage(getResourcesUI("msg.header.ex.template"), getResourcesUI("msg.ex.template"), ex, LOGGER);
        }
    }

    /** Dua contoh: produk satu satuan serta produk bertingkat satuan dan konversinya. */
    private List<List<String>> exampleRows() {
        List<List<String>> rows = new ArrayList<>();
        // Each example row holds one value per field, 15 in total, in enum declaration order, with
        // the code left blank and unused unit, barcode and price slots empty.
        rows.add(Arrays.asList("", "Indomie Goreng 85 gr", "Indofood", "Mie Instan",
                "PCS", "", "", "", "", "8991234567890", "", "", "3500", "", ""));
        rows.add(Arrays.asList("", "Aqua Botol 600 ml", "Aqua", "Minuman",
                "PCS", "DUS", "24", "", "", "8991234567891", "", "", "4000", "90000", ""));
        return rows;
    }

    private void process() {
        RegistrationLog.action("Impor Produk: PROSES (reset daftar: {})", chkReset.isSelected() ? "ya" : "tidak");
        // An empty header list means no file has been read yet, and focus returns to the browse
        // button.
        if (headers.isEmpty()) {
            showMessage(getResourcesUI("msg.header.ex.nofile"), getResourcesUI("msg.ex.nofile"));
            FocusRequest.to(btnBrowse);
            return;
        }

        // Checks follow a fixed order: no file, then unmapped mandatory fields (reporting the
        // first one found in enum order), then no data rows, then the reset confirmation.
        Map<ProductImportField, Integer> mapping = selectedMapping();
        for (ProductImportField field : ProductImportField.values()) {
            if (field.isMandatory() && !mapping.containsKey(field)) {
                showMessage(getResourcesUI("msg.header.ex.mapping"),
                        String.format(getResourcesUI("msg.ex.mapping"), plainLabel(field)));
                return;
            }
        }

        // A file with headers but no data rows is stopped here, after the mapping check.
        if (rows.isEmpty()) {
            showMessage(getResourcesUI("msg.header.ex.norows"), getResourcesUI("msg.ex.norows"));
            return;
        }

        List<ProductDraft> products = RegistrationDraft.getInstance().getProducts();
        // Confirmation is asked only when resetting would actually discard existing drafts, and
        // declining cancels the whole import.
        if (chkReset.isSelected() && !products.isEmpty() && !confirmReset(products.size())) {
            return;
        }

        // Copies to final locals for the anonymous task, and they keep referring to this file's
        // data even if a later reset replaces the fields.
        final List<List<String>> source = rows;
        final List<Integer> sourceNumbers = rowNumbers;
        final boolean reset = chkReset.isSelected();

        // Bila tidak reset, daftar yang ada dipakai untuk mencegah duplikasi.
        final List<String> existingNames = new ArrayList<>();
        final List<String> existingCodes = new ArrayList<>();
        final List<String> existingBarcodes = new ArrayList<>();
        // When resetting, the lists stay empty, because the drafts they would describe are about
        // to be replaced.
        if (!reset) {
            for (ProductDraft product : products) {
                existingNames.add(product.getName());
                existingCodes.add(product.getCode());
                for (ProductUnit unit : product.getFilledUnits()) {
                    existingBarcodes.add(unit.getBarcode());
                }
            }
        }

        // The dialog receives the row count, a task that does the reading and a handler that
        // applies the result, and it returns an outcome that picks the next step.
        DlgProductImport dialog = new DlgProductImport(SwingUtilities.getWindowAncestor(this));
        DlgProductImport.Outcome outcome = dialog.run(source.size(),
                new DlgProductImport.ImportTask() {
                    @Override
                    public ProductImporter.Result run(ProductImporter.Progress progress) {
                        // A fresh importer per run, with messages drawn from this panel's bundle,
                        // the saved row numbers, and the constant "GOOD" as the type argument.
                        return new ProductImporter(new BundleMessages())
                                .onProgress(progress)
                                .withRowNumbers(sourceNumbers)
                                .read(source, mapping, "GOOD",
                                        existingNames, existingCodes, existingBarcodes);
                    }
                },
                new DlgProductImport.ResultHandler() {
                    @Override
                    public void apply(ProductImporter.Result result) {
                        RegistrationLog.flow("Impor produk: {} masuk, {} dilewati, {} sudah ada",
                                result.getProducts().size(), result.getSkipped(), result.getDuplicates());
                        for (ProductImporter.LogLine line : result.getLog()) {
                            RegistrationLog.flow("Catatan impor: {}", line.getText());
                        }
                        // An import that yields no products leaves the existing list untouched,
                        // even when reset was chosen.
                        if (result.getProducts().isEmpty()) {
                            return;
                        }
                        // Clearing happens only here, after a non-empty result, so the old drafts
                        // are replaced in one step in the shared list.
                        if (reset) {
                            products.clear();
                        }
                        products.addAll(result.getProducts());
                    }
                });

        // Any outcome other than close or import again leaves the user on this form with the
        // current file still loaded.
        switch (outcome) {
            case CLOSE:
                // Kembali ke daftar produk.
                FrmProductSetup.getInstance().showList();
                break;
            case IMPORT_AGAIN:
                importAgain();
                break;
            default:
                break;
        }
    }

    /**
     * Berkas diganti tanpa keluar dari fitur. Pemetaan lama diingat, lalu diterapkan
     * ulang pada header berkas baru oleh {@code fillMappingCombos}.
     */
    private void importAgain() {
        // Header names must be captured before reset, because reset empties the headers list that
        // turns indices into names.
        Map<ProductImportField, String> chosen = selectedHeaders();
        reset();
        // Assigned after reset, since reset clears previousMapping.
        previousMapping = chosen;
        focusFirstField();
        // If the user cancels the chooser, the form stays empty with the remembered mapping
        // waiting for the next file.
        browse();
    }

    private Map<ProductImportField, String> selectedHeaders() {
        Map<ProductImportField, String> chosen = new EnumMap<>(ProductImportField.class);
        for (Map.Entry<ProductImportField, Integer> entry : selectedMapping().entrySet()) {
            // Turns a combo index back into a header name, so the mapping can be matched by name
            // against a different file.
            chosen.put(entry.getKey(), headers.get(entry.getValue()));
        }
        return chosen;
    }

    /** Konfirmasi yang mengganti daftar praproduk yang sudah ada. */
    private boolean confirmReset(int existing) {
        int option = MessageUtil.showOptionMessage(getResourcesUI("msg.header.confirm.reset"),
                String.format(getResourcesUI("msg.confirm.reset"), existing),
                getResourcesUI("btnResetCancel.text"), getResourcesUI("btnResetConfirm.text"));
        RegistrationLog.choice(getResourcesUI("msg.header.confirm.reset"),
                getResourcesUI("btnResetCancel.text"), getResourcesUI("btnResetConfirm.text"), option);
        // Pilihan mengganti daftar bernilai 2.
        return option == 2;
    }

    /** Pemetaan kolom produk ke indeks kolom berkas (kolom yang dibiarkan kosong dilewati). */
    private Map<ProductImportField, Integer> selectedMapping() {
        // Insertion follows the EnumMap order, so the map lists fields in enum declaration order.
        Map<ProductImportField, Integer> mapping = new LinkedHashMap<>();
        for (Map.Entry<ProductImportField, JComboBox> entry : mappingCombos.entrySet()) {
            int selected = entry.getValue().getSelectedIndex();
            // Index 0 (none) is skipped, so unmapped fields are absent from the map rather than
            // mapped to -1; selecting item 3 maps the field to column 2.
            if (selected > 0) {
                mapping.put(entry.getKey(), selected - 1);
            }
        }
        return mapping;
    }

    /** Pesan impor diambil dari bundle sumber daya. */
    private class BundleMessages implements ProductImporter.Messages {

        @Override
        public String rowSkipped(int row, String reason) {
            // Formats the skip line from the localized pattern, with the row number and the reason
            // text.
            return String.format(getResourcesUI("log.skipped"), row, reason);
        }

        @Override
        public String reasonNoName() {
            return getResourcesUI("log.reason.noname");
        }

        @Override
        public String reasonNoUnit() {
            return getResourcesUI("log.reason.nounit");
        }

        @Override
        public String reasonCodeTaken(String code) {
            return String.format(getResourcesUI("log.reason.codetaken"), code);
        }

        @Override
        public String reasonBarcodeTaken(String code) {
            return String.format(getResourcesUI("log.reason.barcodetaken"), code);
        }

        /** Menggabungkan nama kolom yang terisi, dengan kata hubung sebelum yang terakhir. */
        private String describeFilled(ProductUnitRule.Problem problem) {
            // With three fields this gives "a, b" plus the bundle's joining text plus "c", with
            // two fields "a" plus that text plus "b", and with one field just "a".
            StringBuilder text = new StringBuilder();
            List<ProductUnitRule.Field> filled = problem.getFilled();
            for (int i = 0; i < filled.size(); i++) {
                if (i > 0) {
                    text.append(i == filled.size() - 1 ? getResourcesUI("field.and") : ", ");
                }
                // The bundle key is built from the lowercased enum constant name.
                text.append(getResourcesUI("field." + filled.get(i).name().toLowerCase()));
            }
            return text.toString();
        }

        @Override
        public String reasonUnitProblem(ProductUnitRule.Problem problem) {
            // The problem's unit index is 0-based, and messages show it 1-based.
            int number = problem.getUnitIndex() + 1;
            switch (problem.getKind()) {
                case UNIT_MISSING:
                    return String.format(getResourcesUI("log.reason.unitmissing"), number, describeFilled(problem));
                case UNIT_GAP:
                    // A gap is reported against the unit just before it, so a problem at unit 3
                    // mentions units 3 and 2.
                    return String.format(getResourcesUI("log.reason.unitgap"), number, number - 1);
                case CONVERSION_MISSING:
                    return String.format(getResourcesUI("log.reason.conversionmissing"), number);
                case CONVERSION_NOT_POSITIVE:
                    return String.format(getResourcesUI("log.reason.conversionpositive"), number);
                case CONVERSION_SCALE:
                    // The fixed 4 is passed into the message as its second argument.
                    return String.format(getResourcesUI("log.reason.conversionscale"), number, 4);
                case UNIT_DUPLICATE:
                    return String.format(getResourcesUI("log.reason.unitduplicate"), number, problem.getOtherIndex() + 1);
                case BARCODE_DUPLICATE:
                    return String.format(getResourcesUI("log.reason.barcodeduplicate"), number, problem.getOtherIndex() + 1);
                case PRICE_NEGATIVE:
                    return String.format(getResourcesUI("log.reason.pricenegative"), number);
                default:
                    // Every kind not listed above lands here, and the limit is printed without
                    // trailing zeros or exponent, so 24.000 shows as "24" and 1E+1 as "10".
                    return String.format(getResourcesUI("log.reason.conversionorder"), number,
                            problem.getLimit().stripTrailingZeros().toPlainString());
            }
        }

        @Override
        public String numberUnreadable(int row, ProductImportField field, String raw) {
            return String.format(getResourcesUI("log.badnumber"), row, plainLabel(field), raw);
        }

        @Override
        public String rowDuplicate(int row, String key) {
            return String.format(getResourcesUI("log.duplicate"), row, key);
        }

        @Override
        public String summary(int imported, int skipped, int duplicates) {
            return String.format(getResourcesUI("log.summary"), imported, skipped, duplicates);
        }
    }

    /**
     * Every UI text on this form is looked up with this class as the bundle owner.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(PnlProductImport.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(PnlProductImport.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(PnlProductImport.class, key);
    }

}
