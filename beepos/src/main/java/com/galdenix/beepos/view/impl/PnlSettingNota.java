/*
 * Builds a settings screen with a top bar of three tab buttons, Nota, Setoran and Digital Goods,
 * that switch between three card panels supplied by a NotaPanelHost. The three string constants
 * serve both as card names in the JBCardLayout and as entries in keyList, whose order matches
 * btnList so that one index finds the button to highlight. A caller must pass the host to
 * setPnlSetting before calling initCardLayoutNota, which installs the card layout, adds the host's
 * panels and clicks btnNota to show the first card. Each tab click goes through switchPanel, which
 * recolors the buttons and swipes to the matching card.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.view.NotaPanelHost;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PnlSettingNota extends javax.swing.JPanel implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PnlSettingNota.class);
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Each key names a card in pnlListNota and holds a position in keyList; the three must match
     * the names used in initCardLayoutNota and follow the button order.
     */
    private final String NOTA = "Nota";
    private final String SETORAN = "Setoran";
    private final String DIGITALGOODS = "Digital Goods";
    /**
     * Keys in button order; indexOf on this list gives the btnList index for a card.
     */
    private List<String> keyList;
    /**
     * Buttons in the same order as keyList, copied from listBtnGroupNota.
     */
    private List<BPosBtn> btnList;
    /**
     * The buttons that updateBtnColor recolors together as one tab group.
     */
    private List<BPosBtn> listBtnGroupNota;
    /**
     * Shared instance returned by getInstance; the public constructor still creates separate
     * instances.
     */
    private static PnlSettingNota singleton;
    /**
     * Card layout that replaces the layout set on pnlListNota in initComponents once
     * initCardLayoutNota runs.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Key most recently passed to switchPanel.
     */
    private String currentPanel;
    /**
     * Supplies the three card panels; it stays null until setPnlSetting is called.
     */
    private NotaPanelHost pnlSettingNew;
    
    
    public PnlSettingNota() {
        init();
    }

    /**
     * synchronized so two first calls at the same time cannot both see null and create two panels.
     */
    public static synchronized PnlSettingNota getInstance() {
        if (singleton == null) {
            singleton = new PnlSettingNota();
        }
        return singleton;
    }
    
    private void init(){
        initComponents();
        initTextComponent();
        // initList must run after initComponents because it stores references to the buttons
        // created there, which would still be null before.
        initList();
        // The Digital Goods button is hidden, but initCardLayoutNota still adds its card.
        btnDigitalGoods.setVisible(false);
    }
    
    public void setPnlSetting(NotaPanelHost pnlSettingNew){
        this.pnlSettingNew = pnlSettingNew;
    }
    
    private void initList(){
        keyList = new ArrayList<String>() {
            {
                add(NOTA);
                add(SETORAN);
                add(DIGITALGOODS);
            }
        };
        listBtnGroupNota = new ArrayList<BPosBtn>() {
            {
                add(btnNota);
                add(btnSetoran);
                add(btnDigitalGoods);
            }
        };
        btnList = new ArrayList<BPosBtn>() {
            {
                // btnList is filled from listBtnGroupNota, so both hold the same three buttons in
                // the same order.
                listBtnGroupNota.stream().forEach(c->add(c));
            }
        };
    }

    public void initCardLayoutNota(){
        // Requires setPnlSetting to have been called first, since each getter is invoked on
        // pnlSettingNew. The panels are added under the same keys that switchPanel later passes to
        // swipe.
        pnlListNota.setLayout(cardLayout);
        pnlListNota.add(NOTA, pnlSettingNew.getPnlNota());
        pnlListNota.add(SETORAN, pnlSettingNew.getPnlNotaSetoran());
        pnlListNota.add(DIGITALGOODS, pnlSettingNew.getPnlNotaDigitalGoods());
        // Clicking btnNota runs its listener, which highlights that button and shows the Nota card
        // as the starting state.
        btnNota.doClick();
    }
    
    private void initTextComponent(){
        btnNota.setText(CustomColor.getCustomTextColorExit(getResourcesUI("btn.nota"), ""));
        btnSetoran.setText(CustomColor.getCustomTextColor(getResourcesUI("btn.setoran"), ""));
        btnDigitalGoods.setText(CustomColor.getCustomTextColor(getResourcesUI("btn.dg"), ""));
    }
    
    /**
     * Compares by identity, so only the passed button gets the dark gray fill and border with
     * white text, while every other button in the group goes back to a white fill, light gray
     * border and black text; each is repainted so the change shows at once.
     */
    private void updateBtnColor(BPosBtn btn) {
        for (BPosBtn button : listBtnGroupNota) {
            if(button == btn){
                button.setDefaultColor(new Color(102, 102, 102));
                button.setRoundBorderColor(new Color(102, 102, 102));
                button.setTxtColorStart(Color.WHITE);
                button.repaint();
                // continue keeps the reset below from undoing the highlight on the chosen button.
                continue;
            }
            button.setDefaultColor(Color.WHITE);
            button.setRoundBorderColor(new Color(138, 138, 138));
            button.setTxtColorStart(Color.BLACK);
            button.repaint();
        }
    }
    
    /**
     * Example: switchPanel(SETORAN) finds index 1 in keyList, highlights btnList.get(1), which is
     * btnSetoran, then swipes forward to the Setoran card. A key not in keyList gives index -1 and
     * get throws, so only the three constants may be passed.
     */
    private void switchPanel(String key) {
        currentPanel = key;
        updateBtnColor(btnList.get(keyList.indexOf(currentPanel)));
        cardLayout.swipe(pnlListNota, key, JBCardLayout.SwipeDirection.FORWARD);
    }
    
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }
    
    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }
    
    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlListNota = new javax.swing.JPanel();
        pnlGroupNota = new javax.swing.JPanel();
        btnNota = new BPosBtn();
        btnSetoran = new BPosBtn();
        btnDigitalGoods = new BPosBtn();

        setBackground(new java.awt.Color(255, 255, 255));

        pnlListNota.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlListNotaLayout = new javax.swing.GroupLayout(pnlListNota);
        pnlListNota.setLayout(pnlListNotaLayout);
        pnlListNotaLayout.setHorizontalGroup(
            pnlListNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 748, Short.MAX_VALUE)
        );
        pnlListNotaLayout.setVerticalGroup(
            pnlListNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 365, Short.MAX_VALUE)
        );

        pnlGroupNota.setBackground(new java.awt.Color(255, 255, 255));

        btnNota.setBorder(null);
        btnNota.setText("NOTA");
        btnNota.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnNota.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnNota.setPreferredSize(new java.awt.Dimension(125, 34));
        btnNota.setPressedColor(new java.awt.Color(192, 0, 15));
        btnNota.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnNota.setRoundBorderColor(java.awt.Color.white);
        btnNota.setRoundedCorner(false);
        btnNota.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnNota.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNotaActionPerformed(evt);
            }
        });

        btnSetoran.setBorder(null);
        btnSetoran.setText("SETORAN");
        btnSetoran.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnSetoran.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnSetoran.setPreferredSize(new java.awt.Dimension(125, 34));
        btnSetoran.setPressedColor(new java.awt.Color(192, 0, 15));
        btnSetoran.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnSetoran.setRoundBorderColor(java.awt.Color.white);
        btnSetoran.setRoundedCorner(false);
        btnSetoran.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnSetoran.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSetoranActionPerformed(evt);
            }
        });

        btnDigitalGoods.setBorder(null);
        btnDigitalGoods.setText("DIGITAL GOODS");
        btnDigitalGoods.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        btnDigitalGoods.setMargin(new java.awt.Insets(2, 1, 2, 1));
        btnDigitalGoods.setPreferredSize(new java.awt.Dimension(125, 34));
        btnDigitalGoods.setPressedColor(new java.awt.Color(192, 0, 15));
        btnDigitalGoods.setRollOverColor(new java.awt.Color(192, 0, 15));
        btnDigitalGoods.setRoundBorderColor(java.awt.Color.white);
        btnDigitalGoods.setRoundedCorner(false);
        btnDigitalGoods.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btnDigitalGoods.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDigitalGoodsActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlGroupNotaLayout = new javax.swing.GroupLayout(pnlGroupNota);
        pnlGroupNota.setLayout(pnlGroupNotaLayout);
        pnlGroupNotaLayout.setHorizontalGroup(
            pnlGroupNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 748, Short.MAX_VALUE)
            .addGroup(pnlGroupNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(pnlGroupNotaLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(btnNota, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                    .addGap(0, 0, 0)
                    .addComponent(btnSetoran, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                    .addGap(0, 0, 0)
                    .addComponent(btnDigitalGoods, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                    .addGap(0, 0, 0)))
        );
        pnlGroupNotaLayout.setVerticalGroup(
            pnlGroupNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 44, Short.MAX_VALUE)
            .addGroup(pnlGroupNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(pnlGroupNotaLayout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(pnlGroupNotaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(btnSetoran, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnNota, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnDigitalGoods, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, 0)))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlListNota, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(pnlGroupNota, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the card area starts 67 pixels from the top, while the tab bar sits at the
        // top at its preferred height, so the bar lies above the cards.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(67, 67, 67)
                .addComponent(pnlListNota, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(pnlGroupNota, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap()))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnSetoranActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSetoranActionPerformed
        // Each tab handler only passes its key to switchPanel.
        switchPanel(SETORAN);
    }//GEN-LAST:event_btnSetoranActionPerformed

    private void btnNotaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNotaActionPerformed
        switchPanel(NOTA);
    }//GEN-LAST:event_btnNotaActionPerformed

    private void btnDigitalGoodsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDigitalGoodsActionPerformed
        switchPanel(DIGITALGOODS);
    }//GEN-LAST:event_btnDigitalGoodsActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnDigitalGoods;
    private BPosBtn btnNota;
    private BPosBtn btnSetoran;
    private javax.swing.JPanel pnlGroupNota;
    private javax.swing.JPanel pnlListNota;
    // End of variables declaration//GEN-END:variables
}
