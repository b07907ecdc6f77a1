/*
 * Draws a JButton with its own flat background and outline, square or rounded, antialiased, and
 * can turn spaced text into centred HTML with one word per line. The constructor fixes a 115 by 51
 * preferred size, turns focus off and picks square corners and a white background. paintComponent
 * fills the shape on a copy of the Graphics and then lets Swing draw text and icon on top, while
 * paintBorder draws the outline. Both read the same roundedCorner flag, so body and outline change
 * shape together.
 */
package com.galdenix.beepos.view.component.pnl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class TouchButton extends JButton {

    public static Border border = new LineBorder(Color.BLACK, 1);
    /**
     * Insets of the button.
     */
    static Insets margin = new Insets(1, 1, 1, 1);
    
    /**
     * When true, setText rewraps the text as HTML. Text given to a constructor passes through
     * setText before this can be set, so it stays plain.
     */
    private boolean useHTML = false;

    private Color color1 = getBackground();
    private Color color2 = color1.brighter();
    private float pct;
    /**
     * Arc width and height for the rounded fill and outline in paintComponent; paintBorder uses a
     * fixed arc of 20 instead.
     */
    private int outerRoundRectSize = 20;
    private int innerRoundRectSize = 20;
    /**
     * Read by both paint methods; it starts true but the constructor sets it to false.
     */
    private boolean roundedCorner = true;
    private Color paint = Color.WHITE;
    /**
     * Outline colour for paintBorder; null means no outline is drawn at all.
     */
    private Color roundBorderColor = new Color(138, 138, 138);
    private Color backgroundColor = new Color(255, 255, 255);
    private Color pressedColor = new Color(192, 0, 15);
    private Color txtColorClicked = Color.WHITE;

    /**
     * Creates a button with no set text or icon.
     */
    public TouchButton() {
        this(null);
    }

    /**
     * Creates a button with text.
     *
     * @param text the text of the button
     */
    public TouchButton(String text) {
        this(text, false);
    }

    public TouchButton(String text, boolean useHtml) {
        super(text);

        setFocusable(false);
        setPreferredSize(new Dimension(115, 51));
        setFocusPainted(false);
        setMargin(margin);
        setMargin(new Insets(5, 5, 5, 5));
        setRoundBorderColor(roundBorderColor);
        setRoundedCorner(false);
        setBackground(backgroundColor);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A copy is painted on so the hints and clip set here do not carry over to g, which
        // super.paintComponent uses afterwards.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int h = getHeight();
        int w = getWidth();

        getModel();

        if (roundedCorner) {
            // Width and height are one less than the component so the right and bottom edges of
            // the outline fall on the last visible pixel.
            RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(0, 0, w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);
            // The clip is saved and narrowed to the rounded shape, so the full-size fillRect
            // colours only the inside of the corners, and is restored before the outline is drawn.
            Shape clip = g2d.getClip();
            g2d.clip(r2d);

            g2d.fillRect(0, 0, w, h);

            g2d.setClip(clip);

            g2d.setPaint(paint);
            g2d.drawRoundRect(0, 0, w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);

            g2d.setPaint(paint);

            g2d.setColor(new Color(102, 102, 102));
            g2d.dispose();

        } else {
            Rectangle2D.Float r2d = new Rectangle2D.Float(0, 0, w, h);
            Shape clip = g2d.getClip();
            g2d.clip(r2d);

            g2d.fillRect(0, 0, w, h);

            g2d.setClip(clip);

            g2d.setPaint(paint);
            g2d.drawRect(0, 0, w, h);

            g2d.setPaint(paint);

            g2d.setColor(new Color(102, 102, 102));
            g2d.dispose();
        }

        // Runs after the fill so the label text and icon are drawn over it.
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (roundedCorner) {
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (roundBorderColor != null) {
                g2.setColor(roundBorderColor);
                g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
            }
            g2.dispose();
        } else {
            Graphics2D g2 = (Graphics2D) g.create();

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (roundBorderColor != null) {
                g2.setColor(roundBorderColor);
                g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
            g2.dispose();
        }
    }



    @Override
    public void setText (String text) {
        // Splits on single spaces, so "Add Item" becomes
        // <html><center>Add<br>Item</center></html>. A double space yields an empty word and so
        // two <br> in a row.
        if (isUseHTML() && text != null) {
            String[] data = text.split(" ");
            StringBuilder buffer = new StringBuilder();
            buffer.append("<html><center>");
            int counter = 0;
            for (String s : data) {
                // The flag keeps the first word from getting a leading <br>.
                if (counter == 0) {
                    buffer.append(s);
                    counter = 1;
                } else {
                    buffer.append("<br>").append(s);
                }
            }
            buffer.append("</center></html>");
            super.setText(buffer.toString());
        } else {
            super.setText(text);
        }
    }

    public boolean isUseHTML() {
        return useHTML;
    }

    public void setUseHTML(boolean useHTML) {
        this.useHTML = useHTML;
    }

    public void setRoundBorderColor(Color roundBorderColor) {
        this.roundBorderColor = roundBorderColor;
    }

    /**
     * Only stores the flag; nothing is repainted here, so the new shape shows on the next paint.
     */
    public void setRoundedCorner(boolean roundedCorner) {
        this.roundedCorner = roundedCorner;
    }



}
