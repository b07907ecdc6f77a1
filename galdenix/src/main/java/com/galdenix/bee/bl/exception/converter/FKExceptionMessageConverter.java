/*
 * Recognises a database foreign-key violation on insert or update and rewrites it as a localized
 * message naming the referencing table, the referenced table and the missing key. Table names are
 * cut out of the text between fixed markers and given a description from TableNameConstants when
 * one differs from the raw name. CONVERT is set true only when both table names are found;
 * otherwise the base-class defaults with the original text remain.
 */
package com.galdenix.bee.bl.exception.converter;

import com.galdenix.beepos.bl.util.TableNameConstants;

import java.util.Map;

public class FKExceptionMessageConverter extends ErrorMessageConverter {
    
    @Override
    public void convert(String exdetail, Class clazz) {
        
        super.convert(exdetail, clazz);
        
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        if (exdetail.indexOf("ERROR: insert or update on table") >= 0) {
            if(exdetail.indexOf("violates foreign key constraint") >= 0){
                
                String prefix = "ERROR: insert or update on table \"";
                String sufix = "\" violates foreign key constraint";
                String table = null;
                if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                    // Example: from 'ERROR: insert or update on table "sale" violates foreign key
                    // constraint ...' the text between the opening quote and the suffix gives
                    // table = sale.
                    table = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(), exdetail.indexOf(sufix));
                }

                String table_desc = table;
                if(table != null){
                    table_desc = TableNameConstants.tableNameDesc(table);
                        if(!table.equals(table_desc)){
                        // A name with its own description becomes e.g. 'sale (description)'; a
                        // name without one stays bare.
                        table_desc = table + " ("+table_desc+")";
                    }
                }

                prefix = "is not present in table \"";
                sufix = "\".";
                String table2 = null;
                if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                    table2 = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(), exdetail.indexOf(sufix));
                }

                String table2_desc = table2;
                if(table2 != null){
                    table2_desc = TableNameConstants.tableNameDesc(table2);
                        if(!table2.equals(table2_desc)){
                        table2_desc = table2 + " ("+table2_desc+")";
                    }
                }

                if (table != null && table2 != null) {
                    
                    String key1 = "ex.save.table";
                    String key2 = "ex.save.idnotfound";
                    
                    prefix = "Detail: Key ";
                    sufix = " is not present in table";
                    String id = "";
                    if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                        // For 'Detail: Key (item_id)=(5) is not present in table "item".' id
                        // becomes '(item_id)=(5)', parentheses included; it stays empty if either
                        // marker is missing.
                        id = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(), exdetail.indexOf(sufix));
                    }

                    // ex.save.idnotfound gets the raw referenced table name, the key and the
                    // described name, in that order.
                    resultMessage = String.format(getResourcesBL(null, key1), table_desc) + ", " 
                            + String.format(getResourcesBL(null, key2), table2, id, table2_desc);

                    convert = true;
                    
                }
            }
        }
        
        Map<String, Object> map = getMap();
        map.put(ErrorMessageConverterConstant.ERRORCODE, errorCode);
        map.put(ErrorMessageConverterConstant.RESULTMESSAGE, resultMessage);
        // CRYPTIC stays true even for a converted message, since nothing here changes it.
        map.put(ErrorMessageConverterConstant.CRYPTIC, cryptic);
        map.put(ErrorMessageConverterConstant.LINK, link);
        map.put(ErrorMessageConverterConstant.GUIDE, guide);
        map.put(ErrorMessageConverterConstant.CONVERT, convert);
        
    }
    
}
