/*
 * Reads an image file, sets any too-large dimension to 128 pixels, redraws the picture at the
 * resulting size with bilinear, quality and antialiasing hints, and writes it as BMP to the
 * destination path. Width is judged by the helper as the width divided by 8, rounded up, and
 * height as the raw pixel count; either counts as too large once its hex form needs more than two
 * digits, that is, above 255. Images within both limits are still redrawn and rewritten at their
 * original size. The method returns false when the source cannot be decoded, when no BMP writer
 * accepts the image, or on an IOException.
 */
package com.galdenix.beepos.util;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageResizer {
    public static Boolean resizeImage(String sourceImg, String destImg) {
        try {
            BufferedImage origImage = ImageIO.read(new File(sourceImg));
            // ImageIO.read yields null when no installed reader recognises the file format.
            if (origImage == null) return false;
            BufferedImage resizedImage;
            // Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so ARGB is used
            // in its place.
            int type = origImage.getType() == 0 ? BufferedImage.TYPE_INT_ARGB : origImage.getType();
            
            int Width = origImage.getWidth();
            int Height = origImage.getHeight();  
            
            if(getLengthHexaWidth(Width)) Width = 128;                      
            if(getLengthHexaHeight(Height)) Height = 128;           
            
            int fHeight = Height;
            int fWidth = Width;
             
            resizedImage = new BufferedImage(fWidth, fHeight, type);
            Graphics2D g = resizedImage.createGraphics();
            // Src copies source pixels, alpha included, instead of blending them over the blank
            // destination.
            g.setComposite(AlphaComposite.Src);
            
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
            
            g.drawImage(origImage, 0, 0, fWidth, fHeight, null);
            g.dispose();
            
            // ImageIO.write reports false instead of throwing when no writer supports this format
            // for the image type.
            if (!ImageIO.write(resizedImage, "bmp", new File(destImg))) return false;
        } catch (IOException ex) {
             System.out.println(ex.toString());
             return false;
        }
        return true;
    }
    
    /**
     * Example: width 2048 gives 256, hex "100", so it is replaced; 2040 gives 255, hex "ff", and
     * is kept.
     */
    private static boolean getLengthHexaWidth(int width){
        String widthHexString = Integer.toHexString(width%8==0 ? width/8 : (width/8)+1);
        if(widthHexString.length() > 2) {
            System.out.println("Dimensi Logo terlalu lebar, akan diresize");
            return true;
        }
        return false;
    }

    /**
     * Example: 255 is "ff" and kept, while 256 is "100" and replaced with 128.
     */
    private static boolean getLengthHexaHeight(int height){
        String heightHexString = Integer.toHexString(height);
        if(heightHexString.length() > 2) {
            System.out.println("Dimensi Logo terlalu tinggi, akan diresize");
            return true;
        }
        return false;
    }
}
