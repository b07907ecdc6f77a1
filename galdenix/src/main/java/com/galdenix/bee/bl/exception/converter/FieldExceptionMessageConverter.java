/*
 * Recognises two kinds of column error in a save failure and replaces the text with a localized
 * message: a value longer than its column allows, and a null in a not-null column. The not-null
 * case counts as converted only when both the column and the table name are cut out of the text.
 * Any other text keeps the base-class defaults, which lets the chain move on.
 */
package com.galdenix.bee.bl.exception.converter;

import com.galdenix.beepos.bl.util.TableNameConstants;

import java.util.Map;

public class FieldExceptionMessageConverter extends ErrorMessageConverter{
    
    @Override
    public void convert(String exdetail, Class clazz) {
        
        super.convert(exdetail, clazz);
        
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        // Both phrases must appear, in either order.
        if(exdetail.indexOf("Values for the") >= 0 && exdetail.indexOf("column cannot be longer than") >= 0){
            String key = "ex.save.valuetoolong";
            // The too-long message takes no arguments, so it does not name the column or the
            // table.
            resultMessage = String.format(getResourcesBL(null, key));
            convert = true;
        }else  if(exdetail.indexOf("ERROR: null value in column") >= 0){
            if(exdetail.indexOf("violates not-null constraint") >= 0){
                
                String prefix = "ERROR: null value in column \"";
                String sufix = "\" of relation";
                String column = null;
                if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                    // Example: 'ERROR: null value in column "qty" of relation "sale_item" violates
                    // not-null constraint' gives column = qty here and table = sale_item below.
                    column = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(),exdetail.indexOf(sufix));
                }
                
                prefix = " of relation \"";
                sufix = "\" violates not-null constraint";
                String table = null;
                if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                    table = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(), exdetail.indexOf(sufix));
                }

                String table_desc = table;
                if(table != null){
                    table_desc = TableNameConstants.tableNameDesc(table);
                        if(!table.equals(table_desc)){
                        table_desc = table + " ("+table_desc+")";
                    }
                }
                
                if (table != null && column != null) {
                    
                    String key1 = "ex.save.table";
                    String key2 = "ex.save.nullnotallowed";
                    
                    // Gives '<table message>, <null message>', with the described table in the
                    // first part and the bare column name in the second.
                    resultMessage = String.format(getResourcesBL(null, key1), table_desc) + ", " 
                            + String.format(getResourcesBL(null, key2), column);
                    
                    convert = true;
                    
                }
                
            }
        }
        
        Map<String, Object> map = getMap();
        map.put(ErrorMessageConverterConstant.ERRORCODE, errorCode);
        map.put(ErrorMessageConverterConstant.RESULTMESSAGE, resultMessage);
        map.put(ErrorMessageConverterConstant.CRYPTIC, cryptic);
        map.put(ErrorMessageConverterConstant.LINK, link);
        map.put(ErrorMessageConverterConstant.GUIDE, guide);
        map.put(ErrorMessageConverterConstant.CONVERT, convert);
        
    }
    
}
