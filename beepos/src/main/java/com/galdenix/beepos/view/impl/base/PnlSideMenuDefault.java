/*
 * Builds a side menu of fourteen styled buttons split over two panels of seven, and shows one
 * panel at a time by swiping between them in a card layout. A user click, or a programmatic click
 * through the SideMenuActionInterface methods, runs the button's action listener. The listener
 * forwards to the matching doClickSideMenuBtnN of a single registered SideMenuActionInterface, but
 * only while the button is enabled. Callers address buttons by the BTN key strings to change their
 * text, icon or enabled state. The constructor must finish, which builds the components and then
 * the cards, before any switching or button lookup is safe.
 */
package com.galdenix.beepos.view.impl.base;

import com.galdenix.beepos.view.component.BPosBtn;
import com.galdenix.beepos.view.impl.CustomColor;
import com.intellij.ui.JBCardLayout;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;

/**
 * Acts both as a source of side menu clicks and as a SideMenuActionInterface itself, so another
 * object can drive this panel's buttons through the doClickSideMenuBtnN methods.
 */
public class PnlSideMenuDefault extends javax.swing.JPanel implements SideMenuActionInterface {

    /**
     * Single receiver of forwarded clicks; while it is null, clicks still run their listeners but
     * forward nothing.
     */
    private SideMenuActionInterface sideMenuActionInterface;
    /**
     * Card layout for pnlMain; its swipe method both changes the visible card and, through the
     * name passed to it, selects which panel appears.
     */
    private final JBCardLayout cardLayout = new JBCardLayout();

    /**
     * Name of the card shown last, either PNLSIDEMENU1 or PNLSIDEMENU2; it is null until
     * initCardLayout runs, and the no-argument switchPnlMenu reads it to choose the other card.
     */
    private String currentPnl;

    /**
     * Card names under which the two button panels are registered with pnlMain;
     * switchPnlMenu(String) accepts only strings equal to one of these two.
     */
    private static String PNLSIDEMENU1 = "PNLSIDEMENU1";
    private static String PNLSIDEMENU2 = "PNLSIDEMENU2";

    /**
     * Keys that getButton maps to btn1 through btn14; the match uses equals, so any string with
     * the same characters selects the same button.
     */
    public static String BTN1 = "BTN1";
    public static String BTN2 = "BTN2";
    public static String BTN3 = "BTN3";
    public static String BTN4 = "BTN4";
    public static String BTN5 = "BTN5";
    public static String BTN6 = "BTN6";
    public static String BTN7 = "BTN7";
    public static String BTN8 = "BTN8";
    public static String BTN9 = "BTN9";
    public static String BTN10 = "BTN10";
    public static String BTN11 = "BTN11";
    public static String BTN12 = "BTN12";
    public static String BTN13 = "BTN13";
    public static String BTN14 = "BTN14";

    /**
     * Panels must exist before cards can be built from them, so initComponents has to run before
     * initCardLayout.
     */
    public PnlSideMenuDefault() {
        initComponents();

        // Leaves the first panel, holding btn1 to btn7, as the visible card and sets currentPnl.
        initCardLayout();
    }

    /**
     * Replaces any earlier receiver, because only one is kept; passing null stops forwarding
     * without disabling the buttons.
     */
    public void setSideMenuActionInterface(SideMenuActionInterface sideMenuActionInterface) {
        this.sideMenuActionInterface = sideMenuActionInterface;
    }

    /**
     * Swaps the GroupLayout that initComponents gave pnlMain for the card layout, then registers
     * both button panels as named cards.
     */
    private void initCardLayout() {
        // The layout must be set before the add calls, so that each name is passed to the card
        // layout as its constraint and recorded as a card.
        pnlMain.setLayout(cardLayout);

        pnlMain.add(pnlSideMenu1, PNLSIDEMENU1);
        pnlMain.add(pnlSideMenu2, PNLSIDEMENU2);

        // Shows the first card and records it in currentPnl, so the toggle below has a known
        // starting point.
        switchPnlMenu(PNLSIDEMENU1);
    }

