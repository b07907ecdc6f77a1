/*
 * Holds the look of a custom error dialog: its width, the message font's name, style, size and
 * color, and a button map keyed by number. Each button's inner map stores its properties under the
 * string constants below. The no-argument constructor installs one default button, and the other
 * constructors take the caller's map, a width and optionally a message size. getMsg_Font builds a
 * new Font from the current name, style and size on every call, so setter changes appear on the
 * next call.
 */
package com.galdenix.bee.bl.exception;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Gunakan kelas ini bila ingin menampilkan dialog error yang
 * berbeda dengan default.
 * 
 */
public class SettingDlgErrorV2 {
  
  /**
   * Outer key is a button number; the inner map holds that button's values under TEXT, STYLE,
   * HOTKEY and the other constants. The map is stored by reference, so later changes to the
   * caller's map show through here.
   */
  private Map<Integer, Map<String, Object>> mapBtnCustom;
  /**
   * Public, non-final static strings used as keys in each button's property map.
   */
  public static String STYLE = "STYLE";
  public static String SIZE_WIDTH = "SIZE_WIDTH";
  public static String TEXT = "TEXT";
  public static String HOTKEY = "HOTKEY";
  public static String KEY_EVENT = "KEY_EVENT";
  public static String FONT = "FONT";
  public static String ACTION = "ACTION";
  public static String MAIN = "MAIN";
  /**
   * Defaults that stay in place unless a constructor or setter overrides them; msg_size is the
   * point size given to Font.
   */
  private int dlg_Width = 550;
  private int msg_size = 24;
  private String msg_NameFont = "Dialog";
  private int msg_Style = Font.BOLD;
  private Color msg_color = new Color(192, 0, 15);
  
  public SettingDlgErrorV2() {
    init();
  }
  
  /**
   * width replaces the 550 default, while msg_size keeps its 24 default.
   */
  public SettingDlgErrorV2(Map<Integer, Map<String, Object>> mapBtnCustom, int width) {
    init(mapBtnCustom);
    this.dlg_Width = width;
  }
  
  public SettingDlgErrorV2(Map<Integer, Map<String, Object>> mapBtnCustom, int width, int msg_size) {
    init(mapBtnCustom);
    this.dlg_Width = width;
    this.msg_size = msg_size;
  }

  public Map<Integer, Map<String, Object>> getMapBtnCustom() {
    return mapBtnCustom;
  }

  public void setMapBtnCustom(Map<Integer, Map<String, Object>> mapBtnCustom) {
    this.mapBtnCustom = mapBtnCustom;
  }

  public int getDlg_Width() {
    return dlg_Width;
  }

  public void setDlg_Width(int dlg_Width) {
    this.dlg_Width = dlg_Width;
  }

  public int getMsg_size() {
    return msg_size;
  }

  public void setMsg_size(int msg_size) {
    this.msg_size = msg_size;
  }

  public String getMsg_NameFont() {
    return msg_NameFont;
  }

  public void setMsg_NameFont(String msg_NameFont) {
    this.msg_NameFont = msg_NameFont;
  }

  public int getMsg_Style() {
    return msg_Style;
  }

  public void setMsg_Style(int msg_Style) {
    this.msg_Style = msg_Style;
  }

  public Color getMsg_color() {
    return msg_color;
  }

  public void setMsg_color(Color msg_color) {
    this.msg_color = msg_color;
  }

  public Font getMsg_Font() {
    return new Font(this.getMsg_NameFont(), this.getMsg_Style(), this.getMsg_size());
  }
  
  /**
   * Default button number 1 has text OK, width 120, no action (HashMap accepts the null) and MAIN
   * set to true. F12 is given twice, once as the HOTKEY text and once as the KeyEvent.VK_F12 code.
   */
  private void init() {
    Map<String, Object> map = new HashMap<String, Object>();
    map.put(SettingDlgErrorV2.TEXT, "OK");
    map.put(SettingDlgErrorV2.STYLE, 1);
    map.put(SettingDlgErrorV2.SIZE_WIDTH, 120);
    map.put(SettingDlgErrorV2.HOTKEY, "F12");
    map.put(SettingDlgErrorV2.KEY_EVENT, KeyEvent.VK_F12);
    map.put(SettingDlgErrorV2.ACTION, null);
    map.put(SettingDlgErrorV2.MAIN, true);
    
    Map<Integer, Map<String, Object>> mapBtnCustom = new HashMap<Integer, Map<String, Object>>();
    mapBtnCustom.put(1, map);
    
    init(mapBtnCustom);
  }
  
  /**
   * Lets every constructor set the button map through setMapBtnCustom.
   */
  private void init(Map<Integer, Map<String, Object>> mapBtnCustom) {
    this.setMapBtnCustom(mapBtnCustom);
  }

}
