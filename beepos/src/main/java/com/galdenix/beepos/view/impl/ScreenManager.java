/*
 * Static helpers for window handling in a Swing UI: centring components on a screen, switching
 * between busy and normal cursors, changing the default focus-traversal keys, and blocking
 * keyboard input behind a glass pane. One parent frame, stored by setParent, is shared state.
 * setCenter uses its position to pick a monitor, and getWidthParent and the no-argument glass-pane
 * methods act on it, so setParent must run before them. SCREEN starts as the toolkit screen size
 * and is replaced by each setCenter call; createCenteredRectangle and getSCREEN then read it. One
 * lazily built key dispatcher is shared by every glass-pane show and hide pair.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.confui.ResizeUIMgr;
import com.galdenix.lib.dataswing.JBDialog;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScreenManager.class);
    /**
     * Overwritten by each setCenter call with the chosen monitor's size, so later
     * createCenteredRectangle results follow the monitor of the last centred component.
     */
    private static Dimension SCREEN = Toolkit.getDefaultToolkit().getScreenSize();
    private static JFrame parent;
    public static final String ENTER = "ENTER";
    public static int WIDTH_MAX_SMALLRESOLUTION = 1250;
    /**
     * Created on the first disableKey call and kept, so removeDisableKey can unregister the same
     * instance that was added.
     */
    private static KeyEventDispatcher kEDispatcherDisablekey;
    
    public ScreenManager() {
    }

    public static void setParent(JFrame parentFrm) {
        parent = parentFrm;
    }
    
    /**
     * Registers a toolkit-wide listener: each AWT event from any component that matches the 8192
     * mask makes ResizeUIMgr notify its observers. Each call adds one more listener, so calling it
     * twice doubles the notifications.
     */
    public static void initListener(){
        Toolkit.getDefaultToolkit().addAWTEventListener(
            new AWTEventListener() {
                @Override
                public void eventDispatched(AWTEvent event) {
                    ResizeUIMgr.getInstance().notifyObserver();
                }
            }, 8192L);
    }

    /**
     * Needs setParent to have been called with a frame; with no parent it throws
     * NullPointerException.
     */
    public static int getWidthParent(){
        return parent.getSize().width;
    }
    /**
     * The current default set is copied into a HashSet because the focus manager returns a set
     * that cannot be changed in place. The edited copy is then installed as the default for every
     * component that does not set its own keys. key must be a keystroke string such as ENTER.
     */
    public static void addEnterTransversalKeyForward(String key){
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(key));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }
    
    /**
     * Same as the one-argument form with ENTER, so Enter moves focus forward as Tab does.
     */
    public static void addEnterTransversalKeyForward(){
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.add(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Reverses the no-argument add. If Enter is not in the set, the set stays unchanged.
     */
    public static void removeEnterTransversalKeyForward(){
        Set set = new HashSet(KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        set.remove(KeyStroke.getKeyStroke(ENTER));
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
    }

    /**
     * Centres on SCREEN, the size of the monitor setCenter last chose (the toolkit screen size
     * before any call), with coordinates measured from (0,0). For example, a 1920x1080 screen and
     * an 800x600 rectangle give x 960-400=560 and y 540-300=240.
     */
    public static Rectangle createCenteredRectangle(int width, int height) {    
        int x = (SCREEN.width / 2) - (width / 2);
        int y = (SCREEN.height / 2) - (height / 2);
        return new Rectangle(x, y, width, height);
    }

    /**
     * Picks a monitor, centres the component on it and records that monitor's size in SCREEN.
     * Device index 0 of getScreenDevices is used unless there is a parent frame, more than one
     * device, and the parent's x is not 0.
     */
    public static void setCenter(Component component) {

        GraphicsEnvironment ge =
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gd = ge.getScreenDevices();

        int x;
        int y;
        int screen = 0;

        if(parent!=null && gd.length > 1){
            int locationParentX = parent.getX();
            if(locationParentX != 0){
                // Monitors are told apart only by the x of their left edge, so this selection
                // treats them as placed side by side.
                List<Integer> listInitPositionXScreen = new ArrayList<>();
                for(int i = 0 ; i < gd.length; i++){
                    final int x2 = gd[i].getDefaultConfiguration().getBounds().x;
                    listInitPositionXScreen.add(x2);
                }
                //sortir secara ascending
                List<Integer> listInitPositionXScreenSorted = listInitPositionXScreen.stream().sorted().collect(Collectors.toList());
                int index = 0;
                // A parent lying left of every monitor is clamped to the leftmost edge, so it
                // falls into the first interval.
                if(locationParentX < listInitPositionXScreenSorted.get(0)){
                    locationParentX = listInitPositionXScreenSorted.get(0);
                }
                // Finds the neighbouring pair of edges that encloses the parent's x. With edges 0
                // and 1920 and a parent 1000 wide at x 1500, the sum 2500 exceeds 1920+500, so
                // index 1 is chosen; at x 1300 the sum 2300 does not, so index 0 is kept. A parent
                // past the last edge matches no pair and falls through to the last index.
                for(int i = 0 ; i < listInitPositionXScreenSorted.size();i++){
                    if(i< listInitPositionXScreenSorted.size()-1){
                        int x2 = listInitPositionXScreenSorted.get(i);
                        int xafter = listInitPositionXScreenSorted.get(i+1);
                        if(locationParentX >= x2 && locationParentX <= xafter){
                            //jika menggeleser sudah lebih dari 50%, frame akan berpindah ke screen selanjutnya..
                            if(locationParentX + parent.getWidth() > xafter + (parent.getWidth()/2)  ){
                                index = (i+1);
                            }else{
                                index = i;
                            }
                            break;
                        }
                    }else if(i == listInitPositionXScreenSorted.size()-1){
                        index = i;
                    }
                }
                // Maps the chosen sorted edge back to its position in the device array. If two
                // devices share a left edge, the first one found wins.
                int tmp = listInitPositionXScreenSorted.get(index);
                for(int i = 0 ; i < gd.length; i++){
                    final int x2 = gd[i].getDefaultConfiguration().getBounds().x;
                    if(x2 == tmp){
                        screen = i;
                        break;
                    }
                }
            }
        }

        // x is offset by the monitor's left edge. y is half the monitor's height minus half the
        // component's height, measured from 0.
        x = gd[screen].getDefaultConfiguration().getBounds().x + (gd[screen].getDefaultConfiguration().getBounds().width / 2) - (component.getWidth() / 2);
        y = (gd[screen].getDefaultConfiguration().getBounds().height / 2) - (component.getHeight() / 2);
        SCREEN = gd[screen].getDefaultConfiguration().getBounds().getSize();

        component.setLocation(x, y);
    }
    
    public static Dimension getSCREEN() {
        return SCREEN;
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
     * Read fresh from the toolkit on every call, unlike getSCREEN, which follows setCenter.
     */
    public static Dimension getDimension() {
        return Toolkit.getDefaultToolkit().getScreenSize().getSize();    
    }

    /**
     * sync flushes pending drawing so the cursor change appears without waiting for the next
     * repaint.
     */
    public static void setCursorThinking(Component component) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Toolkit.getDefaultToolkit().sync();
    }

    public static void setCursorDefault(Component component) {
        component.setCursor(Cursor.getDefaultCursor());
        Toolkit.getDefaultToolkit().sync();
    }

    /**
     * The typed overloads below only forward to the Component versions.
     */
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
     * Uses the default screen device, whichever monitor the frame is currently on.
     */
    public static void setFullScreen(JFrame frame) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = environment.getDefaultScreenDevice();
        device.setFullScreenWindow(frame);
    }

    public static void setImage(JFrame frame) {
        final ImageIcon icon =
            new ImageIcon(frame.getClass().getResource("/com/galdenix/beepos/view/component/images/icon/logo_bee.png"));
        frame.setIconImage(icon.getImage());
    }

    //<editor-fold defaultstate="collapsed" desc="fire disable key">
    public static void disableKey() {
        // The dispatcher returns true for every event, which marks each key as handled, so no
        // component receives any keystroke while it is registered.
        if (kEDispatcherDisablekey == null) {
            kEDispatcherDisablekey = new KeyEventDispatcher() {

                @Override
                public boolean dispatchKeyEvent(KeyEvent e) {
                    return true;
                }
            };
        }
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
            kEDispatcherDisablekey);
    }

    public static void removeDisableKey() {
        // Guards against calls made before any disableKey, when no dispatcher exists yet.
        if (kEDispatcherDisablekey != null) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(
                kEDispatcherDisablekey);
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="fire glaspane">
    public static void showGlasPaneParent() {
        // The pane is shown and keys are blocked before the wait cursor is set on it;
        // hideGlasPaneParent undoes the same steps in reverse order. Nothing happens when there is
        // no parent frame.
        if (parent != null) {
            Component gp = parent.getGlassPane();
            if (gp != null) {
                gp.setVisible(true);
                disableKey();
                setCursorThinking(gp);
            }
        }
    }

    public static void hideGlasPaneParent() {
        if (parent != null) {
            Component gp = parent.getGlassPane();
            if (gp != null) {
                setCursorDefault(gp);
                removeDisableKey();
                gp.setVisible(false);
            }
        }
    }
    
    /**
     * Works on the dialog's own glass pane but shares the single key dispatcher with the frame
     * version, so hiding either one restores keyboard input everywhere.
     */
    public static void showGlasPaneParent(JDialog dlg) {
        Component gp = dlg.getGlassPane();
        if (gp != null) {
            gp.setVisible(true);
            disableKey();
            setCursorThinking(gp);
        }
    }
    
    public static void hideGlasPaneParent(JDialog dlg) {
        Component gp = dlg.getGlassPane();
        if (gp != null) {
            setCursorDefault(gp);
            removeDisableKey();
            gp.setVisible(false);
        }
    }
    //</editor-fold>
}
