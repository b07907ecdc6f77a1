package com.galdenix.beepos.view.impl.registration;

import com.galdenix.bee.xls.XlsGridReader;
import com.galdenix.beepos.view.component.BText;
import com.galdenix.beepos.view.component.PosTheme;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Modal progress dialog shown while a file is read and parsed. The dialog
 * hosts a {@link SwingWorker} that publishes row progress to the UI and then
 * closes itself once parsing finishes.
 *
 * <p>Usage: call {@link #read(java.awt.Window, File)} which opens the dialog,
 * runs the parse on a background thread, and returns the populated reader
 * once the dialog disposes. Any parse failure is rethrown.</p>
 */
public class DlgFileRead extends JDialog implements ResourceGetter {
    private final LocaleInstance l = LocaleInstance.getInstance();

    private final JProgressBar progressBar = new JProgressBar();

    /** Minimum time the progress bar stays on screen so a fast parse does not
     * flash open and shut. */
    private static final int MIN_PROGRESS_MS = 400;

    /** Result + failure of the background read, available once the dialog closes. */
    XlsGridReader reader;
    Exception failure;

    private DlgFileRead(Window owner) {
        // APPLICATION_MODAL blocks input to every other window of the application while the file
        // is read.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        setTitle("");
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);   // not closeable mid-read
        buildLayout();
        setResizable(false);
        pack();
        // Positioned after pack() so centring uses the final size.
        setLocationRelativeTo(owner);
    }

    /**
     * Read {@code file} behind a progress dialog.
     *
     * @return the populated {@link XlsGridReader}
     * @throws Exception if the parse failed
     */
    public static XlsGridReader read(Window owner, File file) throws Exception {
        DlgFileRead dlg = new DlgFileRead(owner);
        dlg.start(file);           // blocks (modally) until the worker is done
        // failure is checked first; when it is set, reader was never assigned and is null.
        if (dlg.failure != null) throw dlg.failure;
        return dlg.reader;
    }

    private void buildLayout() {
        JPanel content = new JPanel(new GridBagLayout());
        content.setBackground(Color.WHITE);

        // Static title.
        BText lblTitle = new BText();
        lblTitle.setText(getResourcesUI("title"));
        lblTitle.setFont(PosTheme.bold(18));
        lblTitle.setForeground(PosTheme.BRAND);
        lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
        content.add(lblTitle, gbc(0, new Insets(26, 28, 0, 28)));

        // The one progress indicator: opening -> rows read -> percent.
        progressBar.setBackground(new Color(240, 241, 244));
        progressBar.setForeground(PosTheme.BRAND);
        progressBar.setFont(PosTheme.bold(14));
        progressBar.setBorderPainted(false);
        progressBar.setStringPainted(true);
        progressBar.setIndeterminate(true);
        progressBar.setString(getResourcesUI("opening"));
        Dimension barSize = new Dimension(460, 42);
        progressBar.setPreferredSize(barSize);
        progressBar.setMinimumSize(barSize);
        content.add(progressBar, gbc(1, new Insets(20, 28, 28, 28)));

        setContentPane(content);
    }

    private GridBagConstraints gbc(int y, Insets insets) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = y;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = insets;
        return c;
    }

    /** Start the SwingWorker, show modally, dispose once the worker finishes. */
    private void start(File file) {
        final long started = System.currentTimeMillis();
        // The worker must be started before setVisible below. That call blocks until dispose(),
        // which only the worker's done() triggers.
        new SwingWorker<XlsGridReader, int[]>() {
            @Override protected XlsGridReader doInBackground() throws Exception {
                // Each callback fires on this background thread; publish ships the
                // {read, total} counts to the UI thread (process).
                XlsGridReader r = new XlsGridReader()
                        .onProgress(new XlsGridReader.Progress() {
                            @Override public void opened(int totalRows) {
                                // Publishing 0 read when the file opens switches the bar out of
                                // indeterminate mode before any row arrives.
                                publish(new int[]{0, totalRows});
                            }
                            @Override public void rowRead(int read, int totalRows) {
                                publish(new int[]{read, totalRows});
                            }
                        });
                r.read(file);
                return r;
            }

            @Override protected void process(List<int[]> chunks) {
                // Only the newest counts matter.
                int[] latest = chunks.get(chunks.size() - 1);
                showRows(latest[0], latest[1]);
            }

            @Override protected void done() {
                try {
                    reader = get();
                } catch (ExecutionException ex) {
                    // The task's own exception is unwrapped. A cause that is not an Exception,
                    // such as an Error, stays wrapped in the ExecutionException.
                    failure = ex.getCause() instanceof Exception
                            ? (Exception) ex.getCause() : ex;
                } catch (InterruptedException ex) {
                    failure = ex;
                }
                // Linger just long enough to be seen, then close.
                int wait = (int) Math.max(0,
                        MIN_PROGRESS_MS - (System.currentTimeMillis() - started));
                // The Swing Timer fires on the event thread. It is non-repeating, so dispose()
                // runs exactly once, after done() has set reader or failure.
                Timer t = new Timer(wait, new ActionListener() {
                    @Override public void actionPerformed(ActionEvent e) { dispose(); }
                });
                t.setRepeats(false);
                t.start();
            }
        }.execute();

        setVisible(true);   // blocks here (modal) until dispose() above
    }

    /** Show rows read / total with percent, switching out of the opening
     * indeterminate state. Called on the EDT via SwingWorker.process. */
    final void showRows(int read, int total) {
        progressBar.setIndeterminate(false);
        // A total of 0 would give a zero maximum, so at least 1 is used.
        progressBar.setMaximum(Math.max(1, total));
        progressBar.setValue(read);
        // Integer percent truncates: 37 of 200 rows gives 3700 / 200 = 18. An empty file shows
        // 100.
        int pct = total == 0 ? 100 : read * 100 / total;
        progressBar.setString(
                String.format(getResourcesUI("rows"), read, total, pct));
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(DlgFileRead.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(DlgFileRead.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(DlgFileRead.class, key);
    }
}
