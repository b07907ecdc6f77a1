/*
 * Shows a full-screen, undecorated, non-focusable frame holding a PnlCustomerDisplay for a sale,
 * on a monitor other than the default one. showOnSecondaryScreen is the entry point. It disposes
 * any existing customer frame, checks the enable property and needs at least two screens before
 * creating a new frame. The static activeInstance tracks that frame, so getCustomerDisplay can
 * return its panel. closeSecondaryScreen clears it and disposes every displayable instance.
 * Listeners log window state and geometry changes, and minimizing the frame closes it unless it is
 * in single-screen mode.
 */
package com.galdenix.beepos.view.dualdisplay;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.i18n.LocaleInstance;

import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrmCustomerDisplay extends JFrame {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrmCustomerDisplay.class);
    private static final boolean DEV_FORCE_SINGLE_SCREEN = false; 
    
    /**
     * Static lookup, so the static entry points can build localized log messages without an
     * instance.
     */
    private static String getResourcesUI(String key) {
        return LocaleInstance.getInstance().getMessageUI(FrmCustomerDisplay.class, key);
    }
    
    private PnlCustomerDisplay pnlCustomer;
    private final SaleTrans saleTrans;
    /**
     * Set only by showDevModeOnPrimaryScreen; when true, minimizing the window no longer closes
     * it.
     */
    private boolean devModeSingleScreen = false;

    public FrmCustomerDisplay(SaleTrans saleTrans) {
        this.saleTrans = saleTrans;
        initComponents();
        initCustomComponents();
    }

    private void initComponents() {
        // Must be set before the frame becomes displayable; the constructor runs before any
        // setVisible call.
        setUndecorated(true); 
        // Window close requests are ignored; the frame goes away only through dispose, as done in
        // closeSecondaryScreen.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        pnlCustomer = new PnlCustomerDisplay(saleTrans);
        add(pnlCustomer);
    }

    private void initCustomComponents() {
        ScreenManager.setImage(this);

        addWindowStateListener(e -> {
            String logmessage = MessageFormat.format(getResourcesUI("log.windowstate"),
                    e.getOldState(), e.getNewState());
            LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, logmessage);
            
            // State is a bit mask, so ICONIFIED combined with MAXIMIZED_BOTH still matches. A
            // minimized customer screen is disposed, not restored.
            if (!devModeSingleScreen && (e.getNewState() & Frame.ICONIFIED) != 0) {
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.iconified"));
                closeSecondaryScreen();
            }
        });
        
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                String logmessage = MessageFormat.format(getResourcesUI("log.componentmoved"),
                        FrmCustomerDisplay.this.getBounds());
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, logmessage);
            }
            @Override
            public void componentResized(ComponentEvent e) {
                String logmessage = MessageFormat.format(getResourcesUI("log.componentresized"),
                        FrmCustomerDisplay.this.getBounds());
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, logmessage);
            }
        });
    }

    private static boolean isDualDisplayEnabled() {
        String enabled = SystemProperties.getDefault().getSystemProperty("customer.display.enabled");
        // Only an explicit "false", in any letter case, disables the display. A missing property
        // or any other value leaves it enabled.
        return !"false".equalsIgnoreCase(enabled);
    }

    public static void showOnSecondaryScreen(SaleTrans saleTrans) {
        LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.initstart"));
        try {
            // Closing first means at most one customer frame exists, and a disabled or
            // single-screen setup ends with none.
            closeSecondaryScreen();
            if (!isDualDisplayEnabled()) {
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.disabled"));
                return;
            }
            
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] screens = ge.getScreenDevices();

            String logCount = MessageFormat.format(getResourcesUI("log.screen.count"), screens.length);
            LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, logCount);
            for (int i = 0; i < screens.length; i++) {
                String logDetail = MessageFormat.format(getResourcesUI("log.screen.detail"),
                        i, screens[i].getIDstring(), screens[i].getDefaultConfiguration().getBounds());
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, logDetail);
            }

            // At least two screens are needed; the first device that is not the primary screen
            // becomes the customer screen.
            if (screens.length <= 1) {
                LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.screen.single"));
                return;
            }

            // Takes the first device that differs from the default one. With [default, B] or [B,
            // default], B is chosen; screens[1] is used only if every device equals the default.
            GraphicsDevice primary = ge.getDefaultScreenDevice();
            GraphicsDevice customerScreen = screens[1];
            for (GraphicsDevice screen : screens) {
                if (!screen.equals(primary)) {
                    customerScreen = screen;
                    break;
                }
            }
            showOnMonitor(saleTrans, customerScreen);
        } catch (Exception e) {
            LogHelper.setLogErrorAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.error.init"), e);
        }
    }

    private static void showOnMonitor(SaleTrans saleTrans, GraphicsDevice monitor) {
        FrmCustomerDisplay frame = new FrmCustomerDisplay(saleTrans);
        // Recorded before the frame is shown, so getCustomerDisplay returns its panel as soon as
        // this returns.
        activeInstance = frame;
        
        // The monitor's bounds are in virtual desktop coordinates, so applying them places and
        // sizes the frame over exactly that monitor.
        Rectangle bounds = monitor.getDefaultConfiguration().getBounds();
        LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class,
                getResourcesUI("log.info.showOnMonitor.bounds") + bounds);
        
        frame.setBounds(bounds);
        // Keeps the customer frame from taking focus away from the cashier's window.
        frame.setFocusableWindowState(false);
        frame.setVisible(true);
        frame.setAlwaysOnTop(true);
        
        LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class, getResourcesUI("log.info.showOnMonitor.success"));
    }

    private static void showDevModeOnPrimaryScreen(SaleTrans saleTrans, GraphicsDevice primary) {
        FrmCustomerDisplay frame = new FrmCustomerDisplay(saleTrans);
        frame.devModeSingleScreen = true; 
        activeInstance = frame;

        Rectangle screenBounds = primary.getDefaultConfiguration().getBounds();
        // The window is two thirds of the primary screen and centred on it. On a 1920×1080 screen
        // at the origin this gives 1280×720 at (320, 180).
        int w = (screenBounds.width * 2) / 3;
        int h = (screenBounds.height * 2) / 3;

        // Allowed only because the new frame is not yet displayable; it gets a title bar and can
        // take focus and be resized.
        frame.setUndecorated(false);
        frame.setFocusableWindowState(true);
        frame.setResizable(true);
        frame.setTitle("Customer Display (DEV MODE - 1 Layar)");
        frame.setBounds(
                screenBounds.x + (screenBounds.width - w) / 2,
                screenBounds.y + (screenBounds.height - h) / 2,
                w, h);
        LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class,
                getResourcesUI("log.info.showDevMode.bounds") + frame.getBounds());
        frame.setVisible(true);
    }

    private static FrmCustomerDisplay activeInstance = null;
    
    public static void closeSecondaryScreen() {
        LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class,
                getResourcesUI("log.info.closeSecondaryScreen.called") + (activeInstance != null));
        
        // Cleared before disposal, so getCustomerDisplay returns null from here on.
        activeInstance = null;
        int disposed = 0;
        
        // Scans every window of the application, not just the tracked instance, so stray customer
        // frames are disposed too. Already-disposed frames are skipped by the displayable check.
        for (Window window : Window.getWindows()) {
            if (window instanceof FrmCustomerDisplay && window.isDisplayable()) {
                window.dispose();
                disposed++;
            }
        }
        
        if (disposed > 0) {
            LogHelper.setLogInfoAuto(LOGGER, FrmCustomerDisplay.class,
                    getResourcesUI("log.info.closeSecondaryScreen.success") + disposed);
        }
    }

    /**
     * Returns null when no customer frame is active, so callers must check before updating the
     * panel.
     */
    public static PnlCustomerDisplay getCustomerDisplay() {
        if (activeInstance != null) {
            return activeInstance.pnlCustomer;
        }
        return null;
    }
}
