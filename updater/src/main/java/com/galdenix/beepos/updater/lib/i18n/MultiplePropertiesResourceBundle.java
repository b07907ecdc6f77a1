/*
 * Gives a ResourceBundle whose lookups and key list both read one merged Properties table, filled
 * on first access from every matching properties file the class loader can see.
 */
package com.galdenix.beepos.updater.lib.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 * One bundle made of every properties file on the class path named after the base name:
 * baseName.properties, then baseName_lang.properties and baseName_lang_COUNTRY.properties for
 * getLocale(), a later file overriding an earlier one. Loaded on first use.
 */
public class MultiplePropertiesResourceBundle extends java.util.ResourceBundle {

    private final String baseName;
    private Properties combined;

    public MultiplePropertiesResourceBundle(String baseName) {
        this.baseName = baseName;
    }

    /**
     * Synchronized so concurrent first lookups fill the table only once. A bundle made with new,
     * rather than through ResourceBundle.getBundle, has a null getLocale(), so only the base name
     * is read.
     */
    private synchronized Properties load() {
        if (combined == null) {
            combined = new Properties();
            Locale locale = getLocale();
            add(baseName);
            if (locale != null && !locale.getLanguage().isEmpty()) {
                add(baseName + "_" + locale.getLanguage());
                if (!locale.getCountry().isEmpty()) {
                    add(baseName + "_" + locale.getLanguage() + "_" + locale.getCountry());
                }
            }
        }
        return combined;
    }

    private void add(String name) {
        try {
            // getResources finds every file of that name, e.g. one in each jar, and all are loaded
            // into one table; a key met again replaces the earlier value.
            Enumeration<URL> urls = getClass().getClassLoader().getResources(name + ".properties");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    combined.load(in);
                }
            }
        } catch (IOException ex) {
            // Wrapped unchecked because handleGetObject and getKeys cannot throw IOException.
            throw new IllegalStateException("Cannot read " + name + ".properties", ex);
        }
    }

    @Override
    protected Object handleGetObject(String key) {
        // A missing key yields null, letting ResourceBundle.getObject try the parent bundle and
        // then throw MissingResourceException.
        return load().getProperty(key);
    }

    @Override
    public Enumeration<String> getKeys() {
        return Collections.enumeration(load().stringPropertyNames());
    }
}
