/*
 * Builds a Swing panel for topping up an E-Money card. It holds a numeric field labelled Nomor
 * Kartu, a grid of nominal toggle buttons built from item data, an info box, a second numeric
 * field and labelled CANCEL and SAVE buttons. The constructor runs init, which lays out the
 * generated form, replaces label texts, fills the info box, sets the focus order and then builds
 * the nominal grid. generatePage collects every ItemList row whose brand and item group match the
 * "E-Money" entries, and createPane turns each row into a toggle button in one shared ButtonGroup,
 * placed on a single card inside pnlCont. showPanel and setVisible refresh the field hints and
 * move focus to the card-number field when the panel is shown.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.bl.Brand;
import com.galdenix.beepos.bl.ItGrp;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.lib.BHelp;
import com.galdenix.beepos.view.component.BPosToggleBtn;
import com.galdenix.beepos.view.res.DigitalGoodsFlow;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.intellij.ui.JBCardLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Takes part in the DigitalGoodsFlow through showPanel, and overrides setVisible so that showing
 * the panel also moves keyboard focus.
 */
public class PnlEMoney extends javax.swing.JPanel implements DigitalGoodsFlow{

    /**
     * Fields in the order keyboard focus should visit them: txtNoKartu first, then txtNomer;
     * UHelp.tra builds the panel's traversal policy from this list.
     */
    private Vector<JTextField> vector = new Vector();
    /**
     * Card layout that initCardLayout puts on pnlCont; each entry of cont becomes one card, named
     * by its array index.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();
    Border border = BorderFactory.createLineBorder(Color.WHITE);
    /**
     * One toggle button per entry of listItem, at the same index; generatePage sizes the array and
     * createPane fills it.
     */
    private BPosToggleBtn[] btn;
    /**
     * Pages for the card layout; generatePage creates exactly one, so the only card is named "0".
     */
    private Container[] cont;
    /**
     * Makes the nominal buttons mutually exclusive, so at most one nominal is selected at a time.
     */
    private ButtonGroup btnGroup = new ButtonGroup();
    /**
     * A row count of 0 tells GridLayout to add as many rows as the buttons need while the column
     * count stays fixed.
     */
    private static final Integer GRID_ROWS = 0;
    private static final Integer GRID_COLUMNS = 4;
    /**
     * One entry per matching item: index 0 is the item's name2 text and index 1 is its id written
     * as a decimal string.
     */
    private List<String[]> listItem = new ArrayList<>();
    /**
     * Search key for locating items: it holds only brand_id and itemgrp1_id, filled with the ids
     * that generatePage looks up.
     */
    private DataRow lookuprow;
    /**
     * Creates new form PnlEMoney
     */
    public PnlEMoney() {
        init();
    }
    
    /**
     * The order matters: initComponents must run first because every later step uses the
     * components it creates, and initGenerate runs last because it adds cards to pnlCont.
     */
    private void init() {
        initComponents();
        // Runs after initComponents, so these texts replace the plain ones that the generated code
        // sets, such as "Nomor Kartu (F1)".
        initTextComponents();
        initTextKeterangan();
        initTraversalVector();
        initGenerate();
    }
    private void initTextComponents(){
        // Each label gets the HTML string that CustomColor builds from a main text and a key hint,
        // for example "CANCEL" with "(ESC)".
        this.lblEsc.setText(CustomColor.getCustomTextColor("", "(Esc)"));
        this.lblTitle3.setText(CustomColor.getCustomTextColor("Nomor Kartu", "(F1)"));
        this.btnCancel.setText(CustomColor.getCustomTextColor("CANCEL", "(ESC)"));
        // Only the SAVE button goes through getCustomTextColor2, which differs from the other
        // labels.
        this.btnSave.setText(CustomColor.getCustomTextColor2("SAVE", "(F12)"));
        this.lblOperator2.setText(CustomColor.getCustomTextColor("", "(F4)"));
    }
    private void initTextKeterangan(){
        // Overrides the white background and the bordered box that initComponents gave
        // pnlKeterangan, turning the info box light red.
        this.pnlKeterangan.setBackground(Color.decode("#ffcccc"));
        // The text is HTML, so the JLabel draws a bold red heading and two numbered lines
        // separated by br tags inside the box.
        this.lblKeterangan.setText("<html><b><font color = \"rgb(192,0,15)\">Keterangan</font><br>"
                + "1. Maksimal saldo tersimpan di kartu adalah Rp 1 juta.<br>"
                + "2. Setelah melakukan Top-up, harap update saldo kartu Anda di Aplikasi Tokopedia / ATM dan channel bank Mandiri / gerai retail terdekat.</html>");
    }
    private void initGenerate() {
        // generatePage must come first, because initCardLayout reads the cont array that it fills.
        generatePage();
        initCardLayout();
    }
    
