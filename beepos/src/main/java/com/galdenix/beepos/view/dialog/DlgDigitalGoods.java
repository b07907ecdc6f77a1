/*
 * Builds a dialog with a left column of category buttons on two pages, a thin separator strip, and
 * a right-hand area that shows one panel per category key. A click on a category button, or
 * Ctrl+F1 / Ctrl+F3 through doClick, follows the same path. It marks that button in btnGroup, then
 * swipePanel swaps mainPanel to the card named by the key and calls that panel's showPanel. Each
 * time the dialog is shown, setVisible resets it to the first card, selects btnPulsa and clears
 * custId1. Closing or disposing it makes ItemList reload before the window is released. One shared
 * instance is handed out by getInstance.
 */
package com.galdenix.beepos.view.dialog;

import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.util.DigitalGoodsConstants;
import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.component.BPosBtnDG;
import com.galdenix.beepos.view.impl.ScreenManager;
import com.galdenix.lib.dataswing.JBDialog;
import com.intellij.ui.JBCardLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.stream.IntStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * Reads keyList and flowList by index as a pair: entry i of keyList names the card whose panel is
 * entry i of flowList. Every lookup goes through keyList.indexOf(key) and then flowList.get at
 * that index. The two lists must therefore stay the same length and in the same order, and each
 * key passed from a button handler must be an entry of keyList.
 */
public class DlgDigitalGoods extends JBDialog implements DigitalGoodsConstants{

    /**
     * Created lazily by getInstance and then reused. currentPnl, the btnGroup selection and
     * custId1 therefore persist from one opening to the next, except where setVisible(true) resets
     * them.
     */
    private static DlgDigitalGoods singleton = null;
    /**
     * Switches pnlMenu between its two button pages, registered as main and sub1 in
     * initCardLayout.
     */
    private final JBCardLayout cardLayoutMenu = new JBCardLayout();
    /**
     * Holds one card per keyList entry inside mainPanel; setupPanel installs it and adds the
     * cards.
     */
    private final JBCardLayout cardLayoutMain = new JBCardLayout();
    /**
     * Key that showFirst() looks up in keyList on every opening; the constructor sets it once to
     * PULSA.
     */
    private final String showFirst;
    /**
     * Stored by setCustId1 and returned by getCustId1. refresh sets it to null on each opening, so
     * a value from an earlier opening is never carried over.
     */
    private String custId1 = null;
    /**
     * Tracks which card pnlMenu shows, because switchPnlMenu picks the next card from this field
     * rather than asking the layout. It starts as main to match the card initCardLayout swipes to,
     * and must be updated together with every swipe of cardLayoutMenu.
     */
    private String currentPnl = "main";

    /**
     * Runs the whole setup through init, so components, layouts, key bindings and centering are in
     * place when construction returns. showFirst is assigned before init runs; init does not read
     * it.
     */
    public DlgDigitalGoods() {
        super(ScreenManager.getParent(), "Extend Produk");
        this.showFirst = "PULSA";
        init();
    }

    /**
     * synchronized makes the null check and the creation one step, so concurrent callers still
     * share one dialog. The instance stays referenced after dispose, and Swing allows a disposed
     * window to be shown again.
     */
    public synchronized static DlgDigitalGoods getInstance() {
        if (singleton == null) {
            singleton = new DlgDigitalGoods();
        }
        return singleton;
    }

    /**
     * The order matters. initComponents creates every field the later steps touch, so it must come
     * first. initCardLayout and setupPanel then replace the GroupLayouts that initComponents put
     * on pnlMenu and mainPanel. setCenter runs last, after the pack inside initComponents has
     * given the dialog its size.
     */
    private void init() {
        initComponents();
        initCardLayout();
        initTextComponents();
        initKeyStroke();
        addbtnGroup();
        setupPanel();
        ScreenManager.setCenter(this);
    }

    /**
     * Puts ten of the eleven BPosBtnDG buttons into btnGroup, so selecting one deselects the
     * others; btnPaketData is the one left out. The BPosBtn buttons of the second page are also
     * outside the group. btnOther1's handler still passes its model to btnGroup.setSelected, which
     * records any model as the selection and deselects the previous one.
     */
    private void addbtnGroup() {
        btnGroup.add(btnPulsa);
        btnGroup.add(btnListrik);
        btnGroup.add(btnAirPdam);
        btnGroup.add(btnTelkom);
        btnGroup.add(btnAsuransi);
        btnGroup.add(btnEmoney);
        btnGroup.add(btnTiketKeretaApi);
        btnGroup.add(btnAngsuranKredit);
        btnGroup.add(btnGameCash);
        btnGroup.add(btnOther);
    }

    private void initTextComponents() {
    }

