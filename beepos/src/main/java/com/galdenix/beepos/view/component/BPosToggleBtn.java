/*
 * Square, hand-painted button whose label is centred HTML: a description, optionally with a
 * nominal value in small grey text below it. paintComponent picks a fill colour from the button
 * model's enabled and selected state. It fills a plain or rounded rectangle, draws a border in the
 * unselected or selected colour, and can draw a corner triangle holding the code string. The
 * standard JButton painting then draws the label on top. Callers read the code and nominal back
 * through getters.
 */
package com.galdenix.beepos.view.component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;

public class BPosToggleBtn extends JButton {

    private Color defaultColor = new Color(238, 238, 238);
    private Color rollOverColor = Color.WHITE;

    /**
     * Fill colour chosen again on each paintComponent call from the model state.
     */
    private Color paint;
    private Color txtColorStart = Color.BLACK;

    private Color defaultRounderColor;
    private Color selectedRounderColor;

    private boolean roundedCorner = false;

    private String itemdesc;
    private Font fontText = new Font("FreeSans", Font.PLAIN, 14);

    private boolean roundedCode = false;

    private Font fontCode = new Font("FreeSans", Font.PLAIN, 14);
    private boolean isPressed = false;
    private String nominal = "0";
    private String code = "0";
    /**
     * HTML label restored on every repaint while the button is enabled and unselected.
     */
    private String defaultText;
    /**
     * Arc width and height used for the rounded fill clip and the rounded border.
     */
    private int outerRoundRectSize = 7;
    private int innerRoundRectSize = 7;

    public BPosToggleBtn(String text, String code) {
        super();
        this.itemdesc = text;
        this.code = code;
        this.defaultText = "<html><center>" + text + "</center></html>";

        // The size is taken before any text is set, so it reflects the empty button. It is squared
        // to the larger side (33 by 9 would become 33 by 33) and pinned, so later text changes do
        // not resize it.
        Dimension size = getPreferredSize();
        size.width = size.height = Math.max(size.width, size.height);
        setPreferredSize(size);

        // Turns off the standard fill and border, so only the shapes drawn in paintComponent
        // appear behind the text.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setForeground(txtColorStart);
        setFocusable(false);
        setFont(fontText);
        setText(defaultText);

    }
    public BPosToggleBtn(String text,String nominal, String code) {
        super();
        this.itemdesc = text;
        this.nominal = nominal;
        this.code = code;
        // Adds the nominal on a second line in size-3 grey text under the description.
        this.defaultText = "<html><center>" + text + "<br><font size = \"3\" color = #B6B1B0>"+nominal+"</font></center></html>";

        Dimension size = getPreferredSize();
        size.width = size.height = Math.max(size.width, size.height);
        setPreferredSize(size);

        setContentAreaFilled(false);
        setBorderPainted(false);
        setForeground(txtColorStart);
        setFocusable(false);
        setFont(fontText);
        setText(defaultText);

    }

    public void setSizeCode(int size) {
        // Affects only the code drawn inside the corner triangle.
        this.fontCode = new Font("FreeSans", Font.PLAIN, size);
    }

    public void paint(final Graphics g) {
        final Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        super.paint(g);
    }

