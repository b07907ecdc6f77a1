/*
 * Panel that holds two image references, the loaded original and the one that is painted, and
 * draws the painted one centered. A load or Clear sets both and repaints.
 */
package com.galdenix.beepos.view.component.pnl;

import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel painting one image centered. LoadFromFile keeps the loaded image as the original
 * (getImageTmp) and as the painted image (getImage); a subclass may replace the painted one, e.g.
 * with a scaled copy, through setImage.
 */
public class JBImagePnl extends JPanel {

  private static Logger logger = LoggerFactory.getLogger(JBImagePnl.class);
  private Image image;
  private Image imageTmp;

  public Image getImage() {
    return image;
  }

  /**
   * This does not repaint by itself.
   */
  public void setImage(Image image) {
    this.image = image;
  }

  public Image getImageTmp() {
    return imageTmp;
  }

  /** Removes the image. */
  public void Clear() {
    image = null;
    imageTmp = null;
    repaint();
  }

  /** Loads the image file; a missing or unreadable file clears the panel. */
  public void LoadFromFile(File file) {
    try {
      // A path that is not a regular file gives null without reading. ImageIO.read also returns
      // null when no reader supports the format, so the panel is then empty too.
      imageTmp = file.isFile() ? ImageIO.read(file) : null;
    } catch (Exception ex) {
      logger.error("Cannot read image " + file, ex);
      imageTmp = null;
    }
    // Reached on success and on failure, so a failed load also removes the previous image.
    image = imageTmp;
    repaint();
  }

  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (image != null) {
      // Example: a 400-pixel-wide panel with a 300-pixel-wide image gives x = 50. An image larger
      // than the panel gets a negative offset and is cut off evenly on both sides.
      int x = (getWidth() - image.getWidth(null)) / 2;
      int y = (getHeight() - image.getHeight(null)) / 2;
      g.drawImage(image, x, y, this);
    }
  }
}
