/*
 * Scales this panel's image by fixed ratios on each paint while scaling is switched on, and shows
 * its BPosBtn children only while an image is present. setScaleImage stores the flag and both
 * ratios. On each paint, paintComponent calls scaleImage, which takes getImageTmp and sizes it
 * through getScaledDimension. resizeImage then redraws it, and setImage receives the result before
 * the superclass paints.
 */
package com.galdenix.beepos.view.component.pnl;

import com.galdenix.beepos.view.component.BPosBtn;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class BPosImagePnl extends JBDbImagePnl {

  private boolean scaleImage = false;
  private double ratioHeight = 1;
  private double ratioWidth = 1;
  private Image imgTmp;

  public BPosImagePnl() {

  }

  public void setScaleImage(boolean val, double ratioWidth, double ratioHeight) {
    this.scaleImage = val;
    this.ratioHeight = ratioHeight;
    this.ratioWidth = ratioWidth;
  }

  private void scaleImage() {
    Image img = getImageTmp();
    Dimension newDMImg = getScaledDimension(new Dimension(img.getWidth(null), img
        .getHeight(null)));
    img = resizeImage(img, newDMImg);
    setImage(img);
  }

  /**
   * Divides each side by its ratio and truncates to int. For example, 800x600 with ratioWidth 2
   * and ratioHeight 1.5 gives 400x400, and ratios below 1 enlarge the image.
   */
  private Dimension getScaledDimension(Dimension imgSize) {
    int original_width = imgSize.width;
    int original_height = imgSize.height;
    int new_width = original_width;
    int new_height = original_height;

    new_width = (int) (original_width / ratioWidth);
    new_height = (int) (original_height / ratioHeight);

    return new Dimension(new_width, new_height);
  }

  public BufferedImage resizeImage(Image image, Dimension DmNew) {
    int width = DmNew.width;
    int height = DmNew.height;

    // TYPE_INT_RGB has no alpha channel, so transparent areas of the source come out opaque; the
    // Src composite writes source pixels without blending.
    BufferedImage bufferedImage = new BufferedImage(width, height,
        BufferedImage.TYPE_INT_RGB);

    Graphics2D graphics2D = bufferedImage.createGraphics();
    graphics2D.setComposite(AlphaComposite.Src);

    graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    graphics2D.setRenderingHint(RenderingHints.
        KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints
                                .VALUE_ANTIALIAS_ON);

    graphics2D.drawImage(image, 0, 0, width, height, null);
    graphics2D.dispose();

    return bufferedImage;
  }

  @Override
  public void paintComponent(Graphics g) {
    if (scaleImage) {
      if (getImage() != null) {
        scaleImage();
      }
    }
    super.paintComponent(g);

    // Runs after the superclass paint on every repaint, so button visibility follows whether an
    // image is currently set.
    for (Component c : this.getComponents()) {
      if (c instanceof BPosBtn) {
        if (this.getImage() == null) {
          ((BPosBtn) c).setVisible(false);
        }
        else {
          ((BPosBtn) c).setVisible(true);
        }
      }
    }
  }

}
