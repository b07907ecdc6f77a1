/*
 * Shows product upload progress as a single progress bar and turns the results reported by
 * ProductUploadPresenter into dialogs and flow steps. RegistrationFlowMgr starts the upload
 * through flowStarted, which resets the bar and starts the presenter. The presenter then calls
 * back showProgress, appendLog, the loading methods and finally onUploadFinished or
 * onUploadFailed. Success warns about possible duplicate products and finishes the flow. On
 * failure the two dialog buttons mean skip or fix when the products need fixing, and product list
 * or retry otherwise; skipping clears the draft's product list before finishing.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.presenter.registration.ProductUploadPresenter;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.beepos.view.registration.ProductUploadView;
import com.galdenix.beepos.view.res.RegistrationFlow;
import com.galdenix.beepos.view.res.RegistrationFlowMgr;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layar "Upload Data Produk". Bila unggah gagal karena produknya perlu
 * diperbaiki, kasir memilih melewati atau memperbaiki; selain itu kembali ke
 * daftar produk atau mencoba lagi.
 */
public class PnlProductUpload extends JPanel implements ProductUploadView, RegistrationFlow, ResourceGetter {

    /**
     * Button results of MessageUtil.showOptionMessage for the left and right buttons;
     * onUploadFailed treats every result other than OPTION_LEFT as right, while confirmSkip skips
     * only on OPTION_RIGHT.
     */
    private static final int OPTION_LEFT = 1;
    private static final int OPTION_RIGHT = 2;

    /** Panjang potongan teks yang dipakai di dialog. */
    private static final int MAX_NAME_CHARS = 60;
    /**
     * shorten cuts reasons to 200 characters and names to 60, counting the trailing dots within
     * the limit.
     */
    private static final int MAX_REASON_CHARS = 200;
    /** Batas jumlah nama pada dialog duplikat; sisanya cukup jumlahnya. */
    private static final int MAX_LISTED = 10;

