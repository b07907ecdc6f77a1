package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.AppView;
import com.galdenix.beepos.view.PosReport;
import com.galdenix.beepos.view.UIMgr;
import com.galdenix.beepos.view.component.BCard;
import com.galdenix.beepos.view.component.BCheckPos;
import com.galdenix.beepos.view.component.BFlatBtn;
import com.galdenix.beepos.view.component.BIconLabel;
import com.galdenix.beepos.view.component.BPosTxtField;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.JBOSPeriode;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dasar untuk layar "parameter laporan".
 *
 * <p>Setiap layar memakai kartu filter yang sama (header ikon + judul,
 * label rata kiri dengan lebar tetap, kontrol rata kiri dengan ukuran
 * seragam) dan deretan tombol "Preview" + "Cetak" yang sama.
 *
 * <p>Subclass menambah baris filter dengan helper
 * {@link #addRow}/{@link #addPeriodeRow}/{@link #addShiftRow}/dst dari
 * {@link #buildFields()}, lalu memanggil {@link #init()}. Layout yang tidak
 * sederhana dapat memakai {@link #addFieldRow}/{@link #addWideRow}.
 *
 * <p>Aksi inti (template method):
 * <ul>
 *   <li>{@link #buildFields()} – tambah baris filter spesifik layar</li>
 *   <li>{@link #doPreview()} – aksi preview laporan</li>
 *   <li>{@link #doPrint()} – aksi cetak/simpan laporan</li>
 * </ul>
 */
public abstract class PnlLaporanParam extends JPanel implements AppView, ResourceGetter, Scrollable {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlLaporanParam.class);

    // Teks UI default; diganti dari resource lewat initTextComponent().
    protected String TITLE_FILTER = "FILTER LAPORAN";
    protected static final String ICON_FILTER = "FILTER";
    private String HINT_SHIFT = "Semua Shift";

    // Ritme tata letak kartu filter.
    private static final int GAP_ROW = 12;        // jarak antar baris bidang filter
    private static final int GAP_LABEL = 24;       // jarak label -> bidang entri
    private static final int WIDTH_LABEL = 96;     // lebar kolom label
    private static final int GAP_ICON_TITLE = 10;  // jarak ikon -> judul kartu
    private static final int GAP_BTN = 13;         // jarak antar tombol aksi
    private static final int GAP_ACTION_TOP = 18;  // jarak baris aksi -> bidang terakhir

    // Ukuran kontrol filter dan tombol aksi yang seragam.
    protected static final int FIELD_W = 261;
    protected static final int BTN_W = 124;
    protected static final int BTN_H = 44;

    // Ekstensi berkas untuk opsi "Download Report" pada Preview/Cetak.
    private static final String EXT_PDF = "pdf";
    private static final String EXT_XLS = "xls";

    // Tinggi kontrol bidang filter dan pemilih.
    protected static final int FIELD_H = 30;
    protected static final int PICKER_H = 25;

    private final LocaleInstance localeInstance = LocaleInstance.getInstance();

    private final String cardTitle;
    private final String cardIcon;
    private final boolean fillHeight;

    private final BCard card = new BCard();
    private final JPanel pnlFields = new JPanel(new GridBagLayout());
    private final JPanel pnlActions = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    /**
     * Next free GridBag row in pnlFields; every row helper consumes one.
     */
    private int nextRow;
    private boolean actionsRightAligned;

    protected final BFlatBtn btnPreview = new BFlatBtn();
    protected final BFlatBtn btnPrint = new BFlatBtn();

    // Kontrol filter bawaan. Hanya terisi bila barisnya dibuat oleh layar;
    // akses menggunakan null-check.
    protected JBOSPeriode periode;
    protected BCheckPos chkSemuaPeriode;
    protected BCheckPos chkDownload;
    protected BPosTxtField txtShift;
    protected JComboBox<String> cboStatus;

    // Laporan yang dijalankan oleh Preview/Cetak; disiapkan oleh subclass.
    protected PosReport report;

    /**
     * Konstruktor dengan judul filter default, ikon filter, dan kartu yang
     * tidak mengisi tinggi.
     */
    protected PnlLaporanParam() {
        // A null title makes the constructor use the resource text for TITLE_FILTER.
        this(null, ICON_FILTER, false);
    }

    /**
     * @param cardTitle  judul kartu. Jika null {@link #TITLE_FILTER} dipakai.
     * @param cardIcon   jenis ikon pada header kartu.
     * @param fillHeight true agar kartu mengisi tinggi dan panel mengikuti
     *                   tinggi viewport; false agar kartu tetap di atas.
     */
    protected PnlLaporanParam(String cardTitle, String cardIcon, boolean fillHeight) {
        this.cardIcon = cardIcon;
        this.fillHeight = fillHeight;
        // This must run before cardTitle is chosen. A null title falls back to TITLE_FILTER, which
        // holds its resource text only after this call.
        initTextComponent();
        if (cardTitle == null) {
            this.cardTitle = TITLE_FILTER;
        } else {
            this.cardTitle = cardTitle;
        }
    }

    private void initTextComponent() {
        TITLE_FILTER = getResourcesPnlLaporanParam("title_filter");
        HINT_SHIFT = getResourcesPnlLaporanParam("hint_shift");
    }

    /**
     * Membangun panel: kartu, baris filter dari subclass, deretan tombol aksi,
     * lalu pintasan tombol. Panggil dari subclass setelah siap.
     */
    protected final void init() {
        // Order matters. The card must exist before the helpers add rows to pnlFields.
        // buildActions must run after buildFields so the action row takes the row after the last
        // field. initKeyStroke must run last because F1/F2 are bound only if buildFields created
        // txtShift/cboStatus.
        buildCard();
        buildFields();       // subclass mengisi bidang melalui helper baris
        buildActions();      // tombol Preview / Cetak
        initKeyStroke();
    }

    /**
     * Subclass menambah baris filter khusus layar melalui helper
     * {@link #addRow}, {@link #addPeriodeRow}, {@link #addShiftRow}, dll.
     * Layout yang tidak sederhana dapat memanggil addFieldRow/addWideRow.
     */
    protected abstract void buildFields();

    /* ===================================================================
     * KARTU DAN TOMBOL AKSI.
     * =================================================================== */

    /**
     * Buat kartu dengan header ikon + judul dan area bidang kosong.
     */
    private void buildCard() {
        setOpaque(false);
        setLayout(new BorderLayout());

        pnlFields.setOpaque(false);
        pnlActions.setOpaque(false);

        card.setLayout(new BorderLayout());
        card.setBorder(BorderFactory.createEmptyBorder(18, 22, 18, 22));
        card.add(buildCardHeader(), BorderLayout.NORTH);
        card.add(pnlFields, BorderLayout.CENTER);

        // In CENTER the card takes all the height the panel gets; in NORTH it keeps its preferred
        // height at the top.
        add(card, fillHeight ? BorderLayout.CENTER : BorderLayout.NORTH);
    }

    private JPanel buildCardHeader() {
        BIconLabel icon = new BIconLabel();
        icon.setIconType(cardIcon);
        icon.setIconSize(16);
        icon.setIconColor(PosTheme.BRAND);

        BText title = new BText();
        title.setText(cardTitle);
        title.setVariant("heading");
        title.setBorder(BorderFactory.createEmptyBorder(0, GAP_ICON_TITLE, 0, 0));

        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        header.setOpaque(false);
        header.setBorder(BorderFactory.createEmptyBorder(0, 0, 18, 0));
        header.add(icon);
        header.add(title);
        return header;
    }

    /**
     * Buat tombol Preview (outline) + Cetak (primary), lalu susun dan
     * tempatkan deretannya.
     */
    private void buildActions() {
        btnPreview.setVariant("outline");
        btnPreview.setText(CustomColor.getCustomTextColor(getResourcesPnlLaporanParam("preview"), "(F9)"));
        btnPreview.setPreferredSize(new Dimension(BTN_W, BTN_H));
        btnPreview.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPreview();
            }
        });

        btnPrint.setVariant("primary");
        btnPrint.setText(CustomColor.getCustomTextColor2(getResourcesPnlLaporanParam("print"), "(F10)"));
        btnPrint.setPreferredSize(new Dimension(BTN_W, BTN_H));
        btnPrint.addActionListener(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                doPrint();
            }
        });

        buildActionRow();
        placeActionRow();
    }

    /**
     * Template-method: isi deretan tombol aksi. Default: Preview lalu Cetak.
     * Subclass dapat override dan memanggil addActionButton untuk tombol lain.
     */
    protected void buildActionRow() {
        addActionButton(btnPreview);
        addActionButton(btnPrint);
    }

    protected void addActionButton(JComponent button) {
        // The strut goes only between buttons, never before the first one.
        if (pnlActions.getComponentCount() > 0) {
            pnlActions.add(Box.createHorizontalStrut(GAP_BTN));
        }
        pnlActions.add(button);
    }

    /**
     * Tempatkan deretan tombol rata kanan melintasi kedua kolom. Harus
     * dipanggil sebelum deretan tombol ditempatkan.
     */
    protected void alignActionsRight() {
        actionsRightAligned = true;
    }

    /**
     * Tempatkan deretan tombol aksi di bawah baris bidang terakhir: default
     * rata kiri di kolom bidang, atau rata kanan melintasi kedua kolom.
     */
    private void placeActionRow() {
        GridBagConstraints gc = new GridBagConstraints();
        // Right-aligned, the row spans both columns from column 0 and anchors east. By default it
        // sits in column 1 under the fields, anchored west.
        gc.gridx = actionsRightAligned ? 0 : 1;
        // This consumes a grid row. Rows added after init() would land below the buttons.
        gc.gridy = nextRow++;
        gc.gridwidth = actionsRightAligned ? 2 : 1;
        gc.weightx = 1;
        gc.anchor = actionsRightAligned ? GridBagConstraints.EAST : GridBagConstraints.WEST;
        gc.insets = new Insets(GAP_ACTION_TOP, 0, 0, 0);
        pnlFields.add(pnlActions, gc);
    }

    /* ===================================================================
     * BARIS BERBASIS HELPER.
     * =================================================================== */

    /**
     * Tambah satu baris: label lebar tetap rata kiri di kolom 0, bidang di
     * kolom 1.
     */
    protected void addRow(String labelText, JComponent field) {
        BText label = new BText();
        label.setText(labelText);
        // A fixed label width (96) keeps column 0 the same on every row, whatever the text length.
        // The height stays the label's own.
        label.setPreferredSize(new Dimension(
                WIDTH_LABEL, label.getPreferredSize().height));

        GridBagConstraints gcLabel = new GridBagConstraints();
        gcLabel.gridx = 0;
        gcLabel.gridy = nextRow;
        gcLabel.anchor = GridBagConstraints.WEST;
        // The right inset of 24 separates the label from its field. The bottom inset of 12 spaces
        // the rows.
        gcLabel.insets = new Insets(0, 0, GAP_ROW, GAP_LABEL);
        pnlFields.add(label, gcLabel);

        pnlFields.add(field, fieldConstraints(nextRow));
        nextRow++;
    }

    /**
     * Atur kontrol isian ke ukuran standar (FIELD_W x FIELD_H).
     */
    protected <T extends JComponent> T field(T component) {
        return field(component, FIELD_W);
    }

    /** Sama seperti {@link #field(JComponent)} dengan lebar eksplisit (tinggi default). */
    protected <T extends JComponent> T field(T component, int width) {
        return field(component, width, FIELD_H);
    }

    /** Sama seperti {@link #field(JComponent, int)} dengan tinggi eksplisit. */
    protected <T extends JComponent> T field(T component, int width, int height) {
        // A JTextField with a non-zero column count computes its own preferred width from the
        // columns and ignores the width set below. Resetting columns to 0 lets FIELD_W (261) take
        // effect.
        if (component instanceof JTextField) {
            ((JTextField) component).setColumns(0);
        }
        component.setPreferredSize(new Dimension(width, height));
        return component;
    }

    /**
     * Tambah bidang di kolom 1 tanpa label (misal checkbox).
     */
    protected void addFieldRow(JComponent field) {
        pnlFields.add(field, fieldConstraints(nextRow));
        nextRow++;
    }

    /**
     * Tambah baris lebar-penuh melintasi kedua kolom. Jika stretchVertical
     * true, baris mengambil seluruh sisa ruang vertikal.
     */
    protected void addWideRow(JComponent field, boolean stretchVertical) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = nextRow;
        gc.gridwidth = 2;
        gc.weightx = 1;
        // Extra vertical space exists only when the card is in CENTER (fillHeight true). With the
        // card in NORTH, the card is at its preferred height and there is nothing to stretch into.
        gc.weighty = stretchVertical ? 1 : 0;
        gc.fill = stretchVertical ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, GAP_ROW, 0);
        pnlFields.add(field, gc);
        nextRow++;
    }

    // Kolom bidang mengambil sisa ruang horizontal, tetapi kontrolnya tidak
    // meregang dan tetap rata kiri.
    private GridBagConstraints fieldConstraints(int row) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = row;
        // weightx takes the spare width so column 1 absorbs resizing. fill NONE keeps the control
        // at its preferred size, anchored left.
        gc.weightx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, GAP_ROW, 0);
        return gc;
    }

    /* ===================================================================
     * BARIS FILTER BAWAAN.
     * =================================================================== */

    /**
     * Tambah baris periode (JBOSPeriode) dan checkbox "Semua Periode" yang
     * mematikan cek periode saat dicentang.
     */
    protected JBOSPeriode addPeriodeRow() {
        periode = new JBOSPeriode();
        periode.setShowUsePeriodCheck(false);
        UIMgr.setPeriode(periode, UIMgr.PERIODE_TRANS);
        addRow(getResourcesUI("text.date"), periode);

        chkSemuaPeriode = new BCheckPos();
        chkSemuaPeriode.setText(getResourcesPnlLaporanParam("allperiode"));
        chkSemuaPeriode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Ticking the box turns the period check off, and unticking turns it back on.
                PnlLaporanParam.this.periode.setPeriodCheck(!chkSemuaPeriode.isSelected());
            }
        });
        addFieldRow(chkSemuaPeriode);
        return periode;
    }

    /**
     * Tambah baris Shift (BPosTxtField, pintas F1).
     */
    protected BPosTxtField addShiftRow() {
        txtShift = new BPosTxtField();
        txtShift.setFont(PosTheme.plain(13));
        txtShift.setHints(HINT_SHIFT);
        field(txtShift); // ukuran standar FIELD_W / FIELD_H
        addRow(CustomColor.getCustomTextColor(getResourcesUI("text.shift"), "(F1)"), txtShift);

        return txtShift;
    }

    /**
     * Tambah baris Status (tiga pilihan, pintas F2).
     * Indeks pilihan dipetakan ke kode filter lewat {@link #getFilterStatus()}.
     */
    protected JComboBox<String> addStatusRow() {
        cboStatus = new JComboBox<String>();
        cboStatus.setModel(new DefaultComboBoxModel<String>(new String[]{
                getResourcesPnlLaporanParam("cboStatus.item1"), getResourcesPnlLaporanParam("cboStatus.item2"), getResourcesPnlLaporanParam("cboStatus.item3")}));
        cboStatus.setFont(PosTheme.plain(13));
        cboStatus.setBackground(PosTheme.CARD_BG);
        field(cboStatus); // ukuran standar FIELD_W / FIELD_H
        addRow(CustomColor.getCustomTextColor(getResourcesUI("text.status"), "(F2)"), cboStatus);

        return cboStatus;
    }

    /**
     * Tambah checkbox "Download Report" tanpa label. Jika dicentang,
     * Preview/Cetak menyimpan laporan ke berkas lewat dialog simpan.
     */
    protected BCheckPos addDownloadRow() {
        chkDownload = new BCheckPos();
        chkDownload.setText(getResourcesPnlLaporanParam("downloadreport"));
        addFieldRow(chkDownload);
        return chkDownload;
    }

    /**
     * @return "F" atau "N" sesuai pilihan status kedua atau ketiga, atau
     * null jika baris status tidak dibuat atau pilihan pertama dipilih.
     */
    protected String getFilterStatus() {
        if (cboStatus == null) {
            return null;
        }
        // The indexes follow the order of cboStatus.item1..item3. Index 0, or -1 when nothing is
        // selected, means no status filter.
        switch (cboStatus.getSelectedIndex()) {
            case 1:
                return "F";
            case 2:
                return "N";
            default:
                return null;
        }
    }

    /* ===================================================================
     * AKSI (template method ketika butuh override).
     * =================================================================== */

    /**
     * Aksi pratinjau laporan: validasi periode lalu tampilkan {@code report}.
     *
     * <p>Jika "Download Report" dicentang, laporan disimpan ke berkas yang
     * dipilih lewat dialog simpan. Batal pada dialog tidak melakukan apa-apa.
     */
    protected void doPreview() {
        // With no report set, both actions return silently, so a subclass must assign report
        // before the user can press Preview or Print.
        if (report == null || !cekDateInterval()) {
            return;
        }
        if (!isDownloadRequested()) {
            report.viewReport();
            return;
        }
        ExportTarget target = askExportTarget();
        if (target != null) {
            report.viewReport(target.file, target.format);
        }
    }

    /** Aksi cetak laporan. Sama dengan {@link #doPreview()}, dengan konfirmasi sebelum mengunduh. */
    protected void doPrint() {
        if (report == null || !cekDateInterval()) {
            return;
        }
        if (!isDownloadRequested()) {
            report.printReport();
            return;
        }
        // Only printing asks for confirmation before the save dialog; preview goes straight to it.
        if (!confirmDownload()) {
            return;
        }
        ExportTarget target = askExportTarget();
        if (target != null) {
            report.printReport(target.file, target.format);
        }
    }

    /** @return true jika kotak checklist "Download Report" ada dan telah dicentang. */
    private boolean isDownloadRequested() {
        return chkDownload != null && chkDownload.isSelected();
    }

    /**
     * Minta konfirmasi sebelum mengunduh.
     *
     * @return true jika pilihan kedua dipilih.
     */
    protected boolean confirmDownload() {
        int option = MessageUtil.showOptionMessage(
                getResourcesPnlLaporanParam("msg.header.download"),
                getResourcesPnlLaporanParam("msg.body.confirmdownload"),
                getResourcesPnlLaporanParam("dlg.confirmdownload.option1.text"),
                getResourcesPnlLaporanParam("dlg.confirmdownload.option2.text")
        );
        // Only the second option counts as consent; any other return value cancels.
        return option == 2;
    }

    /** Berkas dan format ekspor untuk viewReport/printReport. */
    private static final class ExportTarget {

        private final File file;
        private final String format;

        private ExportTarget(File file, String format) {
            this.file = file;
            this.format = format;
        }
    }

    /**
     * Tampilkan dialog simpan dengan filter PDF (default) dan Excel. Ekstensi
     * berkas dipaksa sesuai filter yang dipilih, lalu penimpaan dicek terhadap
     * nama akhir tersebut.
     *
     * @return berkas dan format ekspor, atau null jika pengguna membatalkan.
     */
    private ExportTarget askExportTarget() {
        FileNameExtensionFilter pdfFilter = new FileNameExtensionFilter("PDF (*." + EXT_PDF + ")", EXT_PDF);
        FileNameExtensionFilter xlsFilter = new FileNameExtensionFilter("Excel (*." + EXT_XLS + ")", EXT_XLS);

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getResourcesPnlLaporanParam("download.save"));
        // Without the accept-all filter, the selected filter is always pdfFilter or xlsFilter. The
        // identity check on xlsFilter below relies on that.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(pdfFilter);
        chooser.addChoosableFileFilter(xlsFilter);
        chooser.setFileFilter(pdfFilter);
        // The default name ends in .pdf to match the default filter. If the user switches to
        // Excel, withExtension swaps the extension.
        chooser.setSelectedFile(new File(defaultFileName() + "." + EXT_PDF));

        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null; // dibatalkan
        }
        boolean isXls = chooser.getFileFilter() == xlsFilter;
        // The extension follows the chosen filter, not the typed name. For example, "report.pdf"
        // saved with the Excel filter becomes "report.xls".
        File file = withExtension(chooser.getSelectedFile(), isXls ? EXT_XLS : EXT_PDF);
        // The overwrite check runs on the name after the extension fix, so it tests the file that
        // will actually be written. Any answer other than option 2 (replace), including closing
        // the dialog, cancels the export.
        if (file.exists() && 2 != MessageUtil.showOptionMessage(
                getResourcesPnlLaporanParam("msg.header.overwrite"),
                String.format(getResourcesPnlLaporanParam("msg.body.overwrite"), file.getName()),
                getResourcesPnlLaporanParam("dlgoverwrite.cancel"),
                getResourcesPnlLaporanParam("dlgoverwrite.replace"))) {
            return null; // jangan menimpa
        }
        // The format passed to the report is upper case, separate from the lower-case file
        // extension.
        return new ExportTarget(file, isXls ? "XLS" : "PDF");
    }

    /** Pasang/ganti ekstensi sehingga pilihan filter selalu menghasilkan berkas yang benar. */
    private File withExtension(File file, String extension) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is stripped: "a.b.pdf" becomes "a.b.xls". With dot > 0, a name
        // that starts with a dot, such as ".rpt", is kept whole and gets ".rpt.pdf". A name with
        // no dot just gets the extension appended.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        // A bare name has a null parent. new File(null, name) then resolves against the working
        // directory.
        return new File(file.getParentFile(), name + "." + extension);
    }

    /** Nama dasar berkas dari nama layar + stempel waktu, untuk default pilihan simpan. */
    protected String defaultFileName() {
        // Only a leading "Pnl" is removed, so a screen named PnlLaporanX gives
        // "LaporanX_yyyyMMdd_HHmm". Two saves in the same minute share a default name and trigger
        // the overwrite prompt.
        String name = getClass().getSimpleName().replaceFirst("^Pnl", "");
        return name + "_" + new SimpleDateFormat("yyyyMMdd_HHmm").format(new Date());
    }

    /* ===================================================================
     * PINTAS TOMBOL.
     * =================================================================== */

    /**
     * Daftarkan pintasan F9 (Preview), F10/Enter (Cetak), serta F1/F2 untuk
     * memindahkan fokus ke bidang Shift/Status bila barisnya dibuat.
     */
    protected final void initKeyStroke() {
        putAction(KeyEvent.VK_F10, "F10", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick goes through the button model, so a disabled button fires nothing. While
                // showLoading() is active, F9, F10 and Enter do nothing.
                btnPrint.doClick();
            }
        });
        // Enter prints from anywhere in the window. Swing checks the focused component's own
        // bindings first, so a control that consumes Enter itself keeps it.
        putAction(KeyEvent.VK_ENTER, "E", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPrint.doClick();
            }
        });

        putAction(KeyEvent.VK_F9, "F9", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnPreview.doClick();
            }
        });

        // F1 / F2 memindahkan fokus ke bidang filter jika baris yang
        // bersangkutan dibuat. Pintas lain ditambahkan lewat putAction.
        if (txtShift != null) {
            putAction(KeyEvent.VK_F1, "F1", focusAction(txtShift));
        }
        if (cboStatus != null) {
            putAction(KeyEvent.VK_F2, "F2", focusAction(cboStatus));
        }
    }

    /**
     * Daftarkan aksi dengan tombol pintas WHEN_IN_FOCUSED_WINDOW.
     */
    protected final void putAction(int keyCode, String name, Action action) {
        // WHEN_IN_FOCUSED_WINDOW fires while any component in the same window has focus, as long
        // as this panel is showing. Reusing a name replaces the earlier action for that name.
        getInputMap(WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(keyCode, 0), name);
        getActionMap().put(name, action);
    }

    private Action focusAction(final JComponent target) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                target.requestFocus();
                target.requestFocusInWindow();
            }
        };
    }

    /* ===================================================================
     * UTILITAS LAINNYA.
     * =================================================================== */

    /**
     * Validasi format tanggal awal dan akhir periode bila cek periode aktif.
     *
     * @return false (dengan pesan kesalahan) jika format tanggal tidak valid.
     */
    protected boolean cekDateInterval() {
        if (periode == null) return true;
        // Validation runs only while the period check is on. Ticking "Semua Periode" turns it off,
        // so any dates then pass.
        if (periode.isPeriodCheck()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String startDate = sdf.format(periode.getStartDate());
            String endDate = sdf.format(periode.getEndDate());
            boolean startDateCheck = isDatePatternValid(startDate);
            boolean endDateCheck = isDatePatternValid(endDate);

            // The combined message must be tested first; otherwise a doubly invalid period would
            // only report the start date.
            if (!startDateCheck && !endDateCheck) {
                showAutoErrorMessage(getResourcesPnlLaporanParam("msg.ex.formatperiode"), LOGGER);
                return false;
            }
            if (!startDateCheck) {
                showAutoErrorMessage(getResourcesPnlLaporanParam("msg.ex.formatstartdate"), LOGGER);
                return false;
            }
            if (!endDateCheck) {
                showAutoErrorMessage(getResourcesPnlLaporanParam("msg.ex.formatenddate"), LOGGER);
                return false;
            }
        }
        return true;
    }

    private boolean isDatePatternValid(String date) {
        // Day 1–31 and month 1–12 accept an optional leading zero. The year must fall between 1900
        // and 2099, so a period date formatted as "01/01/2100" fails.
        String regex = "(0?[1-9]|[12][0-9]|3[01])/(0?[1-9]|1[012])/((19|20)\\d\\d)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(date);
        return matcher.matches();
    }

    /* ===================================================================
     * AppView: status loading menonaktifkan kontrol dan mengganti kursor.
     * =================================================================== */

    @Override
    public void showLoading() {
        setFieldsEnabled(false);
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        setFieldsEnabled(true);
        ScreenManager.setCursorDefault(this);
    }

    private void setFieldsEnabled(boolean enabled) {
        if (periode != null) periode.setEnabled(enabled);
        if (txtShift != null) txtShift.setEnabled(enabled);
        if (cboStatus != null) cboStatus.setEnabled(enabled);
        btnPreview.setEnabled(enabled);
        btnPrint.setEnabled(enabled);
    }

    /* ===================================================================
     * Scrollable
     * =================================================================== */

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // The viewport asks for exactly the panel's preferred size.
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A block scroll moves one full visible page in the scroll direction.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // The panel always matches the viewport width, so it never scrolls horizontally.
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Mengikuti tinggi viewport hanya bila kartu mengisi tinggi;
        // selain itu scrollpane menggulir.
        return fillHeight;
    }

    /* ===================================================================
     * ResourceGetter
     * =================================================================== */

    protected String getResourcesPnlLaporanParam(String key) {
        // This is looked up against PnlLaporanParam itself, so base texts resolve the same for
        // every subclass.
        return localeInstance.getMessageUI(PnlLaporanParam.class, key);
    }

    public String getResourcesUI(String key) {
        // This is looked up against the runtime subclass. The "text.date", "text.shift" and
        // "text.status" labels used by the built-in rows therefore come from each screen's own
        // resources.
        return localeInstance.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return localeInstance.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return localeInstance.getMessageLib(this.getClass(), key);
    }
}
