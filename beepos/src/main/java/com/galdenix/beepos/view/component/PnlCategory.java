/*
 * Builds a paged grid of item buttons stacked between a row of category buttons and a prev/next
 * navigation row. The three inner panels share state through the outer instance: the category and
 * navigation buttons call into the item panel pnl2, which holds every page and the index of the
 * one on screen. The item panel creates 54 buttons split over pages when it is constructed and
 * attaches only the first page. doPrev and doNext swap pages by removing the shown page and adding
 * its neighbour. doResizeBtn rescales every button from a given width and height.
 */
package com.galdenix.beepos.view.component;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class PnlCategory extends JPanel {

    GroupLayout layout;
    pnlCategory pnl1 = new pnlCategory();
    pnlItem pnl2 = new pnlItem();
    pnlNavigation pnl3 = new pnlNavigation();

    public PnlCategory() {

        // PAGE_AXIS stacks the three panels top to bottom in the order they are added below.
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        this.setOpaque(false);

        this.pnl1.setOpaque(false);
        this.pnl2.setOpaque(false);
        this.pnl3.setOpaque(false);

        this.add(this.pnl1);
        this.add(this.pnl2);
        this.add(this.pnl3);

    }
    
    public void doResizeBtn(int w, int h){
        this.pnl2.setSizeBtn(w, h);
    }

    class pnlCategory extends JPanel {

        FlowLayout layout = new FlowLayout();

        public pnlCategory() {

            this.setLayout(layout);

            JButton btnAll = new JButton("ALL CATEGORIES");
            this.add(btnAll);

            JButton btnFav = new JButton("FAVORITES");
            this.add(btnFav);

            JButton btnFood = new JButton("FOOD");
            this.add(btnFood);

            JButton btnDrink = new JButton("DRINK");
            this.add(btnDrink);

            btnAll.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only ALL CATEGORIES has a listener, and it just re-lays out and repaints the
                    // current item page.
                    pnl2.doLoad();
                }
            });

            layout.setAlignment(FlowLayout.CENTER);
            layout.layoutContainer(this);

        }

    }

    class pnlItem extends JPanel {

        FlowLayout layout;

        ArrayList<JButton> list = new ArrayList<>();
        ArrayList<JPanel> pnl = new ArrayList<>();
        /**
         * pos is the index of the page on screen; index is used only while the pages are being
         * built.
         */
        int pos = 0;
        int index = 0;

        public pnlItem() {
            super(new BorderLayout());

            layout = new FlowLayout();

            // Page 0 exists before the loop so the first buttons have a panel to go into.
            pnl.add(new JPanel());

            for (int i = 0; i < 54; i++) {
                list.add(new JButton("Item " + i));
                list.get(i).setPreferredSize(new Dimension(100, 100));
                System.out.println("W 2 -> " + this.getWidth());
                System.out.println("H 2 -> " + this.getHeight());

                // start a new page after every 26th button
                if ((i + 1) % 26 == 0) {
                    pnl.add(new JPanel());
                    index++;
                }

                // The new page is created before the add, so button 25 lands on page 1: page 0
                // holds items 0–24, page 1 holds items 25–50 and page 2 holds items 51–53, giving
                // three pages. Every page shares this one FlowLayout.
                pnl.get(index).setLayout(layout);
                pnl.get(index).add(list.get(i));

            }

            pnl.get(0).setOpaque(false);

            // Only page 0 is attached at first; the other pages stay detached until navigation
            // reaches them.
            this.add(pnl.get(0));

            layout.setAlignment(FlowLayout.CENTER);
            layout.layoutContainer(this);

        }
        
        public void setSizeBtn(int w, int h){
            // The side uses integer division, so w=800 and h=600 give 1400/23 = 60, making each
            // button 60 by 60. Only the preferred size changes, so the new size shows at the next
            // layout.
            int result = (w+h)/23;
            for(int i=0;i<54;i++){
                list.get(i).setPreferredSize(new Dimension(result, result));
            }            
        }

        public void doLoad() {

            this.revalidate();
            this.repaint();

        }

        public void doPrev() {
            pos--;

            // The decrement happens first and is then clamped. At pos 0 it stays 0 and nothing
            // changes; otherwise the page that was shown, at pos+1, is replaced by the previous
            // one.
            if (pos < 0) {
                pos = 0;
            } else {
                remove(pnl.get(pos + 1));
                pnl.get(pos).setOpaque(false);
                // BorderLayout puts a child added without a constraint in the centre, the same
                // slot the removed page held.
                add(pnl.get(pos));
                // Revalidate and repaint are needed so the swapped-in page is laid out and drawn.
                revalidate();
                repaint();
            }

        }

        public void doNext() {
            pos++;

            // This mirrors doPrev: with three pages, stepping past page 2 clamps pos back to 2 and
            // leaves the display unchanged.
            if (pos > pnl.size() - 1) {
                pos = pnl.size() - 1;
            } else {
                remove(pnl.get(pos - 1));
                pnl.get(pos).setOpaque(false);
                add(pnl.get(pos));
                revalidate();
                repaint();
            }

        }

    }

    class pnlNavigation extends JPanel {

        FlowLayout layout;

        JButton btnPrev = new JButton("<<");
        JButton btnNext = new JButton(">>");

        public pnlNavigation() {

            layout = new FlowLayout();

            this.setLayout(layout);

            btnPrev.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    pnl2.doPrev();
                }
            });

            btnNext.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    pnl2.doNext();
                }
            });

            layout.setAlignment(FlowLayout.CENTER);
            layout.layoutContainer(this);

            this.add(btnPrev);
            this.add(btnNext);

        }

    }

}
