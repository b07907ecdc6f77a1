/*
 * Swing panel that takes a mobile number, matches its leading digits against per-operator prefix
 * lists, and offers that brand's items from item group "DG" as a grid of toggle buttons, each
 * showing its value and IDR list price. Key releases in the number field drive showNominalTable,
 * which runs checkPrefix, then generatePage (dataset lookup, price lookup, sort, button creation),
 * and then shows the lower panels. The operator field set by checkPrefix is read by generatePage
 * and reset by showIconOperator, so it must be used between those two calls. The nominal field and
 * the buttons stay in sync both ways through codeList, whose order matches btn. F12, or Enter in
 * the nominal field, runs doSave, which hands the chosen item id and the digits of the number to
 * the inherited setSelectedId, setCustId1 and OK; Esc runs disposeSetupDialog.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.DgItem;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.util.OperatorConstants;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.lib.BHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.intellij.ui.JBCardLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;

/**
 * listOperator, listPrefix, listIcon, setSelectedId, setCustId1, OK and disposeSetupDialog are not
 * declared in this class or in JPanel, so they come from the two implemented interfaces.
 */
public class PnlPulsa extends javax.swing.JPanel implements
        DigitalGoodsFlow, OperatorConstants {

    /**
     * Layout that initCardLayout installs on pnlCont at each rebuild; only card "0" ever exists,
     * because cont has a single slot.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    /**
     * Code whose ItGrp id filters the dataset rows in generatePage.
     */
    private final String itemGroup = "DG";
    /**
     * Operator key matched by checkPrefix. generatePage reads it, then showIconOperator sets it
     * back to null, so it is non-null only between those calls.
     */
    private String operator;
    /**
     * Four-character number prefix of the last rebuild; showNominalTable compares against it so an
     * unchanged prefix skips the rebuild.
     */
    private String prefix = "";
    /**
     * Action command of the selected type radio when the grid was built ("PULSA" for the only
     * radio), passed as the type to DgItem.getValue.
     */
    private String dgType = "";
    /**
     * Buttons of the current grid, indexed like listItem and codeList after sorting.
     */
    private BPosToggleBtn[] btn;
    private final Container[] cont = new Container[1];
    /**
     * Zero rows lets GridLayout add rows as needed for four columns: 10 items give rows of 4, 4
     * and 2.
     */
    private final Integer GRID_ROWS = 0;
    private final Integer GRID_COLUMNS = 4;
    /**
     * Focus traversal list handed to UHelp.tra; it holds only txtNominal.
     */
    private Vector<JTextField> vector = new Vector<>();
    /**
     * Operator key to its List<Integer> of three-digit prefixes, built in initMap and searched by
     * checkPrefix.
     */
    private Map mobilePrefix;
    private Map mobileIcon;
    /**
     * Integer code of each button, in the same order as btn, so codeList.indexOf(code) gives the
     * button index. generatePage replaces it and createPane fills it.
     */
    private List codeList;
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    /**
     * Formats list prices in getPrice, using the default locale.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * One map per item, with keys dgvalue (formatted value), price (display text) and itemid.
     */
    private List<Map<String, String>> listItem = new ArrayList<>();
    /**
     * Search row for the dataset locate in generatePage, holding only brand_id and itemgrp1_id.
     */
    private DataRow lookuprow;
    /**
     * Parses dgvalue strings in sortingList, using the default locale.
     */
    NumberFormat format = NumberFormat.getInstance();

    public PnlPulsa() {
        init();
    }

    /**
     * Order matters: initComponents creates every component the later steps touch, and
     * initTextComponents then replaces the plain texts it set.
     */
    private void init() {
        initComponents();
        initTraversalVector();
        initTextComponents();
        initGroupButton();
        initKeyStroke();
        initMap();
    }

    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblTitle2.setText(CustomColor.getCustomTextColor("Nomor Telepon", "(F1)"));
        lblInputNominal.setText(CustomColor.getCustomTextColor("", "(F4)"));
        rButtonPulsa.setText(CustomColor.getCustomTextColor("Pulsa", "(F2)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
    }

    private void initTraversalVector() {
        vector.add(txtNominal);
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(UHelp.tra(vector));
    }

    /**
     * showNominalTable calls radioGroup.getSelection().getActionCommand(), which needs a selected
     * radio, so one is selected from the start.
     */
    private void initGroupButton() {
        radioGroup.add(rButtonPulsa);
        rButtonPulsa.setSelected(true);
    }

    /**
     * Bindings use WHEN_IN_FOCUSED_WINDOW so the keys act wherever focus is in the window: F12
     * saves, Esc cancels, F1 goes to the number, F2 clicks the type radio, F4 goes to the nominal.
     */
    private void initKeyStroke() {
        Action actSave = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSave.doClick();
            }
        };
        Action actEsc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancel.doClick();
            }
        };
        Action actFocusMobile = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtMobile.requestFocus();
                txtMobile.requestFocusInWindow();
                // Existing text is selected so that typing replaces the whole number.
                if (txtMobile.getText() != null && txtMobile.getText().length() > 0) {
                    txtMobile.selectAll();
                }
            }
        };
        Action actFocusPulsa = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rButtonPulsa.doClick();
            }
        };
        Action actFocusNominal = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The nominal field takes focus only while the bottom panel is shown, that is
                // after a known prefix has produced a grid.
                if (pnlBottom.isVisible()) {
                    txtNominal.requestFocus();
                    txtNominal.requestFocusInWindow();
                    if (txtNominal.getText() != null && txtNominal.getText().length() > 0) {
                        txtNominal.selectAll();
                    }
                }
            }
        };

        InputMap inputMap = this.getInputMap(WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = this.getActionMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actSave);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        actionMap.put("ESCAPE", actEsc);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actFocusMobile);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actFocusPulsa);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actFocusNominal);
    }

    /**
     * Pairs the inherited lists by position, so the operator at index i gets entry i of listPrefix
     * and of listIcon. indexOf returns the first match, so a repeated operator name gets the
     * entries at its first position.
     */
    private void initMap() {
        Map<String, List<Integer>> mapPrefix = new HashMap<>();
        for (String op : listOperator) {
            mapPrefix.put(op, listPrefix.get(listOperator.indexOf(op)));
        }
        mobilePrefix = mapPrefix;

        Map<String, ImageIcon> mapIcon = new HashMap<>();
        for (String op : listOperator) {
            // Icon files are loaded from the classpath folder view/iconpos under the file name
            // from listIcon.
            mapIcon.put(op, new ImageIcon(getClass().
                    getResource("/com/galdenix/beepos/view/iconpos/"
                            + listIcon.get(listOperator.indexOf(op)))));
        }
        mobileIcon = mapIcon;
    }

    /**
     * Rebuilds only when the panels are hidden, the prefix changed or the type changed; otherwise
     * the current buttons and selection stay. For "0812345" the prefix is "0812".
     */
    private void showNominalTable() {
        // Needs at least four characters of text to read the prefix; with fewer it does nothing.
        if (txtMobile.getText().length() < 4) {
            return;
        }
        // The local prefix shadows the field until it is stored below.
        String prefix = txtMobile.getText().substring(0, 4);
        String tipePulsa = radioGroup.getSelection().getActionCommand();
        if (!(pnlNominal.isVisible()) || !(this.prefix.equals(prefix)) || !(dgType.equals(tipePulsa))) {
            // The field is stored before checkPrefix, which reads this.prefix and not the local.
            this.prefix = prefix;
            dgType = tipePulsa;
            // If a button was selected, clearing it fires that button's change listener, which
            // resets lblPrice to "Rp 0".
            btnGroup.clearSelection();
            if (checkPrefix()) {
                // generatePage must run before botmidVisible, because botmidVisible ends in
                // showIconOperator, which clears operator.
                generatePage();
                initCardLayout();
                botmidVisible(true);
            } else {
                botmidVisible(false);
            }
        }
    }

    /**
     * Shows or hides the grid and price panels together, then refreshes the operator icon.
     */
    private void botmidVisible(boolean visible) {
        pnlNominal.setVisible(visible);
        pnlBottom.setVisible(visible);
        if (visible) {
            UHelp.setActiveHints(txtNominal);
        }
        showIconOperator();
    }

    /**
     * Parses the last three characters of the stored prefix as an integer ("0812" gives 812) and
     * searches every operator's list for it. If several lists hold the code, the one the HashMap
     * visits last wins. operator is a field, which is why the lambda may assign it.
     */
    private boolean checkPrefix() {
        operator = null;
        final String tmp = prefix.substring(prefix.length() - 3);
        mobilePrefix.forEach((k, v) -> {
            List list = (List) v;
            if (list.contains(Integer.valueOf(tmp))) {
                operator = k.toString();
            }
        });
        return operator != null;
    }

    /**
     * Shows the icon of the operator just matched and then clears operator, so a later call with
     * no new match removes the icon.
     */
    private void showIconOperator() {
        if (operator != null) {
            lblOperator.setIcon((ImageIcon) mobileIcon.get(operator));
            operator = null;
        } else {
            lblOperator.setIcon(null);
        }
    }

    /**
     * Collects every dataset row whose brand_id and itemgrp1_id equal the ids found for operator
     * and itemGroup, turns each row into a listItem entry, sorts the entries and builds a new grid
     * in cont[0].
     */
    private void generatePage() {
        listItem.clear();
        codeList = new ArrayList<>();
        DataSet ds = ItemList.getInstance().getDataSet();
        // Locate compares only these two columns of each row.
        lookuprow = new DataRow(ds, new String[]{"brand_id", "itemgrp1_id"});
        BHelp.setLong2(lookuprow, "brand_id", Brand.getInstance().findLong("code", operator, "id"));
        BHelp.setLong2(lookuprow, "itemgrp1_id", ItGrp.getInstance().findLong("code", itemGroup, "id"));
        // FIRST and then repeated NEXT visit every matching row. With no match the list stays
        // empty and the grid has no buttons.
        if (ds.locate(lookuprow, Locate.FIRST)) {
            addValue(String.valueOf(ds.getLong("id")));
            while (ds.locate(lookuprow, Locate.NEXT)) {
                addValue(String.valueOf(ds.getLong("id")));
            }
        }
        sortingList();
        // The array is sized after sorting so that btn indexes line up with listItem.
        btn = new BPosToggleBtn[listItem.size()];
        // Any previous grid is emptied before the new one takes the slot.
        if (cont[0] != null) {
            cont[0].removeAll();
        }
        cont[0] = createPane();
    }

    /**
     * Items with no value for the current dgType are skipped. If formatting or the price lookup
     * throws, an error dialog is shown and the exception is rethrown as IllegalStateException,
     * which ends the rebuild before the list is sorted or a grid is built.
     */
    private void addValue(String itemid) {
        Map map = new HashMap<>();
        BigDecimal value = DgItem.getInstance().getValue(Long.valueOf(itemid), dgType);
        if (value != null) {
            try {
                map.put("dgvalue", UHelp.formatCurrency(value));
                map.put("price", getPrice(itemid));
                map.put("itemid", itemid);
                listItem.add(map);
            } catch (Exception e) {
                new DlgError(e.getMessage());
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Each rebuild replaces pnlCont's layout with the card layout, adds the grid under the name
     * "0" and shows it.
     */
    private void initCardLayout() {
        pnlCont.setLayout(cardLayout);
        addCardLayoutComp();
        cardLayout.show(pnlCont, "0");
    }

    private void addCardLayoutComp() {
        for (int i = 0; i < cont.length; i++) {
            pnlCont.add(String.valueOf(i), cont[i]);
        }
    }

    /**
     * Builds one toggle button per listItem entry, in list order, adds it to btnGroup and appends
     * its code to codeList, so button i, listItem i and codeList i are the same item.
     */
    private Container createPane() {
        JPanel p = new JPanel(new GridLayout(GRID_ROWS, GRID_COLUMNS, 4, 4));
        p.setBackground(Color.WHITE);

        for (int y = 0; y < listItem.size(); y++) {
            JPanel p2 = new JPanel(new BorderLayout());
            // The code is dgvalue without its last four characters: a dgvalue of "25.000" gives
            // "25". It has to parse as an integer, because it is stored in codeList with
            // Integer.valueOf.
            String kode = listItem.get(y).get("dgvalue").substring(0,listItem.get(y).get("dgvalue").length()-4);
            btn[y] = new BPosToggleBtn(listItem.get(y).get("dgvalue"), listItem.get(y).get("price"),kode);
            btn[y].setActionCommand(listItem.get(y).get("itemid"));
            // A click makes this button the group's only selection.
            btn[y].addActionListener(e -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            // Keeps txtNominal and lblPrice in step with the selection. The equals check leaves
            // the field alone when it already holds the same code, for example when the user typed
            // it.
            btn[y].addChangeListener(e -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                if (c.isSelected()) {
                    if (!txtNominal.getText().equals(c.getCode())) {
                        txtNominal.setText(c.getCode());
                    }
                    lblPrice.setText(c.getNominal());
                } else {
                    // ButtonGroup records the new selection before it deselects the old button, so
                    // this test is false when one button replaces another and the price is kept.
                    // The price resets only when nothing stays selected, as after clearSelection.
                    if (btnGroup.getSelection() == null) {
                        lblPrice.setText("Rp 0");
                    }
                }
            });
            btn[y].setSelected(false);
            btn[y].setPreferredSize(new Dimension(40, 40));
            btn[y].setRoundedCorner(true);
            btn[y].setDefaultRoundBorderColor(new Color(164, 164, 164));
            btn[y].setSelectedRoundBorderColor(new Color(192, 0, 15));
            btn[y].setRoundedCode(true);
            btnGroup.add(btn[y]);
            codeList.add(Integer.valueOf(kode));
            p2.setPreferredSize(new Dimension(50, 50));
            p2.setBackground(Color.WHITE);
            p2.add(btn[y]);
            p.add(p2);
        }
        return p;
    }

    /**
     * Looks up the item's list price in the currency found for code "IDR" and the item's first
     * unit, with the other three arguments null. The result is the symbol, a dot, a space and the
     * amount: symbol "Rp" and 10500 give "Rp. 10,500" in an English locale.
     */
    private String getPrice(String itemid) {
        Price pricelist = iPriceList.getPrice(Crc.getInstance().findLong("code", "IDR", "id"), Long.valueOf(itemid),
                ItemList.getInstance().getUnit1(Long.valueOf(itemid)), null, null, null);
        return String.format("%s. %s", Crc.getInstance().getCrcSymbol("IDR"), formatter.format(pricelist.getListPrice()));
    }

    /**
     * Selects the button whose code equals the typed number and clears the selection otherwise.
     * With codes 5, 10 and 25, typing "10" selects the second button and "1" selects none. A typed
     * 0 never selects, and if a code appears twice indexOf picks its first button.
     */
    private void changeListenerNominal() {
        String text = txtNominal.getText();
        if (!text.trim().isEmpty()) {
            // parseInt depends on the key filters of txtNominalKeyTyped, which let only numeric
            // characters into the field.
            int code = Integer.parseInt(text);
            if (codeList.contains(code) && code != 0) {
                btnGroup.setSelected(btn[codeList.indexOf(code)].getModel(), true);
            } else {
                btnGroup.clearSelection();
            }
        } else {
            btnGroup.clearSelection();
        }
    }

    // Bubble sort of the items by their nominal value, ascending
    private void sortingList() {
        // Each pass compares neighbours by the number format.parse reads from the start of
        // dgvalue. If parsing fails both stay 0, so that pair keeps its order.
        for (int i = 0; i < listItem.size(); i++) {
            // After pass i the last i entries are already in place, so the inner loop stops short
            // of them.
            for (int j = 1; j < (listItem.size() - i); j++) {
                int x = 0, y = 0;
                try {
                    x = format.parse(listItem.get(j - 1).get("dgvalue")).intValue();
                    y = format.parse(listItem.get(j).get("dgvalue")).intValue();
                } catch (ParseException ex) {
                    Exceptions.printStackTrace(ex);
                }
                if (x > y) {
                    Collections.swap(listItem, j - 1, j);
                }
            }
        }
    }

    /**
     * Creates and lays out the title, number, grid and price panels. Texts set here are replaced
     * by initTextComponents, and pnlCont's GroupLayout is replaced by the card layout once a grid
     * is built.
     */
    private void initComponents() {
        btnGroup = new ButtonGroup();
        radioGroup = new ButtonGroup();
        pnlTitle = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        pnlMiddle = new JPanel();
        lblTitle2 = new BPosLbl();
        jSeparator3 = new JSeparator();
        lblOperator = new BPosLbl();
        pnlNominal = new JPanel();
        lblTitle3 = new BPosLbl();
        pnlCont = new JPanel();
        jPanel1 = new JPanel();
        rButtonPulsa = new JRadioButton();
        txtMobile = new BPosToggleTxtField();
        pnlBottom = new JPanel();
        lblTitle4 = new BPosLbl();
        lblInputNominal = new BPosLbl();
        jSeparator4 = new JSeparator();
        lblPrice = new BPosLbl();
        txtNominal = new BPosToggleTxtField();
        btnSave = new BPosBtn();
        btnCancel = new BPosBtn();

        setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("BELI PULSA");
        lblTitle.setFont(new Font("Dialog", 1, 14));

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png")));
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14));
        lblEsc.setPreferredSize(new Dimension(63, 17));

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .addGroup(pnlTitleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pnlMiddle.setBackground(new Color(255, 255, 255));

        lblTitle2.setText("Nomor Telepon (F1)");

        jSeparator3.setForeground(new Color(204, 0, 51));
        jSeparator3.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator3.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lblOperator.setHorizontalAlignment(SwingConstants.RIGHT);
        lblOperator.setText(" ");
        lblOperator.setFont(new Font("Dialog", 1, 14));

        pnlNominal.setBackground(new Color(255, 255, 255));

        lblTitle3.setText("Nominal");

        pnlCont.setBackground(new Color(255, 255, 255));

        GroupLayout pnlContLayout = new GroupLayout(pnlCont);
        pnlCont.setLayout(pnlContLayout);
        pnlContLayout.setHorizontalGroup(
            pnlContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlContLayout.setVerticalGroup(
            pnlContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 6, Short.MAX_VALUE)
        );

        GroupLayout pnlNominalLayout = new GroupLayout(pnlNominal);
        pnlNominal.setLayout(pnlNominalLayout);
        pnlNominalLayout.setHorizontalGroup(
            pnlNominalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNominalLayout.createSequentialGroup()
                .addComponent(lblTitle3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(pnlCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        pnlNominalLayout.setVerticalGroup(
            pnlNominalLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlNominalLayout.createSequentialGroup()
                .addComponent(lblTitle3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlCont, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap(17, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new Color(255, 255, 255));

        rButtonPulsa.setBackground(new Color(255, 255, 255));
        rButtonPulsa.setFont(new Font("Dialog", 1, 14));
        rButtonPulsa.setText("Pulsa (F2)");
        // This action command becomes dgType, the type key passed to DgItem.getValue.
        rButtonPulsa.setActionCommand("PULSA");
        rButtonPulsa.setBorder(null);
        rButtonPulsa.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        rButtonPulsa.setFocusCycleRoot(true);
        // Not focusable, so keyboard focus stays in the text fields; F2 reaches the radio through
        // doClick.
        rButtonPulsa.setFocusable(false);
        rButtonPulsa.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                rButtonPulsaActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(rButtonPulsa)
                .addGap(0, 0, 0))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(rButtonPulsa, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 1, Short.MAX_VALUE))
        );

        txtMobile.setBorder(null);
        txtMobile.setForeground(new Color(192, 0, 15));
        txtMobile.setFont(new Font("Dialog", 0, 24));
        txtMobile.setHints("Contoh 081234567891");
        txtMobile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtMobileActionPerformed(evt);
            }
        });
        txtMobile.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtMobileKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtMobileKeyReleased(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                txtMobileKeyTyped(evt);
            }
        });

        GroupLayout pnlMiddleLayout = new GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        pnlMiddleLayout.setHorizontalGroup(
            pnlMiddleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlMiddleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMiddleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSeparator3, GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.LEADING, pnlMiddleLayout.createSequentialGroup()
                        .addComponent(txtMobile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(lblOperator, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.LEADING, pnlMiddleLayout.createSequentialGroup()
                        .addGroup(pnlMiddleLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(lblTitle2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlMiddleLayout.setVerticalGroup(
            pnlMiddleLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblTitle2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMiddleLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(txtMobile, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOperator, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(3, 3, 3))
        );

        pnlBottom.setBackground(new Color(255, 255, 255));

        lblTitle4.setText("Harga");

        lblInputNominal.setForeground(new Color(255, 0, 51));
        lblInputNominal.setText("(F4)");
        lblInputNominal.setFont(new Font("Dialog", 1, 14));

        jSeparator4.setForeground(new Color(204, 0, 51));
        jSeparator4.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lblPrice.setForeground(new Color(192, 0, 15));
        // initComponents sets the same "Rp 0" that the button change listener restores when no
        // button is selected.
        lblPrice.setText("Rp 0");
        lblPrice.setFont(new Font("Dialog", 1, 24));

        txtNominal.setBorder(null);
        txtNominal.setForeground(new Color(192, 0, 15));
        txtNominal.setFont(new Font("Dialog", 0, 24));
        txtNominal.setHints("Isi nomor nominal");
        txtNominal.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtNominalActionPerformed(evt);
            }
        });
        txtNominal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                txtNominalKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtNominalKeyReleased(evt);
            }
            @Override
            public void keyTyped(KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }
        });

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        GroupLayout pnlBottomLayout = new GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        pnlBottomLayout.setHorizontalGroup(
            pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addGroup(pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(lblPrice, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                            .addComponent(lblTitle4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 233, Short.MAX_VALUE)
                        .addGroup(pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                                .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                                .addComponent(txtNominal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblInputNominal, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap())
        );
        pnlBottomLayout.setVerticalGroup(
            pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitle4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPrice, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblInputNominal, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNominal, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnSave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlTitle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlBottom, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlMiddle, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlMiddle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlBottom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * Non-numeric keys are dropped, and the hint comes back if the field is then empty.
     */
    private void txtNominalKeyTyped(KeyEvent evt) {
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
            if (txtNominal.getText().trim().isEmpty()) {
                UHelp.setActiveHints(txtNominal);
            }
        }
        if (txtMobile.getText().length() > 15) {
            evt.consume();
        }
    }

    /**
     * Each key release re-syncs the grid selection with the typed nominal.
     */
    private void txtNominalKeyReleased(KeyEvent evt) {
        changeListenerNominal();
    }

    /**
     * Enter in the nominal field acts like the OK button.
     */
    private void txtNominalActionPerformed(ActionEvent evt) {
        btnSave.doClick();
    }

    /**
     * Rebuilds the grid for the selected type if needed, then reselects from the typed nominal,
     * because a rebuild clears the selection.
     */
    private void rButtonPulsaActionPerformed(ActionEvent evt) {
        showNominalTable();
        if (pnlMiddle.isVisible()) {
            changeListenerNominal();
        }
    }

    private void btnSaveActionPerformed(ActionEvent evt) {
        doSave();
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        disposeSetupDialog();
    }

    /**
     * Up arrow moves focus back to the number field; Down in the number field moves it here.
     */
    private void txtNominalKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP ->
                txtMobile.requestFocus();
            default -> {
            }
        }
    }

    /**
     * Only numeric keys are accepted, and none once the field holds 15 characters, which caps
     * typed input at 15.
     */
    private void txtMobileKeyTyped(KeyEvent evt) {
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        if (txtMobile.getText().length() >= 15) {
            evt.consume();
        }
    }

    /**
     * Under four trimmed characters the grid and price are hidden. From four on, a number starting
     * with 0 updates the grid unless the key was an action key such as an arrow or function key:
     * "0812" builds the grid for that prefix, while "8123" is ignored.
     */
    private void txtMobileKeyReleased(KeyEvent evt) {
        if (txtMobile.getText().trim().length() < 4) {
            botmidVisible(false);
        } else if (txtMobile.getText().substring(0, 1).equals("0") && txtMobile.getText().trim().length() >= 4 && !evt.isActionKey()) {
            showNominalTable();
        }
        // Except for F1, each release passes through UHelp.addStripText, and a field left empty
        // gets its hint back.
        if (evt.getKeyCode() != KeyEvent.VK_F1) {
            UHelp.addStripText(evt, txtMobile);
            if (txtMobile.getText().length() < 1) {
                UHelp.setActiveHints(txtMobile);
            }
        }
    }

    private void txtMobileKeyPressed(KeyEvent evt) {
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN -> txtNominal.requestFocus();
            default -> {

            }

        }
    }

    private void txtMobileActionPerformed(ActionEvent evt) {
    }

    /**
     * Focus is requested later on the event queue, after the panel has been shown, and the caret
     * moves to the end of any number already entered.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            SwingUtilities.invokeLater(() -> {
                txtMobile.requestFocus();
                if (!txtMobile.getText().trim().isEmpty()) {
                    txtMobile.setCaretPosition(txtMobile.getText().length());
                }
            });
        }
        super.setVisible(visible);
    }

    /**
     * Implements showPanel of DigitalGoodsFlow: shows the number hint and keeps the grid and price
     * hidden while no number is entered.
     */
    @Override
    public void showPanel() {
        UHelp.setActiveHints(txtMobile);
        if (txtMobile.getText().trim().isEmpty()) {
            botmidVisible(false);
        }
    }

    /**
     * The item and number are passed on only when a button of the number's operator is selected
     * (a number of no known operator hides them). Otherwise one of three messages is shown, and
     * the field to correct is refocused once the dialog is confirmed.
     */
    private void doSave() {
        if (btnGroup.getSelection() != null && pnlNominal.isVisible()) {
            setSelectedId(btnGroup.getSelection().getActionCommand());
            // The number is passed with every non-digit removed. Both fields, the radio and the
            // grid selection are then reset before OK is called.
            setCustId1(txtMobile.getText().replaceAll("[^0-9]", ""));
            txtMobile.setText("");
            txtNominal.setText("");
            rButtonPulsa.setSelected(true);
            btnGroup.clearSelection();
            OK();
        } else {
            // The empty number is checked first. Next comes a nominal of two or more characters
            // that matched no button, and last a nominal of one character or none.
            if (txtMobile.getText().length() < 1) {
                DlgError dlg1 = new DlgError("Isi No. HP terlebih dahulu");
                if (dlg1.isConfirmation()) {
                    txtMobile.setText("");
                    UHelp.setActiveHints(txtMobile);
                    // Focus is requested later on the event queue, so it runs after the current
                    // event has finished.
                    SwingUtilities.invokeLater(() -> {
                        txtMobile.requestFocus();
                    });
                }
            } else if (txtNominal.getText().length() > 1) {
                DlgError dlg = new DlgError("Pilih nominal yang tersedia");
                if (dlg.isConfirmation()) {
                    txtNominal.setText("");
                    UHelp.setActiveHints(txtNominal);
                    SwingUtilities.invokeLater(() -> {
                        txtNominal.requestFocus();
                    });
                }
            } else {
                DlgError dlg = new DlgError("Pilih nominal terlebih dahulu");
                if (dlg.isConfirmation()) {
                    txtNominal.setText("");
                    UHelp.setActiveHints(txtNominal);
                    SwingUtilities.invokeLater(() -> {
                        txtNominal.requestFocus();
                    });
                }
            }
        }
    }

    private BPosBtn btnCancel;
    /**
     * Holds the nominal buttons. At most one is selected, and its action command is the item id
     * that doSave passes on.
     */
    private ButtonGroup btnGroup;
    private BPosBtn btnSave;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private BPosLbl lblEsc;
    private BPosLbl lblInputNominal;
    private BPosLbl lblOperator;
    private BPosLbl lblPrice;
    private BPosLbl lblTitle;
    private BPosLbl lblTitle2;
    private BPosLbl lblTitle3;
    private BPosLbl lblTitle4;
    private JPanel pnlBottom;
    private JPanel pnlCont;
    private JPanel pnlMiddle;
    private JPanel pnlNominal;
    private JPanel pnlTitle;
    private JRadioButton rButtonPulsa;
    /**
     * Holds the type radios; the action command of its selection becomes dgType.
     */
    private ButtonGroup radioGroup;
    private BPosToggleTxtField txtMobile;
    private BPosToggleTxtField txtNominal;

}
