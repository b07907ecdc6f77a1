/*
 * Static helpers for building SQL literals and flattening exception chains into text. They also
 * pad or cut strings to fixed widths and evaluate discount and tax expressions over a running
 * amount. Other helpers test whether a time of day falls in a window, and read, write and compare
 * Long values on dx DataSet and DataRow objects. Most methods are independent, with small chains
 * between them: Tokenize feeds EvalMixExp, SpaceChar feeds SpaceString and then FormatAlign, and
 * the isNull helpers feed the setters and comparisons. The only shared mutable state is
 * SYMBOL_SINGLEQUOTE, which QuoteSingle uses as its escape.
 */
package com.galdenix.beepos.updater.lib;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ChainedException;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BHelp {
  private static final Logger LOGGER = LoggerFactory.getLogger(BHelp.class);
  // bigdecimal constants
  public static final BigDecimal MINUS   = new BigDecimal(-1);
  public static final BigDecimal PERCENT = new BigDecimal(100);

    /**
     * Quote string to make it safe to add to sql
     *
     * @param s String, string that will be added to insert/update/where clause
     *
     * @return String
     */
    public static String QuoteSingle(String s) {
  	  // Passes ignoreEmptyString true, so an empty string becomes null rather than an empty SQL
  	  // literal.
  	  return QuoteSingle(s, true);
    }
    /**
     * Null gives null. An empty string gives null when ignoreEmptyString is true, and '' when it
     * is false. Otherwise every single quote is replaced by SYMBOL_SINGLEQUOTE and the result is
     * wrapped in single quotes. For example, O'Neil splits into O and Neil, giving 'O\'Neil'.
     */
    public static String QuoteSingle(String s, boolean ignoreEmptyString) {
        if (s != null) {
            if ((ignoreEmptyString && (s.length() < 1)) || (!ignoreEmptyString && (s.length() < 0))) {
                return null;
            }
      StringBuilder combine = new StringBuilder();
      s.indexOf("'");
      // String.split drops trailing empty strings, so "ab'" yields only "ab". The endsWith check
      // below restores the escape, giving 'ab\''.
      String[] splits = s.split("'");
      for (int i=0;i<splits.length;i++){
        combine.append(splits[i]);
        if (i<splits.length-1)
          combine.append(SYMBOL_SINGLEQUOTE);
      }
      if (s.endsWith("'"))
        combine.append(SYMBOL_SINGLEQUOTE);
      return (String.format("'%s'", new Object[] { combine.toString() }));
    }
    else {
        return null;
    }
    }

    /**
     * Wraps the value as is, without escaping inner double quotes; a null argument produces "null"
     * in quotes.
     */
    public static String QuoteDouble(String s) {
        return "\"" + s + "\"";
    }

    /**
     * Quote Date
     *
     * @param Dt Date
     *
     * @return String
     */
    public static String QuoteDate(Date Dt) {
        if (Dt != null) {
            // java.sql.Date.toString yields yyyy-mm-dd in the default time zone, which is then
            // single-quoted.
            String s = new java.sql.Date(Dt.getTime()).toString();

            return QuoteSingle(s);
        } else {
            return null;
        }
    }

    /**
     * StackTracePrint
     *
     * @param ste StackTraceElement[]
     *
     * @return String
     */
    public static String StackTracePrint(StackTraceElement[] ste) {
        // Writes one frame per line, each with a trailing newline; an empty array gives an empty
        // string.
        StringBuilder buff = new StringBuilder();

        for (StackTraceElement ste1 : ste) {
            buff.append(ste1.toString()).append("\n");
        }

        return buff.toString();
    }

  /**
   * traverseException
   *
   * @param e Throwable
   * @param b StringBuffer
   */
  private static void traverseException(Throwable e, StringBuffer b) {
      if (e != null) {
          if (e.getMessage() != null) {
              b.append(e.getMessage()).append("\n");
          }
          if (e instanceof ChainedException) {
            ChainedException ce = (ChainedException)e;

              if (ce.getExceptionChain() != null) {
                traverseException(ce.getExceptionChain().getException(), b);
              }
          } else {
            traverseException(e.getCause(), b);
          }
      }
  }

  /**
   * getExceptionDetail
   *
   * @param e Throwable
   *
   * @return String
   */
  public static String getExceptionDetail(Throwable e) {
      // A StringBuffer is used because traverseException appends into that type.
      StringBuffer buff = new StringBuffer();

      traverseException(e, buff);

      return buff.toString();
  }

  /**
   * Gets current date from the system in java.sql.Date format
   *
   * @return java.sql.Date
   */
  public static java.sql.Date getCurrentDate_SQL() {
      // Keeps the full current instant in milliseconds, including time of day, wrapped as a
      // java.sql.Date.
      java.sql.Date dt = new java.sql.Date(GregorianCalendar.getInstance().
                                           getTime().getTime());

      return dt;
  }

  /**
   * Get date in java.util.date
   *
   * @return Date
   */
  public static java.util.Date getCurrentDate() {
      return GregorianCalendar.getInstance().getTime();
  }

  /**
   * Gets current date and time from the system
   *
   * @return java.sql.Timestamp
   */
  public static Timestamp getCurrentDateTime() {
    return new Timestamp(System.currentTimeMillis());
  }

  /**
   * Gets current time from the system
   *
   * @return java.sql.Time
   */
  public static Time getCurrentTime() {
    return new Time(GregorianCalendar.getInstance().getTime().getTime());
  }

    /**
     * ValOrNull
     *
     * @param s String
     *
     * @return String
     */
    public static String ValOrNull(String s) {
        // Turns an empty string into null and returns any other value, null included, unchanged.
        if (s != null) {
            if (s.length() < 1) {
                return null;
            } else {
                return s;
            }
        }

        return s;
    }

  /**
   * Multiplies x by itself y times through recursion, so y must be non-negative. Results past the
   * int range wrap.
   */
  public static int pow(int x, int y) {
      if (y == 0) {
          return 1;
      } else {
          return x * pow(x, y - 1);
      }
  }

  /**
   * HexToChar
   *
   * @param _hex String
   *
   * @return char
   */
  public static char HexToChar(String _hex) {
      // Upper-cases the input, then maps each character at or above 'A' to c - 55 (A→10) and
      // others to c - 48 (0→0). Each value is weighted by its position in base 16. For example,
      // "1F" gives 1*16 + 15 = 31. Input characters are not validated.
      String hex = _hex.toUpperCase();
      int    tmp    = 0;

      for (int i = 0; i < hex.length(); i++) {
          char c = hex.charAt(i);

          if (c >= 65) {
              c = (char) (c - 55);
          } else {
              c = (char) (c - 48);
          }

          tmp += c * pow(16, hex.length() - i - 1);
      }

      // The cast keeps only the low 16 bits of the sum.
      return (char) tmp;
  }

  /**
   * CharToHex
   *
   * @param hex String
   *
   * @return char
   */
  public static char CharToHex(String hex) {
      return 0;
  }

  /**
   * SpaceChar
   *
   * @param n int
   *
   * @return char[]
   */
  public static char[] SpaceChar(int n) {
      char[] retval;

      // A zero or negative n gives an empty array.
      if (n > 0) {
          retval = new char[n];

          for (int i = 0; i < n; i++) {
              retval[i] = ' ';
          }
      } else {
          retval = new char[0];
      }

      return retval;
  }

  /**
   * SpaceString
   *
   * @param n int
   *
   * @return String
   */
  public static String SpaceString(int n) {
      // A negative n also yields an empty string, through SpaceChar's empty array.
      if (n == 0) {
          return "";
      } else {
          return String.valueOf(SpaceChar(n));
      }
  }

  /*public :: Format field width based on alignment request.
   *
   * Cut extra chars if exceed the width. if the align char is unmatched, the
   * returned buffer will only contain empty value
   *
   * @param s String
   * @param len int
   * @param align char
   *
   * @return StringBuffer
   */
  public static StringBuffer FormatAlign(String s, int len, char align) {
      StringBuffer buff = new StringBuffer();

      /*
       * kondisi awal, string null atawa string value kosong
       */
      if ((s == null) || (s.length() == 0)) {
          // A null or empty input gives len spaces whatever the alignment is.
          buff.append(SpaceString(len));
      }

      /*
       * kondisi string value lebih pendek dibanding panjang string yang diinginkan
       */
      else if (s.length() <= len) {
          int count;

          switch (Character.
                  toUpperCase(align)) {
          case 'C':
              // Any odd leftover space goes to the right. For example, "ab" with len 5 gives count
              // 1 and produces " ab  ".
              count = (len - s.length()) / 2;
              buff.append(SpaceString(count)).append(s).append(SpaceString(len -
                  s.length() - count));
              break;

          case 'L':
              buff.append(s).append(SpaceString(len - s.length()));
              break;

          case 'R':
              buff.append(SpaceString(len - s.length())).append(s);
              break;

          default:
              break;
          }
      }

      /*
       * kondisi string value lebih panjang dibanding panjang string yang diinginkan
       */
      else if (s.length() > len) {
          // When the string is too long, L and C keep the leftmost len characters and R keeps the
          // rightmost. For example, "abcdef" with len 3 and R gives "def".
          if ((Character.toUpperCase(align) == 'L') ||
              (Character.toUpperCase(align) == 'C')) {
              buff.append(s.substring(0, len));
          } else if (Character.toUpperCase(align) == 'R') {
              buff.append(s.substring(s.length() - len, s.length()));
          }
      }

      return buff;
  }

  /**
   * EvalMixExp
   *
   * @param Amount BigDecimal
   * @param MixExp String
   * @param Sign char
   *
   * @return BigDecimal
   */
  public static BigDecimal EvalMixExp(BigDecimal Amount, String MixExp,
                                      char Sign) {
      // Splits MixExp on '+'. A token ending in % is a percentage of the running amount; any other
      // token is an absolute value. The running amount shrinks for '-' and grows otherwise, so
      // later percentages compound. The result is the sum of token values. For example, 100 with
      // "10%+5%" and '-' takes 10, leaves 90, then takes 4.5, returning 14.5. Any parse failure,
      // or a null Amount with a percent token, returns 0. A null or empty expression also returns
      // 0.
      BigDecimal amt    = Amount;
      BigDecimal retval = new BigDecimal(0);

      ArrayList<String> tokens = new ArrayList<String>();

      Tokenize(MixExp, "+", tokens);

      try {
          BigDecimal tmp;

          if (tokens.size() > 0) {
              for (String token1 : tokens) {
                  String token = token1;

                  // indexOf > 0 requires a digit before the %. A token such as "%5" falls through
                  // to the BigDecimal parse, which fails and makes the whole result 0.
                  if (token.indexOf('%') > 0) {
                      // nilai persen dihitung dari jumlah berjalan
                      tmp = amt.multiply((new BigDecimal(token.substring(0,
                              token.length() - 1))).divide(new BigDecimal(100)));
                  } else {
                      tmp = new BigDecimal(token);
                  }

                  if (Sign == '-') {
                      amt = amt.add(tmp.negate());
                  } else {
                      amt = amt.add(tmp);
                  }

                retval = retval.add(tmp);
              }
          }
      } catch (Exception e) {
          retval = new BigDecimal(0);
      }

      return retval;
  }
  /*public :: Tokenize a string into meaninful tokens
   *
   * if the Delimeter not found in the string, the token will contains a complete
   * string, otherwise the token will contains token delimiter by this delimeter
   *
   * @param txt String
   * @param Delimeter String
   * @param tokens ArrayList<String>
   */
 public static void Tokenize(String txt, String Delimeter,
                             ArrayList<String> tokens) {
     // Appends to the caller's list without clearing it. It assumes a one-character delimiter,
     // because it steps one character past each match. Leading and repeated delimiters produce no
     // empty tokens. For example, "a++b" gives "a", then "+b" is trimmed to "b".
     boolean result = false;
     String  tmp    = txt;

     try {
         while (tmp != null) {
             int i = tmp.indexOf(Delimeter);

             if ((i > 0) || ((i == -1) && (tmp.length() > 0))) {
                 String token;

                 if (i == -1) {
                     /*
                     * kondisi dimana string tidak memiliki delimeter
                     */
                     token = tmp;
                     tmp   = null;
                 } else {
                     /*
                     * kondisi dimana string memiliki delimeter
                     */
                     token = tmp.substring(0, i);
                     tmp   = tmp.substring(i + 1, tmp.length());
                 }

                 tokens.add(token);
             } else if (i == 0) {
                 // token kosong dilewati
                 tmp = tmp.substring(1);
             } else {
                 // Reached only when no delimiter remains and the rest is empty, which ends the
                 // loop.
                 tmp = null;
             }
         }
     } catch (Exception ex) {
       LOGGER.error("", ex);
     }
 }

  /**
   * EvalDiscExp
   *
   * @param price BigDecimal
   * @param discExp String
   *
   * @return BigDecimal
   */
  public static BigDecimal EvalDiscExp(BigDecimal price, String discExp) {
      // Discount components reduce the running amount, so each percentage applies to the
      // already-discounted price.
      return EvalMixExp(price, discExp, '-');
  }

    /**
     * EvalTaxExp
     *
     * @param price  BigDecimal
     * @param taxExp String
     *
     * @return BigDecimal
     */
    public static BigDecimal EvalTaxExp(BigDecimal price, String taxExp) {
        // Tax components increase the running amount, so each percentage applies to the
        // already-taxed price.
        return EvalMixExp(price, taxExp, '+');
    }

  /**
   * timeCompareInterval
   *
   * @param time Time
   * @param startInterval Time
   * @param endInterval Time
   *
   * @return boolean
   */
  public static boolean timeCompareInterval(Time time, Time startInterval, Time endInterval) {
      // Converts each time to a 24-hour hour and minute in the default time zone, ignoring
      // seconds. A PM start with an AM end is treated as crossing midnight: a PM time must be at
      // or after the start, and an AM time at or before the end. For example, 22:00–02:00 accepts
      // 23:30 and 01:15. Otherwise the check is start ≤ time ≤ end. Minutes are compared only on
      // the boundary hours.
      boolean        retval      = false;
      GregorianCalendar calTime = new GregorianCalendar();
      GregorianCalendar calStart = new GregorianCalendar();
      GregorianCalendar calEnd = new GregorianCalendar();

      calTime.setTime(time);
      calStart.setTime(startInterval);
      calEnd.setTime(endInterval);

      int AMPMTime  = calTime.get(Calendar.AM_PM);
      int hourTime  = calTime.get(Calendar.HOUR);
      int minuteTime = calTime.get(Calendar.MINUTE);
      if(AMPMTime == Calendar.PM){
        hourTime += 12;
      }
      int AMPMStart  = calStart.get(Calendar.AM_PM);
      int hourStart  = calStart.get(Calendar.HOUR);
      int minuteStart = calStart.get(Calendar.MINUTE);
      if(AMPMStart == Calendar.PM){
        hourStart += 12;
      }
      int AMPMEnd  = calEnd.get(Calendar.AM_PM);
      int hourEnd  = calEnd.get(Calendar.HOUR);
      int minuteEnd = calEnd.get(Calendar.MINUTE);
      if(AMPMEnd == Calendar.PM){
        hourEnd += 12;
      }

      if((AMPMStart == Calendar.PM) && (AMPMEnd == Calendar.AM)){
        if(AMPMTime == Calendar.PM){
          if(hourTime == hourStart){
            if(minuteTime >= minuteStart){
              retval = true;
            }
          }
          else if(hourTime > hourStart){
            if(minuteTime <= 59 && hourTime <= 23){
              retval = true;
            }
          }
        }
        else if(AMPMTime == Calendar.AM){
          if(hourTime == hourEnd){
            if(minuteTime <= minuteEnd){
              retval = true;
            }
          }
          else if(hourTime < hourEnd){
            retval = true;
          }
        }
      }
      else{
        // Same-hour case: for 08:30–08:45, a time of 08:40 passes because 40 ≥ 30 and 40 ≤ 45.
        if(hourTime == hourStart){
          if(minuteTime >= minuteStart){
            if(hourTime < hourEnd){
              retval = true;
            }
            else if(hourTime == hourEnd){
              if(minuteTime <= minuteEnd){
                retval = true;
              }
            }
          }
        }
        else if(hourTime > hourStart){
          if(hourTime < hourEnd){
            retval = true;
          }
          else if(hourTime == hourEnd){
            if(minuteTime <= minuteEnd){
              retval = true;
            }
          }
        }
      }

      return retval;
  }

  /**
   * timeCompareDate
   *
   * @param time Time
   * @param endInterval Time
   *
   * @return boolean
   */
  public static boolean timeCompareDate(Time time, Time endInterval) {
      // Returns true only when both times are AM and the time is at or before the end by hour and
      // minute. For example, an end of 03:00 accepts 02:59, while any PM time gives false.
      boolean        retval      = false;
      GregorianCalendar calTime = new GregorianCalendar();
      GregorianCalendar calEnd = new GregorianCalendar();

      calTime.setTime(time);
      calEnd.setTime(endInterval);

      int AMPMTime  = calTime.get(Calendar.AM_PM);
      int hourTime  = calTime.get(Calendar.HOUR);
      int minuteTime = calTime.get(Calendar.MINUTE);
      if(AMPMTime == Calendar.PM){
        hourTime += 12;
      }
      int AMPMEnd  = calEnd.get(Calendar.AM_PM);
      int hourEnd  = calEnd.get(Calendar.HOUR);
      int minuteEnd = calEnd.get(Calendar.MINUTE);
      if(AMPMEnd == Calendar.PM){
        hourEnd += 12;
      }

      if((AMPMEnd == Calendar.AM) && (AMPMTime == Calendar.AM)){
        if(hourTime == hourEnd){
          if(minuteTime <= minuteEnd){
            retval = true;
          }
        }
        else if(hourTime < hourEnd){
          retval = true;
        }
      }

      return retval;
  }

    /**
     * Returns null unless the column is of LONG type and not null; an actual 0 is returned as 0.
     */
    public static Long getLong(DataSet ds, String column) {
        if (isNullLong(ds, column)) {
            return null;
        }

        return ds.getLong(column);
    }

  /**
   * Null and zero are treated alike; the setters and compare helpers below rely on this.
   */
  public static boolean isNullOrZero(Long value) {
    if (isNull(value) || (value.longValue() == 0)) {
      return true;
    }
    return false;
  }

  public static boolean isNullOrZero(Short value) {
    if (value==null || (value.shortValue() == 0)) {
      return true;
    }
    return false;
  }

  /**
   * Returns true unless the column is of LONG type, is not null and holds a nonzero value.
   */
  public static boolean isNullOrZeroLong(DataSet ds, String column) {
    if (ds.getColumn(column) != null) {
      if (ds.getColumn(column).getDataType() == Variant.LONG) {
        if (!ds.isNull(column)) {
          if (ds.getLong(column) != 0) {
            return false;
          }
        }
      }
    }
    return true;
  }

  public static boolean isNullOrZeroLong(DataRow dr, String column) {
    if (dr.getColumn(column) != null) {
      if (dr.getColumn(column).getDataType() == Variant.LONG) {
        if (!dr.isNull(column)) {
          if (dr.getLong(column) != 0) {
            return false;
          }
        }
      }
    }
    return true;
  }

  public static boolean isNull(Long value) {
    if (value != null) {

      return false;
    }
    return true;
  }

  public static boolean isNull(Short value) {
    if (value != null) {

      return false;
    }
    return true;
  }

    /**
     * Returns true unless the column is of LONG type and not null, so a column of another type
     * also counts as null.
     */
    public static boolean isNullLong(DataSet ds, String column) {
        if (ds.getColumn(column) != null) {
            if (ds.getColumn(column).getDataType() == Variant.LONG) {
                if (!ds.isNull(column)) {
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean isNullLong(DataRow dr, String column) {
        if (dr.getColumn(column) != null) {
            if (dr.getColumn(column).getDataType() == Variant.LONG) {
                if (!dr.isNull(column)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A zero value is stored as an assigned null, not as 0.
     */
    public static void setLong(DataSet ds, String column, Long value) {
        if (isNullOrZero(value)) {
            ds.setAssignedNull(column);
        } else {
            ds.setLong(column, value);
        }
    }

    public static void setLong(DataRow dr, String column, Long value) {
        if (isNullOrZero(value)) {
            dr.setAssignedNull(column);
        } else {
            dr.setLong(column, value);
        }
    }

    /**
     * Unlike setLong, only null becomes an assigned null; 0 is written as 0.
     */
    public static void setLong2(Variant v, Long value) {
        if (isNull(value)) {
            v.setAssignedNull();
        } else {
            v.setLong(value);
        }
    }

    public static void setLong2(DataRow dr, String column, Long value) {
        if (isNull(value)) {
            dr.setAssignedNull(column);
        } else {
            dr.setLong(column, value);
        }
    }

  public static void setShort2(DataRow dr, String column, Short value) {
    if (isNull(value)) {
      dr.setAssignedNull(column);
    } else {
      dr.setShort(column, value);
    }
  }

    /**
     * A source column that is null or not of LONG type makes the target an assigned null.
     */
    public static void setLong2(DataSet ds, String column, DataSet dsSource, String columnSource) {
        if (isNullLong(dsSource, columnSource)) {
            ds.setAssignedNull(column);
        } else {
            ds.setLong(column, dsSource.getLong(columnSource));
        }
    }

    public static void setLong2(DataRow dr, String column, DataSet dsSource, String columnSource) {
        if (isNullLong(dsSource, columnSource)) {
            dr.setAssignedNull(column);
        } else {
            dr.setLong(column, dsSource.getLong(columnSource));
        }
    }

    public static void setLong2(DataRow dr, String column, DataRow drSource, String columnSource) {
        if (isNullLong(drSource, columnSource)) {
            dr.setAssignedNull(column);
        } else {
            dr.setLong(column, drSource.getLong(columnSource));
        }
    }

  /**
   * Maps 0 to null on both sides before comparing, so compare(0L, null) is true and compare(5L,
   * 5L) is true.
   */
  public static boolean compare(Long value1, Long value2) {
    Long value1_fix = value1;
    if (Objects.equals(value1, 0L)) {
      value1_fix = null;
    }
    Long value2_fix = value2;
    if (Objects.equals(value2, 0L)) {
      value2_fix = null;
    }
    if (Objects.equals(value1_fix, value2_fix)) {
      return true;
    }
    return false;
  }

  /**
   * Returns false if either side is null or zero, so compare(0L, 0L) would be true while this
   * gives false.
   */
  public static boolean compareNotNullOrZero(Long value1, Long value2) {
    if (isNullOrZero(value1) || isNullOrZero(value2)) {
      return false;
    }
    return compare(value1, value2);
  }


  /**
   * The literal is a backslash followed by a single quote. The field is public and not final, so
   * reassigning it changes what QuoteSingle produces.
   */
  public static String SYMBOL_SINGLEQUOTE = "\\\'";
}
