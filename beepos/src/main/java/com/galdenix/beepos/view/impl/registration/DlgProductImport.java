/*
 * Runs a product import on a background SwingWorker while this modal shows a progress card, then
 * switches the same window to a result card. run() prepares the progress bar, starts the worker
 * and blocks in setVisible(true). Rows reported by the task reach showProgress on the EDT. When
 * the task finishes, done() hands the result to the ResultHandler and shows the result or failure
 * card after a minimum delay. The resultShown, closeOutcome and detail-bar visibility fields
 * decide which keys, clicks and window closes take effect. finish() records the choice and
 * disposes the dialog, which lets run() return it.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.ProductImporter;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Modal impor produk: kartu progres selama impor berjalan, lalu kartu hasil
 * dalam window yang sama, berganti lewat {@link CardLayout}.
 */
public class DlgProductImport extends JDialog implements ResourceGetter {

    /**
     * Dipanggil di EDT sesudah impor selesai, sebelum kartu hasil tampil.
     */
    public interface ResultHandler {

        /**
         * Runs in done() before the minimum-display timer starts, so its work happens while the
         * progress card is still on screen.
         */
        void apply(ProductImporter.Result result);
    }

    /**
     * Tugas impor yang dijalankan di luar EDT. Exception dari sini berarti
     * kegagalan seluruh proses dan ditampilkan sebagai kartu gagal.
     */
    public interface ImportTask {

        /**
         * The given Progress publishes each rowDone(done, total) pair to the worker. The returned
         * value reaches ResultHandler and showResult. A thrown exception comes back out of get()
         * in done().
         */
        ProductImporter.Result run(ProductImporter.Progress progress);
    }

    /** Apa yang pemanggil lakukan sesudah modal ditutup. */
    public enum Outcome {

        /** Teller menutup hasil impor. */
        CLOSE,
        /** Teller ingin mengimpor lagi. */
        IMPORT_AGAIN,
        /** Nilai awal; juga hasil tombol Tutup bila impor tidak memasukkan apa pun. */
        STAY
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(DlgProductImport.class);

    /**
     * These names must match between body.add in buildLayout and every cards.show call.
     */
    private static final String CARD_PROGRESS = "progress";
    private static final String CARD_RESULT = "result";

    /** Lebar isi seragam untuk kedua kartu. */
    private static final int CONTENT_WIDTH = 460;
    /**
     * Fixed height of the log pane; logs taller than this scroll inside it.
     */
    private static final int DETAIL_HEIGHT = 150;

    /**
     * Waktu tampil minimum kartu progres, agar tidak sekadar berkedip sebelum
     * kartu hasil muncul.
     */
    private static final int MIN_PROGRESS_MS = 600;

    private final LocaleInstance locale = LocaleInstance.getInstance();
    /**
     * Shared by body, run and showResultCard to switch cards.
     */
    private final CardLayout cards = new CardLayout();

    /** Ukuran diambil dari kartu yang sedang tampil, agar {@code pack()} bisa
     * menyusutkan dialog lagi setelah kartu atau detail berganti. */
    private final JPanel body = new JPanel(cards) {
        // CardLayout normally sizes to the largest card, so the progress card would inherit the
        // result card's height without this override.
        @Override
        public Dimension getPreferredSize() {
            // Returns the first visible card's preferred size plus the body insets. For example, a
            // visible card that prefers 516x160, with zero insets, gives 516x160 whatever the
            // hidden card needs.
            for (Component card : getComponents()) {
                if (card.isVisible()) {
                    Dimension size = card.getPreferredSize();
                    Insets in = getInsets();
                    return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
                }
            }
            // Used only when no child is visible.
            return super.getPreferredSize();
        }
    };

    // ===================== Kartu progres =====================
    private final BText lblProgressTitle = new BText();
    private final JProgressBar progressBar = new JProgressBar();

