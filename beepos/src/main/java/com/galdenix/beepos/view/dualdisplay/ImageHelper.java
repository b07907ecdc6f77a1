package com.galdenix.beepos.view.dualdisplay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Fits an image inside a fixed 800x1200 canvas without cropping, pads it with white and saves it
 * as JPEG.
 */
public class ImageHelper {

    private static final int TARGET_WIDTH = 800;
    private static final int TARGET_HEIGHT = 1200; // Proporsi 2:3

    /**
     * Memproses file gambar asli agar memiliki resolusi fixed dan proporsi
     * pas-pasan dengan menambahkan latar belakang putih.
     *
     * @param originalFile File gambar asli.
     * @param destinationFile Tempat file gambar yang sudah diproses akan
     * disimpan.
     * @return true jika sukses, false jika gagal.
     */
    public static boolean processAndSavePromoImage(File originalFile, File destinationFile) {
        try {
            BufferedImage originalImage = ImageIO.read(originalFile);
            // ImageIO.read returns null when no reader recognises the file.
            if (originalImage == null) {
                return false; // Bukan file gambar yang valid
            }

            // 1. Hitung rasio gambar asli
            double ratioOriginal = (double) originalImage.getWidth() / originalImage.getHeight();
            // Rasio target (contoh: 800 / 1200 = 0.66 atau 2:3)
            double ratioTarget = (double) TARGET_WIDTH / TARGET_HEIGHT;

            int finalWidth;
            int finalHeight;

            // 2. Logika "Contain" - menyesuaikan ukuran agar pas tanpa harus di-crop
            if (ratioOriginal > ratioTarget) { 
                // Gambar asli lebih "melebar" dari target. Pas-kan lebarnya, sisakan tinggi di atas-bawah.
                finalWidth = TARGET_WIDTH;
                // Wider than 2:3, e.g. 1600x900 becomes 800x450, drawn at y = 375.
                finalHeight = (int) (TARGET_WIDTH / ratioOriginal);
            } else {
                // Gambar asli lebih "meninggi" dari target. Pas-kan tingginya, sisakan lebar di kiri-kanan.
                finalHeight = TARGET_HEIGHT;
                // Narrower than or equal to 2:3, e.g. 600x1200 stays 600x1200, drawn at x = 100.
                finalWidth = (int) (TARGET_HEIGHT * ratioOriginal);
            }

            // Resize gambar menggunakan metode yang smooth untuk kualitas terbaik
            Image scaledImage = originalImage.getScaledInstance(finalWidth, finalHeight, Image.SCALE_SMOOTH);

            // 3. Buat kanvas final dengan latar belakang putih
            BufferedImage paddedImage = new BufferedImage(TARGET_WIDTH, TARGET_HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = paddedImage.createGraphics();
            
            // Isi latar belakang dengan warna putih
            g2d.setColor(Color.WHITE);
            g2d.fillRect(0, 0, TARGET_WIDTH, TARGET_HEIGHT);

            // 4. Gambar hasil resize ke tengah kanvas (menciptakan garis pembatas putih)
            int x = (TARGET_WIDTH - finalWidth) / 2;
            int y = (TARGET_HEIGHT - finalHeight) / 2;
            g2d.drawImage(scaledImage, x, y, null);
            g2d.dispose();

            // 5. Simpan hasil akhir ke file tujuan dalam format jpg
            ImageIO.write(paddedImage, "jpg", destinationFile);

            return true; // Sukses

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including an unreadable or unwritable file, is reported only as
            // false.
            return false; // Gagal
        }
    }
}
