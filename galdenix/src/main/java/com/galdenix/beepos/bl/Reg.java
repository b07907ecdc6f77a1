/*
 * Reads and writes the reg settings table, one row per code grouped by modul_code, as one shared
 * instance that getInstance creates, loads and registers with InstanceMgr. The getValue methods
 * look a code up through find and turn its value text into the wanted type. Each has its own
 * fallback for a missing code or text that does not parse. saveChanges routes save failures
 * through PKExceptionFactory, validate_data requires a code, and getRegIDList lists codes by
 * prefix.
 */
package com.galdenix.beepos.bl;

import com.borland.dx.dataset.Variant;
import com.galdenix.bee.bl.InstanceObserver;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.exception.PKExceptionFactory;
import com.galdenix.bee.conf.InstanceMgr;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.JBSQL;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Reg extends BTable implements InstanceObserver, ResourceGetter, Locatable {
    private final static Logger LOGGER = LoggerFactory.getLogger(Reg.class);

    
    private static Reg singleton = null;
    private final LocaleInstance l = LocaleInstance.getInstance();
    
    private void initBTable() {
        Column[] cols = new Column[] {
            new Column("modul_code", getResourcesBL("col.modul_code"), Variant.STRING),
            new Column("code", getResourcesBL("col.code"), Variant.STRING),
            new Column("name", getResourcesBL("col.name"), Variant.STRING),
            new Column("value", getResourcesBL("col.value"), Variant.STRING),
            new Column("isvisible", getResourcesBL("col.isvisible"), Variant.BOOLEAN),
            new Column("valeditor", getResourcesBL("col.valeditor"), Variant.STRING),
            new Column("type", getResourcesBL("col.type"), Variant.STRING),
            new Column("note", getResourcesBL("col.note"), Variant.STRING),
            new Column("index", getResourcesBL("col.index"), Variant.INT),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP)
        };
        
        cols = addAdditionalColumn(cols);
        
        setOrderBy("modul_code,code");
        
        JBSQL.ColumnsToHashMap(cols);
        
        // Widths, editability and visibility are set by array position, so they depend on the
        // column order that addAdditionalColumn leaves. With that order, modul_code and code are
        // read-only, and isvisible and valeditor are hidden.
        cols[0].setEditable(false);
        cols[0].setWidth(5);
        cols[1].setEditable(false);
        cols[1].setWidth(13);
        cols[2].setWidth(30);
        cols[3].setWidth(10);
        cols[4].setVisible(0);
        cols[5].setVisible(0);
        
        createDataSet(cols);
        dataset.open();
    }
    
    public Reg() {
        super(BDM.getDefault(), "reg", "code", "");
        initBTable();
    }
    
    /**
     * Only the first instance offered is stored. While one is held, getInstance returns it as it
     * is, without calling Load or registering it with InstanceMgr.
     */
    public static void setSingleton(Reg reg) {
        if (singleton == null) {
            singleton = reg;
        }
    }
    
    public static synchronized Reg getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Reg.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
            InstanceMgr.getInstance().addObserver(singleton);
        }
        return singleton;
    }
    
    public String getValueString(String code) {
        return getValueString(code, null);
    }
    
    /**
     * defaultValue is returned only when find yields null; any non-null value, even an empty one,
     * comes back unchanged.
     */
    public String getValueString(String code, String defaultValue) {
        String retval = find("code", code, "value");
        if (retval != null) {
           return retval; 
        } else {
           return defaultValue; 
        }
    }
    
    public BigDecimal getValueBigDecimal(String code) {
        BigDecimal retval;
        try {
            // A null value makes the constructor throw NullPointerException and non-numeric text
            // throws NumberFormatException, and both give zero. For example, "12.50" gives 12.50
            // and "abc" gives 0.0.
            retval = new BigDecimal(find("code", code, "value"));
        } catch (NumberFormatException | NullPointerException nfex) {
            retval = BigDecimal.valueOf(0.0);
        }
        return retval;
    }
    
    public Boolean getValueBoolean(String code, boolean defa) {
        Boolean retval;
        try {
            String tmp = find("code", code, "value");
            if (tmp != null) {
                // Only "1" or "true", in any case, count as true, so "TRUE" gives true while "yes"
                // or "0" give false. A missing value gives defa, but any exception gives false
                // even when defa is true.
                retval = tmp.equalsIgnoreCase("1") || tmp.equalsIgnoreCase("true");
            } else {
                retval = defa;
            }
        } catch (Exception e) {
            retval = false;
        }
        return retval;

    }
    
    public Boolean getValueBoolean(String code) {
        return getValueBoolean(code, false);
    }
    
    public Boolean getValueBooleanDefaultTrue(String code) {
        return getValueBoolean(code, true);
    }
    
    public Boolean getValueBooleanDefaultFalse(String code) {
        return getValueBoolean(code, false);
    }
    
    public Short getValueShort(String code) {
        Short retval;
        try {
            // Short.parseShort throws NumberFormatException for null or for text out of short
            // range such as "40000", and both give 0.
            retval = Short.parseShort(find("code", code, "value"));
        } catch (NumberFormatException nfex) {
            retval = 0;
        }
        return retval;
    }
    
    public java.sql.Date getValueDate(String code) {
        // The value must be in yyyy-mm-dd form. Other text makes Date.valueOf throw
        // IllegalArgumentException, and that exception reaches the caller.
        return java.sql.Date.valueOf(find("code", code, "value"));
    }
    
    public int getValueInt(String code) {
        int retval;
        try {
            // Null, unparseable text, or a number beyond int range yields 0.
            retval = Integer.parseInt(find("code", code, "value"));
        } catch (NumberFormatException e) {
            retval = 0;
        }
        return retval;
   }
    
    public Long getValueLong(String code) {
        Long retval;
        try {
            // A missing or unparseable value gives 0, the same as in getValueInt but for long.
            retval = Long.valueOf(find("code", code, "value"));
        } catch (NumberFormatException e) {
            retval = Long.valueOf("0");
        }
        return retval;
    }
    
    public void Load() throws Exception {
        super.Load(null, orderBy);
    }
    
    public void saveChanges() throws Exception {
        try {
            super.saveChanges();
        } catch (Exception ex) {
            // The factory is given the failure's detail text, the caught exception and the
            // localized ex.pk message, so callers see what it builds rather than the raw
            // exception.
            throw PKExceptionFactory.INSTANCE.createException(BHelp.getExceptionDetail(ex), ex, getResourcesBL("ex.pk"));
        }
    }
    
    public void validate_data() throws Exception {
      // The null test comes first so that getString never runs on a null code, and an empty code
      // is rejected the same way.
      if (getDataSet().isNull("code") || getDataSet().getString("code").length() == 0) {
          throw new Exception(this.getResourcesBL("ex.code"));
      }
    }
    
    public String[] getRegIDList(String prefix) {
        ArrayList<String> regList = new ArrayList<>();
        // The current row is saved here and restored in finally, so the scan leaves the cursor
        // where it was, even if a read throws.
        int bookmark = dataset.getRow();
        
        try {
            for (int i = 0; i < dataset.getRowCount(); i++) {
                dataset.goToRow(i);
                // indexOf returning 0 means the code starts with prefix. An empty prefix therefore
                // matches every row, and a null prefix throws NullPointerException.
                if (dataset.getString("code").indexOf(prefix) == 0) {
                    regList.add(dataset.getString("code"));
                }
            }
        } finally {
            dataset.goToRow(bookmark);
        }
        
        String[] retval = new String[regList.size()];
        regList.toArray(retval);
        
        return retval;
    }
    
    /**
     * Clears only the static reference, so the next getInstance builds, loads and registers a new
     * table.
     */
    public void doUpdate() {
        singleton = null;
    }
    
    public String getResourcesUI(String key){
      return l.getMessageUI(Reg.class, key);
    }

    public String getResourcesBL(String key){
      return l.getMessageBL(Reg.class, key);
    }

    public String getResourcesLib(String key){
      return l.getMessageLib(Reg.class, key);
    }
}