    // ===================== Kartu hasil =====================
    private final BText lblResultTitle = new BText();
    private final BText lblResultMessage = new BText();
    private final JPanel detailBar = new JPanel(new GridBagLayout());
    private final JLabel lblDetail = new JLabel();
    private final JLabel lblCopy = new JLabel();
    private final JTextPane txtLog = new JTextPane();
    private final JScrollPane scrollLog = new JScrollPane(txtLog);
    private final BPosBtn btnClose = new BPosBtn();
    private final BPosBtn btnAgain = new BPosBtn();

    private final SimpleAttributeSet styleLine = logStyle(PosTheme.TEXT, false);
    private final SimpleAttributeSet styleSummary = logStyle(PosTheme.TEXT, true);

    /** Hasil yang dikembalikan bila teller menekan Tutup. */
    private Outcome closeOutcome = Outcome.CLOSE;
    /**
     * Written only by finish and read by run after setVisible returns. It stays STAY unless finish
     * runs.
     */
    private Outcome outcome = Outcome.STAY;
    /**
     * False while the progress card shows and set true in showResultCard. It gates the key
     * bindings and the window-close handler, so the dialog cannot be closed mid-import.
     */
    private boolean resultShown;

    public DlgProductImport(Window owner) {
        // Application modality is what makes setVisible(true) in run block until the dialog is
        // disposed.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        setTitle("");
        // The X button then does nothing by itself. The windowClosing listener decides whether it
        // counts as Close.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        buildLayout();
        initKeyStroke();
        initListener();

        setResizable(false);
    }

    private void buildLayout() {
        body.setBackground(Color.WHITE);
        body.add(buildProgressCard(), CARD_PROGRESS);
        body.add(buildResultCard(), CARD_RESULT);

        // body must be the content pane so pack() reads its overridden preferred size.
        setContentPane(body);
    }

