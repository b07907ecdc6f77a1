/*
 * Supplies autocomplete for a text field from NamedOption labels, built on JIDE list hints.
 * updateHints() filters the labels by the typed words. acceptHint() writes the chosen label back
 * and runs the caller's callback. The choice is cached in selected, but getSelected() re-checks it
 * against the current text, so text edited after a pick is looked up again. An empty field shows
 * every option when it gains focus.
 */
package com.galdenix.beepos.view.impl.registration;

import com.galdenix.beepos.registration.NamedOption;
import com.jidesoft.hints.AbstractListIntelliHints;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Saran autocomplete untuk kolom pilihan. Dibangun dari AbstractListIntelliHints JIDE.
 * Bedanya dengan inti JIDE: tampilkan seluruh daftar saat kolom kosong mendapat fokus
 * (showAllOnFocus), dan pencocokan berbasis kata (setiap kata harus ada, tanpa peduli
 * urutan/huruf besar-kecil).
 */
public class OptionIntelliHints extends AbstractListIntelliHints {

    private final JTextComponent field;
    private final Runnable onAccept;

    /**
     * Never null, because setOptions() turns null into an empty list.
     */
    private List<NamedOption> options = Collections.emptyList();
    private NamedOption selected;

    public OptionIntelliHints(JTextComponent field, Runnable onAccept) {
        super(field);
        this.field = field;
        this.onAccept = onAccept;
        showAllOnFocus();
    }

    public void setOptions(List<NamedOption> options) {
        this.options = options == null ? Collections.<NamedOption>emptyList() : options;
        // Cleared because the old choice may not be in the new list.
        this.selected = null;
    }

    public void select(String label) {
        this.selected = findByLabel(label);
        // An unknown label empties the field rather than leaving text that matches no option.
        field.setText(selected == null ? "" : selected.getLabel());
    }

    public NamedOption getSelected() {
        String text = field.getText() == null ? "" : field.getText().trim();
        // The cached choice is kept only while the trimmed text equals its label, ignoring case.
        // Otherwise the text is looked up again, which may give null.
        if (selected != null && selected.getLabel().equalsIgnoreCase(text)) {
            return selected;
        }
        selected = findByLabel(text);
        return selected;
    }

    @Override
    public boolean updateHints(Object context) {
        String query = context == null ? "" : context.toString().trim().toLowerCase();
        List<String> hints = new ArrayList<String>();
        for (NamedOption option : options) {
            if (matches(option, query)) {
                hints.add(option.getLabel());
            }
        }
        setListData(hints.toArray(new String[hints.size()]));
        // Returns whether any label matched, which tells JIDE whether there is anything to show.
        return !hints.isEmpty();
    }

    @Override
    public void acceptHint(Object hint) {
        if (hint != null) {
            selected = findByLabel(hint.toString());
            field.setText(hint.toString());
        }
        // The callback runs even when no hint was given.
        if (onAccept != null) {
            onAccept.run();
        }
    }

    private boolean matches(NamedOption option, String query) {
        if (query.isEmpty()) {
            return true;
        }
        String label = option.getLabel().toLowerCase();
        // Every word of the query must appear in the label, in any order. For example, "susu kopi"
        // matches "Kopi Susu Gula" but not "Kopi Hitam". The query is already trimmed and
        // non-empty, so split yields no empty word.
        for (String word : query.split("\\s+")) {
            if (!label.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private NamedOption findByLabel(String label) {
        if (label == null || label.trim().isEmpty()) {
            return null;
        }
        for (NamedOption option : options) {
            // This is an exact, case-insensitive match on the trimmed label; with duplicate labels
            // the first in the list wins.
            if (option.getLabel().equalsIgnoreCase(label.trim())) {
                return option;
            }
        }
        return null;
    }

    private void showAllOnFocus() {
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // Runs after the focus event finishes. The full list pops up only when the field
                // is empty and at least one option exists.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if ((field.getText() == null || field.getText().isEmpty()) && updateHints("")) {
                            showHintsPopup();
                        }
                    }
                });
            }
        });
    }
}
