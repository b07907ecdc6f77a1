/*
 * Condenses a detail data set into a recap table. Consecutive source rows that share item,
 * warehouse (when present) and, when a ListPrice column exists, price, discount expression and tax
 * code are merged into one output row. RekapDetail walks the source rows and keeps the current
 * group in the lastmatch row, with its PID text in lastmatch_buff. pid_add sums quantities and
 * tracks runs of consecutive numeric PIDs, put_buff writes a finished run into the note through
 * concatenate, and lastmatch_flush turns the group into a dataset row with a subtotal. pid_reset
 * must run before each pass, since it empties the output and clears the group state the other
 * methods rely on.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Rekap extends BTable implements ResourceGetter {

    private static final Logger logger = LoggerFactory.getLogger(Rekap.class);

    private final String[] lookupcols = {"itemid", "listprice"};
    private DataRow lookup;
    /**
     * Group currently being accumulated; an empty Item_ID means no group is open, which
     * lastmatch_flush checks before writing.
     */
    private DataRow lastmatch;

    private final int pidcount = 0;
    /**
     * Maximum note line length used by concatenate; it is static, so the registry value read in
     * initBTable applies to every instance, and the last constructed instance sets it.
     */
    private static int MAXCOL = 75;

    /**
     * Source column names for quantities; RekapDetail sets both on every call, so a null argument
     * returns to "Qty"/"QtyX" rather than keeping an earlier override.
     */
    private String QTY_COLUMNNAME = "Qty";
    private String QTYX_COLUMNNAME = "QtyX";

    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * Bounds of the pending run of consecutive numeric PIDs; a start of -1 means no run is
     * pending, and put_buff then writes nothing.
     */
    private long lastmatch_pid_start;
    private long lastmatch_pid_end;
    /**
     * Note text of the open group; pid_reset creates it, and RekapDetail clears it in place when a
     * new group starts.
     */
    private StringBuffer lastmatch_buff;

    public Rekap() {
        super(BDM.getDefault(), "rekap", "itemid", "");
        initBTable();
    }

    private void initBTable() {
        Column[] cols = new com.galdenix.lib.data.Column[]{
            new com.galdenix.lib.data.Column("no", getResourcesBL("col.no"), Variant.SHORT),
            new com.galdenix.lib.data.Column("whid", getResourcesBL("col.whid"), Variant.STRING),
            new com.galdenix.lib.data.Column("itemid", getResourcesBL("col.itemid"), Variant.STRING),
            new com.galdenix.lib.data.Column("itemdesc", getResourcesBL("col.itemdesc"), Variant.STRING),
            new com.galdenix.lib.data.Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("unit", getResourcesBL("col.unit"), Variant.STRING),
            new com.galdenix.lib.data.Column("baseprice", getResourcesBL("col.baseprice"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new com.galdenix.lib.data.Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("taxid", getResourcesBL("col.taxid"), Variant.STRING),
            new com.galdenix.lib.data.Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
            new com.galdenix.lib.data.Column("note", getResourcesBL("col.note"), Variant.STRING),
            new com.galdenix.lib.data.Column("noterow", getResourcesBL("col.noterow"), Variant.INT)
        };
        // Additional columns are appended before ordinals are set, so setDataPreferredOrdinal and
        // the tweaks below see the full list.
        cols = addAdditionalColumn(cols);
        BLUtil.setDataPreferredOrdinal(cols);
        HashMap hm = JBSQL.ColumnsToHashMap(cols);
        setOrderBy("whid,itemid");
        ((com.galdenix.lib.data.Column) hm.get("noterow")).setVisible(0);
        ((com.galdenix.lib.data.Column) hm.get("taxamt")).setVisible(0);
        ((com.galdenix.lib.data.Column) hm.get("no")).setWidth(2);

        createDataSet(cols);

        // The dataset is opened before the DataRows below are built, since both lastmatch and
        // lookup take their column layout from it.
        dataset.open();

        lastmatch = new DataRow(dataset);
        lookup = new DataRow(dataset, lookupcols);
        // DETAILM_MAXCOL is used only when positive; zero or a negative value falls back to 75.
        MAXCOL
                = (Reg.getInstance().getValueInt("DETAILM_MAXCOL") > 0)
                        ? Reg.getInstance().getValueInt("DETAILM_MAXCOL") : 75;
    }

    /**
     * Appends text to a note with ", " between entries and starts a new line when the current line
     * would pass MAXCOL. Null or empty text is skipped entirely. lastmatch_flush stores the
     * number of line breaks in the output row's noterow.
     */
    private void concatenate(StringBuffer buf, String text) {
        if (text != null && text.length() > 0) {
            if (buf.length() > 0) {
                buf.append(", ");
            }

            // lastIndexOf gives -1 when no break exists yet. Example: a 70-char buffer becomes 72
            // after ", ", and 72 - (-1) + 4 = 77 > 75, so a 4-char text goes on a new line and the
            // ", " stays at the end of the previous one.
            if (buf.length() - buf.lastIndexOf("\n") + text.length() > MAXCOL) {
                buf.append("\n");
            }

            buf.append(text);
        }
    }

    /**
     * Writes the open group as an output row; it does nothing while Item_ID is empty, so the flush
     * at the first group change and a pass over an empty source add no blank row.
     */
    private void lastmatch_flush() {
        if (lastmatch.getString("Item_ID") != null && lastmatch.getString("Item_ID").length() > 0) {
            // The pending PID run must reach the note before the note is copied into the row.
            put_buff();

            DataRow row = new DataRow(dataset);

            row.setShort("no", lastmatch.getShort("no"));
            row.setString("Item_ID", lastmatch.getString("Item_ID"));
            row.setString("ItemName", Item.getInstance().getItemDesc(
                    lastmatch.getString("Item_ID")));
            row.setString("Wh_ID", lastmatch.getString("Wh_ID"));
            row.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty"));
            row.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX"));
            row.setString("Unit", lastmatch.getString("Unit"));
            row.setBigDecimal("BasePrice", lastmatch.getBigDecimal("BasePrice"));
            row.setBigDecimal("ListPrice", lastmatch.getBigDecimal("ListPrice"));
            row.setString("DiscExp", lastmatch.getString("DiscExp"));
            row.setBigDecimal("DiscAmt", lastmatch.getBigDecimal("DiscAmt"));
            row.setString("Tax_Code", lastmatch.getString("Tax_Code"));
            row.setBigDecimal("TaxAmt", lastmatch.getBigDecimal("TaxAmt"));

            row.setString("note", lastmatch_buff.toString());
            // Counts the line breaks: "1, 2\n3" splits into 2 parts, giving 1.
            row.setInt("noterow", lastmatch_buff.toString().split("\n", -1).length - 1);
            // Example: Qty 3, BasePrice 10000, DiscAmt 500 gives 3 × 9500 = 28500; ListPrice and
            // TaxAmt do not enter the subtotal.
            BigDecimal subtotal = lastmatch.getBigDecimal("Qty")
                    .multiply(lastmatch.getBigDecimal("BasePrice")
                            .subtract(lastmatch.getBigDecimal("DiscAmt")));
            if (Reg.getInstance().getValueBoolean("ROUND_SUBTOTAL")) {
                // Truncates toward zero to whole units, e.g. 28500.75 becomes 28500 and -2.5
                // becomes -2.
                subtotal = subtotal.setScale(0, RoundingMode.DOWN);
            }
            row.setBigDecimal("SubTotal", subtotal);
            dataset.addRow(row);
        }
    }

    /**
     * Writes the pending run: start 5, end 8 gives "5 s/d 8 (4)"; 5 and 6 become two separate
     * entries; a lone 5 gives "5". Resetting the bounds keeps the same run from being written
     * twice.
     */
    private void put_buff() {
        if (lastmatch_pid_start != -1) {
            if (lastmatch_pid_end - lastmatch_pid_start > 1) {
                concatenate(lastmatch_buff, String.format("%d s/d %d (%d)",
                        lastmatch_pid_start, lastmatch_pid_end,
                        lastmatch_pid_end - lastmatch_pid_start + 1));
            } else if (lastmatch_pid_end - lastmatch_pid_start == 1) {
                concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_start));
                concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_end));
            } else {
                concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_start));
            }

            lastmatch_pid_start = -1;
            lastmatch_pid_end = -1;
        }
    }

    /**
     * Extends the run when newpid directly follows its end, otherwise writes the pending run and
     * starts a new one; PIDs 3, 4, 5, 9 give the run 3 to 5 and then 9. Quantities are summed
     * either way.
     */
    private void pid_add(long newpid, BigDecimal newqty, BigDecimal newqtyx) {
        if (newpid == lastmatch_pid_end + 1) {
            lastmatch_pid_end = newpid;
        } else {
            put_buff();
            lastmatch_pid_start = newpid;
            lastmatch_pid_end = newpid;
        }

        lastmatch.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty").
                add(newqty));
        lastmatch.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX").
                add(newqtyx));
    }

    /**
     * For PIDs that are not numbers: the text is added as it stands. It clears start without
     * writing the run, so the caller must call put_buff first, as RekapDetail's catch does.
     */
    private void pid_add(String newpid, BigDecimal newqty, BigDecimal newqtyx) {
        lastmatch_pid_start = -1;

        lastmatch.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty").
                add(newqty));
        lastmatch.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX").
                add(newqtyx));
        concatenate(lastmatch_buff, newpid);
    }

    private void pid_reset() {
        dataset.emptyAllRows();
        lastmatch_buff = new StringBuffer();

        lastmatch.setBigDecimal("Qty", BigDecimal.ZERO);
        lastmatch.setBigDecimal("QtyX", BigDecimal.ZERO);
        // An empty Item_ID makes the first lastmatch_flush of the pass write nothing.
        lastmatch.setString("Item_ID", "");

        lastmatch_pid_start = -1;
        lastmatch_pid_end = -1;
    }

    public void RekapDetail(DataSet ds) {
        RekapDetail(ds, null, null);
    }

    /**
     * Only adjacent rows merge, so the same item split by another item gives two output rows, and
     * ds must already be ordered by the grouping fields to get one row per group. Comparisons
     * ignore case.
     */
    public void RekapDetail(DataSet ds, String qtycolumnname, String qtyxcolumnname) {

        boolean useWhID = false;
        short noDetail = 0;
        if (qtycolumnname != null) {
            QTY_COLUMNNAME = qtycolumnname;
        } else {
            QTY_COLUMNNAME = "Qty";
        }
        if (qtyxcolumnname != null) {
            QTYX_COLUMNNAME = qtyxcolumnname;
        } else {
            QTYX_COLUMNNAME = "QtyX";
        }
        try {
            // getColumn may throw for a missing column, so an exception is taken to mean there is
            // no Wh_ID column.
            useWhID = ds.getColumn("Wh_ID") != null;
        } catch (Exception E) {
            /*Ignore*/}

        boolean usePrice;
        try {
            usePrice = ds.getColumn("ListPrice") != null;
        } catch (Exception E) {
            usePrice = false;
        }
        pid_reset();

        // Events are off on both sets during the pass; the finally block turns them back on and
        // restores the current row of ds even when a row fails.
        dataset.enableDataSetEvents(false);

        ds.enableDataSetEvents(false);
        int bookmarkds = ds.getRow();
        try {
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                if (!ds.getString("Item_ID").equalsIgnoreCase(lastmatch.getString("Item_ID"))
                        || (useWhID && !ds.getString("Wh_ID").equalsIgnoreCase(lastmatch.getString("Wh_ID")))
                        || (usePrice && ds.getBigDecimal("ListPrice").
                                compareTo(lastmatch.getBigDecimal("ListPrice")) != 0)
                        || (usePrice && !ds.getString("DiscExp").equalsIgnoreCase(lastmatch.getString("DiscExp")))
                        || (usePrice && !ds.getString("Tax_Code").equalsIgnoreCase(lastmatch.getString("Tax_Code")))) {
                    lastmatch_flush();
                    // no is the 1-based number of the group.
                    lastmatch.setShort("no", ((short) (noDetail + 1)));
                    lastmatch.setString("Item_ID", ds.getString("Item_ID"));
                    lastmatch.setBigDecimal("Qty", BigDecimal.ZERO);
                    lastmatch.setBigDecimal("QtyX", BigDecimal.ZERO);
                    lastmatch.setString("Unit", ds.getString("Unit"));
                    if (useWhID) {
                        lastmatch.setString("Wh_ID", ds.getString("Wh_ID"));
                    }
                    if (usePrice) {
                        lastmatch.setBigDecimal("BasePrice", ds.getBigDecimal("BasePrice"));
                        lastmatch.setBigDecimal("ListPrice", ds.getBigDecimal("ListPrice"));
                        lastmatch.setString("DiscExp", ds.getString("DiscExp"));
                        lastmatch.setString("Tax_Code", ds.getString("Tax_Code"));
                        lastmatch.setBigDecimal("DiscAmt", ds.getBigDecimal("DiscAmt"));
                        lastmatch.setBigDecimal("TaxAmt", ds.getBigDecimal("TaxAmt"));
                    } else {
                        // Without price columns the group has no price, so its subtotal comes out as zero.
                        lastmatch.setBigDecimal("BasePrice", BigDecimal.ZERO);
                        lastmatch.setBigDecimal("DiscAmt", BigDecimal.ZERO);
                    }
                    // The flush above has already written the previous group's run, so clearing
                    // the bounds and buffer here loses nothing.
                    lastmatch_pid_start = -1;
                    lastmatch_pid_end = -1;
                    lastmatch_buff.delete(0, lastmatch_buff.length());
                    noDetail++;
                }
                try {
                    // A PID that Long.valueOf cannot parse lands in the catch and is added as
                    // text. Example: "7", "8", "A1", "9" gives the note "7, 8, A1, 9".
                    pid_add(Long.valueOf(ds.getString("PID")).longValue(), ds.getBigDecimal(QTY_COLUMNNAME), ds.getBigDecimal(QTYX_COLUMNNAME));
                } catch (Exception e) {
                    // The pending run is written first, because pid_add(String) clears its start.
                    if (lastmatch_pid_end != -1) {
                        put_buff();
                    }
                    pid_add(ds.getString("PID"), ds.getBigDecimal(QTY_COLUMNNAME), ds.getBigDecimal(QTYX_COLUMNNAME));
                }
            }
            // Inside the loop a group is flushed only when the key changes, so the last group is
            // written here.
            lastmatch_flush();
        } finally {
            dataset.first();
            ds.goToRow(bookmarkds);
            dataset.enableDataSetEvents(true);
            ds.enableDataSetEvents(true);
        }
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(getClass(), key);
    }
}