    private final Logger LOGGER = LoggerFactory.getLogger(PnlProductUpload.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Created last in the constructor, after the progress bar already has its starting text.
     */
    private final ProductUploadPresenter presenter;
    private final JProgressBar progressUpload;

    /** Create new form PnlProductUpload */
    public PnlProductUpload() {
        progressUpload = new JProgressBar();
        buildLayout();
        // Text shown before the first flowStarted; flowStarted sets the same text again on every
        // run, including retries.
        progressUpload.setString(getResourcesUI("progress.start"));
        presenter = new ProductUploadPresenter(this);
    }

    private void buildLayout() {
        setBackground(Color.WHITE);
        setLayout(new GridBagLayout());

        progressUpload.setBackground(new Color(240, 241, 244));
        progressUpload.setForeground(new Color(0xC0000F));
        progressUpload.setBorderPainted(false);
        progressUpload.setFont(PosTheme.bold(14));
        progressUpload.setStringPainted(true);
        progressUpload.setPreferredSize(new Dimension(146, 42));
        // Di tengah panel; inset bawah mengangkatnya sedikit ke atas.
        add(progressUpload, gbc(0, 0, 1, 1, GridBagConstraints.BOTH, new Insets(0, 36, 114, 36)));
    }

    private GridBagConstraints gbc(int x, int y, double wx, double wy, int fill, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.weightx = wx;
        c.weighty = wy;
        c.fill = fill;
        c.insets = insets;
        return c;
    }

    @Override
    public void flowStarted() {
        progressUpload.setValue(0);
        progressUpload.setString(getResourcesUI("progress.start"));
        presenter.start();
    }

    @Override
    public void showProgress(int processed, int total) {
        // The maximum is kept at least 1, so a total of 0 still gives a range of 0 to 1 with the
        // bar at 0, while the text still receives 0 and 0.
        progressUpload.setMaximum(Math.max(total, 1));
        progressUpload.setValue(processed);
        progressUpload.setString(String.format(getResourcesUI("progress.format"), processed, total));
    }

    @Override
    public void appendLog(String message) {
        // Log lines go only to the logger; nothing is shown on the panel.
        LOGGER.info(message);
    }

    @Override
    public void onUploadFinished() {
        progressUpload.setString(getResourcesUI("progress.done"));
        warnPossibleDuplicates();
        RegistrationFlowMgr.getInstance().finish();
    }

    /** Beri tahu kasir bila ada produk yang mungkin tercatat dua kali. */
    private void warnPossibleDuplicates() {
        List<String> suspects = RegistrationDraft.getInstance().getPossibleDuplicates();
        if (suspects.isEmpty()) {
            return;
        }

        StringBuilder names = new StringBuilder();
        // At most MAX_LISTED names are listed, each shortened; with 13 suspects, 10 names appear
        // and msg.duplicate.more is formatted with 3.
        for (int i = 0; i < suspects.size() && i < MAX_LISTED; i++) {
            names.append("\n- ").append(shorten(suspects.get(i), MAX_NAME_CHARS));
        }
        if (suspects.size() > MAX_LISTED) {
            names.append("\n").append(String.format(getResourcesUI("msg.duplicate.more"), suspects.size() - MAX_LISTED));
        }

        LOGGER.warn("Produk mungkin tercatat dua kali di Beecloud: {}", suspects);
        MessageUtil.showMessage(getResourcesUI("msg.header.duplicate"),
                getResourcesUI("msg.duplicate") + names);
    }

    @Override
    public void onUploadFailed(int totalFailed, String firstProduct, String reason, boolean needsFix) {
        // The bar text switches to the failure form with the failed count before any dialog
        // appears.
        progressUpload.setString(String.format(getResourcesUI("progress.failed"), totalFailed));

        String header = getResourcesUI("msg.header.ex.upload");
        // Header and body are built once, so every repeat of the first dialog shows the same text.
        String body = failureBody(totalFailed, firstProduct, reason, needsFix);
        LOGGER.warn(header + ": " + body);

        // Membatalkan konfirmasi lewati kembali ke dialog pertama.
        do {
            int option = MessageUtil.showOptionMessage(header,
                    body,
                    getResourcesUI(needsFix ? "btnSkip.text" : "btnList.text"),
                    getResourcesUI(needsFix ? "btnFix.text" : "btnRetry.text"));
            RegistrationLog.choice(header,
                    getResourcesUI(needsFix ? "btnSkip.text" : "btnList.text"),
                    getResourcesUI(needsFix ? "btnFix.text" : "btnRetry.text"),
                    option);

            // Any result other than OPTION_LEFT takes the right action: open product setup when
            // fixing is needed, otherwise restart the upload through flowStarted.
            if (option != OPTION_LEFT) {
                chooseRight(needsFix);
                return;
            }
        } while (needsFix && !confirmSkip(totalFailed));
        // Reached after a left choice: without needsFix the loop ends at once and the product list
        // opens; with needsFix it is reached only after confirmSkip returns true, which leads to
        // skip.
        chooseLeft(needsFix);
    }

    /**
     * Konfirmasi sebelum membuang produk yang gagal; true bila kasir memilih
     * melewati.
     */
    private boolean confirmSkip(int totalFailed) {
        int option = MessageUtil.showOptionMessage(getResourcesUI("msg.header.confirm.skip"),
                String.format(getResourcesUI("msg.confirm.skip"), totalFailed),
                getResourcesUI("btnSkipCancel.text"),
                getResourcesUI("btnSkipConfirm.text"));
        RegistrationLog.choice(getResourcesUI("msg.header.confirm.skip"),
                getResourcesUI("btnSkipCancel.text"),
                getResourcesUI("btnSkipConfirm.text"),
                option);
        // Only the right button confirms; the left button or any other result returns false and
        // sends onUploadFailed back to its first dialog.
        return option == OPTION_RIGHT;
    }

    /** Bentuk badan dialog: pakai bentuk yang menyebut nama bila hanya satu produk gagal. */
    private String failureBody(int totalFailed, String firstProduct, String reason, boolean needsFix) {
        String core;
        // A single failure names its product, e.g. totalFailed 1 formats msg.ex.upload.one with
        // the shortened name, while 2 or more format msg.ex.upload.many with the count.
        if (totalFailed == 1) {
            core = String.format(getResourcesUI("msg.ex.upload.one"), shorten(firstProduct, MAX_NAME_CHARS));
        } else {
            core = String.format(getResourcesUI("msg.ex.upload.many"), totalFailed);
        }

        // A null or blank reason falls back to the generic unknown-reason text.
        String why = (reason == null || reason.trim().isEmpty())
                ? getResourcesUI("msg.ex.uploadunknown")
                : shorten(reason, MAX_REASON_CHARS);
        String tail = getResourcesUI(needsFix ? "msg.ex.upload.tailfix" : "msg.ex.upload.tailretry");

        // Layout: count line, reason line, blank line, then the fix or retry hint.
        return core + "\n" + why + "\n\n" + tail;
    }

    private static String shorten(String text, int max) {
        // Null becomes empty and whitespace runs, newlines included, collapse to one space; longer
        // text keeps max - 3 characters plus three dots, e.g. 75 characters with max 60 become 57
        // plus dots. max must be at least 3 or substring throws.
        String flat = text == null ? "" : text.replaceAll("\\s+", " ").trim();
        return flat.length() <= max ? flat : flat.substring(0, max - 3).trim() + "...";
    }

    /**
     * Lanjut tanpa produk: antrean produk dikosongkan lalu registrasi
     * diselesaikan.
     */
    private void skip() {
        LOGGER.info("Melewati {} produk yang gagal diunggah",
                RegistrationDraft.getInstance().getProducts().size());
        // The count is logged first because this clear empties the very list it reads.
        RegistrationDraft.getInstance().getProducts().clear();
        // finish runs in a later event-queue task, after the current dialog handling has returned;
        // a RuntimeException from it is shown through MessageUtil instead of propagating.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    RegistrationFlowMgr.getInstance().finish();
                } catch (RuntimeException ex) {
                    // Tampilkan kegagalannya, bukan menelannya diam-diam.
                    MessageUtil.showAutoErrorMessage(getResourcesUI("msg.header.ex.skip"),
                            getResourcesUI("msg.ex.skip"),
                            ex, LOGGER);
                }
            }
        });
    }

    private void chooseLeft(boolean needsFix) {
        if (needsFix) {
            // The left button means skip when fixing is needed, and otherwise returns to the
            // product list through openProductSetup.
            skip();
            return;
        }
        RegistrationFlowMgr.getInstance().openProductSetup();
    }

    private void chooseRight(boolean needsFix) {
        if (needsFix) {
            RegistrationFlowMgr.getInstance().openProductSetup();
            return;
        }
        // Retry restarts the whole upload from a reset bar.
        flowStarted();
    }

    // Kursor sibuk selama unggah berjalan.
    @Override
    public void showLoading() {
        ScreenManager.setCursorThinking(this);
    }

    @Override
    public void hideLoading() {
        // Restores the normal cursor set by showLoading.
        ScreenManager.setCursorDefault(this);
    }

    /**
     * Ambil message dari resources UI
     * @param key key resource
     * @return value untuk UI
     */
    @Override
    public String getResourcesUI(String key) {
        // Looks the key up through getClass(), so resources are resolved for the runtime class.
        return l.getMessageUI(getClass(), key);
    }

    /**
     * Ambil message dari resources BL
     * @param key key resource
     * @return value untuk BL
     */
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    /**
     * Ambil message dari resources Library
     * @param key key resource
     * @return value untuk Library
     */
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
