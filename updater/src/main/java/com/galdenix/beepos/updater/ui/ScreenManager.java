/*
 * Static screen helpers for the updater's windows. They centre a component on the monitor that
 * holds the registered parent frame, add or remove Enter as a global forward-focus key, switch
 * between wait and default cursors, and set full screen and the frame icon. State lives in two
 * static fields. parent is set by setParent and is required by getWidthParent. SCREEN starts as
 * the toolkit's screen size and is replaced by each setCenter call with the size of the chosen
 * monitor, which createCenteredRectangle then uses.
 */
package com.galdenix.beepos.updater.ui;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

/**
 * Screen Manager
 */
public class ScreenManager {

    /**
     * Overwritten by every setCenter call with the chosen monitor's size; read by
     * createCenteredRectangle.
     */
    private static Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Null until setParent is called. While null, setCenter always uses device 0 and
     * getWidthParent throws NullPointerException.
     */
    private static JFrame parent;

    public static final String ENTER = "ENTER";
    public static int WIDTH_MAX_SMALLRESOLUTION = 1250;

    public static void setParent(JFrame parentFrm) {
        parent = parentFrm;
    }

    public static int getWidthParent() {
        return parent.getSize().width;
    }

    /**
     * The default key set is read-only, so it is copied into a HashSet, changed and installed
     * again. This affects every component without traversal keys of its own.
     * KeyStroke.getKeyStroke returns null for a string it cannot parse, and
     * setDefaultFocusTraversalKeys rejects a set containing null with IllegalArgumentException.
     */
    public static void addEnterTransversalKeyForward(String key) {
        Set set = new HashSet(
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(key));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Same as above with ENTER; the set ignores a duplicate, so adding it twice does no harm.
     */
    public static void addEnterTransversalKeyForward() {
        Set set = new HashSet(
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * If Enter was never added, the set is unchanged but is still installed again.
     */
    public static void removeEnterTransversalKeyForward() {
        Set set = new HashSet(
                KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.remove(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(
                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Centres on the cached SCREEN measured from (0,0): with SCREEN at 1920x1080, an 800x600
     * request gives a rectangle at (560, 240). After setCenter has picked another monitor, only
     * that monitor's size is used, not its offset.
     */
    public static Rectangle createCenteredRectangle(int width, int height) {
        int x = (SCREEN.width / 2) - (width / 2);
        int y = (SCREEN.height / 2) - (height / 2);
        return new Rectangle(x, y, width, height);
    }

    /**
     * Picks a monitor from the parent's left edge, then centres on it. The pick runs only when
     * parent is set, there are several devices and the parent's x is not 0; otherwise the first
     * device in the array is used.
     */
    public static void setCenter(Component component) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        int screen = 0;
        if (parent != null && gd.length > 1) {
            int locationParentX = parent.getX();
            if (locationParentX != 0) {
                List<Integer> listInitPositionXScreen = new ArrayList<>();
                for (int i = 0; i < gd.length; i++) {
                    int x = gd[i].getDefaultConfiguration().getBounds().x;
                    listInitPositionXScreen.add(x);
                }
                // The left edges are sorted so that neighbouring entries bound each monitor's
                // start. A parent left of all monitors is clamped to the leftmost edge.
                List<Integer> listInitPositionXScreenSorted = listInitPositionXScreen.stream()
                        .sorted()
                        .collect(Collectors.toList());
                int index = 0;
                if (locationParentX < listInitPositionXScreenSorted.get(0)) {
                    locationParentX = listInitPositionXScreenSorted.get(0);
                }
                // For the pair [x, xafter] that contains the parent's x, the right-hand monitor
                // wins when the parent's right edge passes xafter by more than half the parent's
                // width. Example: edges 0 and 1920, parent at 1500 with width 1000 gives 2500 >
                // 2420, so index 1; with width 600 it gives 2100, which does not pass 2220, so
                // index 0. If no pair matches, the last monitor is used.
                for (int i = 0; i < listInitPositionXScreenSorted.size(); i++) {
                    if (i < listInitPositionXScreenSorted.size() - 1) {
                        int x = listInitPositionXScreenSorted.get(i);
                        int xafter = listInitPositionXScreenSorted.get(i + 1);
                        if (locationParentX >= x && locationParentX <= xafter) {
                            if ((locationParentX + parent.getWidth()) > (xafter + (parent.getWidth() / 2))) {
                                index = i + 1;
                            } else {
                                index = i;
                            }
                            break;
                        }
                    } else if (i == listInitPositionXScreenSorted.size() - 1) {
                        index = i;
                        break;
                    }
                }
                // Maps the chosen sorted edge back to a device index; the first device with that x
                // wins.
                int tmp = listInitPositionXScreenSorted.get(index);
                for (int i = 0; i < gd.length; i++) {
                    int x = gd[i].getDefaultConfiguration().getBounds().x;
                    if (x == tmp) {
                        screen = i;
                        break;
                    }
                }
            }
        }
        // x adds the monitor's left offset, while y uses only its height. A monitor at x 1920
        // sized 1920x1080 with an 800x600 component gives (2480, 240).
        int x = gd[screen].getDefaultConfiguration().getBounds().x
                + (gd[screen].getDefaultConfiguration().getBounds().width / 2) - (component.getWidth() / 2);
        int y = (gd[screen].getDefaultConfiguration().getBounds().height / 2) - (component.getHeight() / 2);
        SCREEN = gd[screen].getDefaultConfiguration().getBounds().getSize();

        component.setLocation(x, y);
    }

    /**
     * These typed overloads, like the cursor overloads below, only cast and forward to the
     * Component version.
     */
    public static void setCenter(JDialog dialog) {
        setCenter((Component) dialog);
    }

    public static void setCenter(JWindow window) {
        setCenter((Component) window);
    }

    public static void setCenter(JFrame frame) {
        setCenter((Component) frame);
    }

    public static void setCenter(JInternalFrame iFrame) {
        setCenter((Component) iFrame);
    }

    /**
     * Reads the toolkit size fresh, ignoring the SCREEN cache.
     */
    public static Dimension getDimension() {
        return Toolkit.getDefaultToolkit().getScreenSize().getSize();
    }

    public static void setCursorThinking(Component component) {
        // sync flushes the toolkit's pending graphics state, so the cursor change is pushed out at
        // once.
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Toolkit.getDefaultToolkit().sync();
    }

    public static void setCursorDefault(Component component) {
        component.setCursor(Cursor.getDefaultCursor());
        Toolkit.getDefaultToolkit().sync();
    }

    public static void setCursorThinking(JFrame frame) {
        setCursorThinking((Component) frame);
    }

    public static void setCursorDefault(JFrame frame) {
        setCursorDefault((Component) frame);
    }

    public static void setCursorThinking(JInternalFrame iFrame) {
        setCursorThinking((Component) iFrame);
    }

    public static void setCursorDefault(JInternalFrame iFrame) {
        setCursorDefault((Component) iFrame);
    }

    public static void setCursorThinking(JBDialog dialog) {
        setCursorThinking((Component) dialog);
    }

    public static void setCursorDefault(JBDialog dialog) {
        setCursorDefault((Component) dialog);
    }

    public static void setCursorThinking(JPanel panel) {
        setCursorThinking((Component) panel);
    }

    public static void setCursorDefault(JPanel panel) {
        setCursorDefault((Component) panel);
    }

    /**
     * @return the parent
     */
    public static JFrame getParent() {
        return parent;
    }

    public static void setFullScreen(JFrame frame) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Always uses the default device, whatever monitor setCenter picked.
        GraphicsDevice device = environment.getDefaultScreenDevice();
        device.setFullScreenWindow(frame);
    }

    public static void setImage(JFrame frame) {
        // Loaded from the classpath through the frame's class. A missing resource gives a null
        // URL, and ImageIcon then throws NullPointerException.
        ImageIcon icon = new ImageIcon(frame.getClass().getResource("/com/galdenix/beepos/view/component/images/icon/logo_bee.png"));
        frame.setIconImage(icon.getImage());
    }

}
