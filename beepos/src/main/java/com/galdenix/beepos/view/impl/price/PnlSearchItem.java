/*
 * Provides the item search box of the price screen: an entry field backed by a PickerIntelliHints
 * picker over ItemList's data set. A value arrives either by pressing Enter in the field or by
 * choosing a hint through accept, and both routes go through setItemId. setItemId maps a barcode
 * to its item code when it can, clears and refocuses the field on the event thread, and passes any
 * non-empty value to PnlMgr's notifyObserver. filter decides which data set rows may appear as
 * hints, and initKeyStroke, once called, binds ESC to resetting the field.
 */
package com.galdenix.beepos.view.impl.price;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.view.impl.CustomColor;
import com.galdenix.beepos.view.intellihint.IntelliHintAccept;
import com.galdenix.beepos.view.intellihint.PickerIntelliHints;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.ReadRow;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class PnlSearchItem extends JPanel implements IntelliHintAccept, ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Created once in initHintComponent; setItemId and accept use it without a null check, so the
     * constructor must have set it first.
     */
    private PickerIntelliHints hints;

    public PnlSearchItem() {
        // initComponents must come first, since the next two calls use the labels and text field
        // it creates.
        initComponents();
        setComponentText();
        initHintComponent();
    }

    private void setComponentText() {
        // The localized texts replace the placeholder texts set in initComponents.
        lblSearchItem.setText(getResourcesUI("lblSearchItem.text"));
        lblEsc.setText(CustomColor.getCustomTextColor("", "(ESC)"));

        txtItem.setHints(getResourcesUI("txtItem.hints"));
    }

    private void initHintComponent() {
        // The null check keeps a second call from building another picker. LoadItemShowing is
        // called before getDataSet is read, and this panel is passed as the IntelliHintAccept
        // argument, which carries the filter and accept methods below.
        if (null == hints) {
            ItemList.getInstance().LoadItemShowing();
            hints = new PickerIntelliHints(txtItem, ItemList.getInstance().getDataSet(), "itemid", "itemdesc", "itemid", null, this);
        }
    }

    public void setItemId(String retval) {
        // A non-empty input is first tried as a barcode: getItemIDByBarCode then getCode turn it
        // into an item code, and when that chain yields null the input is kept as typed.
        if (retval != null && retval.length() > 0) {
            //check itemid or barcode
            final ItemList itemList = ItemList.getInstance();
            String newitemid = itemList.getCode(itemList.getItemIDByBarCode(retval));
            if (newitemid != null) {
                retval = newitemid;
            }
        }

        // Deferred to the event queue, so hints are switched off and the field is cleared and
        // refocused only after this call returns; the notification below therefore runs before the
        // field is reset.
        SwingUtilities.invokeLater(() -> {
            hints.setActiveHints(false);
            requestFocusDefault();
        });

        // Null or empty input only resets the field; observers hear only about non-empty values.
        if (retval != null && retval.length() > 0) {
            PnlMgr.getInstance().notifyObserver(retval);
        }
    }
    
    public void requestFocusDefault() {
        // Asks for focus both ways, then clears the field by setting null text.
        txtItem.requestFocus();
        txtItem.requestFocusInWindow();
        txtItem.setText(null);
    }

    public void initKeyStroke() {
        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                requestFocusDefault();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW lets ESC fire while any component in the same window has focus,
        // not only this panel; the "ESCAPE" key string links the input map entry to the action.
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        getActionMap().put("ESCAPE", actEsc);
    }

    private void initComponents() {

        lblSearchItem = new com.galdenix.beepos.view.component.BPosLbl();
        txtItem = new com.galdenix.beepos.view.component.BPosTxtField();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();

        setBackground(new java.awt.Color(255, 255, 255));

        lblSearchItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/search2.png")));
        lblSearchItem.setText("CARI ITEM");
        lblSearchItem.setFont(new java.awt.Font("Dialog", 1, 14));

        txtItem.setBackground(new java.awt.Color(238, 238, 238));
        txtItem.setFont(new java.awt.Font("Dialog", 1, 18));
        txtItem.setHints("");
        txtItem.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtItemFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtItemFocusLost(evt);
            }
        });
        txtItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtItemActionPerformed(evt);
            }
        });
        txtItem.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtItemKeyPressed(evt);
            }
        });

        lblEsc.setText("(ESC)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(lblSearchItem, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(txtItem, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(4, 4, 4)
                                                .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .addGap(20, 20, 20))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(lblSearchItem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(txtItem, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                                .addGap(20, 20, 20))
        );
    }

    private void txtItemFocusGained(FocusEvent evt) {
        txtItem.showHints(false);
    }

    private void txtItemFocusLost(FocusEvent evt) {
        txtItem.showHints(true);
    }

    private void txtItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Enter in the text field fires this action listener, which submits the current text
        // unchanged.
        setItemId(txtItem.getText());
    }

    private void txtItemKeyPressed(KeyEvent evt) {
    }
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private com.galdenix.beepos.view.component.BPosLbl lblSearchItem;
    private com.galdenix.beepos.view.component.BPosTxtField txtItem;

    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }

    @Override
    public boolean filter(ReadRow row) {
        // A row qualifies only when its active column equals TRUE ignoring case and its itemid is
        // neither "0" nor "-1". For example, active "true" with itemid "-1" is rejected, and a
        // null active value fails equalsIgnoreCase and is rejected as well.
        if ("TRUE".equalsIgnoreCase(row.getString("active"))) {
            String id = row.getString("itemid");
            return !("0".equals(id) || "-1".equals(id));
        } else {
            return false;
        }
    }

    @Override
    public void accept(String value) {
        // The chosen value is shown in the field and then submitted; setItemId's deferred task
        // still clears the field afterwards, and hints are switched off here at once as well as in
        // that task.
        txtItem.setText(value);
        setItemId(value);
        hints.setActiveHints(false);
    }
    
}
