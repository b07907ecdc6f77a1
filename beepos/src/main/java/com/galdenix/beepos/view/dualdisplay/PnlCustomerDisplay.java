/*
 * Builds the customer-facing display: a slide area filling the centre and a 480-pixel info column
 * on the east, whose CardLayout switches between the running total and the QRIS card. Two Swing
 * timers drive it: one advances the slides, and the other polls the sale's master data set every
 * half second and rewrites the total; both stop in removeNotify. The payment screen moves through
 * a QRIS payment by calling displayQRIS, updateTimerQRIS, displayPaymentSuccess and clearQRIS.
 * clearQRIS returns to the total card and also closes any change popup opened by
 * displayPaymentAmountSummary. Swing timers fire on the event thread, so timer work and the
 * screen's calls share that thread.
 */
package com.galdenix.beepos.view.dualdisplay;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.util.CustomerChangeDisplayPolicy;
import com.galdenix.beepos.util.UHelp;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Content of the customer display: the promotion slides on the left and, on the right, the running
 * total of the sale, or the QRIS code with its amount and countdown while a QRIS payment is open.
 * The slides come from the slide folder that the settings screen fills and rotate every
 * customer.display.slider.period seconds.
 */
public class PnlCustomerDisplay extends JPanel {

    /**
     * Names under which the two info panels are added to pnlInfo and later shown by cardInfo.
     */
    private static final String CARD_TOTAL = "total";
    private static final String CARD_QRIS = "qris";
    private static final Color RED = new Color(192, 0, 15);

    private final SaleTrans saleTrans;
    private final CardLayout cardInfo = new CardLayout();
    private final JPanel pnlInfo = new JPanel(cardInfo);
    private final JLabel lblSlide = new JLabel("", SwingConstants.CENTER);
    private final JLabel lblTotal = label("", 48, RED);
    private final JLabel lblQris = new JLabel("", SwingConstants.CENTER);
    private final JLabel lblQrisAmount = label("", 32, RED);
    private final JLabel lblQrisTimer = label("", 20, Color.DARK_GRAY);
    /**
     * Sorted image files; the array stays empty when the folder is missing or holds no images, and
     * nextSlide then does nothing.
     */
    private File[] slides = new File[0];
    /**
     * Starts at -1 so that the first advance shows slide 0.
     */
    private int slideIndex = -1;
    /**
     * Created on the first summary and reused after that; clearQRIS disposes it and sets it back
     * to null.
     */
    private DlgCustomerChange dlgChange;
    private final Timer slideTimer;
    private final Timer totalTimer;

    public PnlCustomerDisplay(SaleTrans saleTrans) {
        this.saleTrans = saleTrans;
        initComponents();
        loadSlides();
        // Default period in seconds; a setting of "0" or "-3" is raised to 1 second by the
        // Math.max below, and a value that does not parse keeps 5.
        int period = 5;
        try {
            period = Integer.parseInt(SystemProperties.getDefault().getSystemProperty("customer.display.slider.period"));
        } catch (Exception e) {
            // a missing or bad value keeps 5 seconds
        }
        slideTimer = new Timer(Math.max(1, period) * 1000, e -> nextSlide());
        // The total is read from the sale on the cashier's screen; reading a column does not move
        // the data set's cursor.
        totalTimer = new Timer(500, e -> refreshTotal());
        slideTimer.start();
        totalTimer.start();
        // The first slide is tried once layout has run; if lblSlide still has no width, nextSlide
        // skips and the slide timer's first tick shows it instead.
        SwingUtilities.invokeLater(this::nextSlide);
    }

    /** The timers stop when the display window is disposed. */
    @Override
    public void removeNotify() {
        // Stopping the timers ends their ticks, which would otherwise keep refreshing this panel
        // after the window has gone.
        slideTimer.stop();
        totalTimer.stop();
        super.removeNotify();
    }

