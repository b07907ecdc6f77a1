/*
 * Lists the print services available on the machine as an in-memory table whose printid and
 * printdesc both hold each service's name. Construction defines the two columns, opens the dataset
 * and fills it. Load appends one row per service returned by PrinterJob.lookupPrintServices, and
 * the resource getters resolve messages by this object's runtime class.
 */
package com.galdenix.bee.bl;

import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * class untuk mendapatkan nama-nama printer yang ada di system
 */
public class PrinterList extends BTable implements ResourceGetter {

  private static final Logger logger =
      LoggerFactory.getLogger(PrinterList.class);
      private final LocaleInstance l = LocaleInstance.getInstance();

  public PrinterList() {
    super(BDM.getDefault(), "local", "localid", "localid");
    initBTable();
  }

  private void initBTable() {
    Column[] cols = {
      new Column("printid", getResourcesBL("col.printid"), Variant.STRING),
      new Column("printdesc", getResourcesBL("col.printdesc"), Variant.STRING)
    };
    cols = addAdditionalColumn(cols);
    setOrderBy("printid");
    createDataSet(cols);
    dataset.open();
    // Filled during construction, so a new instance already holds the printer rows.
    Load();
  }

  @Override
  public void Load(){
    dataset.open();
    // One DataRow is refilled for each service and added each time.
    DataRow row = new DataRow(getDataSet());
    PrintService pservices[] = PrinterJob.lookupPrintServices();
    for (PrintService pservice : pservices) {
      row.setString("printid", pservice.getName());
      row.setString("printdesc", pservice.getName());
      getDataSet().addRow(row);
    }
  }

  @Override
  public String getResourcesUI(String key) {
    // Uses the runtime class, so a subclass resolves messages under its own name.
    return l.getMessageUI(this.getClass(), key);
  }

  @Override
  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  @Override
  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }

}