    private void initTraversalVector() {
        vector.add(txtNoKartu);
        vector.add(txtNomer);
        // Makes this panel supply its own traversal policy instead of the one inherited from its
        // focus cycle root, so Tab moves from txtNoKartu to txtNomer.
        setFocusTraversalPolicyProvider(true);
        setFocusTraversalPolicy(UHelp.tra(vector));
    }
    
    private void initCardLayout() {
        // Replaces the GroupLayout that initComponents put on pnlCont; cards can only be added by
        // name once the card layout is in place.
        pnlCont.setLayout(cardLayout);
        addCardLayoutComp();
        // Moves pnlCont to the card named "0", the first and only page that generatePage builds.
        cardLayout.swipe(pnlCont, "0", JBCardLayout.SwipeDirection.FORWARD);
    }

    private void addCardLayoutComp() {
        for (int i = 0; i < cont.length; i++) {
            System.out.println("Komponen ke : " + i);
            // The card name is the array index as text, so cont[0] is registered as "0", which is
            // the name the swipe in initCardLayout uses.
            pnlCont.add(String.valueOf(i), cont[i]);
        }
    }

    private void generatePage() {
        // Clearing first keeps a repeated call from listing the same items twice.
        listItem.clear();
        DataSet ds = ItemList.getInstance().getDataSet();
        // The DataRow takes only the brand_id and itemgrp1_id columns from the item dataset, so
        // locate compares just those two columns.
        lookuprow = new DataRow(ItemList.getInstance().getDataSet(), new String[]{"brand_id", "itemgrp1_id"});
        // The same name "E-Money" is looked up in both Brand and ItGrp; the resulting ids become
        // the criteria in lookuprow.
        Long brandid = Brand.getInstance().findLong("name", "E-Money", "id");
        Long itgrpid = ItGrp.getInstance().findLong("name", "E-Money", "id");
        BHelp.setLong2(lookuprow, "brand_id", brandid);
        BHelp.setLong2(lookuprow, "itemgrp1_id", itgrpid);
        // first match, then every following match
        if(ds.locate(lookuprow, Locate.FIRST)){
            // Each match is stored as its name2 text with its id; the order of listItem is the
            // order in which rows are found, which is also the order of the buttons.
            listItem.add(new String[]{ds.getString("name2"), String.valueOf(ds.getLong("id"))});
            while(ds.locate(lookuprow, Locate.NEXT)){
                listItem.add(new String[]{ds.getString("name2"), String.valueOf(ds.getLong("id"))});
            }
        }        
        // A single page holds every matching item, because createPane adds all of listItem to the
        // grid it returns.
        cont = new Container[1];
        // Sized from listItem before createPane runs, so each index y used there has a slot in
        // btn.
        btn = new BPosToggleBtn[listItem.size()];

        for (int n=0; n<cont.length; n++) {
            // Pages are passed to createPane as 1-based numbers, while cont and the card names are
            // 0-based.
            cont[n] = createPane(n + 1);
        }
    }
    