    private JPanel buildProgressCard() {
        JPanel card = new JPanel(new GridBagLayout());
        card.setBackground(Color.WHITE);

        styleTitle(lblProgressTitle);
        card.add(lblProgressTitle, gbc(0, 0, 1, new Insets(26, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        // Tinggi dan lebar dikunci sekaligus agar dialog tidak melebar saat
        // teks progres berubah.
        progressBar.setBackground(new Color(0xF0, 0xF1, 0xF4));
        progressBar.setForeground(PosTheme.BRAND);
        progressBar.setFont(PosTheme.bold(14));
        progressBar.setBorderPainted(false);
        progressBar.setStringPainted(true);
        // Fixing both dimensions to CONTENT_WIDTH x 42 keeps the bar from resizing as its string
        // changes.
        Dimension barSize = new Dimension(CONTENT_WIDTH, 42);
        progressBar.setPreferredSize(barSize);
        progressBar.setMinimumSize(barSize);
        // With 28-pixel side insets, the card is at least 460 + 56 = 516 pixels wide.
        card.add(progressBar, gbc(0, 1, 1, new Insets(20, 28, 28, 28), GridBagConstraints.HORIZONTAL));

        return card;
    }

    private JPanel buildResultCard() {
        JPanel card = new JPanel(new GridBagLayout());
        card.setBackground(Color.WHITE);

        styleTitle(lblResultTitle);
        card.add(lblResultTitle, gbc(0, 0, 2, new Insets(26, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        lblResultMessage.setFont(PosTheme.plain(14));
        lblResultMessage.setForeground(PosTheme.TEXT);
        card.add(lblResultMessage, gbc(0, 1, 2, new Insets(16, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        // Pemicu detail + salin, tersembunyi sampai ada catatan untuk diperiksa.
        detailBar.setOpaque(false);
        // The hotkey text shown here matches the F1 and CTRL+P bindings made in initKeyStroke.
        styleLink(lblDetail, getResourcesUI("lblDetail.text"), "(F1)", SwingConstants.LEFT);
        styleLink(lblCopy, getResourcesUI("lblCopy.text"), "(CTRL+P)", SwingConstants.RIGHT);
        // Equal weightx splits the row in half. The LEFT and RIGHT alignments push the two links
        // to opposite edges.
        GridBagConstraints detail = gbc(0, 0, 1, new Insets(0, 0, 0, 0), GridBagConstraints.HORIZONTAL);
        detail.weightx = 1;
        detailBar.add(lblDetail, detail);
        GridBagConstraints copy = gbc(1, 0, 1, new Insets(0, 0, 0, 0), GridBagConstraints.HORIZONTAL);
        copy.weightx = 1;
        detailBar.add(lblCopy, copy);
        // Spans both button columns, like the title and message.
        card.add(detailBar, gbc(0, 2, 2, new Insets(18, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        // Detail per baris.
        txtLog.setEditable(false);
        txtLog.setFont(PosTheme.plain(13));
        txtLog.setBackground(new Color(0xF0, 0xF0, 0xF0));
        txtLog.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        scrollLog.setBorder(BorderFactory.createLineBorder(PosTheme.CARD_BORDER));
        scrollLog.getVerticalScrollBar().setUnitIncrement(16);
        // The log pane gets a fixed size; toggleDetail hides or shows it rather than resizing it.
        Dimension logSize = new Dimension(CONTENT_WIDTH, DETAIL_HEIGHT);
        scrollLog.setPreferredSize(logSize);
        scrollLog.setMinimumSize(logSize);
        card.add(scrollLog, gbc(0, 3, 2, new Insets(8, 28, 0, 28), GridBagConstraints.HORIZONTAL));

        ProductButtons.style(btnClose, false);
        ProductButtons.style(btnAgain, true);
        // The (ESC) and (F12) labels match the keys bound to these buttons.
        btnClose.setText(CustomColor.getCustomTextColorNoWrap(
                getResourcesUI("btnClose.text"), "(ESC)"));
        btnAgain.setText(CustomColor.getCustomTextColor2NoWrap(
                getResourcesUI("btnAgain.text"), "(F12)"));

        // Kedua tombol berbagi lebar yang sama.
        GridBagConstraints close = gbc(0, 4, 1, new Insets(24, 28, 24, 6), GridBagConstraints.HORIZONTAL);
        // The inner insets of 6 and 6 leave a 12-pixel gap between the buttons. showResultCard
        // rewrites these constraints when Again is hidden.
        close.weightx = 1;
        card.add(btnClose, close);
        GridBagConstraints again = gbc(1, 4, 1, new Insets(24, 6, 24, 28), GridBagConstraints.HORIZONTAL);
        again.weightx = 1;
        card.add(btnAgain, again);

        return card;
    }

    private void styleTitle(BText label) {
        label.setFont(PosTheme.bold(18));
        label.setForeground(PosTheme.BRAND);
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }

    private void styleLink(JLabel label, String text, String hotkey, int alignment) {
        label.setText(CustomColor.getCustomTextColor(text, hotkey));
        label.setFont(PosTheme.plain(13));
        label.setForeground(PosTheme.TEXT);
        label.setHorizontalAlignment(alignment);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Builds constraints with weights left at 0 and the default CENTER anchor. Callers set weightx
     * themselves where a cell should stretch.
     */
    private GridBagConstraints gbc(int x, int y, int width, Insets insets, int fill) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = width;
        gbc.insets = insets;
        gbc.fill = fill;
        return gbc;
    }

    /**
     * Static because it runs in field initializers. Family and size 13 match the font set on
     * txtLog.
     */
    private static SimpleAttributeSet logStyle(Color color, boolean bold) {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, color);
        StyleConstants.setBold(attrs, bold);
        StyleConstants.setFontFamily(attrs, PosTheme.plain(13).getFamily());
        StyleConstants.setFontSize(attrs, 13);
        return attrs;
    }

    private void initKeyStroke() {
        // Hanya bekerja di kartu hasil.
        bindButton(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC", btnClose);
        bindButton(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12", btnAgain);
        // F1 and CTRL+P act only while the detail bar is visible, so they do nothing on results
        // without a log.
        bindDetail(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1", new Runnable() {
            @Override
            public void run() {
                toggleDetail();
            }
        });
        bindDetail(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "CTRL+P", new Runnable() {
            @Override
            public void run() {
                copyDetail();
            }
        });
    }

    private void bindButton(KeyStroke stroke, String name, final BPosBtn button) {
        bind(stroke, name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The visibility check stops F12 from triggering Again after it is hidden on the
                // empty and failure results.
                if (resultShown && button.isVisible()) {
                    button.doClick();
                }
            }
        });
    }

    private void bindDetail(KeyStroke stroke, String name, final Runnable action) {
        bind(stroke, name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (resultShown && detailBar.isVisible()) {
                    action.run();
                }
            }
        });
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW fires the key no matter which component inside the dialog has focus.
     */
    private void bind(KeyStroke stroke, String name, AbstractAction action) {
        JComponent root = getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, name);
        root.getActionMap().put(name, action);
    }

    private void initListener() {
        btnClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // closeOutcome is read at click time, so the value set by showResult or
                // showFailure is the one returned.
                finish(closeOutcome);
            }
        });

        btnAgain.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                finish(Outcome.IMPORT_AGAIN);
            }
        });

        lblDetail.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                toggleDetail();
            }
        });