    /**
     * Replacing the GroupLayout set in initComponents with the card layout means pnlMain and
     * pnlMain1 are now placed only as the named cards main and sub1. These names must match the
     * strings used in switchPnlMenu and the starting value of currentPnl.
     */
    private void initCardLayout() {
        pnlMenu.setLayout(cardLayoutMenu);

        pnlMenu.add(pnlMain, "main");
        pnlMenu.add(pnlMain1, "sub1");

        // Starts on main so the first page of buttons is visible and agrees with currentPnl.
        cardLayoutMenu.swipe(pnlMenu, "main", JBCardLayout.SwipeDirection.FORWARD);
    }

    /**
     * Binds the keys on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
     * component inside the dialog has focus. Only Ctrl+F1 and Ctrl+F3 are bound here, even though
     * other buttons carry key hints in their labels.
     */
    private void initKeyStroke() {
        Action actPulsa = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick runs the button's own action listeners, so the key takes the same route
                // as a mouse click into btnPulsaActionPerformed. With the default button model, a
                // disabled button ignores doClick.
                btnPulsa.doClick();
            }
        };

        Action actListrik = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnListrik.doClick();
            }
        };

        // The input map ties each keystroke to a string name and the action map ties that name to
        // an action. Both names must be spelled identically, as with CTRL-F1 below, for the key to
        // reach its action.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_DOWN_MASK), "CTRL-F1");
        actionMap.put("CTRL-F1", actPulsa);

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.CTRL_DOWN_MASK), "CTRL-F3");
        actionMap.put("CTRL-F3", actListrik);
    }

    /**
     * Installs cardLayoutMain on mainPanel and adds flowList entry i under the name held by
     * keyList entry i, so cards can later be found by key. For example, if keyList held PULSA then
     * LISTRIK, the panel at flowList index 1 would become the card named LISTRIK. Every flowList
     * entry must be a JPanel for the cast to succeed.
     */
    private void setupPanel() {
        mainPanel.setLayout(cardLayoutMain);

        IntStream.range(0, keyList.size())
                 .forEach(index -> mainPanel.add(keyList.get(index), (JPanel) flowList.get(index)));
    }

    /**
     * Flips pnlMenu to the other page and records the new page in currentPnl. Both directions use
     * FORWARD, so the animation runs the same way each time. Any other currentPnl value would do
     * nothing, but only main and sub1 are ever assigned.
     */
    private void switchPnlMenu() {
        switch (currentPnl) {
            case "main" -> {
                cardLayoutMenu.swipe(pnlMenu, "sub1", JBCardLayout.SwipeDirection.FORWARD);
                currentPnl = "sub1";
            }
            case "sub1" -> {
                cardLayoutMenu.swipe(pnlMenu, "main", JBCardLayout.SwipeDirection.FORWARD);
                currentPnl = "main";
            }
        }
    }

    /**
     * Resets the right-hand area on each opening without any swipe. first() shows the card that
     * setupPanel added first. showPanel is then called on the panel for the showFirst key, and
     * btnPulsa is marked selected, whatever was chosen when the dialog was last hidden.
     */
    private void showFirst() {
        cardLayoutMain.first(mainPanel);
        flowList.get(keyList.indexOf(showFirst)).showPanel();
        btnGroup.setSelected(btnPulsa.getModel(), true);
    }

    /**
     * Does neither the swipe nor showPanel when validatePanel returns false, for example when the
     * requested panel is already on screen. Choosing the current category again therefore neither
     * replays the animation nor calls showPanel twice.
     */
    private void swipePanel(String pnl) {
        if (validatePanel(pnl)) {
            cardLayoutMain.swipe(mainPanel, pnl, JBCardLayout.SwipeDirection.FORWARD);
            flowList.get(keyList.indexOf(pnl)).showPanel();
        }
    }

    /**
     * Returns true only when a child of mainPanel is visible and that child is not the panel for
     * pnl. Under a card layout one card is visible, so the first visible child is the current
     * card, and equals on a component compares identity. Example: with the PULSA panel showing,
     * validatePanel("LISTRIK") finds PULSA's panel, which differs from LISTRIK's, so it returns
     * true. validatePanel("PULSA") returns false. If no child is visible the loop ends and false
     * is returned.
     */
    private boolean validatePanel(String pnl) {
        for (Component c : mainPanel.getComponents()) {
            if (c.isVisible()) {
                return ((JPanel) c).equals(flowList.get(keyList.indexOf(pnl))) == false;
            }
        }
        return false;
    }

    /**
     * Called from setVisible(true) after showFirst, so getCustId1 returns null right after an
     * opening until setCustId1 is called again.
     */
    private void refresh() {
        setCustId1(null); //Remove CustId when open
    }

    @Override
    public void setVisible(boolean t) {
        if(t) {
            showFirst();
            refresh();
        }

        super.setVisible(t);
    }

    @Override
    public void OK() {
        super.OK();
    }

    @Override
    public void dispose() {
        ItemList.getInstance().LoadItemShowing();
        super.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component field is created here before any is configured; the rest of the class
        // reads these fields, which is why init calls this method first.
        pnlMain1 = new JPanel();
        btnOther1 = new BPosBtn();
        btnPascabayar = new BPosBtn();
        btnTvKabel = new BPosBtn();
        btnListrik2 = new BPosBtn();
        btnAirPdam2 = new BPosBtn();
        btnTelkom2 = new BPosBtn();
        btnAsuransi2 = new BPosBtn();
        btnEmoney2 = new BPosBtn();
        btnTiketKeretaApi6 = new BPosBtn();
        btnTiketKeretaApi7 = new BPosBtn();
        btnTiketKeretaApi8 = new BPosBtn();
        btnGroup = new ButtonGroup();
        pnlMenu = new JPanel();
        pnlMain = new JPanel();
        btnPulsa = new BPosBtnDG();
        btnListrik = new BPosBtnDG();
        btnPaketData = new BPosBtnDG();
        btnAirPdam = new BPosBtnDG();
        btnTelkom = new BPosBtnDG();
        btnAsuransi = new BPosBtnDG();
        btnEmoney = new BPosBtnDG();
        btnTiketKeretaApi = new BPosBtnDG();
        btnAngsuranKredit = new BPosBtnDG();
        btnGameCash = new BPosBtnDG();
        btnOther = new BPosBtnDG();
        mainPanel = new JPanel();
        jPanel1 = new JPanel();
        jSeparator1 = new JSeparator();

        // pnlMain1 becomes the second button page, card sub1; btnOther1 sits at its bottom and
        // flips back to the other page through switchPnlMenu.
        pnlMain1.setBackground(new Color(255, 255, 255));

        btnOther1.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-right-bold.png"))); // NOI18N
        btnOther1.setHorizontalAlignment(SwingConstants.LEFT);
        btnOther1.setIconTextGap(10);
        btnOther1.setLabel("OTHER (PAGE U/D)");
        btnOther1.setMargin(new Insets(2, 9, 2, 5));
        btnOther1.setPreferredSize(new Dimension(186, 44));
        btnOther1.setPressedColor(new Color(51, 51, 51));
        btnOther1.setRollOverColor(new Color(102, 102, 102));
        btnOther1.setRoundBorderColor(new Color(178, 178, 178));
        btnOther1.setRoundedCorner(true);
        btnOther1.setTxtColorClicked(new Color(255, 255, 255));
        btnOther1.setTxtColorStart(new Color(0, 0, 0));
        btnOther1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOther1ActionPerformed(evt);
            }
        });

        btnPascabayar.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cellphone-android 20x20 Black.png"))); // NOI18N
        btnPascabayar.setText("PASCA BAYAR (CTRL+F11)");
        btnPascabayar.setHorizontalAlignment(SwingConstants.LEFT);
        btnPascabayar.setIconTextGap(10);
        btnPascabayar.setMargin(new Insets(2, 9, 2, 5));
        btnPascabayar.setPreferredSize(new Dimension(186, 44));
        btnPascabayar.setPressedColor(new Color(51, 51, 51));
        btnPascabayar.setRollOverColor(new Color(102, 102, 102));
        btnPascabayar.setRoundBorderColor(new Color(178, 178, 178));
        btnPascabayar.setRoundedCorner(true);
        btnPascabayar.setTxtColorClicked(new Color(255, 255, 255));
        btnPascabayar.setTxtColorStart(new Color(0, 0, 0));
        btnPascabayar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPascabayarActionPerformed(evt);
            }
        });

        btnTvKabel.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/wifi 20x20 Black.png"))); // NOI18N
        btnTvKabel.setText("TV KABEL (CTRL+F12)");
        btnTvKabel.setHorizontalAlignment(SwingConstants.LEFT);
        btnTvKabel.setIconTextGap(10);
        btnTvKabel.setMargin(new Insets(2, 9, 2, 5));
        btnTvKabel.setPreferredSize(new Dimension(186, 44));
        btnTvKabel.setPressedColor(new Color(51, 51, 51));
        btnTvKabel.setRollOverColor(new Color(102, 102, 102));
        btnTvKabel.setRoundBorderColor(new Color(178, 178, 178));
        btnTvKabel.setRoundedCorner(true);
        btnTvKabel.setTxtColorClicked(new Color(255, 255, 255));
        btnTvKabel.setTxtColorStart(new Color(0, 0, 0));

        btnListrik2.setHorizontalAlignment(SwingConstants.LEFT);
        btnListrik2.setIconTextGap(10);
        btnListrik2.setMargin(new Insets(2, 9, 2, 5));
        btnListrik2.setPreferredSize(new Dimension(186, 44));
        btnListrik2.setPressedColor(new Color(51, 51, 51));
        btnListrik2.setRollOverColor(new Color(102, 102, 102));
        btnListrik2.setRoundBorderColor(new Color(178, 178, 178));
        btnListrik2.setRoundedCorner(true);
        btnListrik2.setTxtColorClicked(new Color(255, 255, 255));
        btnListrik2.setTxtColorStart(new Color(0, 0, 0));

        btnAirPdam2.setHorizontalAlignment(SwingConstants.LEFT);
        btnAirPdam2.setIconTextGap(10);
        btnAirPdam2.setMargin(new Insets(2, 9, 2, 5));
        btnAirPdam2.setPreferredSize(new Dimension(186, 44));
        btnAirPdam2.setPressedColor(new Color(51, 51, 51));
        btnAirPdam2.setRollOverColor(new Color(102, 102, 102));
        btnAirPdam2.setRoundBorderColor(new Color(178, 178, 178));
        btnAirPdam2.setRoundedCorner(true);
        btnAirPdam2.setTxtColorClicked(new Color(255, 255, 255));
        btnAirPdam2.setTxtColorStart(new Color(0, 0, 0));

        btnTelkom2.setHorizontalAlignment(SwingConstants.LEFT);
        btnTelkom2.setIconTextGap(10);
        btnTelkom2.setMargin(new Insets(2, 9, 2, 5));
        btnTelkom2.setPreferredSize(new Dimension(186, 44));
        btnTelkom2.setPressedColor(new Color(51, 51, 51));
        btnTelkom2.setRollOverColor(new Color(102, 102, 102));
        btnTelkom2.setRoundBorderColor(new Color(178, 178, 178));
        btnTelkom2.setRoundedCorner(true);
        btnTelkom2.setTxtColorClicked(new Color(255, 255, 255));
        btnTelkom2.setTxtColorStart(new Color(0, 0, 0));

        btnAsuransi2.setHorizontalAlignment(SwingConstants.LEFT);
        btnAsuransi2.setIconTextGap(10);
        btnAsuransi2.setMargin(new Insets(2, 9, 2, 5));
        btnAsuransi2.setPreferredSize(new Dimension(186, 44));
        btnAsuransi2.setPressedColor(new Color(51, 51, 51));
        btnAsuransi2.setRollOverColor(new Color(102, 102, 102));
        btnAsuransi2.setRoundBorderColor(new Color(178, 178, 178));
        btnAsuransi2.setRoundedCorner(true);
        btnAsuransi2.setTxtColorClicked(new Color(255, 255, 255));
        btnAsuransi2.setTxtColorStart(new Color(0, 0, 0));

        btnEmoney2.setHorizontalAlignment(SwingConstants.LEFT);
        btnEmoney2.setIconTextGap(10);
        btnEmoney2.setMargin(new Insets(2, 9, 2, 5));
        btnEmoney2.setPreferredSize(new Dimension(186, 44));
        btnEmoney2.setPressedColor(new Color(51, 51, 51));
        btnEmoney2.setRollOverColor(new Color(102, 102, 102));
        btnEmoney2.setRoundBorderColor(new Color(178, 178, 178));
        btnEmoney2.setRoundedCorner(true);
        btnEmoney2.setTxtColorClicked(new Color(255, 255, 255));
        btnEmoney2.setTxtColorStart(new Color(0, 0, 0));

        btnTiketKeretaApi6.setHorizontalAlignment(SwingConstants.LEFT);
        btnTiketKeretaApi6.setIconTextGap(10);
        btnTiketKeretaApi6.setMargin(new Insets(2, 9, 2, 5));
        btnTiketKeretaApi6.setPreferredSize(new Dimension(186, 44));
        btnTiketKeretaApi6.setPressedColor(new Color(51, 51, 51));
        btnTiketKeretaApi6.setRollOverColor(new Color(102, 102, 102));
        btnTiketKeretaApi6.setRoundBorderColor(new Color(178, 178, 178));
        btnTiketKeretaApi6.setRoundedCorner(true);
        btnTiketKeretaApi6.setTxtColorClicked(new Color(255, 255, 255));
        btnTiketKeretaApi6.setTxtColorStart(new Color(0, 0, 0));

        btnTiketKeretaApi7.setHorizontalAlignment(SwingConstants.LEFT);
        btnTiketKeretaApi7.setIconTextGap(10);
        btnTiketKeretaApi7.setMargin(new Insets(2, 9, 2, 5));
        btnTiketKeretaApi7.setPreferredSize(new Dimension(186, 44));
        btnTiketKeretaApi7.setPressedColor(new Color(51, 51, 51));
        btnTiketKeretaApi7.setRollOverColor(new Color(102, 102, 102));
        btnTiketKeretaApi7.setRoundBorderColor(new Color(178, 178, 178));
        btnTiketKeretaApi7.setRoundedCorner(true);
        btnTiketKeretaApi7.setTxtColorClicked(new Color(255, 255, 255));
        btnTiketKeretaApi7.setTxtColorStart(new Color(0, 0, 0));

        btnTiketKeretaApi8.setHorizontalAlignment(SwingConstants.LEFT);
        btnTiketKeretaApi8.setIconTextGap(10);
        btnTiketKeretaApi8.setMargin(new Insets(2, 9, 2, 5));
        btnTiketKeretaApi8.setPreferredSize(new Dimension(186, 44));
        btnTiketKeretaApi8.setPressedColor(new Color(51, 51, 51));
        btnTiketKeretaApi8.setRollOverColor(new Color(102, 102, 102));
        btnTiketKeretaApi8.setRoundBorderColor(new Color(178, 178, 178));
        btnTiketKeretaApi8.setRoundedCorner(true);
        btnTiketKeretaApi8.setTxtColorClicked(new Color(255, 255, 255));
        btnTiketKeretaApi8.setTxtColorStart(new Color(0, 0, 0));

        GroupLayout pnlMain1Layout = new GroupLayout(pnlMain1);
        pnlMain1.setLayout(pnlMain1Layout);
        // Each button is fixed at 284 pixels wide. The minimum and maximum are PREFERRED_SIZE and
        // the preferred value is 284, so the 186 passed to setPreferredSize does not decide the
        // width in this layout.
        pnlMain1Layout.setHorizontalGroup(
            pnlMain1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMain1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMain1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(btnOther1, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPascabayar, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTvKabel, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnListrik2, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAirPdam2, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTelkom2, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAsuransi2, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnEmoney2, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTiketKeretaApi6, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTiketKeretaApi7, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnTiketKeretaApi8, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // This vertical group sets the top-to-bottom order. It starts with a 46-pixel gap, then
        // btnPascabayar through btnTiketKeretaApi8 and finally btnOther1. Each is fixed at 38
        // pixels high, overriding the 44 in setPreferredSize, with related gaps between them and a
        // 40-pixel gap at the bottom.
        pnlMain1Layout.setVerticalGroup(
            pnlMain1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlMain1Layout.createSequentialGroup()
                .addGap(46, 46, 46)
                .addComponent(btnPascabayar, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTvKabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnListrik2, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnAirPdam2, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTelkom2, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnAsuransi2, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnEmoney2, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTiketKeretaApi6, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTiketKeretaApi7, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTiketKeretaApi8, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnOther1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addGap(40, 40, 40))
        );

        // A title-bar close goes to the overridden dispose, and the dialog cannot be resized, so
        // it keeps the size that pack gives it at the end of this method.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBackground(new Color(255, 255, 255));
        setResizable(false);

        pnlMenu.setBackground(new Color(255, 255, 255));

        pnlMain.setBackground(new Color(255, 255, 255));

        // btnPulsa is the button showFirst selects on every opening and the one Ctrl+F1 clicks.
        btnPulsa.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/cellphone-android 20x20 Black.png"))); // NOI18N
        btnPulsa.setText("PULSA-(CTRL+F1)");
        btnPulsa.setHorizontalAlignment(SwingConstants.LEFT);
        btnPulsa.setPreferredSize(new Dimension(186, 44));
        btnPulsa.setPressedColor(new Color(51, 51, 51));
        btnPulsa.setRoundBorderColor(new Color(178, 178, 178));
        btnPulsa.setRoundedCorner(true);
        btnPulsa.setTxtColorClicked(Color.white);
        btnPulsa.setTxtColorStart(Color.black);
        btnPulsa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPulsaActionPerformed(evt);
            }
        });

        btnListrik.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/lightbulb-on-outline 20x20 Black.png"))); // NOI18N
        btnListrik.setText("LISTRIK-(CTRL+F3)");
        btnListrik.setActionCommand("LISTRIK");
        btnListrik.setHorizontalAlignment(SwingConstants.LEFT);
        btnListrik.setPreferredSize(new Dimension(186, 44));
        btnListrik.setPressedColor(new Color(51, 51, 51));
        btnListrik.setRoundBorderColor(new Color(178, 178, 178));
        btnListrik.setRoundedCorner(true);
        btnListrik.setTxtColorClicked(Color.white);
        btnListrik.setTxtColorStart(Color.black);
        btnListrik.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnListrikActionPerformed(evt);
            }
        });

        btnPaketData.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/wifi 20x20 Black.png"))); // NOI18N
        btnPaketData.setText("PAKET DATA-(CTRL+F2)  ");
        // While disabled, this button and the others set disabled below respond to neither mouse
        // clicks nor doClick, so their handlers are not reached.
        btnPaketData.setEnabled(false);
        btnPaketData.setHorizontalAlignment(SwingConstants.LEFT);
        btnPaketData.setPreferredSize(new Dimension(186, 44));
        btnPaketData.setPressedColor(new Color(51, 51, 51));
        btnPaketData.setRoundBorderColor(new Color(178, 178, 178));
        btnPaketData.setRoundedCorner(true);
        btnPaketData.setTxtColorClicked(Color.white);
        btnPaketData.setTxtColorStart(Color.black);
        btnPaketData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPaketDataActionPerformed(evt);
            }
        });

        btnAirPdam.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/water 20x20 Black.png"))); // NOI18N
        btnAirPdam.setText("AIR PDAM-(CTRL+F4)");
        btnAirPdam.setActionCommand("AIR PDAM");
        btnAirPdam.setEnabled(false);
        btnAirPdam.setHorizontalAlignment(SwingConstants.LEFT);
        btnAirPdam.setPreferredSize(new Dimension(186, 44));
        btnAirPdam.setPressedColor(new Color(51, 51, 51));
        btnAirPdam.setRoundBorderColor(new Color(178, 178, 178));
        btnAirPdam.setRoundedCorner(true);
        btnAirPdam.setTxtColorClicked(Color.white);
        btnAirPdam.setTxtColorStart(Color.black);
        btnAirPdam.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAirPdamActionPerformed(evt);
            }
        });

        btnTelkom.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/phone-classic 20x20 Black.png"))); // NOI18N
        btnTelkom.setText("TELKOM-(CTRL+F5)");
        btnTelkom.setActionCommand("LISTRIK");
        btnTelkom.setEnabled(false);
        btnTelkom.setHorizontalAlignment(SwingConstants.LEFT);
        btnTelkom.setPreferredSize(new Dimension(186, 44));
        btnTelkom.setPressedColor(new Color(51, 51, 51));
        btnTelkom.setRoundBorderColor(new Color(178, 178, 178));
        btnTelkom.setRoundedCorner(true);
        btnTelkom.setTxtColorClicked(Color.white);
        btnTelkom.setTxtColorStart(Color.black);
        btnTelkom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTelkomActionPerformed(evt);
            }
        });

        btnAsuransi.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/heart-pulse 20x20 Black.png"))); // NOI18N
        btnAsuransi.setText("ASURANSI-(CTRL+F6)");
        btnAsuransi.setActionCommand("LISTRIK");
        btnAsuransi.setEnabled(false);
        btnAsuransi.setHorizontalAlignment(SwingConstants.LEFT);
        btnAsuransi.setPreferredSize(new Dimension(186, 44));
        btnAsuransi.setPressedColor(new Color(51, 51, 51));
        btnAsuransi.setRoundBorderColor(new Color(178, 178, 178));
        btnAsuransi.setRoundedCorner(true);
        btnAsuransi.setTxtColorClicked(Color.white);
        btnAsuransi.setTxtColorStart(Color.black);
        btnAsuransi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAsuransiActionPerformed(evt);
            }
        });

        btnEmoney.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/highway 20x20 Black.png"))); // NOI18N
        btnEmoney.setText("EMONEY-(CTRL+F7)");
        btnEmoney.setActionCommand("LISTRIK");
        btnEmoney.setEnabled(false);
        btnEmoney.setHorizontalAlignment(SwingConstants.LEFT);
        btnEmoney.setPreferredSize(new Dimension(186, 44));
        btnEmoney.setPressedColor(new Color(51, 51, 51));
        btnEmoney.setRoundBorderColor(new Color(178, 178, 178));
        btnEmoney.setRoundedCorner(true);
        btnEmoney.setTxtColorClicked(Color.white);
        btnEmoney.setTxtColorStart(Color.black);
        btnEmoney.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEmoneyActionPerformed(evt);
            }
        });

        btnTiketKeretaApi.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/train 20x20 Black.png"))); // NOI18N
        btnTiketKeretaApi.setText("TIKET KERETA API-(CTRL+F8)");
        btnTiketKeretaApi.setActionCommand("LISTRIK");
        btnTiketKeretaApi.setEnabled(false);
        btnTiketKeretaApi.setHorizontalAlignment(SwingConstants.LEFT);
        btnTiketKeretaApi.setPreferredSize(new Dimension(186, 44));
        btnTiketKeretaApi.setPressedColor(new Color(51, 51, 51));
        btnTiketKeretaApi.setRoundBorderColor(new Color(178, 178, 178));
        btnTiketKeretaApi.setRoundedCorner(true);
        btnTiketKeretaApi.setTxtColorClicked(Color.white);
        btnTiketKeretaApi.setTxtColorStart(Color.black);
        btnTiketKeretaApi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnTiketKeretaApiActionPerformed(evt);
            }
        });

        btnAngsuranKredit.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/credit-card 20x20 Black.png"))); // NOI18N
        btnAngsuranKredit.setText("ANGSURAN KREDIT-(CTRL+F9)");
        btnAngsuranKredit.setActionCommand("LISTRIK");
        btnAngsuranKredit.setEnabled(false);
        btnAngsuranKredit.setHorizontalAlignment(SwingConstants.LEFT);
        btnAngsuranKredit.setPreferredSize(new Dimension(186, 44));
        btnAngsuranKredit.setPressedColor(new Color(51, 51, 51));
        btnAngsuranKredit.setRoundBorderColor(new Color(178, 178, 178));
        btnAngsuranKredit.setRoundedCorner(true);
        btnAngsuranKredit.setTxtColorClicked(Color.white);
        btnAngsuranKredit.setTxtColorStart(Color.black);
        btnAngsuranKredit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAngsuranKreditActionPerformed(evt);
            }
        });

        btnGameCash.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/gamepad-variant 20x20 Black.png"))); // NOI18N
        btnGameCash.setText("GAME CASH-(CTRL+F10)");
        btnGameCash.setActionCommand("LISTRIK");
        btnGameCash.setEnabled(false);
        btnGameCash.setHorizontalAlignment(SwingConstants.LEFT);
        btnGameCash.setPreferredSize(new Dimension(186, 44));
        btnGameCash.setPressedColor(new Color(51, 51, 51));
        btnGameCash.setRoundBorderColor(new Color(178, 178, 178));
        btnGameCash.setRoundedCorner(true);
        btnGameCash.setTxtColorClicked(Color.white);
        btnGameCash.setTxtColorStart(Color.black);
        btnGameCash.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGameCashActionPerformed(evt);
            }
        });

        btnOther.setIcon(new ImageIcon(getClass().getResource("/com/galdenix/beepos/view/iconpos/arrow-right-bold.png"))); // NOI18N
        btnOther.setText("OTHER-(PAGE U/D)");
        btnOther.setActionCommand("LISTRIK");
        btnOther.setEnabled(false);
        btnOther.setHorizontalAlignment(SwingConstants.LEFT);
        btnOther.setPreferredSize(new Dimension(186, 44));
        btnOther.setPressedColor(new Color(51, 51, 51));
        btnOther.setRoundBorderColor(new Color(178, 178, 178));
        btnOther.setRoundedCorner(true);
        btnOther.setTxtColorClicked(Color.white);
        btnOther.setTxtColorStart(Color.black);
        btnOther.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOtherActionPerformed(evt);
            }
        });

        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        // The first-page buttons are likewise fixed at 284 pixels wide. A few are aligned TRAILING
        // inside the nested parallel groups, but at equal fixed widths that lands them on the same
        // edge as the LEADING ones.
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                            .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                                .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(pnlMainLayout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(btnPulsa, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnListrik, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnPaketData, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnAirPdam, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                                    .addComponent(btnTelkom, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                                .addComponent(btnAsuransi, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                            .addComponent(btnEmoney, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                        .addComponent(btnTiketKeretaApi, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                    .addComponent(btnAngsuranKredit, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnGameCash, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnOther, GroupLayout.PREFERRED_SIZE, 284, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Top-to-bottom order on the first page comes from this group, not the horizontal one.
        // After a 48-pixel gap come btnPulsa, then btnPaketData, then btnListrik, and on down to
        // btnOther, each 38 pixels high. The final container gap may stretch, so spare height
        // collects below the buttons.
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, pnlMainLayout.createSequentialGroup()
                .addGap(48, 48, 48)
                .addComponent(btnPulsa, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnPaketData, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnListrik, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnAirPdam, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTelkom, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnAsuransi, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnEmoney, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnTiketKeretaApi, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnAngsuranKredit, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnGameCash, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(btnOther, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // initCardLayout later replaces this layout with cardLayoutMenu, but it still sets the
        // size pnlMenu reports when pack runs at the end of this method.
        GroupLayout pnlMenuLayout = new GroupLayout(pnlMenu);
        pnlMenu.setLayout(pnlMenuLayout);
        pnlMenuLayout.setHorizontalGroup(
            pnlMenuLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pnlMenuLayout.createSequentialGroup()
                .addComponent(pnlMain, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        pnlMenuLayout.setVerticalGroup(
            pnlMenuLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        mainPanel.setBackground(new Color(255, 255, 255));

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // mainPanel has no children yet; its 742-pixel preferred width is what it adds to the
        // packed dialog width. setupPanel later replaces this layout with cardLayoutMain.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 742, Short.MAX_VALUE)
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel1.setBackground(new Color(255, 255, 255));

        jSeparator1.setForeground(new Color(190, 190, 190));
        jSeparator1.setOrientation(SwingConstants.VERTICAL);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // jPanel1 is a strip 21 pixels wide holding the vertical separator between the button
        // column and mainPanel. Its 559-pixel preferred height also counts toward the packed
        // height.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 21, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 1, Short.MAX_VALUE)
                    .addContainerGap()))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 559, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jSeparator1)
                    .addContainerGap()))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Places pnlMenu, the separator strip and mainPanel side by side with zero gaps. pnlMenu
        // and jPanel1 are held at their preferred widths, so only mainPanel can grow sideways,
        // while the vertical group lets all three fill the height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(pnlMenu, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog from the layouts built above. init does not pack again after the card
        // layouts replace those on pnlMenu and mainPanel, so this size remains, and
        // setResizable(false) keeps the user from changing it.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    public void setCustId1(String custid) {
        this.custId1 = custid;
    }

    public String getCustId1() {
        return this.custId1;
    }

    /**
     * Marks btnOther1 in btnGroup and flips the button page. Since switchPnlMenu works from
     * currentPnl, this handler and btnOtherActionPerformed both toggle, whichever page is showing.
     */
    private void btnOther1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOther1ActionPerformed
        btnGroup.setSelected(btnOther1.getModel(), true);
        switchPnlMenu();
    }//GEN-LAST:event_btnOther1ActionPerformed

    private void btnPascabayarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPascabayarActionPerformed
    }//GEN-LAST:event_btnPascabayarActionPerformed

    /**
     * Selects the button before calling swipePanel, so the highlight moves even when swipePanel
     * skips because the LISTRIK panel is already showing. LISTRIK must be a keyList entry.
     */
    private void btnListrikActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnListrikActionPerformed
        btnGroup.setSelected(btnListrik.getModel(), true);
        swipePanel("LISTRIK");
    }//GEN-LAST:event_btnListrikActionPerformed

    /**
     * Reached both by a click and by Ctrl+F1 through doClick; the selection is set first, then
     * swipePanel decides whether the PULSA card needs to come forward.
     */
    private void btnPulsaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPulsaActionPerformed

        btnGroup.setSelected(btnPulsa.getModel(), true);
        swipePanel("PULSA");

    }//GEN-LAST:event_btnPulsaActionPerformed

    private void btnPaketDataActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPaketDataActionPerformed
    }//GEN-LAST:event_btnPaketDataActionPerformed

    /**
     * Swipes using the literal PDAM, not the button's action command. Each handler's literal key
     * must match a keyList entry exactly for indexOf to find it.
     */
    private void btnAirPdamActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAirPdamActionPerformed
        btnGroup.setSelected(btnAirPdam.getModel(), true);
        swipePanel("PDAM");
    }//GEN-LAST:event_btnAirPdamActionPerformed

    private void btnTelkomActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTelkomActionPerformed

        // Same sequence with the key TELKOM: record the selection, then swipe only if that panel
        // is not the visible card.
        btnGroup.setSelected(btnTelkom.getModel(), true);
        swipePanel("TELKOM");

    }//GEN-LAST:event_btnTelkomActionPerformed

    private void btnAsuransiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAsuransiActionPerformed
        // If ASURANSI were missing from keyList, indexOf would give -1 and flowList.get would fail
        // before any swipe, as long as some card is visible.
        btnGroup.setSelected(btnAsuransi.getModel(), true);
        swipePanel("ASURANSI");
    }//GEN-LAST:event_btnAsuransiActionPerformed

    private void btnEmoneyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEmoneyActionPerformed
        btnGroup.setSelected(btnEmoney.getModel(), true);
        swipePanel("EMONEY");
    }//GEN-LAST:event_btnEmoneyActionPerformed

    private void btnTiketKeretaApiActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTiketKeretaApiActionPerformed
    }//GEN-LAST:event_btnTiketKeretaApiActionPerformed

    private void btnAngsuranKreditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAngsuranKreditActionPerformed
        // Selects btnAngsuranKredit, then brings forward the card registered under ANGSURAN if it
        // is not already showing.
        btnGroup.setSelected(btnAngsuranKredit.getModel(), true);
        swipePanel("ANGSURAN");
    }//GEN-LAST:event_btnAngsuranKreditActionPerformed

    private void btnGameCashActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGameCashActionPerformed
        // The key here is GAME, matched against keyList exactly, case included.
        btnGroup.setSelected(btnGameCash.getModel(), true);
        swipePanel("GAME");
    }//GEN-LAST:event_btnGameCashActionPerformed

    private void btnOtherActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOtherActionPerformed
        // Toggles the button page like btnOther1ActionPerformed, but records btnOther as the
        // selection in btnGroup.
        btnGroup.setSelected(btnOther.getModel(), true);
        switchPnlMenu();
    }//GEN-LAST:event_btnOtherActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BPosBtnDG btnAirPdam;
    private BPosBtn btnAirPdam2;
    private BPosBtnDG btnAngsuranKredit;
    private BPosBtnDG btnAsuransi;
    private BPosBtn btnAsuransi2;
    private BPosBtnDG btnEmoney;
    private BPosBtn btnEmoney2;
    private BPosBtnDG btnGameCash;
    /**
     * Shared by the handlers of both pages to mark the active choice; addbtnGroup decides which
     * buttons belong to it.
     */
    private ButtonGroup btnGroup;
    private BPosBtnDG btnListrik;
    private BPosBtn btnListrik2;
    private BPosBtnDG btnOther;
    private BPosBtn btnOther1;
    private BPosBtnDG btnPaketData;
    private BPosBtn btnPascabayar;
    private BPosBtnDG btnPulsa;
    private BPosBtnDG btnTelkom;
    private BPosBtn btnTelkom2;
    private BPosBtnDG btnTiketKeretaApi;
    private BPosBtn btnTiketKeretaApi6;
    private BPosBtn btnTiketKeretaApi7;
    private BPosBtn btnTiketKeretaApi8;
    private BPosBtn btnTvKabel;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
    /**
     * Right-hand area whose cards come from flowList; cardLayoutMain switches among them by
     * keyList name.
     */
    private JPanel mainPanel;
    private JPanel pnlMain;
    private JPanel pnlMain1;
    /**
     * Left column holding pnlMain and pnlMain1 as the cards main and sub1; cardLayoutMenu switches
     * between them.
     */
    private JPanel pnlMenu;
    // End of variables declaration//GEN-END:variables
}
