/*
 * Downloads a branch logo from the cloud API and stores it both as the logo file named by imageMgr
 * and in the company dataset. getLogo calls the logo service with the stored access token and
 * passes the response stream to writeResponseBodyToDisk. That method saves a temporary PNG,
 * converts it with ImageResizer into the logo file, records the path in the logonota.url property,
 * and calls writeResponseBodyToTable to store a BMP copy in the Cmp dataset's logonota column. The
 * props field is shared by these static methods and re-read on each getLogo call.
 */
package com.galdenix.beepos.util;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.Cmp;
import com.galdenix.beepos.bl.util.FileUtil;
import com.galdenix.beepos.config.FileInfo;
import com.galdenix.beepos.view.component.DlgError;
import com.galdenix.beepos.view.impl.imageMgr;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloud.syncengine.client.api.iface.LogoService;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.ResponseBody;

import org.openide.util.Exceptions;

public class LogoUtil {

    private static SystemProperties props = SystemProperties.getDefault();

    public static void getLogo(String branch_id) {
        getLogo(branch_id, true);
    }

    public static void getLogo(String branch_id, boolean reGetLogoOnError) {
        props = SystemProperties.getDefault();
        Map<String, Object> map = new HashMap<>();
        String access_token = props.getSystemProperty("access_token");
        map.put("token", access_token);
        map.put("branch_id", branch_id);

        System.out.print("Download logo ");

        LogoService logoService = ApiProvider.getInstance().createService(LogoService.class);
        logoService.getLogo(map)
                .subscribe((ResponseBody body) -> {
                    InputStream inputStream = body.byteStream();
                    writeResponseBodyToDisk(inputStream);
                }, (Throwable t) -> {
                    Exceptions.printStackTrace(t);
                    
                    // A 401 Unauthorized error is retried once, and the retry reads the
                    // access_token property again; because it passes false, a second failure is
                    // only printed.
                    if (t != null && t.getMessage().contains("401") && t.getMessage().contains("Unauthorized") && reGetLogoOnError) {
                        getLogo(branch_id, false);
                    }
                }, () -> {
                    System.out.println("-> done");
                });
    }

    private static boolean writeResponseBodyToDisk(InputStream inputStream) {

        try {
            OutputStream outputStream = null;
            String logoNotaFile = imageMgr.getInstance().getLogoNotaFile().toString();
            // The download goes to a fixed temporary file, logonota_tmp.png in the FileInfo
            // folder, which is deleted at the end of the finally block.
            String logonota_temp = FileInfo.getInstance().getPath() + System.getProperty("file.separator") + "logonota_tmp.png";
            try {
                // Copies up to 127 bytes at a time until read returns -1.
                byte[] buffer = new byte[127];
                outputStream = new FileOutputStream(new File(logonota_temp));

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                new DlgError(e.toString());
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

                if (ImageResizer.resizeImage(logonota_temp, logoNotaFile)) {
                    InputStream is = new BufferedInputStream(new FileInputStream(new File(logoNotaFile)));
                    if (is.markSupported()) {
                        is.mark(Integer.MAX_VALUE);
                    }
                }
                props.putSystemProperty("logonota.url", logoNotaFile);
                props.persistProperties();
                writeResponseBodyToTable(logoNotaFile);
                FileUtil.deleteFile(logonota_temp);
            }
        } catch (Exception ex) {
            new DlgError(ex.toString());
            return false;
        }
    }

    /**
     * Re-reads the saved logo, encodes it as BMP in memory, sets that stream as the logonota
     * column of the Cmp dataset and saves. ImageIO.read returns null for an unreadable file, and
     * writing a null image throws; in that case, or any other read or encode failure, fis stays
     * null and is still passed to setInputStream.
     */
    private static void writeResponseBodyToTable(String urlLogonota) {
        try {
            InputStream fis = null;
            try {
                BufferedImage image = ImageIO.read(new File(urlLogonota));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                ImageIO.write(image, "bmp", os);
                fis = new ByteArrayInputStream(os.toByteArray());
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            Cmp.getInstance().getDataSet().setInputStream("logonota", fis);
            Cmp.getInstance().saveChanges();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
