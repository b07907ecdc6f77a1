/*
 * Runs the prepaid electricity token purchase screen. It looks up every item that matches a fixed
 * brand name and item-group name, then builds a four-column grid of toggle buttons, one per
 * nominal value, sorted ascending. The typed nominal in txtNominal and the selected button in
 * btnGroup are kept in step in both directions, and that selection drives the price label. On OK,
 * the input is validated and DataUtil.inqTagihan is called; the result is shown in
 * DlgViewInqTagihan, and if that dialog continues, doSave passes the item id and customer number
 * onward. The grid is built only when rdoToken fires its action, and showPanel triggers this by
 * clicking rdoToken.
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
import com.galdenix.beepos.util.UHelp;
import com.galdenix.lib.BHelp;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.exception.DlgErrorDetail;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.dialog.DlgViewInqTagihan;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;
import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.intellij.ui.JBCardLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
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
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import org.openide.util.Exceptions;

/**
 * Implements DigitalGoodsFlow: showPanel is the entry point, and results leave through
 * setSelectedId and setCustId1, called from doSave before OK.
 */
public class PnlListrik extends javax.swing.JPanel implements DigitalGoodsFlow {

    /**
     * Shows the single card cont[0] inside pnlCont; initCardLayout re-applies it on every rebuild
     * of the grid.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    Border border = BorderFactory.createLineBorder(Color.WHITE);
    /**
     * One toggle button per listItem entry at the same index. It is reallocated by generatePage
     * and filled by createPane, and changeListenerNominal indexes it through codeList.
     */
    private BPosToggleBtn[] btn;
    /**
     * Single-slot holder for the current grid pane; addCardLayoutComp registers slot i under the
     * card name String.valueOf(i), so the grid is card "0".
     */
    private final Container[] cont = new Container[1];
    /**
     * Makes the nominal buttons mutually exclusive. Its selected model's action command is the
     * item id that doValidate, InqTagihan and doSave read.
     */
    private ButtonGroup btnGroup = new ButtonGroup();
    /**
     * A row count of 0 lets GridLayout add rows as needed, with GRID_COLUMNS fixed at 4, so 6
     * items fill two rows (4 + 2).
     */
    private static final Integer GRID_ROWS = 0;
    private static final Integer GRID_COLUMNS = 4;
    /**
     * Each map holds "dgvalue" (formatted nominal), "price" (currency symbol plus list price) and
     * "itemid"; after sortingList it is ordered by nominal, ascending.
     */
    private List<Map<String, String>> listItem = new ArrayList<>();
    /**
     * Key row with brand_id and itemgrp1_id used by the DataSet locate calls in generatePage.
     */
    private DataRow lookuprow;
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    /**
     * Formats list prices in the default locale for getPrice.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    /**
     * Static, so one list serves every instance of the panel; initTraversalVector appends this
     * instance's txtNominal to it before building the focus traversal policy.
     */
    private static Vector<JTextField> vector = new Vector<>();
    /**
     * Integer nominal for each button at the same index as btn, so a typed number can be mapped to
     * its button with indexOf.
     */
    private List codeList = new ArrayList<Integer>();
    /**
     * Parses "dgvalue" strings back to numbers for the comparison in sortingList.
     */
    NumberFormat format = NumberFormat.getInstance();
    /**
     * Set by InqTagihan for each inquiry: the selected item id, the customer number with digits
     * only, and the item's value as text.
     */
    private String itemid, nocust, nominal;
    
    public PnlListrik() {
        init();
    }

    /**
     * Components must exist before the later steps set their text, key bindings, traversal and
     * group membership; selecting rdoToken here does not build the grid.
     */
    private void init() {
        initComponents();
        initTextComponents();
        initKeyStroke();
        initTraversalVector();
        initBtnGrp();
    }

