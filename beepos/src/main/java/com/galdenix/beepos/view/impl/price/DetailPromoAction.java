/*
 * Shows the promo detail dialog for one promo id. It stops the background image slider job, reads
 * the promo row into the reused query dataset, and works out the period and note text for the
 * singleton dialog. Before showing the dialog it greys out and disables every showing component
 * from the screen manager, saving each one's enabled state in a map. Once setVisible(true)
 * returns, it restores the colours and those saved states. The finally block restarts the slider
 * job whether or not a step failed.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.view.ScreenManager;
import com.galdenix.beepos.view.abstraction.ContentAction;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosTblCPGrey;
import com.galdenix.beepos.view.impl.price.dlg.DlgDetailPromo;
import com.galdenix.cloud.syncengine.client.app.JobMgr;
import com.galdenix.lib.data.BDM;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class DetailPromoAction extends ContentAction {

    /**
     * Shared across calls; each call closes it if needed and binds a new query to it.
     */
    private QueryDataSet qds = new QueryDataSet();
    
    @Override
    public void doAction(Object... object) {
        try {
            JobMgr.stopJob("image.sliderback");
            // object[0] must be a Long. A missing argument or another type throws, and the catch
            // below handles it.
            Long promoid = (Long) object[0];
            
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT p.id, p.name, isperiode, startdate, enddate, promodisp, note FROM promo p");
            // The id is appended as text, so a null id puts the literal null into the condition.
            sql.append(" where p.id=" + promoid);
            
            // A dataset left open by a previous call is closed first so the new query replaces it.
            if (qds.isOpen()) {
                qds.close();
            }
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
            qds.open();
            
            // Stays "-" unless isperiode matches TRUE in any letter case; then it becomes, for
            // example, "<startdate> s/d <enddate>".
            String periode = "-";
            
            if (qds.getString("isperiode").equalsIgnoreCase("TRUE")) {
                periode = qds.getDate("startdate") + " s/d " + qds.getDate("enddate");
            } 
            
            String note = qds.getString("note");
            
            // An empty note falls back to promodisp, which is cleared when it equals the name
            // (promodisp "Buy 2", name "Buy 2" gives ""), so the name shown as the description is
            // not repeated.
            if (note == null || note.equals("")) {
                note = qds.getString("promodisp");
                if (note != null) {
                    if(note.equals(qds.getString("name")))
                        note = "";
                }
            } 
            
            DlgDetailPromo dlg = DlgDetailPromo.getInstance();
            dlg.setPeriode(periode);
            dlg.setPromoDesc(qds.getString("name"));
            dlg.setPromoNote(note);
            
            // grey out and disable the visible components while the dialog is shown
            List<Component> compList = ScreenManager.getAllComponentsParent();
            // Holds the enabled state each component had before the dialog, so the restore loop
            // can put it back.
            Map<Component, Boolean> mapEnabledComponent = new HashMap<>();
            for (Component c : compList) {
                // Only components showing at this moment are recoloured, recorded and disabled.
                if (c.isShowing()) {
                    if (c instanceof BPosBtn) {
                        ((BPosBtn) c).setDefaultColor(Color.GRAY);
                        ((BPosBtn) c).setRoundBorderColor(Color.GRAY);
                    }
                    if (c instanceof JSeparator) {
                        // Only red (192, 0, 15) and white separators change colour. Others keep
                        // their colours but are still disabled.
                        if(c.getBackground().equals(new Color(192, 0, 15))) {
                            c.setBackground(Color.GRAY);
                            c.setForeground(Color.GRAY);
                        } else if(c.getBackground().equals(new Color(255, 255, 255))) {
                            c.setBackground(Color.LIGHT_GRAY);
                            c.setForeground(Color.LIGHT_GRAY);
                        }
                    }
                    if (c instanceof JPanel) {
                        if(c.getBackground().equals(Color.black))
                            c.setBackground(Color.DARK_GRAY);
                    }
                    if (c instanceof BPosTblCPGrey) {
                        ((BPosTblCPGrey) c).setForeground(Color.GRAY);
                        ((BPosTblCPGrey) c).setSelectionForeground(Color.GRAY);
                        ((BPosTblCPGrey) c).getTableHeader().setForeground(Color.LIGHT_GRAY);
                        ((BPosTblCPGrey) c).getTableHeader().setBackground(Color.GRAY);
                    }
                    
                    // Recorded before setEnabled(false); otherwise every component would be
                    // restored as disabled.
                    mapEnabledComponent.put(c, c.isEnabled());
                    c.setEnabled(false);
                }
            }
            
            dlg.setVisible(true);
            
            // restore the colours and the previous enabled state
            for (Component c : compList) {
                if (c.isShowing()) {
                    if (c instanceof BPosBtn) {
                        ((BPosBtn) c).setDefaultColor(new Color(192, 0, 15));
                        ((BPosBtn) c).setRoundBorderColor(new Color(192, 0, 15));
                    }
                    if (c instanceof JSeparator) {
                        // Reverses the mapping above: grey becomes red, and light grey becomes
                        // white with a (160, 160, 160) foreground.
                        if(c.getBackground().equals(Color.GRAY)) {
                            c.setBackground(new Color(192, 0, 15));
                            c.setForeground(new Color(192, 0, 15));
                        } else if(c.getBackground().equals(Color.LIGHT_GRAY)) {
                            c.setBackground(new Color(255, 255, 255));
                            c.setForeground(new Color(160, 160, 160));
                        }
                    }
                    if (c instanceof JPanel) {
                        if(c.getBackground().equals(Color.DARK_GRAY))
                            c.setBackground(Color.black);
                    }
                    // Tables and buttons get fixed colours here rather than the ones they had
                    // before greying.
                    if (c instanceof BPosTblCPGrey) {
                        ((BPosTblCPGrey) c).setForeground(Color.BLACK);
                        ((BPosTblCPGrey) c).setSelectionForeground(new Color(192, 0, 15));
                        ((BPosTblCPGrey) c).setHeaderFontColor(Color.WHITE);
                        ((BPosTblCPGrey) c).getTableHeader().setForeground(Color.WHITE);
                        ((BPosTblCPGrey) c).getTableHeader().setBackground(new Color(102, 102, 102));
                    }
                    
                    // A component that was not recorded before the dialog has no entry, so get
                    // returns null and unboxing it throws.
                    if(mapEnabledComponent.get(c)) {
                        c.setEnabled(true);
                    } else {
                        c.setEnabled(false);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure is only printed, and the finally block still runs.
            System.out.println(ex);
        }
        finally{
            // Restarts the slider job stopped at the start of doAction.
            JobMgr.resetBackImageSliderJob();
        }
    }
    
}