    private Container createPane(int page) {
        // With four columns and a 4-pixel gap each way, 10 items fill three rows holding 4, 4 and
        // 2 buttons.
        JPanel p = new JPanel(new GridLayout(GRID_ROWS, GRID_COLUMNS, 4, 4));
        p.setBackground(Color.WHITE);
        for (int y=0; y<listItem.size(); y++) {
            JPanel p2 = new JPanel(new BorderLayout());
            // The code is name2 with its last four characters removed; a nine-character name2
            // keeps its first five. A name2 shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            String kode = listItem.get(y)[0].substring(0, listItem.get(y)[0].length()-4);
            btn[y] = new BPosToggleBtn(listItem.get(y)[0], kode);                
            // A click passes the clicked button's model to btnGroup, which selects it and clears
            // whichever nominal was selected before.
            btn[y].addActionListener((java.awt.event.ActionEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            // Every button starts unselected, so no nominal is chosen until the user clicks one.
            btn[y].setSelected(false);
            btn[y].setPreferredSize(new Dimension(40, 35));
            btn[y].setRoundedCorner(true);
            btn[y].setDefaultRoundBorderColor(new Color(164,164,164));
            btn[y].setSelectedRoundBorderColor(new Color(192,0,15));
            btn[y].setRoundedCode(true);
            btn[y].addActionListener((java.awt.event.ActionEvent e) -> {
                BPosToggleBtn c = (BPosToggleBtn) e.getSource();
                btnGroup.setSelected(c.getModel(), true);
            });
            // Membership in btnGroup is what enforces the single selection across the whole grid.
            btnGroup.add(btn[y]);
                // Each button sits alone in a BorderLayout wrapper, which places it in the centre
                // so it fills the 50 by 45 cell.
                p2.setPreferredSize(new Dimension(50, 45));
                p2.setBackground(Color.WHITE);
                p2.add(btn[y]);
                p.add(p2);
        }
        return p;
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTitle = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        lblTitle = new com.galdenix.beepos.view.component.BPosLbl();
        lblEsc = new com.galdenix.beepos.view.component.BPosLbl();
        pnlMiddle = new javax.swing.JPanel();
        lblTitle3 = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator4 = new javax.swing.JSeparator();
        lblOperator1 = new com.galdenix.beepos.view.component.BPosLbl();
        txtNoKartu = new com.galdenix.beepos.view.component.BPosToggleTxtField();
        pnlKeterangan = new javax.swing.JPanel();
        lblKeterangan = new javax.swing.JLabel();
        pnlNominal = new javax.swing.JPanel();
        lblTitle4 = new com.galdenix.beepos.view.component.BPosLbl();
        pnlCont = new javax.swing.JPanel();
        pnlBottom = new javax.swing.JPanel();
        lblOperator2 = new com.galdenix.beepos.view.component.BPosLbl();
        jSeparator5 = new javax.swing.JSeparator();
        txtNomer = new com.galdenix.beepos.view.component.BPosToggleTxtField();
        pnlButton = new javax.swing.JPanel();
        btnCancel = new com.galdenix.beepos.view.component.BPosBtn();
        btnSave = new com.galdenix.beepos.view.component.BPosBtn();

        setBackground(new java.awt.Color(255, 255, 255));

        pnlTitle.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setForeground(new java.awt.Color(190, 190, 190));

        lblTitle.setText("Top Up Kartu E-Money di Beepos ");
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        lblEsc.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/close1.png"))); // NOI18N
        lblEsc.setText("(Esc)");
        lblEsc.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        lblEsc.setPreferredSize(new java.awt.Dimension(63, 17));

        javax.swing.GroupLayout pnlTitleLayout = new javax.swing.GroupLayout(pnlTitle);
        pnlTitle.setLayout(pnlTitleLayout);
        // Title on the left and the Esc label on the right; the gap between them starts at 351 and
        // can grow without limit, which pushes lblEsc to the right edge.
        pnlTitleLayout.setHorizontalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1)
                    .addGroup(pnlTitleLayout.createSequentialGroup()
                        .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 351, Short.MAX_VALUE)
                        .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Title and Esc label share a baseline, with the grey separator beneath them; the top gap
        // can grow from 13.
        pnlTitleLayout.setVerticalGroup(
            pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlTitleLayout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .addGroup(pnlTitleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblEsc, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pnlMiddle.setBackground(new java.awt.Color(255, 255, 255));

        lblTitle3.setText("Nomor Kartu (F1)");
        lblTitle3.setToolTipText("aaaa");

        jSeparator4.setForeground(new java.awt.Color(204, 0, 51));
        jSeparator4.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        jSeparator4.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        // getResource looks the icon up on the classpath; if the file is missing it returns null
        // and constructing the ImageIcon fails with a NullPointerException.
        lblOperator1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/logo-e-money.png"))); // NOI18N
        lblOperator1.setText(" ");
        lblOperator1.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        txtNoKartu.setBorder(null);
        txtNoKartu.setForeground(new java.awt.Color(192, 0, 15));
        txtNoKartu.setToolTipText("Masukkan No.Meter/ID Pel");
        txtNoKartu.setFont(new java.awt.Font("Dialog", 0, 18)); // NOI18N
        txtNoKartu.setHints("Contoh 6032 8524 6525 1152 ");
        // Enter in txtNoKartu reaches txtNoKartuActionPerformed, which has an empty body.
        txtNoKartu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtNoKartuActionPerformed(evt);
            }
        });
        // Every typed key goes through txtNoKartuKeyTyped, which drops characters that are not
        // numeric.
        txtNoKartu.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNoKartuKeyTyped(evt);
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

        lblTitle4.setText("Nominal");

        pnlCont.setBackground(new java.awt.Color(255, 255, 255));

        // This placeholder layout is replaced in initCardLayout by the card layout that holds the
        // nominal grid.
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
                .addComponent(lblTitle4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlNominalLayout.createSequentialGroup()
                .addComponent(pnlCont, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlNominalLayout.setVerticalGroup(
            pnlNominalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlNominalLayout.createSequentialGroup()
                .addComponent(lblTitle4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlCont, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout pnlMiddleLayout = new javax.swing.GroupLayout(pnlMiddle);
        pnlMiddle.setLayout(pnlMiddleLayout);
        pnlMiddleLayout.setHorizontalGroup(
            pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pnlNominal, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                    .addGroup(pnlMiddleLayout.createSequentialGroup()
                        .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(pnlKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addComponent(lblTitle3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jSeparator4)
                            .addGroup(pnlMiddleLayout.createSequentialGroup()
                                .addComponent(txtNoKartu, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(lblOperator1, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())))
        );
        // From top to bottom: the Nomor Kartu label, the card field beside the logo, the red
        // separator, the nominal section, and the info box, which takes any spare height.
        pnlMiddleLayout.setVerticalGroup(
            pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlMiddleLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(lblTitle3, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(pnlMiddleLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(txtNoKartu, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOperator1, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0)
                .addComponent(jSeparator4, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlNominal, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlKeterangan, javax.swing.GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
        );

        pnlBottom.setBackground(new java.awt.Color(255, 255, 255));

        lblOperator2.setForeground(new java.awt.Color(255, 0, 51));
        lblOperator2.setText("(F4)");
        lblOperator2.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N

        jSeparator5.setForeground(new java.awt.Color(204, 0, 51));
        jSeparator5.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));
        jSeparator5.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        txtNomer.setBorder(null);
        txtNomer.setToolTipText("Isi nomer paket e-money");
        txtNomer.setFont(new java.awt.Font("Dialog", 2, 14)); // NOI18N
        txtNomer.setHints("Isi nomer paket e-money");
        // Typed keys in txtNomer pass through the same numeric filter as in txtNoKartu.
        txtNomer.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNomerKeyTyped(evt);
            }
        });

        pnlButton.setBackground(new java.awt.Color(255, 255, 255));

        btnCancel.setText("CANCEL (ESC)");
        btnCancel.setPreferredSize(new java.awt.Dimension(130, 35));
        btnCancel.setPressedColor(new java.awt.Color(51, 51, 51));
        btnCancel.setRollOverColor(new java.awt.Color(102, 102, 102));
        btnCancel.setRoundBorderColor(new java.awt.Color(138, 138, 138));
        btnCancel.setRoundedCorner(true);

        btnSave.setText("SAVE (F12)");
        btnSave.setDefaultColor(new java.awt.Color(192, 0, 15));
        btnSave.setPreferredSize(new java.awt.Dimension(120, 35));
        btnSave.setPressedColor(new java.awt.Color(0, 0, 0));
        btnSave.setRollOverColor(new java.awt.Color(51, 51, 51));
        btnSave.setRoundBorderColor(new java.awt.Color(192, 0, 15));
        btnSave.setRoundedCorner(true);
        btnSave.setTxtColorClicked(java.awt.Color.white);
        btnSave.setTxtColorStart(java.awt.Color.white);

        javax.swing.GroupLayout pnlButtonLayout = new javax.swing.GroupLayout(pnlButton);
        pnlButton.setLayout(pnlButtonLayout);
        pnlButtonLayout.setHorizontalGroup(
            pnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlButtonLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        pnlButtonLayout.setVerticalGroup(
            pnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlButtonLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(pnlButtonLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnCancel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(btnSave, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, 0))
        );

        javax.swing.GroupLayout pnlBottomLayout = new javax.swing.GroupLayout(pnlBottom);
        pnlBottom.setLayout(pnlBottomLayout);
        // The container gap before the bottom group can grow without limit, so the field and the
        // buttons are pushed against the right edge.
        pnlBottomLayout.setHorizontalGroup(
            pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, pnlBottomLayout.createSequentialGroup()
                            .addComponent(txtNomer, javax.swing.GroupLayout.PREFERRED_SIZE, 205, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(0, 0, Short.MAX_VALUE)
                            .addComponent(lblOperator2, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addComponent(jSeparator5, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 241, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(pnlButton, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlBottomLayout.setVerticalGroup(
            pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pnlBottomLayout.createSequentialGroup()
                .addGroup(pnlBottomLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblOperator2, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtNomer, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jSeparator5, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pnlButton, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(-1, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(pnlBottom, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlMiddle, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(pnlTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Title, then the middle section, then an 18-pixel gap before the bottom section; each
        // uses its preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlTitle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pnlMiddle, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(pnlBottom, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void txtNoKartuActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtNoKartuActionPerformed
    }//GEN-LAST:event_txtNoKartuActionPerformed

    /**
     * Consumes the typed character whenever UHelp.isNotNumeric rejects it, so that character never
     * reaches txtNoKartu.
     */
    private void txtNoKartuKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNoKartuKeyTyped
        // Typed characters that UHelp.isNotNumeric rejects are consumed, so only characters it
        // accepts reach the field.
        if(UHelp.isNotNumeric(evt.getKeyChar())){
            evt.consume();
        }
    }//GEN-LAST:event_txtNoKartuKeyTyped

    private void txtNomerKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNomerKeyTyped
        // Same filter as txtNoKartuKeyTyped: a character rejected by UHelp.isNotNumeric is
        // consumed and never reaches txtNomer.
        if(UHelp.isNotNumeric(evt.getKeyChar())){
            evt.consume();
        }
    }//GEN-LAST:event_txtNomerKeyTyped

    @Override
    public void showPanel() {
        // Called through DigitalGoodsFlow; it passes both text fields to UHelp.setActiveHints, the
        // bottom field first.
        UHelp.setActiveHints(txtNomer);
        UHelp.setActiveHints(txtNoKartu);
    }
    
    @Override
    public void setVisible(boolean b) {
        // Focus moves only when the panel is shown; hiding it just passes through to
        // super.setVisible.
        if(b){
            // invokeLater runs the request after this event finishes, which is after
            // super.setVisible below has shown the panel, because a component that is not yet
            // showing cannot take focus.
            SwingUtilities.invokeLater(() -> {
                txtNoKartu.requestFocus();
            });
        }
        super.setVisible(b);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.galdenix.beepos.view.component.BPosBtn btnCancel;
    private com.galdenix.beepos.view.component.BPosBtn btnSave;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private com.galdenix.beepos.view.component.BPosLbl lblEsc;
    private javax.swing.JLabel lblKeterangan;
    private com.galdenix.beepos.view.component.BPosLbl lblOperator1;
    private com.galdenix.beepos.view.component.BPosLbl lblOperator2;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle3;
    private com.galdenix.beepos.view.component.BPosLbl lblTitle4;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlButton;
    private javax.swing.JPanel pnlCont;
    private javax.swing.JPanel pnlKeterangan;
    private javax.swing.JPanel pnlMiddle;
    private javax.swing.JPanel pnlNominal;
    private javax.swing.JPanel pnlTitle;
    private com.galdenix.beepos.view.component.BPosToggleTxtField txtNoKartu;
    private com.galdenix.beepos.view.component.BPosToggleTxtField txtNomer;
    // End of variables declaration//GEN-END:variables

}
