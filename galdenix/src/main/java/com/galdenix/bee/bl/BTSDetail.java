/*
 * Backs the detail rows of one sales transaction on a BTable. Each row holds an item, unit, qty,
 * list price, discount expression, tax id and the amounts derived from them. An edit passes
 * through two stages: handleValidate copies the column's current value into an old* field and
 * grants the change only when the value differs, then handleColumnChanged recalculates the row
 * through TransactionCalculator and fires property changes with old and new values. Item entry
 * goes through triggerItemChanged, which resolves qty prefixes, barcodes and scale barcodes. Price
 * lookups need a business partner id set through setBPID first.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.TransactionCalculator;
import com.galdenix.beepos.bl.Unit;
import com.galdenix.beepos.bl.TransDetailMtd;
import com.galdenix.bee.bl.abstraction.TriggerSaleItemChangedListener;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.bee.bl.list.factory.IPriceList;
import com.galdenix.bee.bl.list.factory.IPriceListFactory;
import com.galdenix.bee.conf.ConfMgr;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.exception.BDBExceptionHandler;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.Variant;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.logging.Level;

import org.openide.util.Lookup;
import org.slf4j.Logger;

@SuppressWarnings({"ClassWithoutLogger", "unchecked"})
public class BTSDetail extends BTable implements TransDetailMtd, TransSetter,
        ResourceGetter {

    // Writes the discount, base price, tax and subtotal columns of the current row; every
    // calcItem* method here delegates to it.
    public TransactionCalculator tc = new TransactionCalculator();
    public CrcChangeAdapter crcChangeAdapter;
    // taxed decides whether setItemTaxID fills taxid from the item or clears it. taxInc is passed
    // to the base-price and tax calculations, and on a taxid change it also forces a subtotal
    // recalculation.
    public boolean taxed = false, taxInc = false, saving = false;
    // Business-partner id used in every price lookup; setBPID and getBPID read and write this
    // field, and setItemPrice refuses to run while it is null.
    public String vendorID;
    public String channelCode;
    public String sourcePrice;
    // Supplies exchange and fiscal rates; when it is null, every rate used in this class falls
    // back to one.
    public CurrencyRateGetter rateGetter;
    public String lastUsedItem;
    // Static, so setLogger on any instance replaces the logger seen by all instances.
    public static Logger logger;
    public BDBExceptionHandler handler;
    public DataSetView dataClone;
    // When set, item errors are passed to BDBExceptionHandler together with this component instead
    // of the null component.
    public Component nextfocuscomponent;
    public boolean found = false;
    public String lastunit = null;
    public String[] findCols;
    // Re-entrance guard, set while handleColumnChanged recalculates. While it is set,
    // handleValidate grants nothing, so column writes made by the calculations are not handled as
    // new edits; checkQtyCauseOfMerge is the one exception.
    public boolean dataChanged = false;
    // Set by handleValidate only when the validated value differs from the stored one;
    // handleColumnChanged does nothing unless it is true.
    public boolean changeGranted = false;
    // Columns set to assigned-null at the end of every triggerItemChanged call, whichever branch
    // ran.
    public String[] resetColumn;
    public String oldTaxid;

    public boolean useBarcode = true;
    // Read from the registry once, when the instance is built; a later registry change does not
    // reach an existing instance.
    public boolean useQtyX = Reg.getInstance().getValueBoolean("QTYX_ENABLED");
    // When true, setItemPrice writes the discount expression the user last entered
    // (rememberDiscExp) instead of the one the price list returns.
    public boolean regRememberDiscExp = Reg.getInstance().getValueBoolean("LAST_DISCEXP");
    // When true, unit and qty edits ask the price list for a discount expression through
    // checkItemPromotion before recalculating.
    public boolean checkPromotion = false;

    // initTrigger runs inside the constructor, so triggerItem is assigned before any column event
    // can reach handleColumnChanged.
    public BTSDetail(BDM bdm, String tableName, String idNames) {
        super(bdm, tableName, idNames, "");
        initTrigger();
    }

    // Maps the numeric id in the system property wh.id to a warehouse id; Long.valueOf throws
    // NumberFormatException when the property is missing or not a number.
    public String getWhID() {
        return Wh.getInstance().getWhId(Long.valueOf(System.getProperty("wh.id")));
    }

    // Looks up a TriggerSaleItemChangedListener through the global Lookup and creates a fresh
    // instance of its class, so this table does not share the registered object; newInstance needs
    // an accessible no-argument constructor. When no listener is registered, DefaultTriggerItem
    // routes back to triggerItemChanged in this class.
    private void initTrigger() {
        TriggerSaleItemChangedListener listener = Lookup.getDefault().lookup(TriggerSaleItemChangedListener.class);
        if (listener != null) {
            try {
                Class<? extends TriggerSaleItemChangedListener> aClass = (Class<? extends TriggerSaleItemChangedListener>) listener.getClass();
                triggerItem = aClass.newInstance();
            } catch (InstantiationException | IllegalAccessException ex) {
                // On failure the error is only logged, and triggerItem is left null.
                java.util.logging.Logger.getLogger(BTSDetail.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            triggerItem = new DefaultTriggerItem();
        }
    }

    // Recalculates every row. With isResetTaxID, each row's taxid is first reassigned from the
    // current taxed flag.
    public void resetAllTax(boolean isResetTaxID) {
        if (getDataSet().rowCount() > 0) {
            // The current row is remembered so the cursor returns to it after the walk; the
            // restore sits in finally, so it also happens when a calculation throws.
            final int bookmark = getDataSet().getRow();
            setBypass(true);
            // Bypass and disabled events last for the whole walk and are undone in finally, after
            // which listeners get a single resetmaster event.
            getDataSet().enableDataSetEvents(false);
            try {
                getDataSet().first();
                // Steps run in the same order as the other recalculation paths here: discount,
                // then base price, tax and subtotal.
                for (int ctr = 0; ctr < dataset.rowCount(); ctr++) {
                    getDataSet().goToRow(ctr);
                    if (isResetTaxID) {
                        setItemTaxID(isTaxed());
                    }
                    calcItemDisc();
                    calcItemBaseprice();
                    calcItemTax();
                    calcItemSubtotal();
                }
            } finally {
                getDataSet().enableDataSetEvents(true);
                getDataSet().goToRow(bookmark);
                // Fired from finally, so it is sent even when a row's calculation threw.
                firePropertyChange("resetmaster", null, BigDecimal.ZERO);
                setBypass(false);
            }
        }
    }

    // Same walk as resetAllTax, but without the taxid reset and without recomputing discounts;
    // only base price, tax and subtotal are redone.
    public void recalcAllTax() {
        if (getDataSet().rowCount() > 0) {
            final int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);
            try {
                getDataSet().first();
                for (int ctr = 0; ctr < dataset.rowCount(); ctr++) {
                    getDataSet().goToRow(ctr);
                    calcItemBaseprice();
                    calcItemTax();
                    calcItemSubtotal();
                }
            } finally {
                getDataSet().enableDataSetEvents(true);
                getDataSet().goToRow(bookmark);
                firePropertyChange("resetmaster", null, BigDecimal.ZERO);
                setBypass(false);
            }
        }
    }
    // Re-prices every row from the price list through setItemPrice. That call throws
    // IllegalStateException when no business partner is set, which ends the walk early but still
    // restores the row, the events and the bypass.
    public void recalcListPrice() {
        if (getDataSet().rowCount() > 0) {
            final int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);
            try {
                getDataSet().first();
                for (int ctr = 0; ctr < dataset.rowCount(); ctr++) {
                    getDataSet().goToRow(ctr);
                    setItemPrice();
                }
            } finally {
                getDataSet().enableDataSetEvents(true);
                getDataSet().goToRow(bookmark);
                firePropertyChange("resetmaster", null, BigDecimal.ZERO);
                setBypass(false);
            }
        }
    }

    // Reassigns only the current row's taxid; no amounts are recalculated here.
    public void resetItemTax() {
        setItemTaxID(isTaxed());
    }

    // Detects a qty edit that arrives while dataChanged is set. It is true only for column qty
    // when the stored qty is non-null and differs from the new value, and then dataChanged is
    // cleared so handleValidate snapshots oldQty and grants the change. Example: stored qty 1 and
    // new qty 3 give true; a new qty of 1 gives false and dataChanged keeps its value.
    private boolean checkQtyCauseOfMerge(DataSet ds, Column column, Variant newVal) {
        boolean retval = "qty".equals(column.getColumnName());
        retval = retval && !ds.isNull("qty");
        retval = retval && ds.getBigDecimal("qty").compareTo(newVal.getBigDecimal()) != 0;
        if (dataChanged) {
            dataChanged = !retval;
        }
        return retval;
    }
    // Runs before a column value is stored. changeGranted is reset first, so a change is granted
    // only for a listed column whose new value differs, after its current value has been copied
    // into the matching old* field for handleColumnChanged to report. Returns false only for
    // unlisted columns; when skipped because dataChanged is set, it returns true without granting.
    public boolean handleValidate(DataSet ds, Column column, Variant newVal) {
        boolean retval = true;
        setChangeGranted(false);

        if (!dataChanged || checkQtyCauseOfMerge(ds, column, newVal)) {
            String colname = column.getColumnName();
            if ("taxamt".equalsIgnoreCase(colname)) {
                oldTaxamt = ds.getBigDecimal(colname);
                // Base amounts are the unit tax times the exchange and fiscal rates; for example,
                // taxamt 100 at exchange rate 2 gives oldBaseTaxamt 200. Without a rateGetter both
                // equal taxamt.
                oldBaseTaxamt = oldTaxamt.multiply(rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                oldBaseFTaxamt = oldTaxamt.multiply(rateGetter != null ? rateGetter.getFisRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                if (oldTaxamt.compareTo(newVal.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("subtotal".equalsIgnoreCase(colname)) {
                oldSubtotal = ds.getBigDecimal(colname);
                oldBaseSubtotal = oldSubtotal.multiply(rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                if (oldSubtotal.compareTo(newVal.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("itemid".equalsIgnoreCase(colname)) {
                oldItemID = ds.getString(colname);
                if (!oldItemID.equals(newVal.getString())) {
                    setChangeGranted(true);
                }
            } else if ("pid".equalsIgnoreCase(colname)) {
                oldPID = ds.getString(colname);
                if (!oldPID.equals(newVal.getString())) {
                    setChangeGranted(true);
                }
            } else if ("unit".equalsIgnoreCase(colname)) {
                oldUnit = ds.getString(colname);
                if (!oldUnit.equals(newVal.getString())) {
                    setChangeGranted(true);
                }
            } else if ("qty".equalsIgnoreCase(colname)) {
                oldQty = ds.getBigDecimal(colname);
                if (oldQty.compareTo(newVal.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("qtyx".equalsIgnoreCase(colname)) {
                // qtyx is never granted, so handleColumnChanged ignores it. When the qty-x feature
                // is on and the row's item does not allow it, the value is cleared here and, if a
                // handler is set, an error is raised through BDBExceptionHandler.
                if (useQtyX) {
                    if (!Item.getInstance().useQtyX(ds.getString("itemid"))) {
                        ds.setBigDecimal("qtyx", null);
                        if (getBDBExceptionHandler() != null) {
                            BDBExceptionHandler.handleException(ds, null, new Exception("Item tidak menggunakan qty x!"));
                        }
                    }
                }
            } else if ("listprice".equalsIgnoreCase(colname)) {
                oldListprice = ds.getBigDecimal(colname);
                if (oldListprice.compareTo(newVal.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("discexp".equalsIgnoreCase(colname)) {
                oldDiscExp = ds.getString(colname);
                // rememberDiscExp takes every validated discexp value, even an unchanged one;
                // setItemPrice writes it back when LAST_DISCEXP is on.
                rememberDiscExp = newVal.getString();
                if (!oldDiscExp.equals(newVal.getString())) {
                    setChangeGranted(true);
                }
            } else if ("taxid".equalsIgnoreCase(colname)) {
                oldTaxid = ds.getString(colname);
                if (!oldTaxid.equals(newVal.getString())) {
                    setChangeGranted(true);
                }
            } else {
                retval = false;
            }
        }

        return retval;
    }

    // Looks up the price for the current item, unit, partner, channel and qty. When the price
    // carries a non-empty discount expression, the method saves the previous discexp in oldDiscExp
    // and writes the new one. It falls back to the CUST_DEFAULT partner and keeps it, so unlike
    // setItemPrice it does not throw on a missing partner. Nothing is recalculated here; callers
    // run the calcItem* chain afterwards.
    public void checkItemPromotion() {
        if (getBPID() == null) {
            setBPID(BP.getInstance().getBPId(Reg.getInstance().getValueLong("CUST_DEFAULT")));
        }
        String crcid = null;
        // Without a currency adapter, the lookup gets a null currency id.
        if (crcChangeAdapter != null) {
            crcid = crcChangeAdapter.getNewCrc();
        }
        iPriceList = IPriceListFactory.getInstance().getIPriceList();
        Price price = iPriceList.getPrice(crcid, getDataSet().getString("itemid"), getDataSet().getString("unit"),
                getBPID(), getChannelCode(), getDataSet().getBigDecimal("qty"));
        if (price != null) {
            if (price.getDiscExp() != null && price.getDiscExp().length() > 0) {
                oldDiscExp = dataset.getString("discexp");
                dataset.setString("discexp", price.getDiscExp());
            }
        }
    }

    // Applies a granted change to columns in watchColumns, matched by server column name, and
    // returns true only for a handled column. dataChanged is set for the duration so nested column
    // writes are not granted again, and it is cleared in finally so an exception never leaves it
    // set.
    public boolean handleColumnChanged(BArrayString watchColumns, DataSet ds, Column column, Variant newVal) {
        boolean retval = false;
        if (!dataChanged && isChangeGranted()) {
            try {
                dataChanged = true;
                // Read before the trigger runs, so the itemid event below reports this earlier
                // read as its new value, not what the trigger later writes.
                String itemid = getString("itemid");

                if (watchColumns.isExist(column.getServerColumnName())) {
                    retval = true;
                    String colname = column.getColumnName();
                    if ("itemid".equalsIgnoreCase(colname)) {
                        //untuk column whid
                        getDataSet().setString("whid", getWhID());
                        // With the default trigger, this resolves the typed code into item, unit,
                        // qty and tax id before setItemPrice looks up a price for that item.
                        triggerItem.triggerItemChanged(this, watchColumns, ds, column, newVal);
                        setItemPrice();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldItemID,
                                itemid
                        );
                        // Subtotal is sent with a null old value, so listeners get only the
                        // current amount.
                        firePropertyChange("subtotal", null, getDataSet().getBigDecimal("subtotal"));
                    } else if ("pid".equalsIgnoreCase(colname)) {
                        // The trimmed value is written while dataChanged is set, so handleValidate
                        // does not grant it as a new pid edit.
                        getDataSet().setString("pid", newVal.getString().trim());
                    } else if ("unit".equalsIgnoreCase(colname)) {
                        // The conversion factor is refreshed from the item's unit record, then the
                        // price is fetched for the new unit.
                        setBigDecimal("conv", Unit.getInstance().
                                getConv(Item.getInstance().getUnitId(getDataSet().getString("itemid"), getDataSet().getString("unit"))));
                        setItemPrice();
                        if (isCheckPromotion()) {
                            checkItemPromotion();
                        }
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldUnit,
                                newVal.getString()
                        );
                    } else if ("qty".equalsIgnoreCase(colname)) {
                        if (isCheckPromotion()) {
                            checkItemPromotion();
                        }
                        // Re-prices on a qty change only when the registry's SRC_PRICE is QTY;
                        // with the default PRICE, the list price stays and only the derived
                        // amounts are recomputed.
                        String param = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
                        if (param != null && "QTY".equalsIgnoreCase(param)) {
                            setItemPrice();
                        }
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldQty,
                                newVal.getBigDecimal());
                        firePropertyChange("subtotal", null, getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null, getDataSet().getBigDecimal("basesubtotal"));
                    } else if ("listprice".equalsIgnoreCase(colname)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldListprice,
                                newVal.getBigDecimal());
                        firePropertyChange("subtotal", null, getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null, getDataSet().getBigDecimal("basesubtotal"));
                    } else if ("discexp".equalsIgnoreCase(colname)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldDiscExp,
                                newVal.getString());
                        firePropertyChange("subtotal", null, getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null, getDataSet().getBigDecimal("basesubtotal"));
                    } else if ("taxid".equalsIgnoreCase(colname)) {
                        // A taxid change recomputes only tax; subtotal is recomputed and reported
                        // only when taxInc is set.
                        calcItemTax();
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldTaxid,
                                newVal.getString());
                        if (isTaxInc()) {
                            calcItemSubtotal();
                            firePropertyChange("subtotal", null, getDataSet().getBigDecimal("subtotal"));
                            firePropertyChange("basesubtotal", null, getDataSet().getBigDecimal("basesubtotal"));
                        }
                    } else if ("taxamt".equalsIgnoreCase(colname)) {
                        // taxamt is treated per unit, so old and new values are scaled by qty; for
                        // example, an old 100 and a new 120 at qty 3 are reported as 300 and 360.
                        // The base totals use the handleValidate snapshots, scaled the same way,
                        // against the row's stored total columns.
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("taxamt").multiply(getDataSet().getBigDecimal("qty")));
                        firePropertyChange(
                                "basftotaltaxamt",
                                oldBaseFTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("basftotaltaxamt"));
                        firePropertyChange(
                                "basetotaltaxamt",
                                oldBaseTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("basetotaltaxamt"));
                    } else if ("subtotal".equalsIgnoreCase(colname)) {
                        // Reports subtotal and then basesubtotal, using the snapshots
                        // handleValidate took before the change.
                        firePropertyChange(
                                colname.toLowerCase(),
                                oldSubtotal,
                                getDataSet().getBigDecimal(colname));
                        firePropertyChange("basesubtotal", oldBaseSubtotal, getDataSet().getBigDecimal("basesubtotal"));
                    } else {
                        retval = false;
                    }

                }
            } finally {
                dataChanged = false;
            }
        }
        return retval;
    }

    public void setCloneDataSet(DataSetView ds) {
        dataClone = ds;
    }

    public void setNextFocusComponent(Component comp) {
        nextfocuscomponent = comp;
    }

    // Same as recalcListPrice: it re-prices every row, not only the current one.
    public void calcItemListPrice() {
        recalcListPrice();
    }

    @Override
    public void calcItemBaseprice() {
        tc.calcDetailBaseprice(getDataSet(), isTaxInc());
    }

    @Override
    public void calcItemDisc() {
        tc.calcDetailDisc(getDataSet());
    }

    // The fiscal rate is passed before the exchange rate; both default to one without a
    // rateGetter.
    @Override
    public void calcItemTax() {
        tc.calcDetailTax(getDataSet(), isTaxInc(), rateGetter == null ? BigDecimal.ONE : rateGetter.getFisRate(), rateGetter == null ? BigDecimal.ONE : rateGetter.getExcRate());
    }

    @Override
    public void calcItemSubtotal() {
        // Only the exchange rate feeds the subtotal.
        tc.calcDetailSubtotal(getDataSet(), rateGetter == null ? BigDecimal.ONE : rateGetter.getExcRate());
    }

    // Fetched anew from the factory on each lookup, so this field holds only the last list used.
    private IPriceList iPriceList;

    // Fetches the price for the current row and writes listprice and taxableamt, both from the
    // list price. Discount and amounts are recalculated only when the price has a non-null
    // discount expression. When no price is found, the row is left unchanged.
    @Override
    public void setItemPrice() {

        //untuk yang menggunakan SRC_PRICE = QTY
        //karena ada perubahan qty maka masukkin
        //sebagai parameter qty
        if (getBPID() == null) {
            throw new IllegalStateException("Kode Member null. Silakan keluar dari menu POS dan masuk kembali");
        }

        String crcid = null;
        if (crcChangeAdapter != null) {
            crcid = crcChangeAdapter.getNewCrc();
        }
        iPriceList = IPriceListFactory.getInstance().getIPriceList();
        Price price = iPriceList.getPrice(crcid, getDataSet().getString("itemid"),
                getDataSet().getString("unit"), getBPID(), getChannelCode(), getDataSet().getBigDecimal("qty"));

        // With LAST_DISCEXP on, the user's last expression replaces the price's own; it is still
        // applied only when the price has a non-null expression. If no discexp was ever validated,
        // rememberDiscExp is null and is written as null.
        if (regRememberDiscExp && price != null) {
            getDataSet().setBigDecimal("listprice", price.getListPrice());
            if (price.getDiscExp() != null) {
                getDataSet().setString("discexp", rememberDiscExp);
                //passkan diskon, untuk hitung subtotal
                calcItemDisc();
                calcItemBaseprice();
                calcItemTax();
                calcItemSubtotal();
            }
            // taxableamt is set to the list price whether or not a discount was applied.
            getDataSet().setBigDecimal("taxableamt", price.getListPrice());
        } else {
            if (price != null) {
                getDataSet().setBigDecimal("listprice", price.getListPrice());
                if (price.getDiscExp() != null) {
                    getDataSet().setString("discexp", price.getDiscExp());
                    //passkan diskon, untuk hitung subtotal
                    calcItemDisc();
                    calcItemBaseprice();
                    calcItemTax();
                    calcItemSubtotal();
                }
                getDataSet().setBigDecimal("taxableamt", price.getListPrice());
            }
        }
    }

    // Set once by initTrigger; handleColumnChanged calls it on each granted itemid change.
    private TriggerSaleItemChangedListener triggerItem;

    @Override
    public void triggerItemChanged() {
        // Stays one unless the entered code carries a qty prefix.
        BigDecimal qty = BigDecimal.ONE;
        String itemid = getString("itemid");
        String exception = "Item tidak untuk dijual!";
        Item itemList = Item.getInstance();
        // A qty prefix splits at the star: "3*ABC" sets qty 3 and continues with code ABC. A star
        // at position 0 is not treated as a prefix, and when the prefix is not a number the
        // exception is swallowed and the whole text stays as the code.
        if (itemid.indexOf("*") > 0) {
            String[] itemSplit = itemid.split("\\*");
            try {
                qty = new BigDecimal(itemSplit[0]);
                getDataSet().setBigDecimal("qty", qty);
                itemid = itemSplit[1];
            } catch (Exception e) {
            }
        }
        // Runs after the prefix is stripped, so a prefixed barcode is resolved too.
        if (useBarcode) {
            itemid = itemList.getItemIDByBarCode(itemid);
        }
        boolean isItemValid = itemList.isItemValid(itemid);
        // Scale-barcode fallback runs only when the scanned code is not itself a valid item, is
        // longer than 12 characters and starts with 20, 21, 22 or 25. Characters 2 to 7 hold the
        // item code and 7 to 12 the amount.
        if (!isItemValid && itemid.length() > 12 && (itemid.substring(0, 2).equalsIgnoreCase("20")
                || itemid.substring(0, 2).equalsIgnoreCase("21")
                || itemid.substring(0, 2).equalsIgnoreCase("22")
                || itemid.substring(0, 2).equalsIgnoreCase("25"))) {

            //Scale barcode layout: PP XXXXX YYYYY Z
            //  PP    = prefix (20, 21, 22 or 25)
            //  XXXXX = item code
            //  YYYYY = amount (total price or weight, see FORMAT_TIMBANGAN_DIGITAL)
            //  Z     = check digit
            String itemid_new = itemid.substring(2, 7);

            String priceString = itemid.substring(7, 12);

            //check digit, not verified
            String strCheckDigit = itemid.substring(12, 13);

            // The currency id is used only by the total-price scale format below.
            String crcid = null;
            if (getCrcChangeAdapter() != null) {
                crcid = getCrcChangeAdapter().getNewCrc();
            }
            if (useBarcode) {
                itemid_new = itemList.getItemIDByBarCode(itemid_new);
            }
            //convert price to qty based on equation to below of this comment
            BigDecimal newQty = null;
            // In total-price mode, the amount is divided by the list price from PrcList for the
            // item's sale unit: amount 12500 at list price 5000 gives qty 2.5. When no price or
            // list price is found, newQty stays null and qty is later written as null. In weight
            // mode, amount 01250 gives 1.25.
            if (ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL") != null
                    && ConfMgr.getInstance().getValByTag("FORMAT_TIMBANGAN_DIGITAL").equalsIgnoreCase("Total Harga")) {
                //Timbangan Digital yang menggunakan nominal harga total sebagai perhitungan fisik timbangan kalibrasinya
                //qty = (hrg total belanja:price)
                Price price = PrcList.getInstance().getPrice(crcid, itemid_new, itemList.getSaleUnit(itemid_new),
                        getBPID(), getChannelCode(), getDataSet().getBigDecimal("qty"));
                if (price != null && price.getListPrice() != null) {
                    newQty = (new BigDecimal(priceString)).divide(price.getListPrice(), BLUtil.MC_FOUR);
                }

            } else {
                //Timbangan Digital yang menggunakan berat barang sebagai perhitungan fisik timbangan kalibrasinya
                //qty = berat / 1000
                newQty = (new BigDecimal(priceString)).divide(new BigDecimal(1000), BLUtil.MC_FOUR);
            }

            // The extracted code has three outcomes. If it is not for sale, an error is raised
            // when a handler is set and itemid is cleared. If it is valid, the row is filled with
            // the scale qty. Otherwise only the reset columns change. The key ex.itemnotfound is
            // used only when the code is not a valid item.
            if (itemid_new != null && itemid_new.length() > 0 && !itemList.isSale(itemid_new)) {
                if (getBDBExceptionHandler() != null) {
                    if (!itemList.isItemValid(itemid_new)) {
                        exception = "ex.itemnotfound";
                    }
                    if (nextfocuscomponent != null) {
                        BDBExceptionHandler.handleException(dataset, nextfocuscomponent, new Exception(getResourcesBL(exception)));
                    } else {
                        BDBExceptionHandler.handleException(dataset, null, new Exception(getResourcesBL(exception)));
                    }
                }
                setString("itemid", null);
            } else if (itemList.isItemValid(itemid_new)) {
                //Disini untuk itemid
                setString("itemid", itemid_new);
                setString("itemdesc", itemList.getItemDesc(itemid_new));
                setString("unit", itemList.getSaleUnit(itemid_new));
                setBigDecimal("conv", Unit.getInstance().getConv(Item.getInstance().getUnitId(itemid_new, getDataSet().getString("unit"))));
                setBigDecimal("qty", newQty);
                setBoolean("isautogen", false);
                setItemTaxID(isTaxed());
            }
        } else if (itemid != null && itemid.length() > 0 && !itemList.isSale(itemid)) {
            if (getBDBExceptionHandler() != null) {
                if (!itemList.isItemValid(itemid)) {
                    exception = "Item tidak ditemukan!";
                }
                if (nextfocuscomponent != null) {
                    BDBExceptionHandler.handleException(dataset, nextfocuscomponent, new Exception(exception));
                } else {
                    DlgError dlgError = new DlgError(exception);
                }
            }
            setString("itemid", null);
        } else if (Item.getInstance().isItemValid(itemid)) {
            // An inactive item raises a DlgError when a handler is set, and itemid is cleared in
            // either case.
            if (!itemList.isActive(itemid)) {
                exception = "Item tidak aktif!";
                if (getBDBExceptionHandler() != null) {
                    if ("Item tidak aktif!".equalsIgnoreCase(exception)) {
                        DlgError dlgError = new DlgError(exception);
                    } else {
                        if (nextfocuscomponent != null) {
                            BDBExceptionHandler.handleException(dataset, nextfocuscomponent, new Exception(LocaleInstance.getInstance().getMessageBL(null, exception)));
                        } else {
                            BDBExceptionHandler.handleException(dataset, null, new Exception(LocaleInstance.getInstance().getMessageBL(null, exception)));
                        }
                    }
                }
                setString("itemid", null);
            } else {
                // Writes the resolved id back in place of the typed code or barcode.
                setString("itemid", itemid);
                String itemdesc;
                // When DgItem finds the item, the row's salednote is appended to the description
                // after a dash.
                if (DgItem.getInstance().find("itemid", getString("itemid"), "itemid") == null) {
                    itemdesc = itemList.getItemDesc(itemid);
                } else {
                    itemdesc = itemList.getItemDesc(itemid) + "-" + getString("salednote");
                }
                setString("itemdesc", itemdesc);
                setString("unit", itemList.getSaleUnit(itemid));
                setBigDecimal("conv", Unit.getInstance().getConv(Item.getInstance().getUnitId(itemid, getDataSet().getString("unit"))));
                // qty is the prefix value or one, so a plain scan resets qty to one; taxid then
                // follows the taxed flag.
                setBigDecimal("qty", qty);
                setBoolean("isautogen", false);
                setItemTaxID(isTaxed());
            }
        }

        // Runs after every path, including rejected entries.
        if (null != getResetColumn()) {
            for (String column : getResetColumn()) {
                dataset.setAssignedNull(column);
            }
        }
    }

    // With taxed, taxid becomes the sale tax id of the row's current itemid, so itemid must
    // already be set; without taxed, taxid is null.
    @Override
    public void setItemTaxID(boolean taxed) {
        if (taxed) {
            setString("taxid", Item.getInstance().
                    getSaleTaxID(dataset.getString("itemid")));
        } else {
            setString("taxid", null);
        }
    }

    @Override
    public void setBPID(String vendor) {
        this.vendorID = vendor;
    }

    @Override
    public String getBPID() {
        return vendorID;
    }
    
    @Override
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public String getChannelCode() {
        return channelCode;
    }

    @Override
    public void setTaxInc(boolean state) {
        taxInc = state;
    }

    @Override
    public boolean isTaxInc() {
        return taxInc;
    }

    @Override
    public void setTaxed(boolean state) {
        this.taxed = state;
    }

    @Override
    public boolean isTaxed() {
        return taxed;
    }

    @Override
    public void setSaving(boolean state) {
        saving = state;
    }

    @Override
    public boolean isSaving() {
        return saving;
    }
    // Snapshots taken by handleValidate before a change and reported by handleColumnChanged as old
    // values. They start at zero or null and keep the last snapshot until the next one.
    public BigDecimal oldTaxamt = BigDecimal.ZERO;
    public BigDecimal oldBaseTaxamt = BigDecimal.ZERO;
    public BigDecimal oldBaseFTaxamt = BigDecimal.ZERO;
    public BigDecimal oldSubtotal = BigDecimal.ZERO;
    public BigDecimal oldBaseSubtotal = BigDecimal.ZERO;
    public String oldItemID, oldUnit, oldPID;
    public BigDecimal oldQty = BigDecimal.ZERO;
    public BigDecimal oldListprice = BigDecimal.ZERO;
    public String oldDiscExp, rememberDiscExp;

    @Override
    public String getResourcesUI(String key) {
        return null;
    }

    @Override
    public String getResourcesBL(String key) {
        return null;
    }

    @Override
    public String getResourcesLib(String key) {
        return null;
    }

    public static Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        BTSDetail.logger = logger;
    }

    public BDBExceptionHandler getBDBExceptionHandler() {
        return handler;
    }

    public void setBDBExceptionHandler(BDBExceptionHandler handler) {
        this.handler = handler;
    }

    public String[] getFindCols() {
        return findCols;
    }

    public void setFindCols(String[] findCols) {
        this.findCols = findCols;
    }

    public boolean isChangeGranted() {
        return changeGranted;
    }

    public void setChangeGranted(boolean changeGranted) {
        this.changeGranted = changeGranted;
    }

    public CurrencyRateGetter getRateGetter() {
        return rateGetter;
    }

    public void setRateGetter(CurrencyRateGetter rateGetter) {
        this.rateGetter = rateGetter;
    }

    // getNewCrc is read at each price lookup, so a currency change takes effect on the next
    // repricing.
    public void setCrcListener(CrcChangeAdapter crcListener) {
        crcChangeAdapter = crcListener;
    }

    public CrcChangeAdapter getCrcChangeAdapter() {

        return crcChangeAdapter;
    }

    public boolean isCheckPromotion() {
        return checkPromotion;
    }

    public void setCheckPromotion(boolean checkPromotion) {
        this.checkPromotion = checkPromotion;
    }

    public String[] getResetColumn() {
        return resetColumn;
    }

    public void setResetColumn(String[] resetColumn) {
        this.resetColumn = resetColumn;
    }

    @Override
    public void setLastBP(String lastBP) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getLastBP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSourcePrice(String price) {
        sourcePrice = price;
    }

    @Override
    public String getSourcePrice() {
        return sourcePrice;
    }

    // Fallback trigger: it ignores every argument and runs triggerItemChanged on the enclosing
    // table for its current row.
    class DefaultTriggerItem implements TriggerSaleItemChangedListener {

        @Override
        public void triggerItemChanged(BTSDetail btsDetail, BArrayString watchColumns, DataSet ds, Column column, Variant newVal) {
            BTSDetail.this.triggerItemChanged();
        }
    }
}
