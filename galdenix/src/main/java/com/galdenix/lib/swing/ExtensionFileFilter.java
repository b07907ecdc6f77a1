/*
 * A file-chooser filter that holds a description and a list of extensions. The extensions are
 * normalised once, in the constructor, and accept then compares each file name against them.
 */
package com.galdenix.lib.swing;

import java.io.File;
import java.util.Locale;
import javax.swing.filechooser.FileFilter;

/**
 * Accepts directories and files whose extension is one of the given ones, ignoring case.
 */
public class ExtensionFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    public ExtensionFileFilter(String description, String[] extensions) {
        this.description = description;
        // The extensions are copied into a new array, so later changes to the caller's array do
        // not affect the filter.
        this.extensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            // The leading dot is added so "txt" matches "a.txt" but not "atxt"; {"PNG"} is stored
            // as ".png", so "Photo.PnG" is accepted.
            this.extensions[i] = "." + extensions[i].toLowerCase(Locale.ROOT);
        }
    }

    @Override
    public boolean accept(File f) {
        // Directories always pass, so the user can still move through folders in the chooser.
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : extensions) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description;
    }
}
