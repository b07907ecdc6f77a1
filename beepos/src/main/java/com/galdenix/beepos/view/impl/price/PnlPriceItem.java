/*
 * Hosts the default-price panel and the price-level panel as the entries of a TouchListPanel,
 * added in that order. getAllComponents flattens this panel's children and the components of both
 * sub-panels into one array.
 */
package com.galdenix.beepos.view.impl.price;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PnlPriceItem extends TouchListPanel {
    
    private PnlDefaultPriceItem pnlDefaultPriceItem = new PnlDefaultPriceItem();
    private PnlPriceLevelItem pnlPriceLevelItem = new PnlPriceLevelItem();
    
    /**
     * Creates new form PnlPriceItem
     */
    public PnlPriceItem() {
        ArrayList<JPanel> listPanel = new ArrayList<JPanel>();
        listPanel.add(pnlDefaultPriceItem);
        listPanel.add(pnlPriceLevelItem);
        this.setListPanel(listPanel);
    }
    
    public Component[] getAllComponents() {
        Component[] components = this.getComponents();
        // From the default-price panel only its direct children are taken. The price-level panel
        // contributes its own flattened list, which ends with its table.
        Component[] cpnlDefaultPriceItem = pnlDefaultPriceItem.getComponents();
        Component[] cpnlPriceLevelItem = pnlPriceLevelItem.getAllComponents();
        
        Component[] cAll = new Component[components.length + cpnlDefaultPriceItem.length + cpnlPriceLevelItem.length];
        int i = 0;
        for (Component c : components) {
            cAll[i] = c;
            i++;
        }
        
        for (Component c : cpnlDefaultPriceItem) {
            cAll[i] = c;
            i++;
        }
        
        for (Component c : cpnlPriceLevelItem) {
            cAll[i] = c;
            i++;
        }
        
        return cAll;
        
    }
    
}
