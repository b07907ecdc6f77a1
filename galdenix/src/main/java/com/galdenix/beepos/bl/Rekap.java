/*
 * Condenses a detail DataSet into one summary row per run of consecutive rows that share an item,
 * and also a warehouse, list price, discount expression and tax code where those columns exist.
 * RekapDetail walks the input and accumulates the current group's Qty and QtyX in the lastmatch
 * DataRow. lastmatch_flush writes that group out when the key changes and after the last row. Each
 * row's PID goes into a note: runs of consecutive numeric PIDs are held in lastmatch_pid_start/end
 * and written by put_buff as a range, other PIDs are appended as they are, and concatenate wraps
 * the note at MAXCOL characters.
 */
package com.galdenix.beepos.bl;

import com.galdenix.lib.BHelp;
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

    private final String[] lookupcols = new String[]{"item_id", "listprice"};
    /**
     * lastmatch holds the group being built, using the same columns as the output rows.
     */
    private DataRow lookup, lastmatch;
    private final int pidcount = 0;
    /**
     * MAXCOL is static, so the value read in initBTable applies to every Rekap instance.
     */
    private static int MAXCOL = 75;
    /**
     * These name the input columns summed into Qty and QtyX; RekapDetail resets them on every
     * call.
     */
    private String QTY_COLUMNNAME = "Qty", QTYX_COLUMNNAME = "QtyX";
    private final LocaleInstance l = LocaleInstance.getInstance();

    /**
     * These are the bounds of the pending run of consecutive numeric PIDs; a start of -1 means no
     * run is pending.
     */
    private long lastmatch_pid_start, lastmatch_pid_end;
    private StringBuffer lastmatch_buff;

    public Rekap() {
        super(BDM.getDefault(), "rekap", "item_id", "");
        initBTable();
    }

    private void initBTable() {

        Column cols[] = new Column[]{
            new Column("no", getResourcesBL("col.no"), Variant.SHORT),
            new Column("wh_id", getResourcesBL("col.wh_id"), Variant.LONG),
            new Column("item_id", getResourcesBL("col.item_id"), Variant.LONG),
            new Column("itemname", getResourcesBL("col.itemname"), Variant.STRING),
            new Column("qty", getResourcesBL("col.qty"), Variant.BIGDECIMAL),
            new Column("qtyx", getResourcesBL("col.qtyx"), Variant.BIGDECIMAL),
            new Column("unit", getResourcesBL("col.unit"), Variant.LONG),
            new Column("baseprice", getResourcesBL("col.baseprice"), Variant.BIGDECIMAL),
            new Column("listprice", getResourcesBL("col.listprice"), Variant.BIGDECIMAL),
            new Column("discexp", getResourcesBL("col.discexp"), Variant.STRING),
            new Column("discamt", getResourcesBL("col.discamt"), Variant.BIGDECIMAL),
            new Column("tax_code", getResourcesBL("col.tax_code"), Variant.STRING),
            new Column("taxamt", getResourcesBL("col.taxamt"), Variant.BIGDECIMAL),
            new Column("subtotal", getResourcesBL("col.subtotal"), Variant.BIGDECIMAL),
            new Column("note", getResourcesBL("col.note"), Variant.STRING),
            new Column("noterow", getResourcesBL("col.noterow"), Variant.INT)
        };

        // Column order and visibility are settled here, before createDataSet fixes the dataset's
        // structure.
        cols = addAdditionalColumn(cols);

        BLUtil.setDataPreferredOrdinal(cols);

        // The name-keyed map allows single columns to be adjusted; noterow and taxamt stay in the
        // data but are hidden.
        HashMap hm = JBSQL.ColumnsToHashMap(cols);

        this.setOrderBy("wh_id,item_id");
        ((Column) hm.get("noterow")).setVisible(0);
        ((Column) hm.get("taxamt")).setVisible(0);
        ((Column) hm.get("no")).setWidth(2);
        createDataSet(cols);

        dataset.open();

        // lastmatch takes its columns from dataset, so it can only be created after createDataSet.
        lastmatch = new DataRow(dataset);

        lookup = new DataRow(dataset, lookupcols);

        // A zero or negative DETAILM_MAXCOL setting keeps the default of 75.
        MAXCOL = (Reg.getInstance().getValueInt("DETAILM_MAXCOL") > 0) ? Reg.getInstance().getValueInt("DETAILM_MAXCOL") : 75;
    }

    // Appends string2 separated by ", ", wrapping to a new line when the current line would exceed MAXCOL
    private void concatenate(StringBuffer string1, String string2) {
        if (string2 != null && string2.length() > 0) {
            int row;
            if (string1.length() > 0) {
                string1.append(", ");
            }
            // The current line length is counted from the last newline, or from -1 when there is
            // none. For example, with MAXCOL 75 and 70 characters plus ", " giving 72, the length
            // is 73; adding a 5-character PID gives 78, so a newline is started. The separator
            // stays at the end of the previous line.
            if ((string1.length() - string1.lastIndexOf("\n") + string2.length()) > MAXCOL) {
                string1.append("\n");
                // noterow counts the extra note lines of the running group.
                row = lastmatch.getInt("noterow");
                lastmatch.setInt("noterow", row + 1);
            }
            string1.append(string2);
        }
    }

    /**
     * This writes the group in lastmatch as an output row. Nothing is written while Item_ID is
     * empty, as it is right after pid_reset.
     */
    private void lastmatch_flush() {
        BigDecimal subtotal;
        if (lastmatch.getString("Item_ID") != null && (lastmatch.getString("Item_ID").length() > 0)) {

            // The pending PID run must be put into the note before the buffer is copied, or the
            // group's last run would be lost.
            put_buff();
            DataRow row = new DataRow(dataset);
            row.setShort("no", lastmatch.getShort("no"));
            BHelp.setLong2(row, "Item_ID", lastmatch, "Item_ID");
            row.setString("ItemName", ItemList.getInstance().getItemName(Long.valueOf(lastmatch.getLong("Item_ID"))));
            BHelp.setLong2(row, "Wh_ID", lastmatch, "Wh_ID");
            row.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty"));
            row.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX"));

            BHelp.setLong2(row, "Unit", lastmatch, "Unit");
            row.setBigDecimal("BasePrice", lastmatch.getBigDecimal("BasePrice"));
            row.setBigDecimal("ListPrice", lastmatch.getBigDecimal("ListPrice"));
            row.setString("DiscExp", lastmatch.getString("DiscExp"));
            row.setBigDecimal("DiscAmt", lastmatch.getBigDecimal("DiscAmt"));
            row.setString("Tax_Code", lastmatch.getString("Tax_Code"));
            row.setBigDecimal("TaxAmt", lastmatch.getBigDecimal("TaxAmt"));
            row.setString("note", lastmatch_buff.toString());
            row.setInt("noterow", lastmatch.getInt("noterow"));
            // DiscAmt is taken off each unit before multiplying. For example, Qty 3, BasePrice
            // 10000 and DiscAmt 500 give 3 × 9500 = 28500.
            subtotal = lastmatch.getBigDecimal("Qty").multiply(lastmatch.getBigDecimal("BasePrice").subtract(lastmatch.getBigDecimal("DiscAmt")));

            if (Reg.getInstance().getValueBoolean("ROUND_SUBTOTAL")) {
                // This truncates toward zero, so 28500.75 becomes 28500.
                subtotal = subtotal.setScale(0, RoundingMode.DOWN);
            }

            row.setBigDecimal("SubTotal", subtotal);
            dataset.addRow(row);
        }
    }

    // Writes the pending PID range into the note buffer
    private void put_buff() {
        if (lastmatch_pid_start != -1) {
            // Three or more numbers become a range with a count, so 5 to 7 is written as "5 s/d 7
            // (3)". Two numbers are listed separately as "5, 6", and one is written alone.
            if ((lastmatch_pid_end - lastmatch_pid_start) > 1) {
                this.concatenate(lastmatch_buff, String.format("%d s/d %d (%d)", lastmatch_pid_start, lastmatch_pid_end, lastmatch_pid_end - lastmatch_pid_start + 1));
            } else if ((lastmatch_pid_end - lastmatch_pid_start) == 1) {
                this.concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_start));
                this.concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_end));
            } else {
                this.concatenate(lastmatch_buff, String.valueOf(lastmatch_pid_start));
            }

            // Clearing the run stops a later put_buff from writing it a second time.
            lastmatch_pid_start = -1;
            lastmatch_pid_end = -1;
        }
    }

    /**
     * A PID one higher than the end of the run extends it; any other PID writes the old run and
     * starts a new one. For example, the sequence 5, 6, 7, 9 leaves 5 to 7 written and 9 pending.
     */
    private void pid_add(long newpid, BigDecimal newqty, BigDecimal newqtyx) {

        if (newpid == (lastmatch_pid_end + 1)) {
            lastmatch_pid_end = newpid;
        } else {
            put_buff();
            lastmatch_pid_start = newpid;
            lastmatch_pid_end = newpid;
        }

        lastmatch.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty").add(newqty));
        lastmatch.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX").add(newqtyx));

    }

    /**
     * A non-numeric PID is added to the note as it is. Setting the start to -1 means put_buff will
     * not write a range afterwards.
     */
    private void pid_add(String newpid, BigDecimal newqty, BigDecimal newqtyx) {
        lastmatch_pid_start = -1;
        lastmatch.setBigDecimal("Qty", lastmatch.getBigDecimal("Qty").add(newqty));
        lastmatch.setBigDecimal("QtyX", lastmatch.getBigDecimal("QtyX").add(newqtyx));
        concatenate(lastmatch_buff, newpid);
    }

    /**
     * This clears the output rows and the accumulator before a new summary starts.
     */
    private void pid_reset() {
        dataset.emptyAllRows();
        lastmatch_buff = new StringBuffer();
        lastmatch.setBigDecimal("Qty", BigDecimal.ZERO);
        lastmatch.setBigDecimal("QtyX", BigDecimal.ZERO);
        lastmatch.setString("Item_ID", "");

        lastmatch_pid_start = -1;
        lastmatch_pid_end = -1;
    }

    public void RekapDetail(DataSet ds) {
        RekapDetail(ds, null, null);
    }

    /**
     * Input rows are grouped only when they are adjacent; rows with the same key that are
     * separated by other rows give separate output rows.
     */
    public void RekapDetail(DataSet ds, String qtycolumnname, String qtyxcolumnname) {
        boolean useWhID = false, usePrice = false;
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
            // A thrown exception leaves the flag false. The optional key columns are then neither
            // compared nor copied.
            useWhID = (ds.getColumn("Wh_ID") != null);
        } catch (Exception e) {
        }
        try {
            usePrice = (ds.getColumn("ListPrice") != null);
        } catch (Exception e) {
        }

        pid_reset();

        // Events are off on both datasets while rows are added and the cursor moves, and the
        // finally block turns them back on.
        dataset.enableDataSetEvents(false);
        ds.enableDataSetEvents(false);

        // The caller's row position is saved here and restored in the finally block.
        int bookmarkds = ds.getRow();
        try {
            for (int i = 0; i < ds.getRowCount(); i++) {
                ds.goToRow(i);
                // Item_ID and Wh_ID are compared with BHelp.compare, ListPrice by numeric value,
                // and DiscExp and Tax_Code ignoring case.
                if (!BHelp.compare(ds.getLong("Item_ID"), lastmatch.getLong("Item_ID"))
                        || (useWhID ? !BHelp.compare(ds.getLong("Wh_ID"), lastmatch.getLong("Wh_ID")) : false)
                        || (usePrice ? (ds.getBigDecimal("ListPrice").compareTo(lastmatch.getBigDecimal("ListPrice")) != 0) : false)
                        || (usePrice ? !ds.getString("DiscExp").equalsIgnoreCase(lastmatch.getString("DiscExp")) : false)
                        || (usePrice ? !ds.getString("Tax_Code").equalsIgnoreCase(lastmatch.getString("Tax_Code")) : false)) {

                    lastmatch_flush();
                    // The no column numbers the groups 1, 2, 3 in the order they are found.
                    lastmatch.setShort("no", (short) (noDetail + 1));
                    BHelp.setLong2(lastmatch, "Item_ID", ds, "Item_ID");
                    lastmatch.setBigDecimal("Qty", BigDecimal.ZERO);
                    lastmatch.setBigDecimal("QtyX", BigDecimal.ZERO);
                    BHelp.setLong2(lastmatch, "Unit", ds, "Unit");
                    if (useWhID) {
                        BHelp.setLong2(lastmatch, "Wh_ID", ds, "Wh_ID");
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

                    // The run state, note buffer and line count are reset for the new group. The
                    // previous group's note was already copied to a String in lastmatch_flush.
                    lastmatch_pid_start = -1;
                    lastmatch_pid_end = -1;
                    lastmatch_buff.delete(0, lastmatch_buff.length());
                    lastmatch.setInt("noterow", 0);

                    noDetail++;
                }

                try {
                    // Long.valueOf throws on a non-numeric PID, which sends the row to the string
                    // form of pid_add instead.
                    pid_add(Long.valueOf(ds.getString("PID")).longValue(), ds.getBigDecimal(QTY_COLUMNNAME), ds.getBigDecimal(QTYX_COLUMNNAME));
                } catch (Exception e) {
                    // Any pending numeric run is written first, so the note keeps the input order.
                    if (lastmatch_pid_end != -1) {
                        put_buff();
                    }
                    pid_add(ds.getString("PID"), ds.getBigDecimal(QTY_COLUMNNAME), ds.getBigDecimal(QTYX_COLUMNNAME));
                }
            }

            // The last group is never followed by a key change, so it has to be flushed here.
            lastmatch_flush();
        } finally {
            // The output is left positioned on its first row.
            dataset.first();
            ds.goToRow(bookmarkds);
            dataset.enableDataSetEvents(true);
            ds.enableDataSetEvents(true);
        }
    }

    /**
     * Each resource getter looks up the message through LocaleInstance, keyed by this class and
     * the given key.
     */
    public String getResourcesUI(String key) {
        return l.getMessageUI(this.getClass(), key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(this.getClass(), key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(this.getClass(), key);
    }

}
