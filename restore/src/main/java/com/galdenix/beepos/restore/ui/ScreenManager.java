/*
 * Static helpers for the restore UI's windows: centering a component on a monitor, building
 * centered rectangles, making Enter move keyboard focus, showing a wait cursor, going full screen
 * and setting a frame icon. `setParent` stores the frame that `setCenter` uses to pick a monitor.
 * Each `setCenter` call also overwrites the cached `SCREEN` size. `createCenteredRectangle` and
 * `getSCREEN` therefore reflect the monitor chosen by the last centering, not always the default
 * one. `initListener` forwards each paint event to `ResizeUIMgr` observers.
 */
package com.galdenix.beepos.restore.ui;

import com.galdenix.beepos.confui.ResizeUIMgr;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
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

public class ScreenManager {

    /**
     * Starts as the default toolkit screen size. It is replaced by the bounds size of whichever
     * monitor `setCenter` last chose.
     */
    private static Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();
    /**
     * Stays null until `setParent` is called. While null, `setCenter` always uses device 0 and
     * `getWidthParent` fails with a `NullPointerException`.
     */
    private static JFrame parent;

    public static final String ENTER = "ENTER";
    public static int WIDTH_MAX_SMALLRESOLUTION = 1250;

    public static void setParent(JFrame parentFrm) {
        parent = parentFrm;
    }

    /**
     * Util Listener
     */
    public static void initListener() {
        // 8192 is the AWT paint event mask
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            // Each call to `initListener` registers another listener, so calling it twice makes
            // every paint event notify the observers twice.
            @Override
            public void eventDispatched(AWTEvent event) {
                ResizeUIMgr.getInstance().notifyObserver();
            }
        }, 8192L);
    }

    /**
     * Requires `setParent` to have been called first.
     */
    public static int getWidthParent() {
        return parent.getSize().width;
    }

    /**
     * Util Keyboard
     */
    public static void addEnterTransversalKeyForward(String param) {
        // The default traversal set is copied into a new `HashSet` because
        // `getDefaultFocusTraversalKeys` returns an unmodifiable set. The string must be a key
        // stroke description that `KeyStroke` can parse, such as "ENTER". Adding a key that is
        // already present changes nothing.
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(param));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    public static void addEnterTransversalKeyForward() {
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    public static void removeEnterTransversalKeyForward() {
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.remove(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Util Rectangle
     */
    public static Rectangle createCenteredRectangle(int width, int height) {
        // Centers on the cached `SCREEN` size only, not on a monitor's origin. For example,
        // 1920x1080 with 800x600 gives x=560, y=240.
        int x = SCREEN.width / 2 - width / 2;
        int y = SCREEN.height / 2 - height / 2;
        return new Rectangle(x, y, width, height);
    }

    /**
     * Util Component
     */
    public static void setCenter(Component component) {

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();
        int screen = 0;

        // With one monitor, or no parent, the first device returned by the environment is used.
        if (parent != null && gd.length > 1) {
            int locationParentX = parent.getX();
            // A parent at x=0 is treated as being on device 0 and skips the search.
            if (locationParentX != 0) {
                List<Integer> listInitPositionXScreen = new ArrayList<>();
                for (int i = 0; i < gd.length; i++) {
                    int x = gd[i].getDefaultConfiguration().getBounds().x;
                    listInitPositionXScreen.add(x);
                }
                // sort PositionXScreen
                List<Integer> listInitPositionXScreenSorted = listInitPositionXScreen.stream().
                        sorted().
                        collect(Collectors.toList());

                int index = 0;
                // A parent left of every screen start is clamped to the leftmost screen.
                if (locationParentX < listInitPositionXScreenSorted.get(0)) {
                    locationParentX = listInitPositionXScreenSorted.get(0);
                }
                // Finds the pair of adjacent sorted screen starts that encloses the parent's x. If
                // no earlier pair matches, the last index is chosen.
                for (int i = 0; i < listInitPositionXScreenSorted.size(); i++) {
                    if (i >= listInitPositionXScreenSorted.size() - 1) {
                        if (i == listInitPositionXScreenSorted.size() - 1) {
                            index = i;
                        }
                        continue;
                    }
                    int x = listInitPositionXScreenSorted.get(i);
                    int xafter = listInitPositionXScreenSorted.get(i + 1);
                    if (locationParentX < x || locationParentX > xafter) {
                        continue;
                    }
                    // Moves to the next screen when more than half of the parent lies right of its
                    // start. For example, with starts 0 and 1920 and width 800, x=1500 gives 2300
                    // > 2320, which is false, so screen 0. x=1600 gives 2400 > 2320, so screen 1.
                    if (locationParentX + parent.getWidth() > (xafter + parent.getWidth() / 2)) {
                        index = i + 1;
                        break;
                    }
                    index = i;
                    break;
                }
                // look position
                int tmp = listInitPositionXScreenSorted.get(index);
                // Maps the chosen sorted start back to a device index. If two devices share the
                // same x, the first one wins.
                for (int i = 0; i < gd.length; i++) {
                    int x = gd[i].getDefaultConfiguration().getBounds().x;
                    if (x == tmp) {
                        screen = i;
                        break;
                    }
                }
            }
        }

        // x is offset by the chosen screen's left edge. y is derived from the screen height alone,
        // with no vertical origin added.
        int x = gd[screen].getDefaultConfiguration().getBounds().x + gd[screen].getDefaultConfiguration().getBounds().width / 2 - component.getWidth() / 2;
        int y = gd[screen].getDefaultConfiguration().getBounds().height / 2 - component.getHeight() / 2;

        // Updates the cache that `createCenteredRectangle` and `getSCREEN` read.
        SCREEN = gd[screen].getDefaultConfiguration().getBounds().getSize();
        component.setLocation(x, y);
    }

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
     * Returns the cached size, which may belong to a non-default monitor after `setCenter`.
     */
    public static Dimension getSCREEN() {
        return SCREEN;
    }

    /**
     * Asks the toolkit again on every call, so unlike `getSCREEN` it ignores the monitor
     * `setCenter` chose.
     */
    public static Dimension getDimension() {
        return Toolkit.getDefaultToolkit().getScreenSize().getSize();
    }

    /**
     * Util Cursor
     */
    public static void setCursorThinking(Component component) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // flush the display so the cursor change shows at once
        Toolkit.getDefaultToolkit().sync();

    }

    public static void setCursorDefault(Component component) {
        component.setCursor(Cursor.getDefaultCursor());

        // flush the display so the cursor change shows at once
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

    public static JFrame getParent() {
        return parent;
    }

    /**
     * Menampilkan form dalam posisi fullscreen tanpa border windows
     */
    public static void setFullScreen(JFrame frame) {
        // Always uses the default screen device, whichever monitor the parent is on.
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = environment.getDefaultScreenDevice();
        device.setFullScreenWindow(frame);
    }

    public static void setImage(JFrame frame) {
        // The image is resolved as a classpath resource through the frame's class.
        ImageIcon icon = new ImageIcon(frame.getClass().getResource("/com/galdenix/beepos/view/component/images/icon/logo_bee.png"));
        frame.setIconImage(icon.getImage());
    }

}
