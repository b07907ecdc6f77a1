/*
 * Stand-in for the pole display device: no serial output, it records what the display would show.
 */
package com.galdenix.customerdisplay.api.provider;

import com.galdenix.customerdisplay.api.property.HardwareProperties;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Two-line, 20-column pole display. Each change is written as one log line and appended to the
 * file named by the system property customerdisplay.out (default customerdisplay.out in the
 * user's temp dir), together with the configured driver and serial port.
 */
public class PoleDisplayProvider {

    private static final Logger logger = LoggerFactory.getLogger(PoleDisplayProvider.class);

    private static final int WIDTH = 20;

    private static PoleDisplayProvider singleton;

    private final String[] lines = {"", ""};

    public static synchronized PoleDisplayProvider getDefault() {
        if (singleton == null) {
            singleton = new PoleDisplayProvider();
        }
        return singleton;
    }

    /**
     * Shows text on line 1 or 2. With clearLine the line is replaced, otherwise the text is
     * appended to it. Text beyond the display width is cut off.
     */
    public synchronized void print(int line, boolean clearLine, String text) {
        if (line < 1 || line > lines.length) {
            throw new IllegalArgumentException("Baris pole display harus 1 atau 2: " + line);
        }
        String s = (clearLine ? "" : lines[line - 1]) + (text == null ? "" : text);
        lines[line - 1] = s.length() > WIDTH ? s.substring(0, WIDTH) : s;
        record("print " + line);
    }

    public synchronized void clearDisplay() {
        lines[0] = "";
        lines[1] = "";
        record("clear");
    }

    private void record(String action) {
        String port = HardwareProperties.getProperty("poledisplay.serialport");
        String driver = HardwareProperties.getProperty("poledisplay.driver");
        String entry = String.format("%s port=%s driver=%s %s [%s] [%s]", LocalDateTime.now(),
                port == null || port.isEmpty() ? "-" : port, driver == null || driver.isEmpty() ? "-" : driver,
                action, lines[0], lines[1]);
        logger.info("Pole display: {}", entry);
        File out = new File(System.getProperty("customerdisplay.out",
                new File(System.getProperty("java.io.tmpdir"), "customerdisplay.out").getPath()));
        try {
            Files.writeString(out.toPath(), entry + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ex) {
            logger.error("Gagal menulis {}", out, ex);
        }
    }
}