        lblCopy.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                copyDetail();
            }
        });

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // X dianggap Tutup — tapi hanya dari kartu hasil.
                if (resultShown) {
                    // Routing X through doClick makes it return closeOutcome exactly like the
                    // Close button.
                    btnClose.doClick();
                }
            }
        });
    }

    /**
     * outcome must be set before dispose, because dispose ends the modal loop and run reads
     * outcome right after.
     */
    private void finish(Outcome chosen) {
        outcome = chosen;
        dispose();
    }

    private void toggleDetail() {
        // Only the log pane is toggled; the detail bar stays so it can be reopened. pack() then
        // shrinks or grows the dialog through body's size override.
        scrollLog.setVisible(!scrollLog.isVisible());
        pack();
    }

    private void copyDetail() {
        // Salin teks catatan impor ke clipboard sistem.
        Toolkit.getDefaultToolkit().getSystemClipboard()
                .setContents(new StringSelection(txtLog.getText()), null);
    }

    /**
     * Buka modal ini dan jalankan impor di latar. Memblok sampai modal ditutup.
     *
     * @return pilihan teller saat modal ditutup.
     */
    public Outcome run(int rowCount, final ImportTask work, final ResultHandler handler) {
        lblProgressTitle.setText(getResourcesUI("progress.title"));
        // Keeps the maximum at least 1. For example, rowCount 0 gives maximum 1 with value 0.
        progressBar.setMaximum(Math.max(1, rowCount));
        // With total 0, showProgress reports 100 percent.
        showProgress(0, rowCount);
        cards.show(body, CARD_PROGRESS);
        // Packing before centering makes setLocationRelativeTo use the final size.
        pack();
        setLocationRelativeTo(getOwner());

        // Start time measured against MIN_PROGRESS_MS in done().
        final long started = System.currentTimeMillis();

        new SwingWorker<ProductImporter.Result, int[]>() {

            @Override
            protected ProductImporter.Result doInBackground() throws Exception {
                return work.run(new ProductImporter.Progress() {

                    @Override
                    public void rowDone(int done, int total) {
                        // publish takes int[] varargs, so passing an int[][] with one row sends
                        // exactly one chunk {done, total}.
                        publish(new int[][]{{done, total}});
                    }
                });
            }

            @Override
            protected void process(List<int[]> chunks) {
                // Publish kerap; yang dipakai cukup poin terakhir.
                int[] latest = chunks.get(chunks.size() - 1);
                showProgress(latest[0], latest[1]);
            }

            @Override
            protected void done() {
                final ProductImporter.Result result;
                try {
                    // Any failure of the task arrives here wrapped by get(), along with
                    // interruption or cancellation. All of these are caught together.
                    result = get();
                } catch (Exception ex) {
                    // Seluruh proses impor gagal.
                    LOGGER.error("Impor produk gagal diproses", ex);
                    // The handler is not called on failure.
                    showFailure();
                    return;
                }
                handler.apply(result);

                // Kartu progres tampil minimal MIN_PROGRESS_MS sebelum kartu hasil.
                int wait = (int) Math.max(0, MIN_PROGRESS_MS - (System.currentTimeMillis() - started));
                // A Swing Timer fires on the EDT. With repeats off, it calls showResult once.
                Timer pause = new Timer(wait, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        showResult(result);
                    }
                });
                pause.setRepeats(false);
                pause.start();
            }
        }.execute();

        // The worker is already executing. This call blocks until finish disposes the dialog.
        setVisible(true);
        return outcome;
    }

    private void showProgress(int done, int total) {
        // Integer percent. Example: done 37 of total 120 gives 3700 / 120 = 30. A total of 0 shows
        // 100 rather than dividing by zero.
        int percent = total == 0 ? 100 : done * 100 / total;
        progressBar.setValue(done);
        // The progress.text pattern receives done, total and percent in that order.
        progressBar.setString(String.format(getResourcesUI("progress.text"), done, total, percent));
    }

    private void showResult(ProductImporter.Result result) {
        int imported = result.getProducts().size();
        int failed = result.getSkipped();       // baris yang dilewati
        int warned = result.getWarned();        // baris dengan peringatan
        int duplicates = result.getDuplicates();
        // Duplicates alone do not count as problems.
        boolean problems = failed > 0 || warned > 0;

        // Example: 0 imported and 3 skipped lands here. Close then returns STAY and the Again
        // button is hidden.
        if (imported == 0 && problems) {
            // Ada masalah dan tidak ada produk yang masuk.
            lblResultTitle.setText(getResourcesUI("empty.title"));
            setMessage(getResourcesUI("empty.message"));
            fillLog(result);
            closeOutcome = Outcome.STAY;
            btnAgain.setVisible(false);
        } else if (problems) {
            // Example: 10 imported, 0 skipped and 2 warned uses warned.title; any skipped row uses
            // partial.title.
            lblResultTitle.setText(getResourcesUI(failed > 0 ? "partial.title" : "warned.title"));
            setMessage(partialMessage(imported, failed, warned, duplicates));
            fillLog(result);
        } else if (imported == 0) {
            lblResultTitle.setText(getResourcesUI("nothing.title"));
            setMessage(String.format(getResourcesUI("nothing.message"), duplicates));
            hideDetail();
        } else {
            lblResultTitle.setText(getResourcesUI("ok.title"));
            StringBuilder text = new StringBuilder(String.format(
                    getResourcesUI("ok.message"), imported));
            appendDuplicates(text, duplicates);
            text.append(' ').append(getResourcesUI("ask.again"));
            setMessage(text.toString());
            hideDetail();
        }

        showResultCard();
    }

    /**
     * Impor gagal sebelum ada hasil. Tidak menawarkan impor ulang.
     */
    private void showFailure() {
        // No log exists after a failed run, so the detail bar is hidden. Like the empty case,
        // Close returns STAY and Again is hidden.
        lblResultTitle.setText(getResourcesUI("failed.title"));
        setMessage(getResourcesUI("failed.message"));
        hideDetail();
        closeOutcome = Outcome.STAY;
        btnAgain.setVisible(false);
        showResultCard();
    }

    /** Pesan untuk impor yang sebagian bermasalah: peringatan dan baris dilewati
     * disebut terpisah. */
    private String partialMessage(int imported, int failed, int warned, int duplicates) {
        // Warned rows are not added to the total. Example: 8 imported, 2 failed and 1 duplicate
        // give a total of 11.
        int total = imported + failed + duplicates;
        StringBuilder text = new StringBuilder(String.format(
                getResourcesUI("partial.intro"), imported, total));
        if (warned > 0) {
            text.append(' ').append(String.format(getResourcesUI("partial.warned"), warned));
        }
        if (failed > 0) {
            text.append(' ').append(String.format(getResourcesUI("partial.skipped"), failed));
        }
        appendDuplicates(text, duplicates);
        text.append(' ').append(getResourcesUI("ask.again"));
        return text.toString();
    }

    /** Menambahkan jumlah duplikat ke pesan, bila ada. */
    private void appendDuplicates(StringBuilder text, int duplicates) {
        if (duplicates > 0) {
            text.append(' ').append(String.format(getResourcesUI("duplicates"), duplicates));
        }
    }

    /**
     * Hiding the detail bar also disables F1 and CTRL+P through bindDetail's visibility check.
     */
    private void hideDetail() {
        detailBar.setVisible(false);
        scrollLog.setVisible(false);
    }

    private void showResultCard() {
        // Tanpa tombol impor ulang, Tutup membentang selebar dua kolom.
        if (!btnAgain.isVisible()) {
            // GridBagLayout.getConstraints returns a copy, so the change only applies through
            // setConstraints. Close then spans both columns with 28-pixel insets on each side.
            GridBagLayout layout = (GridBagLayout) btnClose.getParent().getLayout();
            GridBagConstraints gbc = layout.getConstraints(btnClose);
            gbc.gridwidth = 2;
            gbc.insets = new Insets(24, 28, 24, 28);
            layout.setConstraints(btnClose, gbc);
        }

        // Set before the card switch so the shortcuts and the X button become active as soon as
        // the result is visible.
        resultShown = true;
        cards.show(body, CARD_RESULT);
        // Repack so the dialog takes the result card's size through body's override.
        pack();
        setLocationRelativeTo(getOwner());
        (btnAgain.isVisible() ? btnAgain : btnClose).requestFocusInWindow();
    }

    private void setMessage(String text) {
        // CONTENT_WIDTH supaya HTML-nya membungkus, bukan memaksakan lebar.
        lblResultMessage.setText("<html><div style='width:" + CONTENT_WIDTH + "px'>" + text + "</div></html>");
    }

    private void fillLog(ProductImporter.Result result) {
        StyledDocument doc = txtLog.getStyledDocument();
        try {
            // Old contents are cleared first, so repeated calls do not pile up lines.
            doc.remove(0, doc.getLength());
            for (ProductImporter.LogLine line : result.getLog()) {
                // Each log line is appended with its own newline and a style chosen by its level.
                doc.insertString(doc.getLength(), line.getText() + "\n", styleFor(line.getLevel()));
            }
        } catch (BadLocationException ex) {
            // A failed insert is logged and the remaining lines are not written.
            LOGGER.warn("Gagal menulis catatan impor", ex);
        }
        // Moves the caret to the start so the log opens scrolled to the top.
        txtLog.setCaretPosition(0);

        detailBar.setVisible(true);
        scrollLog.setVisible(true);
    }

    /**
     * Skipped, warning and duplicate lines are plain. Every other level is bold; both styles use
     * the same color.
     */
    private SimpleAttributeSet styleFor(ProductImporter.LogLine.Level level) {
        switch (level) {
            case SKIPPED:
            case WARNING:
            case DUPLICATE:
                return styleLine;
            default:
                return styleSummary;
        }
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up under this class as the key.
        return locale.getMessageUI(DlgProductImport.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return locale.getMessageBL(DlgProductImport.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return locale.getMessageLib(DlgProductImport.class, key);
    }
}
