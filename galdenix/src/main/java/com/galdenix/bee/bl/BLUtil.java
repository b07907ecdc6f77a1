/*
 * Static helpers for transaction detail datasets: renumbering line numbers and carrying the new
 * numbers into related datasets, assigning consecutive ids, setting column ordinals and BigDecimal
 * scales, and rounding with scales read from the registry. The renumbering methods move the
 * dataset cursor and put it back afterwards. The BTable variants switch bypass on for every table
 * involved while they run. The currency display mask is built once, when the class loads.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;
import com.galdenix.bee.bl.abstraction.RenumberingListener;
import com.galdenix.beepos.bl.util.QueryUtil;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.BTrans;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLUtil {

  private static final Logger LOGGER = LoggerFactory.getLogger(BLUtil.class);
  public static final int FOUR_SCALE = 4;
  /**
   * The precision here is 19 significant digits with half-up rounding, which limits total digits
   * rather than decimal places.
   */
  public static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);
  /**
   * This runs in the static initializer, so Crc and Cmp must be usable the first time BLUtil is
   * touched. A symbol of $ gives "$ ###,##0.####".
   */
  public static final String DISPLAY_MASK = String.format("%s ###,##0.####",
          com.galdenix.beepos.bl.Crc.getInstance().getSymbol(com.galdenix.beepos.bl.Cmp.getInstance().getCrcID()));

  public static void renumberDetail(BTrans bTrans, String columnName, int detailIndex, RenumberingListener listener) throws Exception {
    DataSet ds = bTrans.getDataSetDetail(detailIndex);
    // Nothing happens unless the registry flag RENUM_DETAIL is true; a missing flag counts as
    // false.
    if (Reg.getInstance().getValueBooleanDefaultFalse("RENUM_DETAIL")) {
      // The current row is saved so the finally block can return the cursor to it. The writes run
      // with dataset events disabled and bypass on, and both are switched back even if a write
      // throws.
      int bookmark = ds.getRow();
      bTrans.enableDataSetEvents(false);
      bTrans.setBypass(true);
      try {
        int rowCount = ds.getRowCount();
        for (int i = 0; i < rowCount; i++) {
          ds.goToRow(i);
          short oldNumber = ds.getShort(columnName);
          // Each number is the row position plus one, so three rows become 1, 2 and 3 whatever
          // they held before. The listener, if given, receives each old and new pair.
          short newNumber = (short) (i + 1);
          ds.setShort(columnName, newNumber);
          if (null != listener) listener.updated(oldNumber, newNumber);
        }
      } catch (Exception ex) {
        throw ex;
      } finally {
        ds.goToRow(bookmark);
        bTrans.setBypass(false);
        bTrans.enableDataSetEvents(true);
      }
    }
  }

  public static void renumberDetail(BTrans bTrans, String columnName, int detailIndex) throws Exception {
    renumberDetail(bTrans, columnName, detailIndex, null);
  }

  /**
   * This overload renumbers detail index 0 without a listener.
   */
  public static void renumberDetail(BTrans bTrans, String columnName) throws Exception {
    renumberDetail(bTrans, columnName, 0);
  }

  /**
   * @param trxno
   * @param columnTrxNo
   * @param columnDno
   * @param bDetail
   * @param listBTable
   */
  public static void renumberDnoRelation(final String trxno,
          final String columnTrxNo,
          final String columnDno,
          BTable bDetail,
          List<Map<String,BTable>> listBTable) {
    // Each map key is the line-number column name in that related dataset. Bypass is switched on
    // for the detail table and every related table before the dataset pass, and switched off again
    // after it.
    bDetail.setBypass(true);
    DataSet dsDetail = bDetail.getDataSet();
    List<Map<String,DataSet>> listDataSet = new ArrayList();
    for (Map<String,BTable> map : listBTable){
      Map<String,DataSet> mapDs = new HashMap();
      for (Map.Entry<String,BTable> entry : map.entrySet()){
        final String columnDnoDs  = entry.getKey();
        BTable bTable = entry.getValue();
        bTable.setBypass(true);
        DataSet ds = bTable.getDataSet();
        mapDs.put(columnDnoDs, ds);
      }
      listDataSet.add(mapDs);
    }
    renumberDnoRelation(trxno,columnTrxNo,columnDno,dsDetail,listDataSet);
    bDetail.setBypass(false);
    for (Map<String,BTable> map : listBTable){
      for (Map.Entry<String,BTable> entry : map.entrySet()){
        BTable bTable = entry.getValue();
        bTable.setBypass(false);
      }
    }
  }


  /**
   * @param trxno
   * @param columnTrxNo
   * @param columnDno
   * @param dsDetail
   * @param listDataSet
   */
  public static void renumberDnoRelation(final String trxno,
          final String columnTrxNo,
          final String columnDno,
          DataSet dsDetail,
          List<Map<String,DataSet>> listDataSet) {

    // The detail cursor position is saved here and restored at the end.
    int row = dsDetail.getRow();

    //Renumber Dno Detail Transaksi
    ArrayList<Object[]> listDnoChange = new ArrayList();
    // The transaction's detail rows are found by trxno and numbered 1, 2, 3 in locate order. Each
    // old and new pair is kept so the related datasets can follow.
    DataRow locateDetail = new DataRow(dsDetail, columnTrxNo);
    locateDetail.setString(columnTrxNo, trxno);
    List<Long> listRowDetail = new ArrayList();
    Short dno_New = 1;
    if (dsDetail.locate(locateDetail, Locate.FIRST)) {
      Short dno_Old = dsDetail.getShort(columnDno);
      // Processed rows are remembered by internal row id rather than by position, and a row
      // returned again by the NEXT search keeps its first number.
      listRowDetail.add(dsDetail.getInternalRow());
      dsDetail.setShort(columnDno, dno_New);
      listDnoChange.add(new Object[]{dno_Old, dno_New});
      dno_New++;

      //Sesuaikan Nomor Urut Baru Dengan Detail Dno
      while (dsDetail.locate(locateDetail, Locate.NEXT)) {
        dno_Old = dsDetail.getShort(columnDno);
        //Agar Tidak Dirubah 2 Kali
        if (!listRowDetail.contains(dsDetail.getInternalRow())) {
          listRowDetail.add(dsDetail.getInternalRow());
          dsDetail.setShort(columnDno, dno_New);
          listDnoChange.add(new Object[]{dno_Old, dno_New});
          dno_New++;
        }
      }
    }
    //Renom Dno di datset lain data SNL,dll
    List<Integer> listRowUpdate = new ArrayList();
    // For each related dataset, rows of this transaction holding an old number get the matching
    // new one. listRowUpdate is reset per dataset and records rows already rewritten. With the
    // pairs 3→1 then 1→2, the row that held 3 becomes 1 and is skipped when rows holding 1 become
    // 2.
    for (Map<String,DataSet> map : listDataSet){
      for (Map.Entry<String,DataSet> entry : map.entrySet()){
        final String columnDnoDs = entry.getKey();
        DataSet ds = entry.getValue();
        listRowUpdate.clear();
        for (Object[] o : listDnoChange) {
          Short oldValue = Short.valueOf(o[0].toString());
          Short newValue = Short.valueOf(o[1].toString());
          DataRow lookupRow = new DataRow(ds, new String[]{columnTrxNo,columnDnoDs});
          lookupRow.setShort(columnDnoDs, oldValue);
          lookupRow.setString(columnTrxNo, trxno);
          if (ds.locate(lookupRow, Locate.FIRST)) {
            int rowDs = ds.getRow();
            if (!listRowUpdate.contains(rowDs)) {
              listRowUpdate.add(rowDs);
              ds.setShort(columnDnoDs, newValue);
            }
            while (ds.locate(lookupRow, Locate.NEXT)){
              rowDs = ds.getRow();
              if (!listRowUpdate.contains(rowDs)) {
                listRowUpdate.add(rowDs);
                ds.setShort(columnDnoDs, newValue);
              }
            }
          }
        }
      }
    }
    // The detail cursor goes back to the row it was on at entry.
    dsDetail.goToRow(row);
  }

  /**
   * This works like the trxno variant, but detail and related rows are matched on a Long id
   * column.
   */
  public static void renumberDnoRelation(Long id,
          final String columnId,
          final String columnDno,
          BTable bDetail,
          List<Map<String,BTable>> listBTable) {
    bDetail.setBypass(true);
    DataSet dsDetail = bDetail.getDataSet();
    List<Map<String,DataSet>> listDataSet = new ArrayList();
    for (Map<String,BTable> map : listBTable){
      Map<String,DataSet> mapDs = new HashMap();
      for (Map.Entry<String,BTable> entry : map.entrySet()){
        final String columnDnoDs  = entry.getKey();
        BTable bTable = entry.getValue();
        bTable.setBypass(true);
        DataSet ds = bTable.getDataSet();
        mapDs.put(columnDnoDs, ds);
      }
      listDataSet.add(mapDs);
    }
    renumberDnoRelation(id,columnId,columnDno,dsDetail,listDataSet);
    bDetail.setBypass(false);
    for (Map<String,BTable> map : listBTable){
      for (Map.Entry<String,BTable> entry : map.entrySet()){
        BTable bTable = entry.getValue();
        bTable.setBypass(false);
      }
    }
  }

  /**
   * This is the Long-id form of the dataset renumbering. The id is written into both locator rows
   * through BHelp.setLong2, and the numbering and related-row updates follow the same steps as the
   * trxno form.
   */
  public static void renumberDnoRelation(Long id,
          final String columnId,
          final String columnDno,
          DataSet dsDetail,
          List<Map<String,DataSet>> listDataSet) {

    int row = dsDetail.getRow();

    //Renumber Dno Detail Transaksi
    ArrayList<Object[]> listDnoChange = new ArrayList();
    DataRow locateDetail = new DataRow(dsDetail, columnId);
    BHelp.setLong2(locateDetail, columnId, id);
    List<Long> listRowDetail = new ArrayList();
    Short dno_New = 1;
    if (dsDetail.locate(locateDetail, Locate.FIRST)) {
      Short dno_Old = dsDetail.getShort(columnDno);
      listRowDetail.add(dsDetail.getInternalRow());
      dsDetail.setShort(columnDno, dno_New);
      listDnoChange.add(new Object[]{dno_Old, dno_New});
      dno_New++;

      //Sesuaikan Nomor Urut Baru Dengan Detail Dno
      while (dsDetail.locate(locateDetail, Locate.NEXT)) {
        dno_Old = dsDetail.getShort(columnDno);
        //Agar Tidak Dirubah 2 Kali
        if (!listRowDetail.contains(dsDetail.getInternalRow())) {
          listRowDetail.add(dsDetail.getInternalRow());
          dsDetail.setShort(columnDno, dno_New);
          listDnoChange.add(new Object[]{dno_Old, dno_New});
          dno_New++;
        }
      }
    }
    //Renom Dno di datset lain data SNL,dll
    List<Integer> listRowUpdate = new ArrayList();
    for (Map<String,DataSet> map : listDataSet){
      for (Map.Entry<String,DataSet> entry : map.entrySet()){
        final String columnDnoDs = entry.getKey();
        DataSet ds = entry.getValue();
        listRowUpdate.clear();
        for (Object[] o : listDnoChange) {
          Short oldValue = Short.valueOf(o[0].toString());
          Short newValue = Short.valueOf(o[1].toString());
          DataRow lookupRow = new DataRow(ds, new String[]{columnId,columnDnoDs});
          lookupRow.setShort(columnDnoDs, oldValue);
          BHelp.setLong2(lookupRow, columnId, id);
          if (ds.locate(lookupRow, Locate.FIRST)) {
            int rowDs = ds.getRow();
            if (!listRowUpdate.contains(rowDs)) {
              listRowUpdate.add(rowDs);
              ds.setShort(columnDnoDs, newValue);
            }
            while (ds.locate(lookupRow, Locate.NEXT)){
              rowDs = ds.getRow();
              if (!listRowUpdate.contains(rowDs)) {
                listRowUpdate.add(rowDs);
                ds.setShort(columnDnoDs, newValue);
              }
            }
          }
        }
      }
    }
    dsDetail.goToRow(row);
  }

  /**
   * Set preferredOrdinal sesuai dengan urutan column, langsung di ETD.
   *
   * @param orderedCols
   */
  public static void setDataPreferredOrdinal(Column[] orderedCols) {
    // A null array is a no-op. Otherwise each column gets its array index as its preferred
    // ordinal, so the first column gets 0.
    if (orderedCols == null) {
      return;
    }
    int length = orderedCols.length;
    for (int i = 0; i < length; i++) {
      orderedCols[i].setPreferredOrdinal(i);
    }
  }

  /**
   * Set Scale Column BigDecimal
   *
   * @param cols Column[]
   * @param scale int
   */
  public static void setBigDecimalScale(Column[] cols, int scale) {
    // Only BIGDECIMAL columns are changed; columns of other types are left as they are.
    for (Column col : cols) {
      if (col.getDataType() == Variant.BIGDECIMAL) {
        col.setScale(FOUR_SCALE);
      }
    }
  }

  /**
   * Set Scale Column BigDecimal
   *
   * @param cols Column[]
   */
  public static void setBigDecimalScale(Column[] cols) {
    setBigDecimalScale(cols, Reg.getInstance().getValueInt("ROUND"));
  }

  /**
   * Set Scale Column BigDecimal
   *
   * @param cols HashMap
   * @param scale int
   */
  public static void setBigDecimalScale(HashMap cols, int scale) {
    // The rule is the same as for the array form, applied to the map's values. Every value must be
    // a Column, or the cast throws ClassCastException.
    Iterator iterator = cols.values().iterator();
    while (iterator.hasNext()) {
      Column col = (Column) iterator.next();
      if (col.getDataType() == Variant.BIGDECIMAL) {
        col.setScale(FOUR_SCALE);
      }
    }
  }

  /**
   * Set Scale Column BigDecimal
   *
   * @param cols HashMap
   */
  public static void setBigDecimalScale(HashMap cols) {
    setBigDecimalScale(cols, Reg.getInstance().getValueInt("ROUND"));
  }

  public static BigDecimal setScalingTax(BigDecimal value, int scale, int roundMode) {
    // setScale returns a new BigDecimal and the argument is unchanged. For example, 2.345 at scale
    // 2 with ROUND_HALF_UP gives 2.35. A value that needs rounding under ROUND_UNNECESSARY throws
    // ArithmeticException.
    value = value.setScale(scale, roundMode);
    return value;
  }

  public static BigDecimal setScalingTax(BigDecimal value) {
    // The scale comes from the registry entry ROUND_TAX, with half-up rounding.
    return setScalingTax(value, Reg.getInstance().getValueInt("ROUND_TAX"), BigDecimal.ROUND_HALF_UP);
  }

  public static BigDecimal setScalingBaseTax(BigDecimal value, int scale, int roundMode) {
    value = value.setScale(scale, roundMode);
    return value;
  }

  public static BigDecimal setScalingBaseTax(BigDecimal value) {
    // The scale comes from the registry entry ROUND_BASETAX, rounded half-up through the same
    // setScalingTax path.
    return setScalingTax(value, Reg.getInstance().getValueInt("ROUND_BASETAX"), BigDecimal.ROUND_HALF_UP);
  }

  public static BigDecimal setScaling(BigDecimal bigDec, int scale, int roundMode) {
    bigDec = bigDec.setScale(scale, roundMode);
    return bigDec;
  }

  public static BigDecimal setScaling(BigDecimal bigDec) {
    // The scale comes from the registry entry ROUND, with half-up rounding.
    return setScaling(bigDec, Reg.getInstance().getValueInt("ROUND"), BigDecimal.ROUND_HALF_UP);
  }

  private static boolean isQty(Column column) {
    if (null == column) {
      return false;
    }

    // The match is a case-insensitive substring test, so both QtyOrder and total_qty count; a null
    // column gives false.
    return column.getColumnName().toLowerCase().contains("qty");
  }

  /**
   * @param ds
   * @param columnName
   * @param tableName
   * @throws Exception
   */
  public static void renumberID(DataSet ds, String columnName, String tableName) throws Exception {
    renumberID(ds, columnName, tableName, null);
  }

  public static void renumberID(DataSet ds, String columnName, String tableName, Long lastID) throws Exception {
    Long id = lastID;
    // When BHelp.isNullOrZero flags lastID, numbering starts at QueryUtil.getNextID for the table;
    // otherwise it starts at lastID + 1.
    if (BHelp.isNullOrZero(id)) {
      id = QueryUtil.getNextID(tableName);
    } else {
      id++;
    }
    int bookmark = ds.getRow();
    try {
      int rowCount = ds.getRowCount();
      // Every row gets the next id in row order, so lastID 100 with three rows writes 101, 102 and
      // 103. The cursor is restored in finally, even if a write fails.
      for (int i = 0; i < rowCount; i++) {
        ds.goToRow(i);
        Long newNumber = id;
        ds.setLong(columnName, newNumber);
        id++;
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      ds.goToRow(bookmark);
    }
  }
}
