/*
 * Scales an image file down to at most 128 pixels high and saves it as BMP. Two private checks
 * report whether a width or height is too large to fit in two hex digits.
 */
package com.galdenix.beepos.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageResizer {

    /**
     * Scales the image down so its height is at most 128 px, keeping the aspect ratio. Width is
     * not capped. The result is always written as BMP, whatever destImg's extension. Returns false
     * on IOException, on a file ImageIO cannot read, or when no BMP is written.
     */
    public static Boolean resizeImage(final String sourceImg, final String destImg) {
        try {
            BufferedImage origImage;
            BufferedImage resizedImage;
            int maxdimension = 128;
            
            origImage = ImageIO.read(new File(sourceImg));
            if (origImage == null) return false;
            // A BufferedImage cannot be constructed with type 0 (TYPE_CUSTOM), so such sources get
            // an ARGB target instead.
            int type = origImage.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : origImage.getType();
            int width = origImage.getWidth();
            int height = origImage.getHeight();

            int newWidth = width;
            int newHeight = height;

            // first check if we need to scale height
            if (height > maxdimension) {
                //scale height to maxdimension
                newHeight = maxdimension;
                // Width follows the same ratio, with integer division: 400x256 becomes 200x128,
                // and 300x200 becomes 192x128. Images 128 high or less keep their size.
                newWidth = (newHeight * width) / height;
            }

            String extension = null;

            // The extension is taken from the last dot of the source path; a dot at index 0 counts
            // as no extension, so a path such as '.png' is not treated as PNG.
            int index = sourceImg.lastIndexOf('.');
            if (index > 0) {
                extension = sourceImg.substring(index + 1);
            }

            // PNG sources are drawn onto an opaque RGB image with a white background colour, so
            // their transparent pixels come out white instead of keeping alpha.
            if (extension != null && extension.equalsIgnoreCase("png")) {
                resizedImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
            } else {
                resizedImage = new BufferedImage(newWidth, newHeight, type);
            }

            Graphics2D g = resizedImage.createGraphics();
            // The Src composite writes source pixels as they are, without blending them with the
            // target's initial contents.
            g.setComposite(AlphaComposite.Src);

            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            if (extension != null && extension.equalsIgnoreCase("png")) {
                g.drawImage(origImage, 0, 0, newWidth, newHeight,Color.WHITE, null);
            } else {
                g.drawImage(origImage, 0, 0, newWidth, newHeight, null);
            }
            g.dispose();

            if (!ImageIO.write(resizedImage, "bmp", new File(destImg))) return false;

        } catch (IOException ex) {
            System.out.println(ex.toString());
            return false;
        }

        return true;
    }

    /**
     * Converts the width to bytes at 8 pixels per byte, rounding up, and reports true when that
     * count needs more than two hex digits: width 2040 gives 255 (ff) and false, while width 2041
     * gives 256 (100) and true.
     */
    private static boolean getLengthHexaWidth(final int width) {
        String widthHexString = Integer.toHexString(width % 8 == 0 ? width / 8 : (width / 8) + 1);
        if (widthHexString.length() > 2) {
            System.out.println("Dimensi Logo terlalu lebar, akan diresize");
            return true;
        }

        return false;
    }

    /**
     * Reports true once the height is over 255, since 256 is the first value whose hex text (100)
     * has three digits.
     */
    private static boolean getLengthHexaHeight(final int height) {
        String heightHexString = Integer.toHexString(height);
        if (heightHexString.length() > 2) {
            System.out.println("Dimensi Logo terlalu tinggi, akan diresize");
            return true;
        }
        return false;
    }
}
