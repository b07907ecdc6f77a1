package com.galdenix.beepos.config;

import com.galdenix.customerdisplay.api.property.HardwareProperties;
import com.galdenix.customerdisplay.api.provider.PoleDisplayProvider;

public class PoleDisplayUtil {
    
     /**
      * Prints the two welcome lines from the hardware properties on lines 1 and 2 of the default
      * pole display.
      */
     public static void showWelcomeMessage() {
        PoleDisplayProvider.getDefault().print(1, true,  HardwareProperties.getProperty("welcome.line1"));
        PoleDisplayProvider.getDefault().print(2, true,  HardwareProperties.getProperty("welcome.line2"));
    }
    
    public static void clearDisplay() {
        PoleDisplayProvider.getDefault().clearDisplay();
    }
    
}
