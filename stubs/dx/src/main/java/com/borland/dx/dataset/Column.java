// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import com.borland.dx.text.DateFormatter;
import java.util.ArrayList;
import java.util.List;

/** Column metadata. Visible is 0 (hidden) or 1 (shown); calcType 1 marks a calculated column. */
public class Column {

    private String columnName;
    private String caption;
    private String serverColumnName;
    private int dataType;
    private int width;
    private int visible = 1;
    private boolean editable = true;
    private boolean resolvable = true;
    private boolean rowId;
    private int alignment;
    private int scale = -1;
    private int calcType;
    private int preferredOrdinal = -1;
    private String displayMask;
    private DateFormatter formatter;
    private Object itemPainter;
    private Object itemEditor;
    final List<ColumnChangeListener> listeners = new ArrayList<>();

    public Column() {
        this(null, null, Variant.STRING);
    }

    public Column(String columnName, String caption, int dataType) {
        this.columnName = columnName;
        this.caption = caption;
        this.dataType = dataType;
    }

    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public String getCaption() { return caption != null ? caption : columnName; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getServerColumnName() { return serverColumnName != null ? serverColumnName : columnName; }
    public void setServerColumnName(String name) { this.serverColumnName = name; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getVisible() { return visible; }
    public void setVisible(int visible) { this.visible = visible; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public boolean isResolvable() { return resolvable; }
    public void setResolvable(boolean resolvable) { this.resolvable = resolvable; }
    public boolean isRowId() { return rowId; }
    public void setRowId(boolean rowId) { this.rowId = rowId; }
    public int getAlignment() { return alignment; }
    public void setAlignment(int alignment) { this.alignment = alignment; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getCalcType() { return calcType; }
    public void setCalcType(int calcType) { this.calcType = calcType; }
    public int getPreferredOrdinal() { return preferredOrdinal; }
    public void setPreferredOrdinal(int ordinal) { this.preferredOrdinal = ordinal; }
    public String getDisplayMask() { return displayMask; }
    public void setDisplayMask(String displayMask) { this.displayMask = displayMask; }
    public DateFormatter getFormatter() { return formatter; }
    public void setFormatter(DateFormatter formatter) { this.formatter = formatter; }
    public Object getItemPainter() { return itemPainter; }
    public void setItemPainter(Object itemPainter) { this.itemPainter = itemPainter; }
    public Object getItemEditor() { return itemEditor; }
    public void setItemEditor(Object itemEditor) { this.itemEditor = itemEditor; }

    /**
     * Any number of listeners may be added here, a repeated one is skipped, and
     * TooManyListenersException is never thrown, whereas a DataExpress column takes a single
     * column change listener and throws for a second.
     */
    public void addColumnChangeListener(ColumnChangeListener l) throws java.util.TooManyListenersException {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeColumnChangeListener(ColumnChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public String toString() {
        return columnName;
    }
}
