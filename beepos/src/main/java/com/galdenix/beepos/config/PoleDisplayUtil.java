package com.galdenix.beepos.config;

import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.listener.POSChangeEvent;
import com.galdenix.beepos.view.listener.POSTotalEvent;
import com.galdenix.customerdisplay.api.property.HardwareProperties;
import com.galdenix.customerdisplay.api.provider.PoleDisplayProvider;

import java.math.BigDecimal;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class PoleDisplayUtil {
    
     /**
      * Prints the two welcome lines from the hardware properties on lines 1 and 2 of the default
      * pole display.
      */
     public static void showWelcomeMessage() {
        PoleDisplayProvider.getDefault().print(1, true,  HardwareProperties.getProperty("welcome.line1"));
        PoleDisplayProvider.getDefault().print(2, true,  HardwareProperties.getProperty("welcome.line2"));
    }
    
    /**
     * Shows on the pole display the amounts the POS screens publish: the sale total before payment
     * and the change after it, line 1 "TOTAL" or "KEMBALI", line 2 the amount.
     */
    public static void subscribe() {
        EventBus.subscribeStrongly(POSTotalEvent.class, (EventSubscriber<POSTotalEvent>) e -> showAmount(
                e.getMode() == POSTotalEvent.MODE.CHANGE ? "KEMBALI" : "TOTAL", e.getSymbol(), e.getAmount()));
        EventBus.subscribeStrongly(POSChangeEvent.class, (EventSubscriber<POSChangeEvent>) e -> {
            if (e.isSaved()) {
                // a down payment leaves the rest owed (a negative change): nothing to give back
                showAmount("KEMBALI", null, e.getChange() == null ? null : e.getChange().max(BigDecimal.ZERO));
            }
        });
    }

    private static void showAmount(String label, String symbol, BigDecimal amount) {
        PoleDisplayProvider.getDefault().print(1, true, label);
        PoleDisplayProvider.getDefault().print(2, true, (symbol == null ? "" : symbol + " ")
                + UHelp.formatCurrency(amount == null ? BigDecimal.ZERO : amount));
    }

    public static void clearDisplay() {
        PoleDisplayProvider.getDefault().clearDisplay();
    }
    
}
