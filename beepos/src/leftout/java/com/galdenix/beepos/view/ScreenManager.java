/*
 * Static Swing helpers shared by the whole POS. They centre windows against a screen size read
 * once, switch between wait and default cursors, set full screen and the window icon, remember one
 * parent frame and change the global focus traversal keys. The typed setCenter and setCursor
 * overloads all cast to Component and funnel into one implementation each. The Enter-key methods
 * change the KeyboardFocusManager defaults, so they reach every component that has no traversal
 * keys of its own.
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
     * Read once when the class loads, from the default toolkit; later changes to the screen size
     * do not affect centring.
     */
    private static final Dimension SCREEN_DIMENSION =
            Toolkit.getDefaultToolkit().getScreenSize();

    /**
     * One frame for the whole application; it stays null until setParent runs.
     */
    private static JFrame parent;

    public static final String ENTER = "ENTER";

    public static void setParent(JFrame parentFrm) {
        parent = parentFrm;
    }

    /**
     * The focus manager returns an unmodifiable default set, so it is copied into a HashSet,
     * changed and set back. key must be a KeyStroke string such as ENTER; adding a key that is
     * already present leaves the set as it was.
     */
    public static void addEnterTransversalKeyForward(String key) {
        Set set =
                new HashSet(KeyboardFocusManager
                        .getCurrentKeyboardFocusManager()
                        .getDefaultFocusTraversalKeys(
                                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(key));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Same as the String overload with ENTER, so pressing Enter moves focus forward like Tab.
     */
    public static void addEnterTransversalKeyForward() {
        Set set =
                new HashSet(KeyboardFocusManager
                        .getCurrentKeyboardFocusManager()
                        .getDefaultFocusTraversalKeys(
                                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Removing Enter when it is absent changes nothing, and Tab and the other default keys stay in
     * place.
     */
    public static void removeEnterTransversalKeyForward() {
        Set set =
                new HashSet(KeyboardFocusManager
                        .getCurrentKeyboardFocusManager()
                        .getDefaultFocusTraversalKeys(
                                KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.remove(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .setDefaultFocusTraversalKeys(
                        KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Example on a 1920x1080 screen: an 800x600 box gets x = 960 - 400 = 560 and y = 540 - 300 =
     * 240. Integer division drops half pixels, and a box larger than the screen gets negative
     * coordinates.
     */
    public static Rectangle createCenteredRectangle(int width, int height) {
        int x = (SCREEN_DIMENSION.width / 2) - (width / 2);
        int y = (SCREEN_DIMENSION.height / 2) - (height / 2);

        return new Rectangle(x, y, width, height);
    }

    /**
     * Uses the component's current size, so it must run after pack or setSize; a component that
     * still measures 0x0 gets its top-left corner at the screen centre.
     */
    public static void setCenter(Component component) {

        int x = (SCREEN_DIMENSION.width / 2) - (component.getWidth() / 2);
        int y = (SCREEN_DIMENSION.height / 2) - (component.getHeight() / 2);

        component.setLocation(x, y);
    }

    public static void setCenter(JDialog dialog) {
        // The cast selects the Component overload; without it this call would resolve to this same
        // method and recurse.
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

    public static Dimension getDimension() {
        return SCREEN_DIMENSION;
    }

    public static void setCursorThinking(Component component) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // sync flushes the toolkit so the new cursor shows before long work on the same thread
        // begins.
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

    public static JFrame getParent() {
        return parent;
    }

    /**
     * Uses only the default screen device; per GraphicsDevice, passing null leaves full-screen
     * mode.
     */
    public static void setFullScreen(JFrame frame) {
        GraphicsEnvironment environment =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = environment.getDefaultScreenDevice();

        device.setFullScreenWindow(frame);
    }

    public static void setImage(JFrame frame) {
        // The leading slash resolves the icon from the classpath root, whatever package the
        // frame's class is in.
        ImageIcon img =
                new ImageIcon(frame
                        .getClass()
                        .getResource(
                                "/com/galdenix/beepos/view/component/images/icon/logo_bee.png"));
        frame.setIconImage(img.getImage());
    }

    public static List<Component> getAllComponentsParent() {
        // Needs setParent first; with a null parent, getAllComponents fails at getComponents.
        return getAllComponents(getParent());
        
    }

    /**
     * Builds the list depth first, each component before its descendants; for a JFrame the root
     * pane comes first, followed by everything inside it.
     */
    public static List<Component> getAllComponents(final Container c) {
        Component[] comps = c.getComponents();
        List<Component> compList = new ArrayList<Component>();
        for (Component comp : comps) {
            compList.add(comp);
            if (comp instanceof Container) {
                compList.addAll(getAllComponents((Container) comp));
            }
        }
        return compList;
    }
}
