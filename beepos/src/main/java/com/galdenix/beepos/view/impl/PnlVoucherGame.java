/*
 * Shows a Swing panel for buying game vouchers. When a game is picked in the combo box, the panel
 * looks up that brand's items in the "Voucher Game" item group and gets an IDR list price for
 * each. It then lays the items out as toggle buttons in a four-column grid inside a card
 * container. Selecting a button copies its code into the number field and its price into the price
 * label. A combo change or showPanel always runs generatePage before initCardLayout, because
 * initCardLayout reads the cont array that generatePage rebuilds along with listItem and btn. The
 * number field accepts only typed characters that pass a numeric check.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.Crc;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.util.VoucherGameConstant;
import com.galdenix.lib.BHelp;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosLbl;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.component.BPosToggleTxtField;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

/**
 * Implements DigitalGoodsFlow through showPanel, which refreshes the panel's contents. All data
 * shown comes from the shared item, brand, item-group and currency singletons and from the price
 * list built by the factory.
 */
public class PnlVoucherGame extends javax.swing.JPanel implements DigitalGoodsFlow{

    /**
     * Maps each combo entry to the brand name passed to generatePage. initMap fills it with each
     * name from VoucherGameConstant.listVoucherGame as both key and value, so a lookup returns the
     * selected name itself.
     */
    private Map brandGame ;
    /**
     * A single card layout instance is reused for pnlCont. Every rebuild goes through
     * initCardLayout, which installs it again and swipes to card "0".
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    Border border = BorderFactory.createLineBorder(Color.WHITE);
    /**
     * Holds one toggle per listItem row. generatePage reallocates it to listItem.size(), and
     * createPane fills it at matching indexes.
     */
    private BPosToggleBtn[] btn;
    /**
     * Pages for the card layout. generatePage always creates exactly one, so card "0" holds every
     * item of the chosen game.
     */
    private Container[] cont;
    private ButtonGroup btnGroup = new ButtonGroup();
    /**
     * A row count of 0 lets GridLayout add rows as needed while keeping four columns. For example,
     * 10 buttons give three rows holding 4, 4 and 2.
     */
    private final static Integer GRID_ROWS = 0, GRID_COLUMNS = 4;
    /**
     * Each entry is {name2, formatted price, item id as text}, kept in the order the dataset
     * locate calls find the rows.
     */
    private List<String[]> listItem = new ArrayList<>();
    /**
     * Search key holding only the brand_id and itemgrp1_id columns; each generatePage call creates
     * a new one.
     */
    private DataRow lookuprow;
    /**
     * Obtained once from the factory at construction and used for every price lookup in getPrice.
     */
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
    /**
     * Uses the default locale, so grouping and decimal separators follow the JVM locale rather
     * than a fixed style.
     */
    private final NumberFormat formatter = NumberFormat.getInstance();
    
    /**
     * Builds the widgets first, because initTextComponents and initMap write into them. No voucher
     * buttons exist until showPanel or a combo selection runs, and both read brandGame, so initMap
     * must finish before either.
     */
    public PnlVoucherGame() {
        initComponents();
        initTextComponents();        
        initMap();
        pnlKeterangan.setVisible(false);
    }
    
    /**
     * Replaces the plain texts set by initComponents with colored text that highlights each
     * shortcut key, and loads the game names into the combo.
     */
    private void initTextComponents() {
        lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        lblTitle2.setText(CustomColor.getCustomTextColor("Pilih Voucher Game ", "(F1)"));
        lblOperator1.setText(CustomColor.getCustomTextColor("", "(F4)"));
        btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        btnSave.setText(CustomColor.getCustomTextColor2("SAVE", "(F12)"));
        
        cboVoucherGame.setBackground(Color.WHITE);
        // A DefaultComboBoxModel built from a non-empty array selects its first element. showPanel
        // therefore sees the first game before the user chooses one, and the combo order follows
        // the list order.
        cboVoucherGame.setModel(new DefaultComboBoxModel(VoucherGameConstant.listVoucherGame.toArray()));
    }
    
