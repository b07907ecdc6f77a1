/*
 * Label that, once started, scrolls its text by shifting the graphics origin by a clock-based
 * offset.
 */
package com.galdenix.beepos.view.component;

import java.awt.Graphics;

import javax.swing.JLabel;

public class MarqueeLabel extends JLabel {
	 private static int LEFT_TO_RIGHT = 1, RIGHT_TO_LEFT = 2;
     private int Option = RIGHT_TO_LEFT, Speed = 15;
     private boolean isstart = false;
	
	public MarqueeLabel() {
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (isstart) {
	           // The offset moves one pixel per Speed ms and wraps over twice the width: width 100
	           // gives -100 to 99 left to right.
	           if (Option == LEFT_TO_RIGHT) {
	              g.translate((int) (System.currentTimeMillis() / Speed % (getWidth() * 2) - getWidth()), 0);
	           } else if (Option == RIGHT_TO_LEFT) {
	              g.translate((int) (getWidth() - System.currentTimeMillis() / Speed % (getWidth() * 2)), 0);
	           }
	           super.paintComponent(g);
	           // Requesting a repaint within 5 ms keeps the motion going; while stopped, no text
	           // is drawn at all.
	           repaint(5);
	        }
		
	}
	
	public void StartMarquee(boolean isstart) {
        this.isstart = isstart;
    }

}
