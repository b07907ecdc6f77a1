/*
 * Lists the promotions that apply to one item, three per row, and refreshes whenever PnlMgr
 * reports a new item. doUpdate resolves the item's list price and calls initPromo, which queries
 * active, non-void promos and filters each through branch, day, time, date and item rules. Each
 * match becomes one row in an in-memory DataSetView. That view becomes the panel's DataSet, and
 * each row is shown through a PromoPanel.
 */
package com.galdenix.beepos.view.component.pnl;

import com.galdenix.bee.bl.BPDefaultList;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.bl.list.factory.IPriceListFactory;
import com.galdenix.bee.bl.promo.Promo;
import com.galdenix.bee.bl.promo.PromoHelper;
import com.galdenix.bee.bl.promo.PromoList;
import com.galdenix.bee.bl.util.POSBLUtil;
import com.galdenix.beepos.util.UHelp;
import com.galdenix.beepos.view.impl.price.PnlMgr;
import com.galdenix.beepos.view.impl.price.PnlObserver;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

public class ListPromoPanel extends TouchListContentPanel implements
    ResourceGetter, PnlObserver {

  private int maxCols = 3;
  private QueryDataSet qds = new QueryDataSet();
  private DataSetView dsv = new DataSetView();
  private final LocaleInstance l = LocaleInstance.getInstance();

  public ListPromoPanel() {
    getLblEmptyContent().setText("Tidak ada promo yang tersedia");

    setMAX_COLUMN(maxCols);
    initDataSet();
    PnlMgr.getInstance().addObserver(this);
  }

  /**
   * The columns follow the order PromoPanel expects: the key id first, then the three label texts,
   * then the button caption.
   */
  private void initDataSet() {
    StorageDataSet sDataSet = new StorageDataSet();
    sDataSet.addColumn("id", Variant.LONG);
    sDataSet.addColumn("promodesc", Variant.STRING);
    sDataSet.addColumn("periodenote", Variant.STRING);
    sDataSet.addColumn("periode", Variant.STRING);
    sDataSet.addColumn("btn", Variant.STRING);

    if (dsv.isOpen()) {
      dsv.close();
    }
    dsv.setStorageDataSet(sDataSet);
    dsv.open();
  }

  public void initPromo(String itemid, String price) {
    if (itemid != null) {
      DataSet dsPromo = Promo.getInstance().getDataSet();
      StringBuffer sql = new StringBuffer();
      StringBuffer strItem = new StringBuffer();
      // Clears the previous item's results before the new query runs.
      dsv.deleteAllRows();

      sql.append(
          "SELECT p.id, p.name, isperiode, startdate, enddate FROM promo p where isvoid = false and isactive = true");
      if (qds.isOpen()) {
        qds.close();
      }

      qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.
          toString()));
      qds.open();

      // lookupRow carries only the id column, so lookup matches promos by id; resultRow receives
      // the whole matched promo row for the validators.
      DataRow resultRow = new DataRow(dsPromo);
      DataRow lookupRow = new DataRow(dsPromo, "id");

      String dealMode;
      boolean validDeal;
      Long promoid;
      Long item_id = ItemList.getInstance().getItemID(itemid);

      for (int i = 0; i < qds.getRowCount(); i++) {
        qds.goToRow(i);

        validDeal = true;
        promoid = qds.getLong("id");

        lookupRow.setLong("id", promoid);
        // A promo missing from Promo's DataSet skips every check below and keeps validDeal true,
        // so it is still listed.
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {

          // Checks run in a fixed order (branch, day of week, time, date), and each later one runs
          // only if all earlier ones passed.
          if (PromoHelper.getInstance().validateBranch(resultRow)) {
          } else {
            validDeal = false;
          }

          if (validDeal) {
            if (PromoHelper.getInstance().validateDow(resultRow)) {
            } else {
              validDeal = false;
            }
          }
          if (validDeal) {
            if (PromoHelper.getInstance().validateTime(resultRow)) {
            } else {
              validDeal = false;
            }
          }
          if (validDeal) {
            if (PromoHelper.getInstance().validateDate(resultRow)) {
            } else {
              validDeal = false;
            }
          }

          if (validDeal) {
            dealMode = PromoList.getInstance().getDealMode(promoid);
            // For DISKONITEM and BUYXGETX, compared ignoring case, validateSyaratItem tests the
            // promo row against the item id, brand and item group. Every other deal mode goes
            // through validateDealItem with the promo and item ids.
            if (dealMode.equalsIgnoreCase("DISKONITEM") ||
                dealMode.equalsIgnoreCase("BUYXGETX")) {
              if (PromoHelper.getInstance().
                  validateSyaratItem(resultRow, item_id, ItemList.getInstance().getBrand(item_id), ItemList.getInstance().getItGrp(item_id))) {
              } else {
                validDeal = false;
              }
            } else {
              if (PromoHelper.getInstance().validateDealItem(promoid, item_id)) {
              } else {
                validDeal = false;
              }
            }
          }
        }

        if (validDeal) {

          DataRow dataRow = new DataRow(dsv);
          String promodesc = qds.getString("name");
          String periodenote = "Periode Promo";
          String periode;
          periode = "-";

          // The period text is built only when isperiode reads TRUE in any letter case, joining
          // the dates' string forms; otherwise it stays "-".
          if (qds.getString("isperiode").equalsIgnoreCase("TRUE")) {
            periode = qds.getDate("startdate") + " s/d " + qds.getDate("enddate");
          }

          dataRow.setLong("id", promoid);
          dataRow.setString("promodesc", promodesc);
          dataRow.setString("periodenote", periodenote);
          dataRow.setString("periode", periode);
          dataRow.setString("btn", "Lihat Detail");

          dsv.addRow(dataRow);
        }

      }
      setDataSet(dsv);

    } else {
      // A null item id clears the list; refreshpanel runs in both cases.
      setDataSet(null);
    }

    refreshpanel();
  }

  /**
   * Each list entry is rendered as a PromoPanel on the given DataSet, which supplies the four-cell
   * layout.
   */
  @Override
  public ContentPanel createContentPanel(DataSet dataSet) {
    return new PromoPanel(dataSet);
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(this.getClass(), key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(this.getClass(), key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(this.getClass(), key);
  }

  @Override
  public void doUpdate(String itemid) {
    ItemList itemList = ItemList.getInstance();
    String itemdesc = itemList.getItemDesc(itemid);

    // An item with no description leaves the current list untouched.
    if (itemdesc != null) {
      String defaultCustomer = POSBLUtil.getDefaultCustomerId();
      String crcid = BPDefaultList.getInstance().getDefaultCrcID(defaultCustomer);
      IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();
      // Looks up the price for the default customer's currency in the item's first unit.
      Price prc = iPriceList.getPrice(crcid, itemid,
                                      itemList.getUnit1(itemid),
                                      defaultCustomer, null, null);

      String price = UHelp.formatCurrency(prc.getListPrice());

      initPromo(itemid, price);
      generateContent();
    }

  }

}
