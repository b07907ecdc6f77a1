/*
 * Builds File handles for the logo, tax logo and receipt logo images in the directory that
 * FileInfo reports, and re-encodes image files with ImageIO. getInstance creates one shared
 * instance on its first call and keeps it. Each getter joins the FileInfo path, the platform
 * separator and a fixed file name. It only builds the handle and never checks that the file
 * exists.
 */
package com.galdenix.beepos.view.impl;

import com.galdenix.beepos.config.FileInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class imageMgr {
     private static final Logger logger = LoggerFactory.getLogger(imageMgr.class);
     private static imageMgr image = null;
     private final String FILEPATH = "/logo.jpg";
     private final String CLASSPATH = "/com/galdenix/bee/ui/myswing/images/logo.jpg";

     private final String FILELOGONOTAPATH = "/logonota.bmp";
     private final String LOGONOTACLASSPATH = "/com/galdenix/bee/ui/myswing/images/logonota.bmp";

     private final String FILETAXPATH = "/logopajak.jpg";
     private final String CLASSTAXPATH = "/com/galdenix/bee/ui/myswing/images/logopajak.jpg";
         
     public static imageMgr getInstance(){
         if(image == null){
             image = new imageMgr();
         }
         return image;
     }
    
    /**
     * A NullPointerException or IllegalArgumentException while building the path is logged and
     * turned into LogoNotFoundException. Any other exception is only logged, and the method then
     * returns null.
     */
    public File getFile() throws Exception{
        File file = null;

        try {
            file = new File(FileInfo.getInstance().getPath() + System.getProperty("file.separator") + FILEPATH);
        } catch (NullPointerException ex) {
            logger.error("NPE", ex);
            throw new LogoNotFoundException();
        } catch (IllegalArgumentException ie) {
            logger.error("IAE", ie);
            throw new LogoNotFoundException();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return file;           
    }

    /**
     * Same path rules and error handling as getFile, for the tax logo file name.
     */
    public File getTaxFile() throws Exception {
        File file = null;

        try {
            file = new File(FileInfo.getInstance().getPath()
                    + System.getProperty("file.separator") + FILETAXPATH);
        } catch (NullPointerException ex) {
            logger.error("NPE", ex);
            throw new LogoNotFoundException();
        } catch (IllegalArgumentException ie) {
            logger.error("IAE", ie);
            throw new LogoNotFoundException();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return file;
    }
    
    /**
     * Same rules again, for the receipt logo bitmap.
     */
    public File getLogoNotaFile() throws Exception {
        File file = null;

        try {
            file = new File(FileInfo.getInstance().getPath()
                    + System.getProperty("file.separator") + FILELOGONOTAPATH);
        } catch (NullPointerException ex) {
            logger.error("NPE", ex);
            throw new LogoNotFoundException();
        } catch (IllegalArgumentException ie) {
            logger.error("IAE", ie);
            throw new LogoNotFoundException();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return file;
    }

    
    private void createLogoFromResource(File file)throws FileNotFoundException, IOException{          
        InputStream inputStream = getClass().getResourceAsStream(CLASSPATH);
        OutputStream outputStream = new FileOutputStream(file);

        int read = 0;
        byte[] bytes = new byte[1024];

        while ((read = inputStream.read(bytes)) != -1) {
            outputStream.write(bytes, 0, read);
        }
        inputStream.close();
        //outputs any remaining data from the output stream
        outputStream.flush();
        outputStream.close();
    }

    /**
     * Reads fileSource with whichever reader ImageIO finds and writes it in the format named by
     * ekstensi, for example "png". An IOException is printed and not rethrown, so the method
     * returns normally either way.
     */
    public void convertImage(File fileSource, String ekstensi, File fileDestination){
        try {
            BufferedImage buffImage = ImageIO.read(fileSource);
            ImageIO.write(buffImage, ekstensi, fileDestination);
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
