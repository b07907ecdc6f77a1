/*
 * Flat Swing button that paints its own fill, chosen from the button model state, with optional
 * rounded corners and border. Text like "first-second" is shown as HTML with the second part in
 * italics, red unless the button is selected. setText parses and stores the two parts, and
 * paintComponent rebuilds the label from them on each repaint before the parent draws the text
 * over the fill. Colours and corner style are plain fields set through setters and take effect at
 * the next repaint.
 */
package com.galdenix.beepos.view.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ButtonModel;
import javax.swing.JButton;

public class BPosBtnDG extends JButton{
    
    /**
     * Fill colour for the normal state; it is also the outline colour whenever the button is not
     * pressed.
     */
    private Color defaultColor = Color.WHITE;
    /**
     * Rollover and pressed fills; pressed wins over rollover because paintComponent applies it
     * later.
     */
    private Color rollOverColor = new Color(255, 143, 89);
    private Color pressedColor = new Color(204, 143, 89);
    /**
     * Fill colour while the model is selected; it is also set as the component background then.
     */
    private Color selectedColor = new Color(192, 0, 15);
    /**
     * Arc width and height of the rounded fill and outline when roundedCorner is true.
     */
    private int outerRoundRectSize = 20;
    private int innerRoundRectSize = 20;
    /**
     * Working colour written during paintComponent, not a setting; any value set elsewhere is
     * replaced on the next enabled repaint.
     */
    private Color paint;
    private Color txtColorStart = Color.BLACK;
    private Color txtColorClicked = Color.WHITE;
    /**
     * Copied from txtColorClicked when the field is initialised, so later calls to
     * setTxtColorClicked do not change it; use setTxtColorSelected instead.
     */
    private Color txtColorSelected = txtColorClicked;
    /**
     * When null, paintBorder draws nothing.
     */
    private Color roundBorderColor = null;
    private boolean roundedCorner =false;
    /**
     * Parts before and after the hyphen of the last hyphenated text. Only another hyphenated text
     * replaces them, and while they are non-null every repaint rewrites the label from them.
     */
    private String text1;
    private String text2;

    /**
     * Squares the preferred size to its larger side, e.g. 40x26 becomes 40x40. It then turns off
     * the look-and-feel fill and border so paintComponent and paintBorder do all the drawing.
     */
    public BPosBtnDG() {
        
        Dimension size = getPreferredSize();
        size.width = size.height = Math.max(size.width, size.height);
        setPreferredSize(size);
        
        setText("");
        setContentAreaFilled(false);
        setBorderPainted(false);
        setForeground(txtColorStart);
        setFocusable(false);
    }
    