    /**
     * Replaces the designer captions with CustomColor markup that joins each caption to its
     * shortcut-key hint.
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblTitle2.setText(CustomColor.getCustomTextColor("No. Meter/ID Pel", "(F1)"));
        lblOperator1.setText(CustomColor.getCustomTextColor("", "(F4)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("OK", "(F12)"));
        rdoToken.setText(CustomColor.getCustomTextColor("Token Listrik", "(F2)"));        
    }

    /**
     * The selection of rdoPilihMenu supplies the dgtype for addValue via its action command.
     * setSelected does not fire the action listener, so no page is generated here.
     */
    private void initBtnGrp() {
        rdoPilihMenu.add(rdoToken);
        rdoToken.setSelected(true);
    }

    /**
     * Sets the notice panel text for token purchases; called from actRdoToken.
     */
    private void setTextTokenListrik() {
        pnlKeterangan.setBackground(Color.decode("#ffcccc"));
        lblKeterangan.setText(""
                + "<html><b>"
                + "<font color = \"rgb(192,0,15)\">Keterangan</font>"
                + "<br>"
                + "Transaksi pukul 23:00-00:59 akan diproses pada pukul 01.00"
                + "</html>");
    }

    /**
     * Sets the notice panel text with the numbered bill-payment notes; called from actRdoTagihan.
     */
    private void setTextTagihanListrik() {
        pnlKeterangan.setBackground(Color.decode("#ffcccc"));
        lblKeterangan.setText(""
                + "<html><b>"
                + "<font color = \"rgb(192,0,15)\">Keterangan</font>"
                + "<br>"
                + "1. Pembayaran tagihan listrik tidak dapat dilakukan pada pukul 23.45-00.30 WIB sesuai dengan ketentuan PLN"
                + "<br>"
                + "2. Proses verifikasi pembayaran membutuhkan waktu maksimum 2x24 jam"
                + "<br>"
                + "3. Total tagihan yang tertera sudah termasuk denda (bila ada)"
                + "<br>"
                + "4. Biaya admin adalah Rp 2500 per tagihan / bulan"
                + "</html>");
    }