    /**
     * Toggles between the two cards: if currentPnl is PNLSIDEMENU1 it swipes to PNLSIDEMENU2, and
     * the reverse. Both directions use BACKWARD, so the animation looks the same either way. It
     * relies on currentPnl being set, which the constructor ensures.
     */
    public void switchPnlMenu() {
        if (currentPnl.equals(PNLSIDEMENU1)) {
            cardLayout.swipe(pnlMain, PNLSIDEMENU2, JBCardLayout.SwipeDirection.BACKWARD);
            currentPnl = PNLSIDEMENU2;
        } else if (currentPnl.equals(PNLSIDEMENU2)) {
            cardLayout.swipe(pnlMain, PNLSIDEMENU1, JBCardLayout.SwipeDirection.BACKWARD);
            currentPnl = PNLSIDEMENU1;
        }
    }

    /**
     * Shows the named card and records it as current. A name matching neither card is ignored and
     * leaves the view and currentPnl unchanged, while a null name throws NullPointerException at
     * the first equals. Asking for the card already shown still calls swipe.
     */
    public void switchPnlMenu(String PNLSIDEMENU) {
        if (PNLSIDEMENU.equals(PNLSIDEMENU1) || PNLSIDEMENU.equals(PNLSIDEMENU2)) {
            cardLayout.swipe(pnlMain, PNLSIDEMENU, JBCardLayout.SwipeDirection.BACKWARD);
            currentPnl = PNLSIDEMENU;
        }
    }

    /**
     * Maps a BTN key to its button field by testing the keys in order from BTN1 to BTN14 and
     * stopping at the first match.
     */
    private BPosBtn getButton(String btn) {
        BPosBtn bPosBtn = null;
        if (btn.equals(BTN1)) {
            bPosBtn = btn1;
        } else if (btn.equals(BTN2)) {
            bPosBtn = btn2;
        } else if (btn.equals(BTN3)) {
            bPosBtn = btn3;
        } else if (btn.equals(BTN4)) {
            bPosBtn = btn4;
        } else if (btn.equals(BTN5)) {
            bPosBtn = btn5;
        } else if (btn.equals(BTN6)) {
            bPosBtn = btn6;
        } else if (btn.equals(BTN7)) {
            bPosBtn = btn7;
        } else if (btn.equals(BTN8)) {
            bPosBtn = btn8;
        } else if (btn.equals(BTN9)) {
            bPosBtn = btn9;
        } else if (btn.equals(BTN10)) {
            bPosBtn = btn10;
        } else if (btn.equals(BTN11)) {
            bPosBtn = btn11;
        } else if (btn.equals(BTN12)) {
            bPosBtn = btn12;
        } else if (btn.equals(BTN13)) {
            bPosBtn = btn13;
        } else if (btn.equals(BTN14)) {
            bPosBtn = btn14;
        }
        // For a key that matches none of the fourteen, this is null, so callers must pass one of
        // the BTN keys.
        return bPosBtn;
    }

    /**
     * Sets the label and icon of the button found by key; btn must be one of the BTN keys,
     * otherwise getButton returns null and the first call below throws NullPointerException.
     */
    public void setBtn(String btn, String text, String key, ImageIcon icon) {
        BPosBtn bPosBtn = getButton(btn);
        // The shown text is the result of CustomColor.getCustomTextColor for the given text and
        // key, not the raw text.
        bPosBtn.setText(CustomColor.getCustomTextColor(text, key));
        bPosBtn.setIcon(icon);
    }

    /**
     * Enables or disables any button by key, with the same rule as setBtn that the key must match
     * a button. A disabled button still receives clicks, but its listener forwards nothing.
     */
    public void setEnabledBtn(String btn, boolean enabled) {
        BPosBtn bPosBtn = getButton(btn);
        bPosBtn.setEnabled(enabled);
    }

    /**
     * Direct shortcut for btn7, the last button of the first panel, without the key lookup.
     */
    public void setEnabledBtn7(boolean enabled) {
        btn7.setEnabled(enabled);
    }

    /**
     * Direct shortcut for btn14, the last button of the second panel, laid out and styled like
     * btn7.
     */
    public void setEnabledBtn14(boolean enabled) {
        btn14.setEnabled(enabled);
    }

