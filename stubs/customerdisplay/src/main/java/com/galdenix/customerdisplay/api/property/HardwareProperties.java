/*
 * Stand-in for the pole display device library: the hardware settings it reads.
 */
package com.galdenix.customerdisplay.api.property;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads pole display settings (welcome.line1/2, poledisplay.driver, poledisplay.serialport).
 * A value set as a system property wins; the settings screen puts its values there. Otherwise
 * the value comes from bee.hardware.properties in the working directory, reread on every call.
 */
public class HardwareProperties {

    private static final Logger logger = LoggerFactory.getLogger(HardwareProperties.class);

    static final String FILEPATH = "bee.hardware.properties";

    public static String getProperty(String key) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        File file = new File(System.getProperty("user.dir"), FILEPATH);
        if (!file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException ex) {
            logger.error("Gagal membaca {}", file, ex);
        }
        return props.getProperty(key);
    }
}