    protected void paintComponent(Graphics g) {
        // Drawing happens on a copy, so the clip, stroke and colour changes here never reach the
        // Graphics that super.paintComponent uses.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int h = getHeight();
        int w = getWidth();
        ButtonModel model = getModel();

        // Disabled buttons get grey text and fill. Enabled, unselected buttons have their font,
        // label and text colour reset to the defaults on every repaint. Selected buttons keep
        // their current label and get a white fill.
        if (!model.isEnabled()) {
        setForeground(new Color(192, 192, 192));
        paint = new Color(192, 192, 192);
        }else{
        if (!model.isSelected()) {
            setFont(fontText);
            setText(defaultText);
            setForeground(txtColorStart);
            paint = defaultColor;

        } else {
            paint = Color.WHITE;
        }        
        }

        g2d.setPaint(paint);

        if (roundedCorner) {
            // Clipping to the rounded shape and then filling the whole bounds paints only the
            // rounded area. The clip is restored afterwards so the border is not cut off; a
            // selected button gets a 2-pixel border.
            RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(0, 0,
                    w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);
            Shape clip = g2d.getClip();
            g2d.clip(r2d);
            g2d.fillRect(0, 0, w, h);
            g2d.setClip(clip);

            if (!model.isSelected()) {
                g2d.setColor(defaultRounderColor);
            } else {
                g2d.setColor(selectedRounderColor);
                g2d.setStroke(new BasicStroke(2f));
            }

            g2d.drawRoundRect(0, 0, w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);
        } else {
            Rectangle2D.Float r2d = new Rectangle2D.Float(0, 0, w, h);
            Shape clip = g2d.getClip();
            g2d.clip(r2d);
            g2d.fillRect(0, 0, w, h);
            g2d.setClip(clip);

            if (!model.isSelected()) {
                g2d.setColor(defaultRounderColor);
            } else {
                g2d.setColor(selectedRounderColor);
            }

            g2d.drawRect(0, 0, w, h);
        }

        // segitiga kode di pojok kiri atas
        if (roundedCode) {

            // Worked example with w = 80 and h = 60, unselected: x = 58 and y = 27. The triangle
            // is (1,58), (27,1), (1,1), a light wedge down the left edge with a grey hypotenuse.
            // When selected the corners move by one more pixel: point = 2 and x = 57.
            int x = h;
            int y = ((w / 4));
            int point;
            

            
            if (!model.isSelected()) {
                point = 1;
                x = x - 2;
                y = y +7;
            }else{
                point = 2;
                x = x - 3;
                y = y +7;
            }
            Polygon p = new Polygon();
            p.addPoint(point, x);
            p.addPoint(y, point);
            p.addPoint(point, point);
            
            g2d.setColor(new Color(246, 246, 246));
            g2d.fillPolygon(p);
            g2d.setColor(new Color(164, 164, 164));
            g2d.setStroke(new BasicStroke(1f));
            g2d.drawLine(point, x, y, point);
            
            
            


            if (code != null) {

                g2d.setColor(new Color(192, 0, 15));
                g2d.setFont(this.fontCode);
                // The horizontal start shrinks as the code gets longer: with x = 58, one character
                // starts at 11, two at 8, and longer codes at 4. The baseline is y / 3 + 1, which
                // is 10 here.
                if (code.length() == 1) {
                    g2d.drawString(code, (x / 5), (y / 3) + 1);
                } else if (code.length() == 2) {
                    g2d.drawString(code, (x / 7), (y / 3) + 1);
                } else {
                    g2d.drawString(code, (x / 12), (y / 3) + 1);
                }

            }
        }

        // The copy is disposed before the superclass draws the label with the original Graphics,
        // so the label appears above the custom background.
        g2d.dispose();
        super.paintComponent(g);
    }

    /**
     * Linear interpolation between two points, rounded to whole pixels: t = 0 gives p1 and t = 1
     * gives p2. For (0,0) to (10,5) at t = 0.5 the result is (5,3), because Math.round(2.5) is 3.
     */
    public Point interpolate(Point p1, Point p2, double t) {
        return new Point((int) Math.round(p1.x * (1 - t) + p2.x * (t)), (int) Math
                .round(p1.y * (1 - t) + p2.y * (t)));
    }

    public void setDefaultColor(Color defaultColor) {
        this.defaultColor = defaultColor;
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setRollOverColor(Color rollOverColor) {
        this.rollOverColor = rollOverColor;
    }

    public Color getRollOverColor() {
        return rollOverColor;
    }

    public void setTxtColorStart(Color txtColorStart) {
        this.txtColorStart = txtColorStart;
    }

    /**
     * Border colour used while the button is unselected, for both the rounded and the plain shape.
     */
    public void setDefaultRoundBorderColor(Color roundBorderColor) {
        this.defaultRounderColor = roundBorderColor;
    }

    /**
     * Border colour used while the button is selected.
     */
    public void setSelectedRoundBorderColor(Color roundBorderColor) {
        this.selectedRounderColor = roundBorderColor;
    }

    public void setRoundedCorner(boolean roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    public void setRoundedCode(boolean roundedCode) {
        this.roundedCode = roundedCode;
    }

    public String getCode() {
        return code;
    }

    public String getNominal() {
        return nominal;
    }
}