    /**
     * Unlike the no-argument constructor, this keeps the look-and-feel preferred size instead of
     * squaring it.
     */
    public BPosBtnDG(Color defaultColor, Color rollOverColor, Color pressedColor) {
        this.defaultColor = defaultColor;
        this.rollOverColor = rollOverColor;
        this.pressedColor = pressedColor;
        setForeground(txtColorStart);
        setFocusable(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
    }
    
    @Override
    public void setText(String text) {
        
        // Example: "Tea-Hot" gives text1 "Tea" and text2 "Hot". Limit -1 keeps a trailing empty
        // part, so "Tea-" gives text2 "", and for "A-B-C" only "A" and "B" are used.
        String mergetext = text;
        
        // The generated HTML never contains a hyphen, so when paintComponent feeds it back through
        // setText it passes through unsplit.
        if(text != null && text.length()>0 && text.contains("-")){
            String[] splitted = text.split("-", -1);
            text1 = splitted[0];
            text2 = splitted[1];
            mergetext = "<html>"+text1+"<i><font color = \"rgb(192,0,15)\"> "+text2+"</font></i></html>";
        }
        
        super.setText(mergetext);
    }

    /**
     * Sets LCD subpixel text antialiasing on the graphics before the normal painting chain, so
     * label text drawn later uses it.
     */
    public void paint(Graphics g) {

        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

            super.paint(g);

    }

    protected void paintComponent(Graphics g) {
        
        splitlabel(this.getText());
        
        // Works on a copy so the hint and clip changes do not leak into super.paintComponent; the
        // copy is disposed after filling.
        Graphics2D g2d = (Graphics2D)g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        int h = getHeight();
        int w = getWidth();
        
        ButtonModel model = getModel();

        // A disabled button only gets grey text. When enabled, rollover switches both the text
        // colour and the fill.
        if (!model.isEnabled()) {
            setForeground(new Color(192, 192, 192));
        } else {
            setForeground(txtColorStart);
            if (model.isRollover()) {
                setForeground(txtColorClicked);
                paint = rollOverColor;
            } else
                paint = defaultColor;
        }

        g2d.setPaint(paint);

        // Selected overrides the rollover or default fill and drops the red font from the second
        // label part; otherwise the red HTML is restored.
        if (model.isSelected()) {
            if (text1 != null)
                setText("<html>"+text1+"<i> "+text2+"<i/></html>");
            setForeground(txtColorSelected);
            setBackground(selectedColor);
            paint = selectedColor;
            g2d.setPaint(paint);
        }else{            
            if (text1 != null)
                setText("<html>"+text1+"<i><font color = \"rgb(192,0,15)\"> "+text2+"</font></i></html>");
            paint = defaultColor;  
        }

        // Pressed is applied last, so it wins over selected and rollover for the fill. When not
        // pressed, paint falls back to defaultColor, which is the outline colour used below.
        if (model.isPressed()) {
            setForeground(txtColorClicked);
            paint = pressedColor;
            g2d.setPaint(paint);
        } else
            paint = defaultColor;
            
            
        // The fill uses the colour last set on g2d, clipped to a rounded rectangle with
        // outerRoundRectSize arcs, e.g. 20 on a 100x40 button. The outline is then drawn one pixel
        // inside the right and bottom edges.
        if(roundedCorner) {
            RoundRectangle2D.Float r2d = new RoundRectangle2D.Float(0, 0, w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);
            Shape clip = g2d.getClip();
            g2d.clip(r2d);
            g2d.fillRect(0, 0, w, h);
            g2d.setClip(clip);
            g2d.setPaint(paint);
            g2d.drawRoundRect(0, 0, w - 1, h - 1, outerRoundRectSize, outerRoundRectSize);
            g2d.setPaint(paint);
            g2d.setColor(new Color(250,177,160));
            g2d.dispose();
        }else{
            // Square variant: the clip covers the full bounds and the outline is drawn at w by h.
            Rectangle2D.Float r2d = new Rectangle2D.Float(0, 0, w, h);
            Shape clip = g2d.getClip();
            g2d.clip(r2d);
            g2d.fillRect(0, 0, w, h);
            g2d.setClip(clip);
            g2d.setPaint(paint);
            g2d.drawRect(0, 0, w, h);
            g2d.setPaint(paint);
            g2d.setColor(new Color(250,177,160));
            g2d.dispose();
        }

        // The parent draws the text and icon over the fill; with content-area filling off, it
        // paints no background of its own.
        super.paintComponent(g);
    }

    /**
     * Replaces the look-and-feel border, which the constructors turn off; the rounded outline here
     * uses a fixed 20 arc, not outerRoundRectSize.
     */
    protected void paintBorder(Graphics g) {
        if(roundedCorner){
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);

            if(roundBorderColor != null){
                g2.setColor(roundBorderColor);
                g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 20, 20);
            }
        
        }else{
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);

            if(roundBorderColor != null){
                g2.setColor(roundBorderColor);
                g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }
    }
    
    /**
     * Splits on single spaces, e.g. "Nasi Goreng Spesial" gives three elements; inner repeated
     * spaces produce empty elements.
     */
    public String[] splitlabel(String label) {
        
        String[] labelsplit = label.split(" ");
        
        return labelsplit;
    }

    public void setDefaultColor(Color defaultColor) {
        this.defaultColor = defaultColor;
    }

    public Color getDefaultColor() {
        return defaultColor;
    }

    public void setPressedColor(Color pressedColor) {
        this.pressedColor = pressedColor;
    }

    public Color getPressedColor() {
        return pressedColor;
    }

    public void setSelectedColor(Color selectedColor) {
        this.selectedColor = selectedColor;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setTxtColorStart(Color txtColorStart) {
        this.txtColorStart = txtColorStart;
    }

    public void setTxtColorClicked(Color txtColorClicked) {
        this.txtColorClicked = txtColorClicked;
    }

    public void setTxtColorSelected(Color txtColorSelected) {
        this.txtColorSelected = txtColorSelected;
    }

    /**
     * Takes effect at the next border paint; null hides the border.
     */
    public void setRoundBorderColor(Color roundBorderColor) {
        this.roundBorderColor = roundBorderColor;
    }

    /**
     * Switches both the fill shape and the border between rounded and square at the next repaint.
     */
    public void setRoundedCorner(boolean roundedCorner) {
        this.roundedCorner = roundedCorner;
    }

    public void setRollOverColor(Color rollOverColor) {
        this.rollOverColor = rollOverColor;
    }

    public Color getRollOverColor() {
        return rollOverColor;
    }
}
