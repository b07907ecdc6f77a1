/*
 * Lets the user pick a time of day from an hour combo and a minute combo joined by a colon label,
 * with a checkbox to their right. The chosen time lives in keyvalue as an hour:minute string:
 * setKeyValue splits it into both combos, and each combo's item listener rebuilds it from the
 * selected items. Ticking the checkbox enables the combos and sets 01:00; unticking disables and
 * clears them.
 */
package com.galdenix.beepos.view.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class JCboTimeMinute extends JPanel {

	/**
	 * Stays null until setKeyValue runs or either combo fires an item event.
	 */
	private String keyvalue = null;
	
	public JCboTimeMinute() {		
		initComponents();
		cboJam.setSelectedIndex(-1);
		cboMenit.setSelectedIndex(-1);
		cboJam.setEnableRightClickEvent(false);
		cboMenit.setEnableRightClickEvent(false);
	}
	
	public JComboBox getCboJam(){
		return cboJam;
	}
	
	public JComboBox getCboMenit(){
		return cboMenit;
	}
	
	public String getKeyValue() {
		return keyvalue;
	}
	
	/**
	 * The value is stored before setTime reads it, so these two lines must stay in this order; the
	 * value must contain a colon.
	 */
	public void setKeyValue(String keyvalue) {
		this.keyvalue = keyvalue;
		setTime();
	}
	
	public JCheckBox getChkUsePeriod(){
		return chkUsePeriod;
	}
	
	/**
	 * Splits on ':', so "09:30" selects "09" in the hour combo and "30" in the minute combo; a
	 * value without a colon throws ArrayIndexOutOfBoundsException and a null keyvalue throws
	 * NullPointerException.
	 */
	private void setTime(){
		String[] Time = keyvalue.split(":");
		cboJam.getModel().setSelectedItem(Time[0]);
		cboMenit.getModel().setSelectedItem(Time[1]);
	}
	
	/**
	 * Keeps the panel and both combos in step; the checkbox is not touched, so it can still turn
	 * them back on.
	 */
	public void setEnabled(boolean enable){
		cboJam.setEnabled(enable);
		cboMenit.setEnabled(enable);
		super.setEnabled(enable);
	}
	
	/**
	 * Hides only the minute combo; keyvalue is still built from both.
	 */
	public void setVisibleMinute(boolean visible){
		cboMenit.setVisible(visible);
	}
    
    @SuppressWarnings("unchecked")
    private void initComponents() {
        cboMenit = new JCboMinute();
        cboJam = new JCboHour();
        jLabel1 = new JLabel();
        chkUsePeriod = new JCheckBox();

        setOpaque(false);

        // Each combo's listener rebuilds keyvalue, so it follows selection changes made by the
        // user or by code.
        cboMenit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboMenitItemStateChanged(evt);
            }
        });

        cboJam.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboJamItemStateChanged(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(":");

        chkUsePeriod.setToolTipText("Filter Time");
        chkUsePeriod.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkUsePeriod.setOpaque(false);
        chkUsePeriod.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkUsePeriodItemStateChanged(evt);
            }
        });
        chkUsePeriod.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUsePeriodActionPerformed(evt);
            }
        });

        // Hour, colon and minute sit edge to edge with no gaps, and the combos and checkbox
        // stretch with the panel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(cboJam, GroupLayout.PREFERRED_SIZE, 51, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cboMenit, GroupLayout.PREFERRED_SIZE, 51, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(chkUsePeriod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(cboJam, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
            .addComponent(cboMenit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(chkUsePeriod, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * Handles both SELECTED and DESELECTED events; setEnabled is this panel's override, so the
     * checkbox stays usable while the combos are off.
     */
    private void chkUsePeriodItemStateChanged(ItemEvent evt) {
        if(chkUsePeriod.isSelected()){
        	setEnabled(true);
        	setKeyValue("01:00");
        }else{
        	setEnabled(false);
        	clear();
        }
    }

    private void chkUsePeriodActionPerformed(ActionEvent evt) {
    }

    /**
     * String.valueOf turns an empty selection into the text "null", so hour 10 with no minute
     * picked gives keyvalue "10:null".
     */
    private void cboJamItemStateChanged(ItemEvent evt) {
    	String jam = String.valueOf(cboJam.getModel().getSelectedItem());
    	String menit = String.valueOf(cboMenit.getModel().getSelectedItem());
    	keyvalue = (jam+":"+menit);
    }

    /**
     * Same rebuild as the hour listener, so keyvalue reflects the latest change to either combo.
     */
    private void cboMenitItemStateChanged(ItemEvent evt) {
    	String jam = String.valueOf(cboJam.getModel().getSelectedItem());
    	String menit = String.valueOf(cboMenit.getModel().getSelectedItem());
    	keyvalue = (jam+":"+menit);
    }
    
    /**
     * keyvalue is not assigned here; it changes only through item events the combos fire.
     */
    public void clear(){
    	cboJam.setSelectedIndex(-1);
    	cboMenit.setSelectedIndex(-1);
    }

    private JCboHour cboJam;
    private JCboMinute cboMenit;
    private JCheckBox chkUsePeriod;
    private JLabel jLabel1;

}
