/*
 * Recognises duplicate-key errors and rewrites them as a localized message naming the table, the
 * duplicated field and the key value. Only two constraint names are known, both on Item. A
 * duplicate on any other constraint keeps the original text and leaves CONVERT false, so the next
 * link gets it.
 */
package com.galdenix.bee.bl.exception.converter;

import com.galdenix.beepos.bl.util.TableNameConstants;

import java.util.Map;

public class PKExceptionMessageConverter extends ErrorMessageConverter{
    
    @Override
    public void convert(String exdetail, Class clazz) {
        
        super.convert(exdetail, clazz);
        
        String resultMessage = exdetail;
        String errorCode = null;
        boolean cryptic = true;
        String link = null;
        String guide = null;
        boolean convert = false;
        
        if(exdetail.indexOf("ERROR: duplicate key value violates unique constraint") >= 0){
            
            String table = null;
            String duplicate = null;
            // The constraint name picks the field label: the primary key means a duplicate ID, and
            // the code index means a duplicate Kode.
            if(exdetail.indexOf("\"item_pk\"") >= 0){
                table = "Item";
                duplicate = "ID";
            }else if(exdetail.indexOf("\"item_code_idx\"") >= 0){
                table = "Item";
                duplicate = "Kode";
            }
            
            if (table != null) {
                
                String table_desc = table;
                if(table != null){
                    // The literal "Item" is looked up as it stands, so its description depends on
                    // how TableNameConstants treats that spelling.
                    table_desc = TableNameConstants.tableNameDesc(table);
                    if(!table.equals(table_desc)){
                        table_desc = table + " ("+table_desc+")";
                    }
                }
                
                String key1 = "ex.save.table";
                String key2 = "ex.save.duplicate";
                String prefix = "Detail: Key ";
                String sufix = " already exists.";
                String key = "";
                if(exdetail.contains(prefix) && exdetail.contains(sufix)){
                    // For 'Detail: Key (code)=(A1) already exists.' key becomes '(code)=(A1)';
                    // without both markers it stays empty.
                    key = exdetail.substring(exdetail.indexOf(prefix)+prefix.length(), exdetail.indexOf(sufix));
                }
                
                // ex.save.duplicate gets the field label, the bare table name and the key, in that
                // order.
                resultMessage = String.format(getResourcesBL(null, key1), table_desc) + ", "
                        + String.format(getResourcesBL(null, key2), duplicate, table, key);
                
                convert = true;
                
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
