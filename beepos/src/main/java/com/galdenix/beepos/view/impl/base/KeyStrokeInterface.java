/*
 * Declares a contract of callbacks, one no-argument void method per keyboard key or key
 * combination, so a view can supply its own action for each shortcut; any concrete implementing
 * class must define every method, even for keys it ignores.
 */
package com.galdenix.beepos.view.impl.base;

public interface KeyStrokeInterface {
    /**
     * F1 through F12 each have a method; the Ctrl, Shift and Alt variants below cover only some
     * keys.
     */
    public void actF1();
    
    public void actF2();
    
    public void actF3();
    
    public void actF4();
    
    public void actF5();
    
    public void actF6();
    
    public void actF7();
    
    public void actF8();
    
    public void actF9();
    
    public void actF10();
    
    public void actF11();
    
    public void actF12();
    
    public void actCtrlF1();
    
    public void actCtrlF2();
    
    public void actCtrlF3();
    
    public void actCtrlF5();
    
    public void actCtrlF7();
    
    public void actCtrlF11();
    
    public void actShiftF1();
    
    public void actAltF12();
    
    public void actCtrlB();
    
    public void actCtrlE();
    
    public void actCtrlH();
    
    public void actCtrlI();
    
    public void actCtrlK();
    
    public void actCtrlL();
    
    public void actCtrlP();
    
    public void actCtrlR();
    
    public void actCtrlS();
    
    public void actCtrlT();
    
    public void actPageUP();
    
    public void actPageDown();
    
    public void actShiftEsc();
    
    public void actEsc();
    
    public void actCtrlShiftR();
    
    /**
     * Shift on its own.
     */
    public void actShift();
}