    /**
     * Binds F1, F2, F4 and F12 in the WHEN_IN_FOCUSED_WINDOW map, so the keys work while any
     * component in the window has focus.
     */
    private void initKeyStroke() {
        Action actF1 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtIDPel.requestFocus();
                txtIDPel.requestFocusInWindow();
                // Selects the existing text only when there is some, so the next typed digits
                // replace it.
                if (txtIDPel.getText() != null && txtIDPel.getText().length() > 0) {
                    txtIDPel.selectAll();
                }
            }
        };
        Action actF2 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick fires rdoToken's action listener, which rebuilds the grid through
                // actRdoToken; setSelected alone would not.
                rdoToken.setSelected(true);
                rdoToken.doClick();
            }
        };
        Action actF4 = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                txtNominal.requestFocus();
                txtNominal.requestFocusInWindow();
                if (txtNominal.getText() != null && txtNominal.getText().length() > 0) {
                    txtNominal.selectAll();
                }
            }
        };
        Action actOK = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Routes F12 through btnSave so it takes the same validation and inquiry path as a
                // mouse click.
                btnSave.doClick();
            }
        };

        final InputMap inputMap = PnlListrik.this.getInputMap(PnlListrik.this.WHEN_IN_FOCUSED_WINDOW);
        final ActionMap actionMap = PnlListrik.this.getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "F1");
        actionMap.put("F1", actF1);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "F2");
        actionMap.put("F2", actF2);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        actionMap.put("F4", actF4);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        actionMap.put("F12", actOK);
    }

    /**
     * The traversal order comes from the shared static vector, so it holds every txtNominal
     * appended so far.
     */
    private void initTraversalVector() {
        vector.add(txtNominal);
        PnlListrik.this.setFocusTraversalPolicyProvider(true);
        PnlListrik.this.setFocusTraversalPolicy(UHelp.tra(vector));
    }

    /**
     * Looks up the currency id for code "IDR", the item's first unit and its list price, with the
     * three trailing filters null. For example, with symbol "Rp" and a list price of 20500 in a
     * locale that groups with dots, the result is "Rp. 20.500".
     */
    private String getPrice(String itemid) {
        Price pricelist = iPriceList.getPrice(Crc.getInstance().findLong("code", "IDR", "id"), Long.valueOf(itemid), ItemList.getInstance().getUnit1(Long.valueOf(itemid)), null, null, null);
        return String.format("%s. %s", Crc.getInstance().getCrcSymbol("IDR"), formatCurrency(pricelist.getListPrice()));
    }

    private String formatCurrency(BigDecimal input) {
        return formatter.format(input);
    }

    /**
     * Re-adds the current cont entries to pnlCont and swipes to card "0"; actRdoToken calls it
     * after each generatePage.
     */
    private void initCardLayout() {
        pnlCont.setLayout(cardLayout);
        addCardLayoutComp();
        cardLayout.swipe(pnlCont, "0", JBCardLayout.SwipeDirection.FORWARD);
    }

    private void addCardLayoutComp() {
        for (int i = 0; i < cont.length; i++) {
            pnlCont.add(String.valueOf(i), cont[i]);
        }
    }

    /**
     * Rebuilds the grid data from scratch. The list is filled through addValue, sorted, then btn
     * is sized to the final list length, which must happen before createPane writes btn[0..n-1].
     */
    private void generatePage() {
        listItem.clear();
        codeList.clear();
        DataSet ds = ItemList.getInstance().getDataSet();

        // Only the two named columns take part in matching, so the locate finds rows with that
        // brand and item group whatever their other columns hold.
        lookuprow = new DataRow(ds, new String[]{"brand_id", "itemgrp1_id"});
        // Ids are resolved by name each time the page is generated, so renamed rows change which
        // items appear.
        Long brandid = Brand.getInstance().findLong("name", "PLN", "id");
        Long itgrpid = ItGrp.getInstance().findLong("name", "Digital Good", "id");

        BHelp.setLong2(lookuprow, "brand_id", brandid);
        BHelp.setLong2(lookuprow, "itemgrp1_id", itgrpid);
        // locate options: 32 = first match, 2 = next match
        if (ds.locate(lookuprow, Locate.FIRST)) {
            // The first match is added, then the NEXT loop adds every further match; when there is
            // no first match the list stays empty and the grid has no buttons.
            addValue(String.valueOf(ds.getLong("id")));
            while (ds.locate(lookuprow, Locate.NEXT)) {
                addValue(String.valueOf(ds.getLong("id")));
            }
        }

        sortingList();

        btn = new BPosToggleBtn[listItem.size()];
        // Empties the previous pane before it is replaced, so stale buttons do not stay in the old
        // container.
        if (cont[0] != null) {
            cont[0].removeAll();
        }
        cont[0] = createPane();
    }

    /**
     * Adds an entry only when DgItem has a value for this item under the current dgtype. Any
     * exception while formatting or pricing shows DlgError, then rethrows as
     * IllegalStateException, which aborts the whole generatePage.
     */
    private void addValue(String itemid) {
        String dgtype = rdoPilihMenu.getSelection().getActionCommand();
        Map map = new HashMap();
        BigDecimal value = DgItem.getInstance().getValue(Long.valueOf(itemid), dgtype);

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
     * Bubble sort by the integer value of "dgvalue": each outer pass moves the largest remaining
     * value to the end. For example, values parsing to 50000, 20000, 100000 become 20000, 50000,
     * 100000 after the first pass.
     */
    private void sortingList() {
        for (int i = 0; i < listItem.size(); i++) {
            for (int j = 1; j < listItem.size() - i; j++) {
                int x = 0;
                int y = 0;
                try {
                    x = format.parse(listItem.get(j - 1).get("dgvalue")).intValue();
                    y = format.parse(listItem.get(j).get("dgvalue")).intValue();
                } catch (ParseException ex) {
                    // On ParseException the pair is compared with whatever was parsed before the
                    // failure, and the rest stay 0.
                    Exceptions.printStackTrace(ex);
                }
                if (x > y) {
                    Collections.swap(listItem, j - 1, j);
                }
            }
        }
    }
    
    /**
     * Builds one cell per listItem entry, in sorted order, with 4-pixel gaps. Each button is wired
     * to btnGroup, txtNominal and lblPrice, and its code is recorded in codeList.
     */
    private Container createPane() {

        JPanel p = new JPanel(new GridLayout(GRID_ROWS, GRID_COLUMNS, 4, 4));
        p.setBackground(Color.WHITE);
        
        for (int y = 0; y < listItem.size(); y++) {
            final JPanel p2 = new JPanel(new BorderLayout());
            // Cuts the last four characters of "dgvalue", then keeps only the digits, giving the
            // code typed in txtNominal. A value shorter than four characters throws
            // StringIndexOutOfBoundsException.
            String kode = listItem.get(y).get("dgvalue").substring(0,listItem.get(y).get("dgvalue").length()-4);
            kode = kode.replaceAll("[^0-9]", "");
            btn[y] = new BPosToggleBtn(listItem.get(y).get("dgvalue"),listItem.get(y).get("price"),kode);
            // AbstractButton stores the action command on the model, so
            // btnGroup.getSelection().getActionCommand() yields this item id.
            btn[y].setActionCommand(listItem.get(y).get("itemid"));
            // Re-selects through the group after the toggle, so clicking an already selected
            // button leaves it selected instead of clearing it.
            btn[y].addActionListener((ActionEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            // When the button is selected, the typed code and the price label are synced; setText
            // runs only when the text differs, which avoids rewriting the field while the user
            // types the same code. When the button is deselected and no other is selected, the
            // field and price reset; on a switch between buttons the group already holds the new
            // one, so no reset happens.
            btn[y].addChangeListener((ChangeEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                if (c.isSelected()) {
                    if (!txtNominal.getText().equals(c.getCode())) {
                        txtNominal.setText(c.getCode());
                    }
                    lblPrice.setText(c.getNominal());
                } else if (btnGroup.getSelection() == null) {
                    lblPrice.setText("Rp 0");
                    txtNominal.setText("");
                    UHelp.setActiveHints(txtNominal);
                }
            });
            // Starts every rebuilt button unselected, before it joins the group.
            btn[y].setSelected(false);
            btn[y].setPreferredSize(new Dimension(40, 35));
            btn[y].setRoundedCorner(true);
            btn[y].setDefaultRoundBorderColor(new java.awt.Color(164, 164, 164));
            btn[y].setSelectedRoundBorderColor(new java.awt.Color(192, 0, 15));
            btn[y].setRoundedCode(true);
            btnGroup.add(btn[y]);
            
            // Integer.valueOf throws NumberFormatException when kode has no digits, which stops
            // the build of the pane.
            codeList.add(Integer.valueOf(kode));
            
            p2.setPreferredSize(new Dimension(50, 45));
            p2.setBackground(Color.WHITE);
            p2.add(btn[y]);
            
            p.add(p2);
        }

        return p;
    }

    /**
     * Maps the typed number to a button. For example, "20000" with 20000 at codeList index 1
     * selects btn[1], whose change listener then sets lblPrice. Empty text, 0 or an unknown number
     * clears the group. Text that is not an int, such as more than ten digits, makes parseInt
     * throw.
     */
    private void changeListenerNominal(){
        String text = txtNominal.getText();
        if(!text.trim().isEmpty()){
            int code = Integer.parseInt(text);
            if(codeList.contains(code) && code != 0){
                btnGroup.setSelected(btn[codeList.indexOf(code)].getModel(), true);
            }else{btnGroup.clearSelection();}
        }else{btnGroup.clearSelection();}
    }

    /**
     * Builds the token grid, shows the nominal and price controls, sets the token notice and puts
     * focus on the customer number field.
     */
    private void actRdoToken() {
        generatePage();
        initCardLayout();
        pnlNominal.setVisible(true);
        lblTitleHarga.setVisible(true);
        lblPrice.setVisible(true);
        lblOperator1.setVisible(true);
        jSeparator4.setVisible(true);
        txtNominal.setVisible(true);
        setTextTokenListrik();
        txtIDPel.requestFocus();
    }

    /**
     * Hides the nominal and price controls and shows the bill notes; the grid is not rebuilt here.
     */
    private void actRdoTagihan() {
        pnlNominal.setVisible(false);
        lblTitleHarga.setVisible(false);
        lblPrice.setVisible(false);
        lblOperator1.setVisible(false);
        jSeparator4.setVisible(false);
        txtNominal.setVisible(false);
        setTextTagihanListrik();
        txtIDPel.requestFocus();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        rdoPilihMenu = new javax.swing.ButtonGroup();
        pnlTitle = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        pnlMiddle = new javax.swing.JPanel();
        lblTitle2 = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator3 = new javax.swing.JSeparator();
        // Customer number field; txtIDPelKeyTyped limits it to typed digits.
        txtIDPel = new com.galdenix.beepos.view.component.BPosToggleTxtField();
        pnlKeterangan = new javax.swing.JPanel();
        lblKeterangan = new javax.swing.JLabel();
        pnlNominal = new javax.swing.JPanel();
        lblTitle3 = new com.galdenix.beepos.view.component.BPosLbl();
        pnlCont = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        rdoToken = new javax.swing.JRadioButton();
        lblOperator = new com.galdenix.beepos.view.component.BPosLbl();
        pnlBottom = new javax.swing.JPanel();
        lblTitleHarga = new com.galdenix.beepos.view.component.BPosLbl();
        lblOperator1 = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator4 = new javax.swing.JSeparator();
        lblPrice = new com.galdenix.beepos.view.component.BPosLbl();
        txtNominal = new com.galdenix.beepos.view.component.BPosToggleTxtField();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();

        setBackground(new java.awt.Color(255, 255, 255));
        setPreferredSize(new java.awt.Dimension(679, 390));

        pnlTitle.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("BELI TOKEN ATAU BAYAR TAGIHAN LISTRIK");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblEsc.setPreferredSize(new java.awt.Dimension(63, 17));

        javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))
        );
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap(20, Short.MAX_VALUE)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pnlMiddle.setBackground(new java.awt.Color(255, 255, 255));

        lblTitle2.setText("No. Meter/ID Pel (F1)");
        lblTitle2.setToolTipText("aaaa");

        jSeparator3.setForeground(new java.awt.Color(204, 0, 51));
        jSeparator3.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        jSeparator3.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        txtIDPel.setBorder(null);
        txtIDPel.setForeground(new java.awt.Color(192, 0, 15));
        txtIDPel.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        txtIDPel.setHints("Contoh 513030080667");
        txtIDPel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIDPelKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIDPelKeyTyped(evt);
            }
        });

        pnlKeterangan.setBackground(new java.awt.Color(255, 255, 255));
        pnlKeterangan.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(250, 177, 160)));

        javax.swing.GroupLayout pnlKeteranganLayout = new javax.swing.GroupLayout(pnlKeterangan);
        pnlKeterangan.setLayout(pnlKeteranganLayout);
        pnlKeteranganLayout.setHorizontalGroup(
            pnlKeteranganLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlKeteranganLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(lblKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(8, 8, 8))
        );
        pnlKeteranganLayout.setVerticalGroup(
            pnlKeteranganLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlKeteranganLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(lblKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, 42, Short.MAX_VALUE)
                .addGap(8, 8, 8))
        );

        pnlNominal.setBackground(new java.awt.Color(255, 255, 255));

        lblTitle3.setText("Nominal");

        pnlCont.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlContLayout = new javax.swing.GroupLayout(pnlCont);
        pnlCont.setLayout(pnlContLayout);
        pnlContLayout.setHorizontalGroup(
            pnlContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        pnlContLayout.setVerticalGroup(
            pnlContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout pnlNominalLayout = new javax.swing.GroupLayout(pnlNominal);
        pnlNominal.setLayout(pnlNominalLayout);
        pnlNominalLayout.setHorizontalGroup(
            pnlNominalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlNominalLayout.createSequentialGroup()
                .addComponent(lblTitle3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlNominalLayout.createSequentialGroup()
                .addComponent(pnlCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlNominalLayout.setVerticalGroup(
            pnlNominalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlNominalLayout.createSequentialGroup()
                .addComponent(lblTitle3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlCont, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));

        rdoToken.setBackground(new java.awt.Color(255, 255, 255));
        rdoToken.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        rdoToken.setText("Token Listrik (F2)");
        // This action command is the dgtype that addValue reads from rdoPilihMenu's selection.
        rdoToken.setActionCommand("PLNPRA");
        rdoToken.setBorder(null);
        rdoToken.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        rdoToken.setFocusCycleRoot(true);
        // Not focusable, so F2 is the keyboard path to this option.
        rdoToken.setFocusable(false);
        rdoToken.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdoTokenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(rdoToken)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(rdoToken, javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );

        lblOperator.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblOperator.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/logo-pln.png"))); // NOI18N
        lblOperator.setText(" ");
        lblOperator.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        javax.swing.GroupLayout pnlMiddleLayout = new javax.swing.GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        pnlMiddleLayout.setHorizontalGroup(
            pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pnlNominal, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(pnlMiddleLayout.createSequentialGroup()
                        .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(pnlKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jSeparator3)
                            .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addComponent(lblTitle2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addComponent(txtIDPel, javax.swing.GroupLayout.PREFERRED_SIZE, 605, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(lblOperator, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGap(25, 25, 25))
                    .addGroup(pnlMiddleLayout.createSequentialGroup()
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
            )
        );
        pnlMiddleLayout.setVerticalGroup(
            pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblTitle2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtIDPel, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOperator, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlNominal, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pnlBottom.setBackground(new java.awt.Color(255, 255, 255));

        lblTitleHarga.setText("Harga");

        lblOperator1.setForeground(new java.awt.Color(255, 0, 51));
        lblOperator1.setText("(F4)");
        lblOperator1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator4.setForeground(new java.awt.Color(204, 0, 51));
        jSeparator4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        jSeparator4.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        lblPrice.setForeground(new java.awt.Color(192, 0, 15));
        lblPrice.setText("Rp 49.000");
        lblPrice.setFont(new java.awt.Font("Dialog", 1, 24)); // NOI18N

        txtNominal.setBorder(null);
        txtNominal.setForeground(new java.awt.Color(192, 0, 15));
        txtNominal.setFont(new java.awt.Font("Dialog", 0, 24)); // NOI18N
        // Hint shown while empty; UHelp.setActiveHints re-applies it after the field is cleared.
        txtNominal.setHints("Isi nominal paket token listrik");
        txtNominal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNominalActionPerformed(evt);
            }
        });
        txtNominal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNominalKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtNominalKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNominalKeyTyped(evt);
            }
        });

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        btnSave.setText("OK (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSave.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(java.awt.Color.white);
        btnSave.setTxtColorStart(java.awt.Color.white);
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout pnlBottomLayout = new javax.swing.GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        pnlBottomLayout.setHorizontalGroup(
            pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addGap(25, 25, 25)
                .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addComponent(lblPrice, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(pnlBottomLayout.createSequentialGroup()
                                .addComponent(txtNominal, javax.swing.GroupLayout.PREFERRED_SIZE, 217, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblOperator1, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(jSeparator4)))
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addComponent(lblTitleHarga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(25, 25, 25))
        );
        pnlBottomLayout.setVerticalGroup(
            pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addComponent(lblTitleHarga, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lblPrice, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(lblOperator1, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(txtNominal, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(1, 1, 1)
                        .addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pnlBottom, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlMiddle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(pnlTitle, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlMiddle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlBottom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs for mouse clicks and for doClick from F2 and showPanel, rebuilding the grid each time.
     */
    private void rdoTokenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdoTokenActionPerformed
        actRdoToken();
    }//GEN-LAST:event_rdoTokenActionPerformed

    private void txtIDPelKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIDPelKeyTyped
        // Keys for which UHelp.isNotNumeric returns true are consumed and never reach the field.
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
        // The check uses the length before the new character, so typing stops at 12 characters;
        // pasted text does not pass through keyTyped.
        if (txtIDPel.getText().length() >= 12) {
            evt.consume();
        }
    }//GEN-LAST:event_txtIDPelKeyTyped

    /**
     * Only digits get through, but there is no length cap, unlike txtIDPel.
     */
    private void txtNominalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNominalKeyTyped
        if (UHelp.isNotNumeric(evt.getKeyChar())) {
            evt.consume();
        }
    }//GEN-LAST:event_txtNominalKeyTyped

    /**
     * Runs on key release, so the text already includes the typed character when it is matched to
     * a button.
     */
    private void txtNominalKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNominalKeyReleased
       changeListenerNominal();
    }//GEN-LAST:event_txtNominalKeyReleased

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        disposeSetupDialog();        
    }//GEN-LAST:event_btnCancelActionPerformed

    private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSaveActionPerformed
        InqTagihan();
    }//GEN-LAST:event_btnSaveActionPerformed

    private void txtNominalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNominalActionPerformed
        // Enter in the nominal field takes the same path as OK.
        btnSave.doClick();
    }//GEN-LAST:event_txtNominalActionPerformed

    private void txtIDPelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIDPelKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DOWN:
                // Down arrow moves focus from the customer number to the nominal field, and Up
                // arrow in txtNominalKeyPressed moves it back.
                txtNominal.requestFocus();
                break;
        }
    }//GEN-LAST:event_txtIDPelKeyPressed

    private void txtNominalKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNominalKeyPressed
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_UP:
                txtIDPel.requestFocus();
                break;
        }
    }//GEN-LAST:event_txtNominalKeyPressed


    @Override
    public void showPanel() {
        // Restores both hints, then clicks rdoToken so the grid is generated and focus goes to
        // txtIDPel.
        UHelp.setActiveHints(txtIDPel);
        UHelp.setActiveHints(txtNominal);
        rdoToken.doClick();
    }

    @Override
    public void setVisible(boolean visible){
        if(visible){
            // Deferred so the focus request runs after the panel has become visible.
            SwingUtilities.invokeLater(() ->
                txtIDPel.requestFocus()
            );
        }
        super.setVisible(visible);
    }
    
    /**
     * The checks are ordered. A selected nominal button passes at once when txtIDPel is not
     * empty. Two or more characters in txtNominal with no matching
     * button give "Pilih nominal yang tersedia". Otherwise an empty txtIDPel is reported before a
     * missing nominal.
     */
    private boolean doValidate() {
        boolean retval = false;
        // A selection plus any customer number passes, without checking txtNominal.
        if (btnGroup.getSelection() != null && txtIDPel.getText().length() >= 1) {
            retval = true;
        } else if (btnGroup.getSelection() == null && txtNominal.getText().length() > 1) {
            DlgError dlg = new DlgError("Pilih nominal yang tersedia");
            // Fields are cleared and refocused only when the dialog reports confirmation.
            if (dlg.isConfirmation()) {
                txtNominal.setText("");
                UHelp.setActiveHints(txtNominal);
                SwingUtilities.invokeLater(() ->
                    txtNominal.requestFocus()
                );
            }
            retval = false;
        } else if (txtIDPel.getText().length() < 1) {
            DlgError dlg1 = new DlgError("Isi ID Pelangan terlebih dahulu");
            if (dlg1.isConfirmation()) {
                txtIDPel.setText("");
                SwingUtilities.invokeLater(() ->
                    txtIDPel.requestFocus()
                );
            }
            retval = false;
        } else {
            DlgError dlgg = new DlgError("Pilih nominal terlebih dahulu");
            if (dlgg.isConfirmation()) {
                txtNominal.setText("");
                UHelp.setActiveHints(txtNominal);
                SwingUtilities.invokeLater(() ->
                    txtNominal.requestFocus()
                );
            }
            retval = false;
        }
        return retval;
    }

    private void doSave() {
        // Reads the selection before clearSelection below makes getSelection return null; the
        // order matters.
        setSelectedId(btnGroup.getSelection().getActionCommand());
        setCustId1(txtIDPel.getText().replaceAll("[^0-9]", ""));
        txtIDPel.setText("");
        txtNominal.setText("");
        rdoToken.setSelected(true);
        // Clearing fires the current button's change listener, which resets lblPrice to "Rp 0",
        // empties txtNominal and restores its hint.
        btnGroup.clearSelection();
        OK();
    }

    /**
     * Runs only when doValidate passes. It shows the busy cursor during the DataUtil call and
     * restores it on both the error and success paths before any dialog appears. The inquiry
     * result is handed to DlgViewInqTagihan, and doSave runs only when that dialog reports
     * isNextflow.
     */
    private void InqTagihan() {
        if (doValidate()) {
            ScreenManager.setCursorThinking(this);
            itemid = btnGroup.getSelection().getActionCommand();
            // Uses the one-argument getValue, with no dgtype, and sends its text form as the
            // nominal.
            nominal = DgItem.getInstance().getValue(Long.valueOf(itemid)).toString();
            // Strips non-digits so only the number goes to the inquiry.
            nocust = txtIDPel.getText().replaceAll("[^0-9]", "");
            org.json.JSONObject jsonobj;
            try {
                jsonobj = DataUtil.inqTagihan(DgItem.getInstance().getCode(Long.valueOf(itemid)), nocust, nominal);
            } catch (Exception ex) {
                ScreenManager.setCursorDefault(this);
                // Any exception from the inquiry is shown with its detail, and the method returns
                // with the selection and fields unchanged.
                new DlgErrorDetail("Gagal cek tagihan", ex);
                return;
            }
            ScreenManager.setCursorDefault(this);
            DlgViewInqTagihan dlgview = DlgViewInqTagihan.getInstance();
            dlgview.setItemid(itemid);
            // Only the "data" object of the response is handed to the dialog; getJSONObject throws
            // when that key is absent.
            dlgview.setJsondata(jsonobj.getJSONObject("data"));
            dlgview.setVisible(true);
            // isNextflow is read after setVisible returns; doSave then records the choice and
            // resets the panel.
            if (dlgview.isNextflow()) {
                doSave();
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private javax.swing.JLabel lblKeterangan;
    private com.galdenix.beepos.view.component.BPosLbl lblOperator;
    private com.galdenix.beepos.view.component.BPosLbl lblOperator1;
    private com.galdenix.beepos.view.component.BPosLbl lblPrice;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle2;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle3;
    private com.galdenix.beepos.view.component.BPosLbl lblTitleHarga;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlCont;
    private javax.swing.JPanel pnlKeterangan;
    private javax.swing.JPanel pnlMiddle;
    private javax.swing.JPanel pnlNominal;
    private javax.swing.JPanel pnlTitle;
    private javax.swing.ButtonGroup rdoPilihMenu;
    private javax.swing.JRadioButton rdoToken;
    /**
     * Customer number: its digits become nocust and the value passed to setCustId1.
     */
    private com.galdenix.beepos.view.component.BPosToggleTxtField txtIDPel;
    /**
     * Nominal code field, kept in step with btnGroup by changeListenerNominal and each button's
     * change listener.
     */
    private com.galdenix.beepos.view.component.BPosToggleTxtField txtNominal;
    // End of variables declaration//GEN-END:variables

}
