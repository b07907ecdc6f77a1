/*
 * Holds the screenSIze, pnlImageSlider and pnlLogoCmp dimensions in static fields that any code
 * reads and writes through the static setters and getters. Each field stays null until set, and
 * instances hold no state of their own.
 */
package com.galdenix.beepos.view.component.pnl;

import java.awt.Dimension;

public class ScreenSize {
   public  static Dimension screenSIze;
    public  static Dimension pnlImageSlider;
    public  static Dimension pnlLogoCmp ;
    
    public  ScreenSize() {
        
    }
    
    
      public static void setPnlImageSlider(Dimension dm){
         pnlImageSlider = dm;
     }
     
     public static Dimension getDimensionImageSlider(){
         return pnlImageSlider;
     }
   
       public static void setScreenSIze(Dimension dm){
         screenSIze = dm;
     }
     
     public static Dimension getDimensionScreenSIze(){
         return screenSIze;
     }

    public static Dimension getPnlLogoCmp() {
        return pnlLogoCmp;
    }

    public static void setPnlLogoCmp(Dimension pnlLogoCmp) {
        ScreenSize.pnlLogoCmp = pnlLogoCmp;
    }
    
    
}
