/*
 * Static helpers for business-layer datasets and numbers. The renumbering helpers rewrite line
 * numbers or IDs row by row and move the cursor back afterwards. renumberDnoRelation also carries
 * each detail-number change into related datasets that share the same ID. The scaling helpers
 * round BigDecimals, by default to the registry ROUND setting with HALF_UP. eval computes a string
 * of numbers joined by + - * /: validateFormatEval checks it, evalMultiplyOrDivision folds every *
 * and /, evalPlusOrMinus folds + and -, and the result is parsed as a BigDecimal.
 */
package com.galdenix.beepos.bl;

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

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BLUtil {
  private final static  Logger LOGGER = LoggerFactory.getLogger(BLUtil.class);
  public static final int FOUR_SCALE = 4;
  /**
   * Uses 19 significant digits with HALF_UP for every multiply and divide in the evaluator, so 1/3
   * yields 0.3333333333333333333.
   */
  public static final MathContext MC_FOUR = new MathContext(19, RoundingMode.HALF_UP);
  /**
   * Built once when the class loads: the symbol of the company's currency, followed by a grouped
   * pattern with up to four decimals.
   */
  public static final String DISPLAY_MASK = String.format("%s ###,##0.####", Crc.getInstance().getSymbol(Cmp.getInstance().getCrcID()));

  /**
   * Runs only when the registry flag RENUM_DETAIL is true; otherwise the dataset is left as it is.
   * Rows get 1, 2, 3 and so on in their current order. When a listener is given, it receives each
   * old and new number.
   */
  public static void renumberDetail(BTrans bTrans, String columnName, int detailIndex, RenumberingListener listener) throws Exception {
    DataSet ds = bTrans.getDataSetDetail(detailIndex);
    if (Reg.getInstance().getValueBooleanDefaultFalse("RENUM_DETAIL")) {
      int bookmark = ds.getRow();
      // Events and the bypass flag are switched off so the setShort writes below do not fire the
      // transaction's own handlers. The finally block restores them and the cursor even when a
      // write fails.
      bTrans.enableDataSetEvents(false);
      bTrans.setBypass(true);
      try {
        for (int i = 0; i < ds.getRowCount(); i++) {
          ds.goToRow(i);
          short oldNumber = ds.getShort(columnName);
          short newNumber = (short) (i + 1);
          ds.setShort(columnName, newNumber);
          if (null != listener) {
            listener.updated(oldNumber, newNumber);
          }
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
   * Uses the first detail dataset and no listener.
   */
  public static void renumberDetail(BTrans bTrans, String columnName) throws Exception {
    renumberDetail(bTrans, columnName, 0);
  }

  /**
   * Each column's preferred ordinal becomes its position in the array. A null array is ignored.
   */
  public static void setDataPreferredOrdinal(Column[] orderedCols) {
    if (orderedCols == null) {
      return;
    }
    int length = orderedCols.length;

    for (int i = 0; i < length; i++) {
      orderedCols[i].setPreferredOrdinal(i);
    }
  }

  /**
   * Every BIGDECIMAL column gets the scale FOUR_SCALE; columns of other types are left alone.
   */
  public static void setBigDecimalScale(Column[] cols, int scale) {
    for (Column col : cols) {
      if (col.getDataType() == Variant.BIGDECIMAL) {
        col.setScale(FOUR_SCALE);
      }
    }
  }

  public static void setBigDecimalScale(Column[] cols) {
    setBigDecimalScale(cols, Reg.getInstance().getValueInt("ROUND"));
  }

  /**
   * Same as the array version, over the map's values. Each value must be a Column or the cast
   * fails.
   */
  public static void setBigDecimalScale(HashMap cols, int scale) {
    for (Iterator iterator = cols.values().iterator(); iterator.hasNext();) {
      Column col = (Column) iterator.next();
      if (col.getDataType() == Variant.BIGDECIMAL) {
        col.setScale(FOUR_SCALE);
      }
    }
  }

  public static void setBigDecimalScale(HashMap cols) {
    setBigDecimalScale(cols, Reg.getInstance().getValueInt("ROUND"));
  }

  /**
   * Returns a new BigDecimal rounded to the given scale with a legacy int rounding mode.
   */
  public static BigDecimal setScalingTax(BigDecimal value, int scale, int roundMode) {
    return value.setScale(scale, roundMode);
  }

  /**
   * Defaults to the registry ROUND setting and HALF_UP; with ROUND 2, 1.005 becomes 1.01.
   */
  public static BigDecimal setScalingTax(BigDecimal value) {
    return setScalingTax(value, Reg.getInstance().getValueInt("ROUND"), BigDecimal.ROUND_HALF_UP);
  }

  public static BigDecimal setScalingBaseTax(BigDecimal value, int scale, int roundMode) {
    return value.setScale(scale, roundMode);
  }

  public static BigDecimal setScalingBaseTax(BigDecimal value) {
    return setScalingTax(value, Reg.getInstance().getValueInt("ROUND"), BigDecimal.ROUND_HALF_UP);
  }

  public static BigDecimal setScaling(BigDecimal bigDec, int scale, int roundMode) {
    return bigDec.setScale(scale, roundMode);
  }

  /**
   * Uses the same defaults as setScalingTax.
   */
  public static BigDecimal setScaling(BigDecimal bigDec) {
    return setScaling(bigDec, Reg.getInstance().getValueInt("ROUND"), BigDecimal.ROUND_HALF_UP);
  }

  /**
   * Matches "qty" anywhere in the column name, ignoring case. A null column gives false.
   */
  private static boolean isQty(Column column) {
    if (null == column) {
      return false;
    }
    return column.getColumnName().toLowerCase().contains("qty");
  }
  
  public static void renumberID(DataSet ds, String columnName, String tableName) throws Exception {
    renumberID(ds, columnName, tableName, null);
  }
  
  /**
   * A null or zero lastID starts from the next ID that QueryUtil gives for the table. Otherwise
   * numbering continues after lastID, so lastID 10 over three rows writes 11, 12 and 13. The
   * cursor is restored in the finally block.
   */
  public static void renumberID(DataSet ds, String columnName, String tableName, Long lastID) throws Exception {
    Long id = lastID;
    if (BHelp.isNullOrZero(id)) {
      id = QueryUtil.getNextID(tableName);
    } else {
      id++;
    }
    
    int bookmark = ds.getRow();
    try {
      int rowCount = ds.getRowCount();
      for (int i = 0; i < rowCount; i++) {
        ds.goToRow(i);
        ds.setLong(columnName, id);
        id++;
      }
    } catch (Exception ex) {
      throw ex;
    } finally {
      ds.goToRow(bookmark);
    }
  }
  
  /**
   * Marks the detail table and every related table as bypassed. Each related table's DataSet is
   * stored under the same dno column key, the DataSet version is run, and then bypass is cleared
   * on all of them.
   */
  public static void renumberDnoRelation(Long id, String columnId, String columnDno, BTable bDetail, List<Map<String, BTable>> listBTable) {
    // set Bypass observer BTable Detail
    bDetail.setBypass(true);
    DataSet dsDetail = bDetail.getDataSet();
    
    // convert map<String, BTable)
    // to List<Map<String, Dataset>>
    List<Map<String, DataSet>> listDataSet = new ArrayList<>();
    for (Map<String, BTable> map : listBTable) {
      Map<String, DataSet> mapDs = new HashMap<>();
      for (Map.Entry<String, BTable> entry : map.entrySet()) {
        String columnDnoDs = entry.getKey();
        BTable bTable = entry.getValue();
        // set Bypass observer BTable
        bTable.setBypass(true);
        DataSet ds = bTable.getDataSet();
        mapDs.put(columnDnoDs, ds);
      }
      listDataSet.add(mapDs);
    }
    
    renumberDnoRelation(id, columnId, columnDno, dsDetail, listDataSet);
    
    // set Bypass observer BTable Detail
    bDetail.setBypass(false);
    // set Bypass observer BTable
    for (Map<String, BTable> map : listBTable) {
      for (Map.Entry<String, BTable> entry : map.entrySet()) {
        BTable bTable = entry.getValue();
        bTable.setBypass(false);
      }
    }
  }
  
  /**
   * Walks the detail rows whose columnId equals id, in located order. Each old number not seen
   * before gets the next new number, starting at 1; a row whose old number was already seen is not
   * changed. Every old-to-new pair is then applied to each related DataSet, on rows with the same
   * id.
   */
  public static void renumberDnoRelation(Long id, String columnId, String columnDno, DataSet dsDetail, List<Map<String, DataSet>> listDataSet) {
    int row = dsDetail.getRow();
    ArrayList<Object[]> listDnoChange = new ArrayList<Object[]>();
    
    List<Short> listDno = new ArrayList<>();
    
    // The lookup row matches only columnId, so locate FIRST and NEXT visit every detail row with
    // this id.
    DataRow locateDetail = new DataRow(dsDetail, columnId);
    BHelp.setLong2(locateDetail, columnId, id);
    Short dno_New = 1;
    if (dsDetail.locate(locateDetail, Locate.FIRST)) {
      Short dno_Old = dsDetail.getShort(columnDno);
      listDno.add(dno_Old);
      dsDetail.setShort(columnDno, dno_New);
      listDnoChange.add(new Object[] {dno_Old, dno_New});
      dno_New++;
      while(dsDetail.locate(locateDetail, Locate.NEXT)) {
        dno_Old = dsDetail.getShort(columnDno);
        if (!listDno.contains(dno_Old)) {
          listDno.add(dno_Old);
          dsDetail.setShort(columnDno, dno_New);
          listDnoChange.add(new Object[] {dno_Old, dno_New});
          dno_New++;
        }
      }
    }
    
    // Holds the rows already rewritten in the current DataSet and is cleared for each DataSet.
    // Without it, the pairs 3→1 then 1→2 would move a row from 3 to 1 and then on to 2.
    List<Integer> listRowUpdate = new ArrayList<>();
    for (Map<String, DataSet> map : listDataSet) {
      for (Map.Entry<String, DataSet> entry : map.entrySet()) {
        String columnDnoDs = entry.getKey();
        DataSet ds = entry.getValue();
        listRowUpdate.clear();
        for (Object[] o : listDnoChange) {
          Short oldValue = Short.valueOf(o[0].toString());
          Short newValue = Short.valueOf(o[1].toString());

          // Matches both the id and the old number in the related DataSet's own dno column.
          DataRow lookupRow = new DataRow(ds, new String[] {columnId, columnDnoDs});
          lookupRow.setShort(columnDnoDs, oldValue);
          BHelp.setLong2(lookupRow, columnId, id);
          if (ds.locate(lookupRow, Locate.FIRST)) {
            // update DNO old
            int rowDs = ds.getRow();
            if (!listRowUpdate.contains(rowDs)) {
              listRowUpdate.add(rowDs);
              ds.setShort(columnDnoDs, newValue);
            }

            while (ds.locate(lookupRow, Locate.NEXT)) {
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
    // Only the detail cursor is restored; the related DataSets stay where their last locate left
    // them.
    dsDetail.goToRow(row);
  }
 
  /**
   * ROUND values 0 to 4 select that many optional decimals, so ROUND 2 gives "#,##0.##". Any other
   * value falls back to no decimals.
   */
  public static String getFormatRound() {
    String result = null;
    int round = Reg.getInstance().getValueInt("ROUND");
    switch (round) {
      case 0:
        result = "#,##0"; break;
      case 1:
        result = "#,##0.#"; break;
      case 2:
        result = "#,##0.##"; break;
      case 3:
        result = "#,##0.###"; break;
      case 4:
        result = "#,##0.####"; break;
      default:
        result = "#,##0"; break;
    }
    return result;
  }
  
  /**
   * Never throws: invalid input or any error gives BigDecimal.ZERO, and the exception is printed.
   */
  public static BigDecimal eval(final String value) {
    try {
      return eval(value, true);
    } catch (Exception ex) {
      Exceptions.printStackTrace(ex);
    }
    return BigDecimal.ZERO;
  }
  
  /**
   * Input that fails the format check gives ZERO without an exception. Errors during evaluation,
   * such as division by zero, are rethrown only when returnDefaultOnError is false. For "2+3*4",
   * the multiply pass gives "2+12" and the plus pass gives "14".
   */
  public static BigDecimal eval(final String value, boolean returnDefaultOnError) throws Exception {
    try {
      boolean validateFormat = validateFormatEval(value);
      if (validateFormat) {
        String valueTmp = evalMultiplyOrDivision(value);
        String valueFinal = evalPlusOrMinus(valueTmp);
        return new BigDecimal(valueFinal);
      }
    } catch (Exception ex) {
      if (!returnDefaultOnError) {
        throw ex;
      }
      Exceptions.printStackTrace(ex);
    }

    return BigDecimal.ZERO;
  }
  
  /**
   * Only digits, the '.' separator and + - * / pass. Spaces, commas and parentheses make an
   * expression invalid.
   */
  public static boolean isNumericOrArithmeticOperator(
      final char c) {
    final char decimalSeparator = '.';
    boolean b = true;
    if (((c < '0') || (c > '9'))
        && (c != decimalSeparator) && (c != '+') && (c != '-') && (c != '*') && (c != '/')) {
      b = false;
    }
    return b;
  }
  
  /**
   * The first character must be a digit or '-', and every operator must close a number that
   * BigDecimal can parse. The expression may not end in an operator, and the last number must
   * parse. A '-' right after + * or / with no digits yet starts a negative operand, so "3*-2"
   * passes while "3--2" and "5+" fail.
   */
  public static boolean validateFormatEval(final String value) {
    boolean result = true;
    if (value == null || value.length() <= 0) {
      result = false;
    }
    if (result) {
      String tmp = "";
      char operator = '\0';
      for (int i = 0; i < value.length(); i++) {
        char value_i = value.charAt(i);
        if (!isNumericOrArithmeticOperator(value_i)) {
          result = false;
        }
        if (result) {
          if (i == 0) {
            if ((value_i >= '0' && value_i <= '9') || value_i == '-') {
              tmp += value_i;
            } else {
              result = false;
            }
          } else {
            if (value_i == '+' || value_i == '-' || value_i == '*' || value_i == '/') {
              try {
                if (operator != '\0' && operator != '-' && value_i == '-'
                    && (tmp == null|| tmp.length() <= 0)) {
                  tmp += value_i;
                } else {
                  // Parsing the collected operand is the check itself: an empty or malformed one
                  // throws and the catch below marks the input invalid.
                  new BigDecimal(tmp);
                  if (i == value.length() - 1) {
                    result = false;
                  }
                  tmp = "";
                  operator = value_i;
                }
              } catch (Exception ex) {
                result = false;
              }
            } else {
              tmp += value_i;
            }
          }
        }
        
        if (result && (i == value.length() - 1)) {
          try {
            new BigDecimal(tmp);
            tmp = "";
          } catch (Exception ex) {
            result = false;
          }
        }
          
        if (!result) {
          return result;
        }
      }
      

    }
    return result;
  }
 
  /**
   * Folds from left to right: tmp1 holds the running total and tmp2 the current operand, and a new
   * + or - folds them once both are filled. "10-3+2" becomes 7 at the '+' and 9 at the end. A
   * leading '-', or a '-' right after an operator, is taken as a sign. Input with no + or - is
   * returned unchanged.
   */
  private static String evalPlusOrMinus(String value) {
    String result = value;
    if (value != null && value.length() > 0 && (value.contains("+") || value.contains("-"))) {
      String tmp1 = "";
      String tmp2 = "";
      char operator = '\0';
      for (int i = 0; i < value.length(); i++) {
        char value_i = value.charAt(i);
        if ((value_i == '+' || value_i == '-') && tmp1 != null && tmp1.length() > 0 
            && tmp2 != null && tmp2.length() > 0 && (operator == '+' || operator == '-')) {
          BigDecimal val1 = new BigDecimal(tmp1);
          BigDecimal val2 = new BigDecimal(tmp2);
          
          BigDecimal total = null;
          if (operator == '+') {
            total = val1.add(val2);
          } else if (operator == '-') {
            total = val1.subtract(val2);
          } 
          tmp1 = total.toString();
          tmp2 = "";
          operator = '\0';
        }
        
        if (value_i == '+' || value_i == '-') {
          if (i == 0 && value_i == '-' && (tmp1 == null || tmp1.length() <= 0)) {
            tmp1 += value_i;
          } else if (operator != '\0' && value_i == '-'
              && (tmp2 == null || tmp2.length() <= 0)) {
            tmp2 += value_i; 
          } else {
            operator = value_i;
          }
        } else {
          if (operator == '\0') {
            tmp1 += value_i;
          } else {
            tmp2 += value_i;
          }
        }
      }
      
      if (tmp1 != null && tmp1.length() > 0 
          && tmp2 != null && tmp2.length() > 0 && (operator == '+' || operator == '-')) {
        BigDecimal val1 = new BigDecimal(tmp1);
        BigDecimal val2 = new BigDecimal(tmp2);
        BigDecimal total = null;
        if (operator == '+') {
          total = val1.add(val2);
        } else if (operator == '-') {
          total = val1.subtract(val2);
        }
        tmp1 = total.toString();
        tmp2 = "";
      }
      
      result = tmp1;
    }
    return result;
  }
  
  /**
   * Each pass evaluates only the first * or / whose right operand is ended by another operator or
   * by the end of the string. The rest is copied as it is, and the method calls itself again while
   * any * or / remains. "2*3*4" becomes "6*4" and then "24", and + and - segments pass through
   * untouched.
   */
  private static String evalMultiplyOrDivision(String value) {
    String result = value;
    if (value != null && value.length() > 0 && (value.contains("*") || value.contains("/"))) {
      String valueTmp = "";
      String tmp1 = "";
      String tmp2 = "";
      char operatorPlusOrMinus = '\0';
      char operatorMultiplyOrDivision = '\0';
      boolean isOperatorMultiplyOrDivision = false;
      boolean isOperate = false;
      for (int i = 0; i < value.length(); i++) {
        char value_i = value.charAt(i);
           
        if (!isOperate) {
          if ((value_i == '+' || value_i == '-' || value_i == '*' || value_i == '/') 
              && tmp1 != null && tmp1.length() > 0 
              && tmp2 != null && tmp2.length() > 0 && (operatorMultiplyOrDivision == '*' || operatorMultiplyOrDivision == '/')) {
            BigDecimal val1 = new BigDecimal(tmp1);
            BigDecimal val2 = new BigDecimal(tmp2);

            BigDecimal total = null;
            if (operatorMultiplyOrDivision == '*') {
              total = val1.multiply(val2, MC_FOUR);
            } else if (operatorMultiplyOrDivision == '/') {
              total = val1.divide(val2, MC_FOUR);
            }
            // toPlainString keeps the result free of exponent notation; an 'E' or its sign would
            // otherwise be read as operand text or as an operator by the character scans.
            valueTmp += total.toPlainString() + value_i;
            isOperate = true;
            tmp1 = "";
            tmp2 = "";
            operatorMultiplyOrDivision = '\0';
            operatorPlusOrMinus = '\0';
          }

          if (!isOperate) {
            if (value_i == '+' || value_i == '-') {
              if (i == 0 && value_i == '-' && (tmp1 == null || tmp1.length() <= 0)) {
                tmp1 += value_i;
              } else if (operatorPlusOrMinus != '\0' && value_i == '-'
                  && (tmp1 == null || tmp1.length() <= 0)) {
                tmp1 += value_i; 
              } else if (operatorMultiplyOrDivision != '\0' && value_i == '-'
                  && (tmp2 == null || tmp2.length() <= 0)) {
                tmp2 += value_i; 
              } else {
                // A + or - that is not a sign ends a plain operand: the operand and operator are
                // copied to the output, and the operand buffers start empty again.
                valueTmp += tmp1 + value_i;
                tmp1 = "";
                tmp2 = "";
                operatorPlusOrMinus = value_i;
                isOperatorMultiplyOrDivision = false;
              }
            } else if (value_i == '*' || value_i == '/') {
              operatorMultiplyOrDivision = value_i;
              tmp2 = "";
              isOperatorMultiplyOrDivision = true;
            } else {
              if (!isOperatorMultiplyOrDivision) {
                tmp1 += value_i;
              } else if (isOperatorMultiplyOrDivision) {
                tmp2 += value_i;
              }
            }
          }         
        } else {
          // After the fold, the remaining characters are copied unchanged for the next pass to
          // handle.
          valueTmp += value_i;
        }
      }
      
      // Folds a product or quotient whose right operand runs to the end of the string.
      if (!isOperate && tmp1 != null && tmp1.length() > 0 
              && tmp2 != null && tmp2.length() > 0 && (operatorMultiplyOrDivision == '*' || operatorMultiplyOrDivision == '/')) {
        BigDecimal val1 = new BigDecimal(tmp1);
        BigDecimal val2 = new BigDecimal(tmp2);
        BigDecimal total = null;
        if (operatorMultiplyOrDivision == '*') {
          total = val1.multiply(val2, MC_FOUR);
        } else if (operatorMultiplyOrDivision == '/') {
          total = val1.divide(val2, MC_FOUR);
        }
        valueTmp += total.toPlainString();
      }

      result = valueTmp;
      if (result.contains("*") || result.contains("/")) {
        result = evalMultiplyOrDivision(result);
      }
    }
    return result;
  }
  
}
