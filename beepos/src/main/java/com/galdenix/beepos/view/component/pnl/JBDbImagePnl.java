/*
 * Binds an image panel to one DataSet column that holds an image file path. The image reloads on
 * dataset access, navigation and data changes, and setKeyValue writes the key value back to the
 * column. The userchanged and datasetchanged flags stop each direction from re-triggering the
 * other while it runs.
 */
package com.galdenix.beepos.view.component.pnl;

import com.borland.dx.dataset.AccessEvent;
import com.borland.dx.dataset.AccessListener;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JBDbImagePnl extends JBImagePnl implements AccessListener,
    NavigationListener, DataChangeListener {
  private static Logger logger = LoggerFactory.getLogger(JBDbImagePnl.class);
  protected DataSet dataset;
  protected String columnName;

  private boolean userchanged = false;
  private boolean datasetchanged = false;
  private String keyvalue = null;

  public DataSet getDataSet() {
    return this.dataset;
  }

  /**
   * Registers only once both the DataSet and the column name are set, and loads at once if the
   * DataSet is already open. Each such call from setDataSet or setColumnName adds the listeners
   * again.
   */
  protected void BindListeners() {
    // Add listeners to our dataset
    if ( (this.dataset != null) && (this.columnName != null)) {
      // Link to dataset
      this.dataset.addAccessListener(this);
      this.dataset.addNavigationListener(this);
      this.dataset.addDataChangeListener(this);

      if (this.dataset.isOpen()) {
        DataSet_Changed();
      }
    }
  }

  public void setDataSet(DataSet dataset) {
    this.dataset = dataset;
    BindListeners();
  }

  public String getColumnName() {
    return this.columnName;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
    BindListeners();
  }

  /**
   * Ignored while User_Changed is writing, so the data change fired by that write does not reload
   * the image; a null column value clears the panel.
   */
  private void DataSet_Changed() {
    if (this.userchanged) {
      return;
    }

    this.datasetchanged = true;
    try {
      if ( (this.dataset != null) && (this.columnName != null)) {
        // the column holds the path of the image file
        if (dataset.isNull(this.columnName)) {
          Clear();
        }
        else {
          String path = dataset.getString(columnName);
          LoadFromFile(new File(path));
          this.repaint();
        }
      }
    }
    finally {
      this.datasetchanged = false;
    }
  }

  /**
   * A null key value stores an assigned null in the column. Nothing is written while a
   * dataset-driven reload is running or before both DataSet and column name are set.
   */
  private void User_Changed() {
    if (this.datasetchanged) {
      return;
    }

    if ( (dataset != null) && (this.columnName != null)) {
      this.userchanged = true;
      try {
        if (this.keyvalue != null) {
          dataset.setString(this.columnName, this.keyvalue);
        }
        else {
          dataset.setAssignedNull(this.columnName);
        }
      }
      finally {
        this.userchanged = false;
      }
    }
  }

  public String getKeyValue() {
    return this.keyvalue;
  }

  public void setKeyValue(String keyvalue) {
    this.keyvalue = keyvalue;
    User_Changed();
  }

  public void accessChange(AccessEvent accessEvent) {
    // Only access events whose ID is 1 trigger a reload.
    if (accessEvent.getID() == 1) {
      DataSet_Changed();
    }
  }

  public void navigated(NavigationEvent navigationEvent) {
    DataSet_Changed();
  }

  public void postRow(DataChangeEvent dataChangeEvent) throws Exception {
  }

  public void dataChanged(DataChangeEvent dataChangeEvent) {
    DataSet_Changed();
  }

}