    /**
     * Builds brandGame from the game list. indexOf returns the first equal element, so each key
     * maps to an equal string, and repeated names collapse into one entry.
     */
    private void initMap() {
        Map<String, String > mapIcon =  new HashMap<>();
        for (String op : VoucherGameConstant.listVoucherGame) {
            mapIcon.put(op, VoucherGameConstant.listVoucherGame.get(VoucherGameConstant.listVoucherGame.indexOf(op)));
        }
        this.brandGame = mapIcon;
    }
    
    /**
     * Prices an item in IDR at the item's first unit, passing null for the remaining lookup
     * arguments. The result is the currency symbol, a dot and a space, then the grouped amount;
     * for example, a list price of 25000 under an English default locale ends in ". 25,000".
     */
    private String getPrice(String itemid){                
        // itemid always comes from String.valueOf of a long in generatePage, so both Long.valueOf
        // calls parse it without error.
        Price pricelist = iPriceList.getPrice(Crc.getInstance().findLong("code", "IDR", "id"), Long.valueOf(itemid), ItemList.getInstance().getUnit1(Long.valueOf(itemid)), null, null, null);
        return String.format("%s. %s", Crc.getInstance().getCrcSymbol("IDR"), formatCurrency(pricelist.getListPrice()));
    }
    
    /**
     * The default NumberFormat keeps at most three fraction digits and rounds the rest; for
     * example, 12.3456 formats as 12.346 under an English locale.
     */
    private String formatCurrency(BigDecimal input){        
        return formatter.format(input);
    }
    
    /**
     * Installs the card layout on pnlCont, adds every page in cont and shows card "0".
     * Precondition: generatePage must already have filled cont, since addCardLayoutComp reads its
     * length.
     */
    private void initCardLayout() {
        pnlCont.setLayout(cardLayout);
        addCardLayoutComp();
        cardLayout.swipe(pnlCont, "0", JBCardLayout.SwipeDirection.FORWARD);
    }
    
    /**
     * Registers page i under the name String.valueOf(i), which is the naming initCardLayout relies
     * on when it swipes to "0".
     */
    private void addCardLayoutComp() {
        for (int i = 0; i < cont.length; i++) {
            pnlCont.add(String.valueOf(i), cont[i]);
        }
    }
    
    /**
     * Collects every item of the given brand in the Voucher Game group, then rebuilds btn and cont
     * from the result. Callers follow it with initCardLayout to put the new page on screen.
     */
    private void generatePage(String brand){
        // Clearing first keeps items of the previously chosen game out of the new grid.
        listItem.clear();
        DataSet ds = ItemList.getInstance().getDataSet();
        // Only these two columns take part in locate matching, so the search ignores every other
        // column of an item row.
        lookuprow = new DataRow(ItemList.getInstance().getDataSet(), new String[]{"brand_id", "itemgrp1_id"});
                
        // Both ids are resolved from names on each call; the row search then compares ids, not
        // names.
        Long brandid = Brand.getInstance().findLong("name", brand, "id");
        Long itgrpid = ItGrp.getInstance().findLong("name", "Voucher Game", "id");
                                 
        BHelp.setLong2(lookuprow, "brand_id", brandid);
        BHelp.setLong2(lookuprow, "itemgrp1_id", itgrpid);
        
        // locate options: 32 = first match, 2 = next match
        if(ds.locate(lookuprow, Locate.FIRST)){                        
            // locate moves the dataset cursor to the match, so these getters read the found row.
            // The id is turned into text both for getPrice and for the third field.
            listItem.add(new String[]{ds.getString("name2"), getPrice(String.valueOf(ds.getLong("id"))), String.valueOf(ds.getLong("id"))});
            
            // NEXT continues from the current cursor, so the loop stops after the last row
            // matching both ids. With no first match, listItem stays empty and the page has no
            // buttons.
            while (ds.locate(lookuprow, Locate.NEXT)) {
                listItem.add(new String[]{ds.getString("name2"), getPrice(String.valueOf(ds.getLong("id"))), String.valueOf(ds.getLong("id"))});
            }        
        }
                
        // Sizing btn to listItem lets createPane index buttons by item position.
        cont = new Container[1];
        btn = new BPosToggleBtn[listItem.size()];
               
        // The loop runs once. The page number handed to createPane starts at 1, while the array
        // slot and card name start at 0.
        for( int i =0 ; i<1 ; i++){
            cont[i] = createPane(i + 1);           
        }        
    }
    