    /**
     * Centred bold label; the X alignment centres it inside the vertical boxes.
     */
    private static JLabel label(String text, int size, Color color) {
        JLabel lbl = new JLabel(text, SwingConstants.CENTER);
        lbl.setFont(new Font("Dialog", Font.BOLD, size));
        lbl.setForeground(color);
        lbl.setAlignmentX(CENTER_ALIGNMENT);
        return lbl;
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        lblSlide.setOpaque(true);
        lblSlide.setBackground(Color.WHITE);
        add(lblSlide, BorderLayout.CENTER);

        // A GridBagLayout holding one child with default constraints centres the box both ways
        // within the column.
        JPanel pnlTotal = new JPanel(new GridBagLayout());
        JPanel boxTotal = box();
        boxTotal.add(label("TOTAL BELANJA", 24, Color.DARK_GRAY));
        boxTotal.add(lblTotal);
        pnlTotal.add(boxTotal);

        JPanel pnlQris = new JPanel(new GridBagLayout());
        JPanel boxQris = box();
        boxQris.add(label("SCAN QRIS", 24, Color.DARK_GRAY));
        lblQris.setAlignmentX(CENTER_ALIGNMENT);
        boxQris.add(lblQris);
        boxQris.add(lblQrisAmount);
        boxQris.add(lblQrisTimer);
        pnlQris.add(boxQris);

        for (JPanel p : new JPanel[]{pnlTotal, pnlQris, pnlInfo}) {
            p.setBackground(Color.WHITE);
        }
        // BorderLayout gives the east region its preferred width and the full height, so only the
        // 480 counts and the height of 10 is ignored.
        pnlInfo.setPreferredSize(new Dimension(480, 10));
        // A one-pixel line on the left separates the info column from the slides.
        pnlInfo.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(230, 220, 220)));
        // The first card added is shown first, so the display opens on the total.
        pnlInfo.add(pnlTotal, CARD_TOTAL);
        pnlInfo.add(pnlQris, CARD_QRIS);
        add(pnlInfo, BorderLayout.EAST);
    }

    private static JPanel box() {
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        return p;
    }

    private void loadSlides() {
        // Accepts only plain files whose lower-cased name ends in .png, .jpg, .jpeg or .gif:
        // "Promo.JPG" matches, while "promo.jpg.bak" does not.
        File[] files = new File(FileInfo.getInstance().getSlidesImagesPath()).listFiles(f -> f.isFile()
                && f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif)$"));
        // listFiles returns null when the path is not a readable folder, and the empty array is
        // kept in that case.
        if (files != null) {
            // Sorted by path, so slide order follows the file names: 01.png comes before 02.png.
            Arrays.sort(files);
            slides = files;
        }
    }

    private void nextSlide() {
        if (slides.length == 0 || lblSlide.getWidth() <= 0) {
            return;
        }
        // Wraps around; with 3 slides the index runs 0, 1, 2, 0.
        slideIndex = (slideIndex + 1) % slides.length;
        ImageIcon icon = new ImageIcon(slides[slideIndex].getAbsolutePath());
        // An image that fails to load reports width -1; the index has already moved on, so the
        // next tick tries the next file.
        if (icon.getIconWidth() <= 0) {
            return;
        }
        // Scaled to fit the free area, keeping the aspect ratio.
        double scale = Math.min((double) lblSlide.getWidth() / icon.getIconWidth(),
                (double) lblSlide.getHeight() / icon.getIconHeight());
        // Each size is kept at 1 or more because getScaledInstance refuses a zero width or height.
        lblSlide.setIcon(new ImageIcon(icon.getImage().getScaledInstance(
                Math.max(1, (int) (icon.getIconWidth() * scale)), Math.max(1, (int) (icon.getIconHeight() * scale)),
                Image.SCALE_SMOOTH)));
    }

    private void refreshTotal() {
        try {
            // An empty master data set shows 0, and a null total is turned into 0 below, so the
            // label is never blank.
            BigDecimal total = saleTrans != null && saleTrans.getDataSetMaster().getRowCount() > 0
                    ? saleTrans.getDataSetMaster().getBigDecimal("total") : BigDecimal.ZERO;
            lblTotal.setText("Rp " + UHelp.formatCurrency(total == null ? BigDecimal.ZERO : total));
        } catch (Exception e) {
            // the sale is being rebuilt; the next tick shows it
        }
    }

    /**
     * Switches to the QRIS card with the code image and amount, showing Rp 0 for a null amount;
     * the countdown stays empty until updateTimerQRIS sets it.
     */
    public void displayQRIS(ImageIcon qrIcon, BigDecimal amount) {
        lblQris.setIcon(qrIcon);
        // Clears the text that displayPaymentSuccess may have left, so the code image shows on its
        // own.
        lblQris.setText(null);
        lblQrisAmount.setText("Rp " + UHelp.formatCurrency(amount == null ? BigDecimal.ZERO : amount));
        lblQrisTimer.setText("");
        cardInfo.show(pnlInfo, CARD_QRIS);
    }

    /**
     * Changes only the countdown text and colour without switching cards, so the change is visible
     * only while the QRIS card is up.
     */
    public void updateTimerQRIS(String text, Color color) {
        lblQrisTimer.setText(text);
        lblQrisTimer.setForeground(color);
    }

    public void clearQRIS() {
        lblQris.setIcon(null);
        lblQrisAmount.setText("");
        lblQrisTimer.setText("");
        if (dlgChange != null) {
            dlgChange.dispose();
            dlgChange = null;
        }
        // Returns to the running total after the code, the amount, the countdown and any change
        // popup are cleared.
        cardInfo.show(pnlInfo, CARD_TOTAL);
    }

    public void displayPaymentSuccess() {
        lblQris.setIcon(null);
        // Reuses the QRIS card, with the image label carrying the message instead; the next
        // displayQRIS clears this text again.
        lblQris.setText("PEMBAYARAN BERHASIL");
        lblQris.setFont(new Font("Dialog", Font.BOLD, 28));
        lblQris.setForeground(new Color(0, 140, 60));
        lblQrisTimer.setText("");
        cardInfo.show(pnlInfo, CARD_QRIS);
    }

    /**
     * Shows the paid amount, the total and the change (or the amount still owed) in a popup over
     * the display, when the change policy allows it for this kind of transaction.
     */
    public void displayPaymentAmountSummary(BigDecimal bayar, BigDecimal total, BigDecimal kembali,
            CustomerChangeDisplayPolicy.Kind kind, boolean viaQris, DlgCustomerChange.PaymentBreakdown rincian) {
        // The policy decides from the transaction kind, whether QRIS was used and the change
        // amount; when it declines, no popup is created or updated.
        if (!CustomerChangeDisplayPolicy.shouldShow(kind, viaQris, kembali)) {
            return;
        }
        if (dlgChange == null) {
            // The owner is the window holding this panel, so the popup belongs to the customer
            // display.
            dlgChange = new DlgCustomerChange(SwingUtilities.getWindowAncestor(this));
        }
        dlgChange.setDetailKembalian(bayar, total, kembali, rincian);
        // Packed again each time because a new breakdown may need a different size.
        dlgChange.pack();
        dlgChange.setLocationRelativeTo(this);
        dlgChange.setVisible(true);
    }
}
