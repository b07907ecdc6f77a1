/*
 * Holds static helpers for Swing windows that share one stored parent frame. setParent must be
 * called first for two-monitor centering and for listing the parent's components; without it,
 * centering uses the first screen and the list is empty. Other helpers change the global forward
 * focus keys, set wait or default cursors, enter full-screen mode and set the window icon.
 */
package com.galdenix.beepos.view;

import com.galdenix.lib.dataswing.JBDialog;

import java.awt.Component;
import java.awt.Container;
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

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScreenManager.class);

    /**
     * Read once when the class loads, so later changes to the screen resolution are not seen by
     * centering.
     */
    private static final Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * Null until setParent is called; setCenter and getAllComponentsParent read it.
     */
    private static JFrame parent;
    
    public static final String ENTER = "ENTER";

    public static void setParent(final JFrame parentFrm) {
        parent = parentFrm;
    }
    
    /**
     * The default traversal set is unmodifiable, so it is copied into a new HashSet, changed, and
     * stored back. This changes the global default for every component that uses default keys, and
     * adding a key already present changes nothing.
     */
    public static void addEnterTransversalKeyForward(String keyStroke) {
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(keyStroke));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }
    
    public static void addEnterTransversalKeyForward() {
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }
    
    /**
     * Removing Enter when it is not in the set leaves the keys as they were.
     */
    public static void removeEnterTransversalKeyForward() {
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.remove(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Integer division truncates: on a 1920x1080 screen a 400x300 rectangle gets x = 960 - 200 =
     * 760 and y = 540 - 150 = 390. Sizes larger than the screen give negative coordinates.
     */
    public static Rectangle createCenteredRectangle(final int width, final int height) {
        final int x = SCREEN.width / 2 - width / 2;
        final int y = SCREEN.height / 2 - height / 2;
        return new Rectangle(x, y, width, height);
    }

    public static void setCenter(final Component component) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();

        // with two monitors, use the second one when the parent frame lies mostly on it
        int screen = 0;
        // The test asks whether the parent's right edge passes the first monitor's width by more
        // than half the parent's width. With a 1920-wide first monitor and an 800-wide parent, x =
        // 1500 gives 2300, which is not over 2320, while x = 1600 gives 2400 and picks screen 1.
        // Any device count other than two keeps screen 0.
        if (gd.length == 2 && parent != null) {
            if (parent.getX() + parent.getWidth() > gd[0].getDefaultConfiguration().getBounds().width
                    + parent.getWidth() / 2) {
                screen = 1;
            }
        }

        int x;
        if (screen > 0) {
            // This centres on the second monitor placed right of the first: with a first monitor
            // at x 0 and width 1920, a second 1280 wide and a 400-wide component, x = 0 + 1920 +
            // 640 - 200 = 2360.
            x = gd[screen - 1].getDefaultConfiguration().getBounds().x
                    + gd[screen - 1].getDefaultConfiguration().getBounds().width
                    + gd[screen].getDefaultConfiguration().getBounds().width / 2
                    - component.getWidth() / 2;
        } else {
            x = SCREEN.width / 2 - component.getWidth() / 2;
        }
        // The vertical position always comes from SCREEN, whichever monitor was chosen.
        int y = SCREEN.height / 2 - component.getHeight() / 2;
        component.setLocation(x, y);
    }

    public static void setCenter(final JDialog dialog) {
        // The cast selects the Component overload; without it this call would resolve to itself
        // and recurse forever.
        setCenter((Component) dialog);
    }

    public static void setCenter(final JWindow window) {
        setCenter((Component) window);
    }

    public static void setCenter(final JFrame frame) {
        setCenter((Component) frame);
    }

    public static void setCenter(final JInternalFrame iFrame) {
        setCenter((Component) iFrame);
    }

    public static Dimension getDimension() {
        return SCREEN;
    }

    public static void setCursorThinking(final Component component) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Flushing the toolkit makes the cursor change show promptly, even while the calling
        // thread goes on with long work.
        Toolkit.getDefaultToolkit().sync();
    }

    public static void setCursorDefault(final Component component) {
        component.setCursor(Cursor.getDefaultCursor());
        Toolkit.getDefaultToolkit().sync();
    }

    public static void setCursorThinking(final JFrame frame) {
        setCursorThinking((Component) frame);
    }

    public static void setCursorDefault(final JFrame frame) {
        setCursorDefault((Component) frame);
    }

    public static void setCursorThinking(final JInternalFrame iFrame) {
        setCursorThinking((Component) iFrame);
    }

    public static void setCursorDefault(final JInternalFrame iFrame) {
        setCursorDefault((Component) iFrame);
    }

    public static void setCursorThinking(final JBDialog dialog) {
        setCursorThinking((Component) dialog);
    }

    public static void setCursorDefault(final JBDialog dialog) {
        setCursorDefault((Component) dialog);
    }

    public static void setCursorThinking(final JPanel panel) {
        setCursorThinking((Component) panel);
    }

    public static void setCursorDefault(final JPanel panel) {
        setCursorDefault((Component) panel);
    }

    public static JFrame getParent() {
        return parent;
    }

    /**
     * Every component inside the parent frame's content pane, at any depth; empty when no parent
     * is set.
     */
    public static List<Component> getAllComponentsParent() {
        // A new list is returned on each call, so callers may change it freely.
        List<Component> list = new ArrayList<>();
        if (parent != null) {
            addComponents(parent.getContentPane(), list);
        }
        return list;
    }

    private static void addComponents(Container container, List<Component> list) {
        // The walk is depth-first, and each component is added before its children.
        for (Component c : container.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                addComponents((Container) c, list);
            }
        }
    }

    public static void setFullScreen(final JFrame frame) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice            device = environment.getDefaultScreenDevice();
        // The frame always goes to the default screen device, whichever monitor it is on.
        device.setFullScreenWindow (frame);
    }
    
    public static void setImage(final JFrame frame) {
        // The icon is looked up by an absolute classpath path through the frame's class, so the
        // image must be packaged at that location.
        ImageIcon im = new ImageIcon(frame.getClass().getResource("/com/galdenix/beepos/view/component/images/icon/logo_bee.png"));
        frame.setIconImage(im.getImage());
    }

}