    /**
     * Builds one white grid page that places every listItem entry as a toggle, each wrapped in its
     * own white panel, and joins each toggle to btnGroup.
     */
    private Container createPane(int page) {
        JPanel p = new JPanel(new GridLayout(GRID_ROWS, GRID_COLUMNS, 4, 4));
        p.setBackground(Color.WHITE);
        for (int y = 0; y < listItem.size(); y++) {
            JPanel p2 = new JPanel(new BorderLayout());
            // The code is name2 without its last four characters; for example, "ABCD1234" gives
            // "ABCD". A name of exactly four characters gives an empty code, and a shorter name
            // makes substring throw StringIndexOutOfBoundsException.
            String kode = listItem.get(y)[0].substring(0, listItem.get(y)[0].length()-4);            
            // The button receives the item name, the formatted price text and the trimmed code.
            btn[y] = new BPosToggleBtn(listItem.get(y)[0], listItem.get(y)[1], kode);
            // A click routes selection through btnGroup, so selecting one button deselects
            // whichever one was selected before.
            btn[y].addActionListener((ActionEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            
            btn[y].setSelected(false);            
            btn[y].setPreferredSize(new Dimension(40, 35));
            btn[y].setRoundedCorner(true);
            btn[y].setDefaultRoundBorderColor(new Color(164, 164, 164));
            btn[y].setSelectedRoundBorderColor(new Color(192, 0, 15));
            btn[y].setRoundedCode(true);
            btn[y].addActionListener((ActionEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            // Keeps the number field and price label in step with the selected button.
            btn[y].addChangeListener((ChangeEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                if (c.isSelected()) {
                    // Skips rewriting the field when it already shows this code.
                    if(!txtNomer.getText().equals(c.getCode()))
                        txtNomer.setText(c.getCode());
                    
                    // Shows the nominal of the newly selected button in the price label.
                    lblPrice.setText(c.getNominal());
                } else if (btnGroup.getSelection() == null) {
                    // ButtonGroup records its new selection before deselecting the old button.
                    // This reset therefore runs only when no button ends up selected, not while
                    // switching from one button to another.
                    lblPrice.setText("Rp 0");
                    
                }              
            });

            // Group membership makes selection exclusive across every button added to the group.
            btnGroup.add(btn[y]);
            p2.setPreferredSize(new Dimension(50, 45));
            p2.setBackground(Color.WHITE);
            p2.add(btn[y]);
            p.add(p2);
        }
        return p;
    }
    
    /**
     * GUI-builder layout code. Sizes -1 and -2 are GroupLayout.DEFAULT_SIZE and PREFERRED_SIZE,
     * 32767 is Short.MAX_VALUE and lets a component or gap stretch, and Font styles 0, 1 and 2 are
     * plain, bold and italic.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTitle = new JPanel();
        jSeparator1 = new JSeparator();
        lblTitle = new BPosLbl();
        lblEsc = new BPosLbl();
        pnlMiddle = new JPanel();
        lblTitle2 = new BPosLbl();
        pnlKeterangan = new JPanel();
        lblKeterangan = new JLabel();
        pnlNominal = new JPanel();
        lblTitle3 = new BPosLbl();
        pnlCont = new JPanel();
        cboVoucherGame = new JComboBox<>();
        pnlBottom = new JPanel();
        lblTitleHarga = new BPosLbl();
        lblOperator1 = new BPosLbl();
        jSeparator4 = new JSeparator();
        lblPrice = new BPosLbl();
        txtNomer = new BPosToggleTxtField();
        pnlButton = new JPanel();
        btnCancel = new BPosBtn();
        btnSave = new BPosBtn();

        setBackground(new Color(255, 255, 255));

        pnlTitle.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));

        lblTitle.setText("BELI VOUCHER GAME DI BEEPOS");
        lblTitle.setFont(new Font("Dialog", 1, 14)); // NOI18N

        // getResource returns null when the icon is not on the classpath, and the ImageIcon
        // constructor then throws a NullPointerException.
        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new Font("Dialog", 1, 14)); // NOI18N
        lblEsc.setPreferredSize(new Dimension(63, 17));

        GroupLayout pnlTitleLayout = new GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        // Places the title on the left and pushes the Esc label to the right with a stretchable
        // gap, with the separator spanning the full width below.
        pnlTitleLayout.setHorizontalGroup(pnlTitleLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlTitleLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jSeparator1)
                                .addGroup(pnlTitleLayout.createSequentialGroup()
                                        .addComponent(lblTitle, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, 32767)
                                        .addComponent(lblEsc, -2, -1, -2)))
                        .addContainerGap())
        );
        pnlTitleLayout.setVerticalGroup(pnlTitleLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addContainerGap(13, 32767)
                        .addGroup(pnlTitleLayout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(lblTitle, -2, -1, -2)
                                .addComponent(lblEsc, -2, 17, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, -2, -1, -2))
        );

        pnlMiddle.setBackground(new Color(255, 255, 255));

        // initTextComponents overwrites this text with the colored version.
        lblTitle2.setText("Pilih Voucher Game (F1)");
        lblTitle2.setToolTipText("aaaa");

        pnlKeterangan.setBackground(new Color(255, 255, 255));
        // Outlines the description box, which the constructor hides right after layout.
        pnlKeterangan.setBorder(BorderFactory.createLineBorder(new Color(250, 177, 160)));

        GroupLayout pnlKeteranganLayout = new GroupLayout(pnlKeterangan);
        pnlKeterangan.setLayout(pnlKeteranganLayout);
        pnlKeteranganLayout.setHorizontalGroup(pnlKeteranganLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlKeteranganLayout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(lblKeterangan, -1, -1, 32767)
                        .addGap(8, 8, 8))
        );
        pnlKeteranganLayout.setVerticalGroup(pnlKeteranganLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlKeteranganLayout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(lblKeterangan, -1, 74, 32767)
                        .addGap(8, 8, 8))
        );

        pnlNominal.setBackground(new Color(255, 255, 255));

        lblTitle3.setText("Nominal");

        pnlCont.setBackground(new Color(255, 255, 255));

        // pnlCont starts with an empty GroupLayout. initCardLayout later swaps in the card layout
        // that holds the voucher grid.
        GroupLayout pnlContLayout = new GroupLayout(pnlCont);
        pnlCont.setLayout(pnlContLayout);
        pnlContLayout.setHorizontalGroup(pnlContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, 32767)
        );
        pnlContLayout.setVerticalGroup(pnlContLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 0, 32767)
        );

        GroupLayout pnlNominalLayout = new GroupLayout(pnlNominal);
        pnlNominal.setLayout(pnlNominalLayout);
        // The label keeps its preferred size while pnlCont stretches to the width, leaving a
        // container gap on the right.
        pnlNominalLayout.setHorizontalGroup(pnlNominalLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlNominalLayout.createSequentialGroup()
                        .addComponent(lblTitle3, -2, -1, -2)
                        .addGap(0, 0, 32767))
                .addGroup(GroupLayout.Alignment.TRAILING, pnlNominalLayout.createSequentialGroup()
                        .addComponent(pnlCont, -1, -1, 32767)
                        .addContainerGap())
        );
        pnlNominalLayout.setVerticalGroup(pnlNominalLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlNominalLayout.createSequentialGroup()
                        .addComponent(lblTitle3, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pnlCont, -2, -1, -2)
                        .addContainerGap(-1, 32767))
        );

        cboVoucherGame.setFont(new Font("Dialog", 0, 18)); // NOI18N
        // Forwards combo changes to cboVoucherGameItemStateChanged, which rebuilds the grid for
        // the newly chosen game.
        cboVoucherGame.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cboVoucherGameItemStateChanged(evt);
            }
        });

        GroupLayout pnlMiddleLayout = new GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        pnlMiddleLayout.setHorizontalGroup(pnlMiddleLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, pnlMiddleLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlMiddleLayout
                                .createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(pnlNominal, -1, -1, 32767)
                                .addComponent(cboVoucherGame, GroupLayout.Alignment.LEADING, 0, -1, 32767)
                                .addComponent(pnlKeterangan, GroupLayout.Alignment.LEADING, -1, -1, 32767)
                                .addGroup(GroupLayout.Alignment.LEADING, 
                                        pnlMiddleLayout.createSequentialGroup()
                                                .addComponent(lblTitle2, -2, -1, -2)
                                                .addGap(0, 536, 32767))
                        )
                        .addContainerGap()
                )
        );
        // Stacks the title label, combo box, nominal panel and description box from top to bottom,
        // fixing the combo height at 33 pixels.
        pnlMiddleLayout.setVerticalGroup(pnlMiddleLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlMiddleLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(lblTitle2, -2, -1, -2)
                        .addGap(9, 9, 9)
                        .addComponent(cboVoucherGame, -2, 33, -2)
                        .addGap(18, 18, 18)
                        .addComponent(pnlNominal, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(pnlKeterangan, -1, -1, 32767))
        );

        pnlBottom.setBackground(new Color(255, 255, 255));

        lblTitleHarga.setText("Harga");

        lblOperator1.setForeground(new Color(255, 0, 51));
        lblOperator1.setText("(F4)");
        lblOperator1.setFont(new Font("Dialog", 1, 14)); // NOI18N

        jSeparator4.setForeground(new Color(204, 0, 51));
        jSeparator4.setBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)));
        jSeparator4.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        lblPrice.setForeground(new Color(255, 51, 51));
        // Stays on screen until a button selection writes a price or a deselection with nothing
        // left selected writes "Rp 0".
        lblPrice.setText("Rp 99.000");
        lblPrice.setFont(new Font("Dialog", 1, 24)); // NOI18N

        txtNomer.setBorder(null);
        txtNomer.setToolTipText("Isi nomer paket voucher game");
        txtNomer.setFont(new Font("Dialog", 2, 14)); // NOI18N
        txtNomer.setHints("Isi nomer paket voucher game");
        // Typed keys pass through txtNomerKeyTyped, which drops characters the numeric check
        // rejects.
        txtNomer.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNomerKeyTyped(evt);
            }
        });

        pnlButton.setBackground(new Color(255, 255, 255));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new Dimension(130, 35));
        btnCancel.setPressedColor(new Color(51, 51, 51));
        btnCancel.setRollOverColor(new Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);

        // initTextComponents overwrites this text with the colored version as well.
        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new Color(192, 0, 15));
        btnSave.setPreferredSize(new Dimension(120, 35));
        btnSave.setPressedColor(new Color(0, 0, 0));
        btnSave.setRollOverColor(new Color(51, 51, 51));
        btnSave.setRoundBorderColor(new Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(Color.white);
        btnSave.setTxtColorStart(Color.white);

        GroupLayout pnlButtonLayout = new GroupLayout(pnlButton);
        pnlButton.setLayout(pnlButtonLayout);
        pnlButtonLayout.setHorizontalGroup(pnlButtonLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlButtonLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(btnCancel, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnSave, -2, -1, -2)
                        .addGap(0, 0, 0))
        );
        pnlButtonLayout.setVerticalGroup(pnlButtonLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlButtonLayout.createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addGroup(pnlButtonLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnCancel, -2, 0, 32767)
                                .addComponent(btnSave, -2, 29, -2))
                        .addGap(0, 0, 0))
        );

        // Puts the price block on the left. On the right it stacks the number field with its (F4)
        // label, the separator and the buttons, after a gap that prefers 223 pixels and can
        // stretch.
        GroupLayout pnlBottomLayout = new GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        pnlBottomLayout.setHorizontalGroup(pnlBottomLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(pnlBottomLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(lblTitleHarga, -2, -1, -2)
                                .addComponent(lblPrice, -2, 160, -2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 223, 32767)
                        .addGroup(pnlBottomLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, pnlBottomLayout
                                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                                                .addComponent(txtNomer, -2, 205, -2)
                                                .addGap(0, 0, 32767)
                                                .addComponent(lblOperator1, -2, 35, -2)
                                        )
                                        .addComponent(jSeparator4, 
                                                GroupLayout.Alignment.TRAILING, -2, 241, -2))
                                .addComponent(pnlButton, GroupLayout.Alignment.TRAILING, -2, -1, -2)
                        )
                        .addContainerGap())
        );
        pnlBottomLayout.setVerticalGroup(pnlBottomLayout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(pnlBottomLayout.createSequentialGroup()
                        .addGroup(pnlBottomLayout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(pnlBottomLayout.createSequentialGroup()
                                        .addGroup(
                                                pnlBottomLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblOperator1, -2, 27, -2)
                                                        .addComponent(txtNomer, -2, 29, -2)
                                        )
                                        .addComponent(jSeparator4, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(pnlButton, -2, -1, -2)
                                )
                                .addGroup(pnlBottomLayout.createSequentialGroup()
                                        .addComponent(lblTitleHarga, -2, -1, -2)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(lblPrice, -2, -1, -2)))
                        .addContainerGap(-1, 32767))
        );

        // Stacks the title, middle and bottom panels from top to bottom, each stretching to the
        // panel width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(pnlTitle, -1, -1, 32767)
                                .addComponent(pnlMiddle, GroupLayout.Alignment.TRAILING, -1, -1, 32767)
                                .addComponent(pnlBottom, -1, -1, 32767))
                        .addContainerGap()
                )
        );
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(pnlTitle, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pnlMiddle, -2, -1, -2)
                        .addGap(18, 18, 18)
                        .addComponent(pnlBottom, -2, -1, -2)
                        .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Consuming the event in keyTyped stops the character from being inserted. Text set in code,
     * such as by the button change listener, does not pass through this check.
     */
    private void txtNomerKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtNomerKeyTyped
        if(UHelp.isNotNumeric(evt.getKeyChar())){
            evt.consume();
        }
    }//GEN-LAST:event_txtNomerKeyTyped

  private void cboVoucherGameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cboVoucherGameItemStateChanged
    // A combo change fires DESELECTED for the old item and SELECTED for the new one. Acting only
    // on SELECTED rebuilds the grid once per change.
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      generatePage((String) brandGame.get(cboVoucherGame.getSelectedItem()));
      // This installs the rebuilt cards into pnlCont, as showPanel also does.
      initCardLayout();
    }
  }//GEN-LAST:event_cboVoucherGameItemStateChanged

    /**
     * Each call rebuilds the buttons and looks up every price again for the game currently
     * selected in the combo.
     */
    @Override
    public void showPanel() {
    UHelp.setActiveHints(txtNomer);    
    // This refills listItem, btn and cont for the current game and installs them in pnlCont.
    generatePage((String) brandGame.get(cboVoucherGame.getSelectedItem()));  
    initCardLayout();
    }
    
    /**
     * The focus request is queued for a later event-dispatch turn so it runs after the panel is
     * visible; a request made on a component that is not yet showing does not take effect.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            SwingUtilities.invokeLater(() -> {
                txtNomer.requestFocus();
            });
        }
        // The parent call runs right away, before the queued focus request executes.
        super.setVisible(visible);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtn btnCancel;
    private BPosBtn btnSave;
    private JComboBox<String> cboVoucherGame;
    private JSeparator jSeparator1;
    private JSeparator jSeparator4;
    private BPosLbl lblEsc;
    private JLabel lblKeterangan;
    private BPosLbl lblOperator1;
    private BPosLbl lblPrice;
    private BPosLbl lblTitle;
    private BPosLbl lblTitle2;
    private BPosLbl lblTitle3;
    private BPosLbl lblTitleHarga;
    private JPanel pnlBottom;
    private JPanel pnlButton;
    private JPanel pnlCont;
    private JPanel pnlKeterangan;
    private JPanel pnlMiddle;
    private JPanel pnlNominal;
    private JPanel pnlTitle;
    private BPosToggleTxtField txtNomer;
    // End of variables declaration//GEN-END:variables
}