    /**
     * Creates every component, gives all fourteen buttons the same look, wires each to its own
     * handler, and lays out the two button panels. pnlMain gets an empty GroupLayout here that
     * initCardLayout replaces later.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Both button panels and pnlMain are created here, so these fields are null until the
        // constructor has run this method.
        pnlSideMenu1 = new javax.swing.JPanel();
        btn4 = new com.galdenix.beepos.view.component.BPosBtn();
        btn5 = new com.galdenix.beepos.view.component.BPosBtn();
        btn7 = new com.galdenix.beepos.view.component.BPosBtn();
        btn6 = new com.galdenix.beepos.view.component.BPosBtn();
        btn3 = new com.galdenix.beepos.view.component.BPosBtn();
        btn1 = new com.galdenix.beepos.view.component.BPosBtn();
        btn2 = new com.galdenix.beepos.view.component.BPosBtn();
        pnlSideMenu2 = new javax.swing.JPanel();
        btn11 = new com.galdenix.beepos.view.component.BPosBtn();
        btn12 = new com.galdenix.beepos.view.component.BPosBtn();
        btn14 = new com.galdenix.beepos.view.component.BPosBtn();
        btn13 = new com.galdenix.beepos.view.component.BPosBtn();
        btn10 = new com.galdenix.beepos.view.component.BPosBtn();
        btn8 = new com.galdenix.beepos.view.component.BPosBtn();
        btn9 = new com.galdenix.beepos.view.component.BPosBtn();
        // pnlMain is the only child of this panel; both button panels reach the screen only as its
        // cards.
        pnlMain = new javax.swing.JPanel();

        pnlSideMenu1.setBackground(new java.awt.Color(255, 255, 255));

        // Every button shares these settings: text and icon aligned left, a preferred size of 186
        // by 44, and fixed colours for pressed, rollover, border and text states.
        btn4.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The vertical GroupLayout below gives most buttons a preferred height of 37 and btn6 one
        // of 35, so the 44 here mainly matters outside that layout.
        btn4.setPreferredSize(new java.awt.Dimension(186, 44));
        btn4.setPressedColor(new java.awt.Color(51, 51, 51));
        btn4.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn4.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn4.setRoundedCorner(true);
        btn4.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn4.setTxtColorStart(new java.awt.Color(0, 0, 0));
        // Each button has its own handler, which checks the enabled state before forwarding.
        btn4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn4ActionPerformed(evt);
            }
        });

        btn5.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn5.setPreferredSize(new java.awt.Dimension(186, 44));
        btn5.setPressedColor(new java.awt.Color(51, 51, 51));
        btn5.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn5.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn5.setRoundedCorner(true);
        btn5.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn5.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn5ActionPerformed(evt);
            }
        });

        btn7.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Only btn7 and btn14 get a wider icon-text gap of 10 and margins of 2, 9, 2, 5, which
        // leaves more space between icon and label on the last button of each panel.
        btn7.setIconTextGap(10);
        btn7.setMargin(new java.awt.Insets(2, 9, 2, 5));
        btn7.setPreferredSize(new java.awt.Dimension(186, 44));
        btn7.setPressedColor(new java.awt.Color(51, 51, 51));
        btn7.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn7.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn7.setRoundedCorner(true);
        btn7.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn7.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn7ActionPerformed(evt);
            }
        });

        btn6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn6.setPreferredSize(new java.awt.Dimension(186, 44));
        btn6.setPressedColor(new java.awt.Color(51, 51, 51));
        btn6.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn6.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn6.setRoundedCorner(true);
        btn6.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn6.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn6ActionPerformed(evt);
            }
        });

        btn3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn3.setPreferredSize(new java.awt.Dimension(186, 44));
        btn3.setPressedColor(new java.awt.Color(51, 51, 51));
        btn3.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn3.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn3.setRoundedCorner(true);
        btn3.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn3.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn3ActionPerformed(evt);
            }
        });

        btn1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn1.setPreferredSize(new java.awt.Dimension(186, 44));
        btn1.setPressedColor(new java.awt.Color(51, 51, 51));
        btn1.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn1.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn1.setRoundedCorner(true);
        btn1.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn1.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn1ActionPerformed(evt);
            }
        });

        btn2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn2.setPreferredSize(new java.awt.Dimension(186, 44));
        btn2.setPressedColor(new java.awt.Color(51, 51, 51));
        btn2.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn2.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn2.setRoundedCorner(true);
        btn2.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn2.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn2ActionPerformed(evt);
            }
        });

        // Lays out the first panel: the buttons share one column and grow without limit in both
        // directions.
        GroupLayout pnlSideMenu1Layout = new GroupLayout(pnlSideMenu1);
        pnlSideMenu1.setLayout(pnlSideMenu1Layout);
        // In a parallel group the widest preferred width wins, so btn4's 271 beats the 186 of the
        // others and every button in the column is laid out at 271 wide.
        pnlSideMenu1Layout.setHorizontalGroup(
            pnlSideMenu1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(btn4, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
            .addComponent(btn5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks btn1, btn2 and btn3, then a fixed 7 pixel gap, then btn4 to btn7, with the
        // platform's related spacing between the other neighbours. Stack order follows this
        // sequence, not the creation order above.
        pnlSideMenu1Layout.setVerticalGroup(
            pnlSideMenu1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSideMenu1Layout.createSequentialGroup()
                .addComponent(btn1, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn2, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn3, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addGap(7, 7, 7)
                .addComponent(btn4, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn5, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn6, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn7, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE))
        );

        // The second panel mirrors the first, with btn8 to btn14 in the places of btn1 to btn7.
        pnlSideMenu2.setBackground(new java.awt.Color(255, 255, 255));

        btn11.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn11.setPreferredSize(new java.awt.Dimension(186, 44));
        btn11.setPressedColor(new java.awt.Color(51, 51, 51));
        btn11.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn11.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn11.setRoundedCorner(true);
        btn11.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn11.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn11ActionPerformed(evt);
            }
        });

        btn12.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn12.setPreferredSize(new java.awt.Dimension(186, 44));
        btn12.setPressedColor(new java.awt.Color(51, 51, 51));
        btn12.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn12.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn12.setRoundedCorner(true);
        btn12.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn12.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn12ActionPerformed(evt);
            }
        });

        // btn14 gets the same icon-text gap and margins as btn7, so the two panels match when
        // swiped.
        btn14.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn14.setIconTextGap(10);
        btn14.setMargin(new java.awt.Insets(2, 9, 2, 5));
        btn14.setPreferredSize(new java.awt.Dimension(186, 44));
        btn14.setPressedColor(new java.awt.Color(51, 51, 51));
        btn14.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn14.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn14.setRoundedCorner(true);
        btn14.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn14.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn14ActionPerformed(evt);
            }
        });

        btn13.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn13.setPreferredSize(new java.awt.Dimension(186, 44));
        btn13.setPressedColor(new java.awt.Color(51, 51, 51));
        btn13.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn13.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn13.setRoundedCorner(true);
        btn13.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn13.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn13ActionPerformed(evt);
            }
        });

        btn10.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn10.setPreferredSize(new java.awt.Dimension(186, 44));
        btn10.setPressedColor(new java.awt.Color(51, 51, 51));
        btn10.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn10.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn10.setRoundedCorner(true);
        btn10.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn10.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn10ActionPerformed(evt);
            }
        });

        btn8.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn8.setPreferredSize(new java.awt.Dimension(186, 44));
        btn8.setPressedColor(new java.awt.Color(51, 51, 51));
        btn8.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn8.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn8.setRoundedCorner(true);
        btn8.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn8.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn8ActionPerformed(evt);
            }
        });

        btn9.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btn9.setPreferredSize(new java.awt.Dimension(186, 44));
        btn9.setPressedColor(new java.awt.Color(51, 51, 51));
        btn9.setRollOverColor(new java.awt.Color(102, 102, 102));
        btn9.setRoundBorderColor(new java.awt.Color(178, 178, 178));
        btn9.setRoundedCorner(true);
        btn9.setTxtColorClicked(new java.awt.Color(255, 255, 255));
        btn9.setTxtColorStart(new java.awt.Color(0, 0, 0));
        btn9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btn9ActionPerformed(evt);
            }
        });

        // Same column layout as the first panel, with btn11's preferred width of 271 setting the
        // column width.
        GroupLayout pnlSideMenu2Layout = new GroupLayout(pnlSideMenu2);
        pnlSideMenu2.setLayout(pnlSideMenu2Layout);
        pnlSideMenu2Layout.setHorizontalGroup(
            pnlSideMenu2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(btn11, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
            .addComponent(btn12, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(btn9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks btn8, btn9 and btn10, then the fixed 7 pixel gap, then btn11 to btn14, with btn13
        // at 35 pixels like btn6.
        pnlSideMenu2Layout.setVerticalGroup(
            pnlSideMenu2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlSideMenu2Layout.createSequentialGroup()
                .addComponent(btn8, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn9, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn10, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addGap(7, 7, 7)
                .addComponent(btn11, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn12, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn13, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btn14, GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE))
        );

        // White like both button panels, so no other colour shows at the edges or during a swipe.
        setBackground(new java.awt.Color(255, 255, 255));

        // Placeholder layout with preferred size 273 by 294; initCardLayout replaces it, so it
        // only applies while initComponents runs.
        GroupLayout pnlMainLayout = new GroupLayout(pnlMain);
        pnlMain.setLayout(pnlMainLayout);
        pnlMainLayout.setHorizontalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 273, Short.MAX_VALUE)
        );
        pnlMainLayout.setVerticalGroup(
            pnlMainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 294, Short.MAX_VALUE)
        );

        // pnlMain fills this panel in both directions, so the visible card takes all the space the
        // side menu gets.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlMain, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>

    /**
     * Forwards a click on btn4 only while the button is enabled; the event object is not used.
     */
    private void btn4ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn4.isEnabled()) {
            doActionSideMenuBtn4();
        }
    }

    private void btn5ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn5.isEnabled()) {
            doActionSideMenuBtn5();
        }
    }

    private void btn7ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn7.isEnabled()) {
            doActionSideMenuBtn7();
        }
    }

    private void btn6ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn6.isEnabled()) {
            doActionSideMenuBtn6();
        }
    }

    private void btn3ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn3.isEnabled()) {
            doActionSideMenuBtn3();
        }
    }

    private void btn1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn1.isEnabled()) {
            doActionSideMenuBtn1();
        }
    }

    private void btn2ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn2.isEnabled()) {
            doActionSideMenuBtn2();
        }
    }

    /**
     * Handlers for btn8 to btn14 follow the same pattern as those for btn1 to btn7: check the
     * enabled state, then call the matching doActionSideMenuBtn method.
     */
    private void btn11ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn11.isEnabled()) {
            doActionSideMenuBtn11();
        }
    }

    private void btn12ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn12.isEnabled()) {
            doActionSideMenuBtn12();
        }
    }

    private void btn14ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn14.isEnabled()) {
            doActionSideMenuBtn14();
        }
    }

    private void btn13ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn13.isEnabled()) {
            doActionSideMenuBtn13();
        }
    }

    private void btn10ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn10.isEnabled()) {
            doActionSideMenuBtn10();
        }
    }

    private void btn8ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn8.isEnabled()) {
            doActionSideMenuBtn8();
        }
    }

    private void btn9ActionPerformed(java.awt.event.ActionEvent evt) {
        if (btn9.isEnabled()) {
            doActionSideMenuBtn9();
        }
    }

    /**
     * Public entry points that reach the registered receiver directly, skipping the button and its
     * enabled check, so a caller can trigger the forward even while btn1 is disabled. Nothing
     * happens without a receiver.
     */
    public void doActionSideMenuBtn1() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn1();
        }
    }

    public void doActionSideMenuBtn2() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn2();
        }
    }

    public void doActionSideMenuBtn3() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn3();
        }
    }

    public void doActionSideMenuBtn4() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn4();
        }
    }

    public void doActionSideMenuBtn5() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn5();
        }
    }

    public void doActionSideMenuBtn6() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn6();
        }
    }

    public void doActionSideMenuBtn7() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn7();
        }
    }

    public void doActionSideMenuBtn8() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn8();
        }
    }

    public void doActionSideMenuBtn9() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn9();
        }
    }

    public void doActionSideMenuBtn10() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn10();
        }
    }

    public void doActionSideMenuBtn11() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn11();
        }
    }

    public void doActionSideMenuBtn12() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn12();
        }
    }

    public void doActionSideMenuBtn13() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn13();
        }
    }

    public void doActionSideMenuBtn14() {
        if (sideMenuActionInterface != null) {
            sideMenuActionInterface.doClickSideMenuBtn14();
        }
    }

    /**
     * Called by whatever has registered this panel as its receiver. doClick runs the same listener
     * path as a user click, so the enabled check applies and the click is then forwarded to this
     * panel's own receiver.
     */
    @Override
    public void doClickSideMenuBtn1() {
        btn1.doClick();
    }

    @Override
    public void doClickSideMenuBtn2() {
        btn2.doClick();
    }

    @Override
    public void doClickSideMenuBtn3() {
        btn3.doClick();
    }

    @Override
    public void doClickSideMenuBtn4() {
        btn4.doClick();
    }

    @Override
    public void doClickSideMenuBtn5() {
        btn5.doClick();
    }

    @Override
    public void doClickSideMenuBtn6() {
        btn6.doClick();
    }

    /**
     * Forwards to btn7, the last button of the first card, regardless of which card is currently
     * visible.
     */
    @Override
    public void doClickSideMenuBtn7() {
        btn7.doClick();
    }

    /**
     * Mirrors doClickSideMenuBtn1 for the first button of the second card; it works even while the
     * first card is shown.
     */
    @Override
    public void doClickSideMenuBtn8() {
        btn8.doClick();
    }

    @Override
    public void doClickSideMenuBtn9() {
        btn9.doClick();
    }

    @Override
    public void doClickSideMenuBtn10() {
        btn10.doClick();
    }

    @Override
    public void doClickSideMenuBtn11() {
        btn11.doClick();
    }

    @Override
    public void doClickSideMenuBtn12() {
        btn12.doClick();
    }

    @Override
    public void doClickSideMenuBtn13() {
        btn13.doClick();
    }

    @Override
    public void doClickSideMenuBtn14() {
        // Last of the fourteen forwarding methods; with this and doClickSideMenuBtn7 each panel's
        // final button can be clicked remotely like the rest.
        btn14.doClick();
    }

    // Variables declaration
    private com.galdenix.beepos.view.component.BPosBtn btn1;
    private com.galdenix.beepos.view.component.BPosBtn btn10;
    private com.galdenix.beepos.view.component.BPosBtn btn11;
    private com.galdenix.beepos.view.component.BPosBtn btn12;
    private com.galdenix.beepos.view.component.BPosBtn btn13;
    private com.galdenix.beepos.view.component.BPosBtn btn14;
    private com.galdenix.beepos.view.component.BPosBtn btn2;
    private com.galdenix.beepos.view.component.BPosBtn btn3;
    private com.galdenix.beepos.view.component.BPosBtn btn4;
    private com.galdenix.beepos.view.component.BPosBtn btn5;
    private com.galdenix.beepos.view.component.BPosBtn btn6;
    private com.galdenix.beepos.view.component.BPosBtn btn7;
    private com.galdenix.beepos.view.component.BPosBtn btn8;
    private com.galdenix.beepos.view.component.BPosBtn btn9;
    /**
     * Container whose layout becomes the card layout; it never holds anything other than the two
     * button panels.
     */
    private javax.swing.JPanel pnlMain;
    /**
     * Holds btn1 to btn7 and is registered as the PNLSIDEMENU1 card.
     */
    private javax.swing.JPanel pnlSideMenu1;
    /**
     * Holds btn8 to btn14 and is registered as the PNLSIDEMENU2 card.
     */
    private javax.swing.JPanel pnlSideMenu2;
    // End of variables declaration
}
