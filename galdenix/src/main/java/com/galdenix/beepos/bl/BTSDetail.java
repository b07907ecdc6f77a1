/*
 * Keeps the item rows of a sale transaction consistent while they are edited. handleValidate runs
 * before a value is stored: it saves the column's old value and grants the change only when the
 * new value differs. handleColumnChanged runs afterwards and acts only on a granted change; it
 * reprices the row and recalculates discount, base price, tax and subtotal through the shared
 * TransactionCalculator, then fires property changes for the master to update its totals. The
 * dataChanged flag stays set while one granted change is handled, so the follow-up writes it makes
 * are not handled again. The bulk recalculation methods walk rows with dataset events off and send
 * one "resetmaster" event at the end.
 */
package com.galdenix.beepos.bl;

import com.galdenix.bee.bl.CurrencyRateGetter;
import com.galdenix.bee.bl.exception.DlgError;
import com.galdenix.beepos.bl.abstraction.TriggerSaleItemChangedListener;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BArrayString;
import com.galdenix.lib.BHelp;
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
import java.util.List;
import java.util.logging.Level;

import org.openide.util.Lookup;
import org.slf4j.Logger;

public class BTSDetail extends BTable implements TransDetailMtd, TransSetter,
        ResourceGetter {

    /**
     * Shared calculator used by every calcItem* method; each call works on the dataset's current
     * row.
     */
    public TransactionCalculator tc = new TransactionCalculator();
    public CrcChangeAdapter crcChangeAdapter;
    /**
     * Decides in setItemTaxID whether a row gets the item's sale tax code or a null tax code.
     */
    public boolean taxed = false;
    /**
     * Passed to the base price and tax calculations, and decides whether a tax_code edit also
     * recalculates the subtotal.
     */
    public boolean taxInc = false;
    public boolean saving = false;
    public Long bp_id;
    public Long channel_id;
    public String sourcePrice;

    /**
     * May be null; each calculation then uses a rate of one for both the exchange and the fiscal
     * rate.
     */
    public CurrencyRateGetter rateGetter;
    public Long lastUsedItem;
    public static Logger logger;
    public BDBExceptionHandler handler;
    public DataSetView dataClone;
    public Component nextfocuscomponent;
    public boolean found = false;
    public Long lastunit = null;
    public String[] findCols;
    /**
     * True while handleColumnChanged processes a granted change; it is cleared in a finally block,
     * so it never stays set after an exception.
     */
    public boolean dataChanged = false;
    /**
     * Reset by each handleValidate call, and set only when the incoming value differs from the
     * stored one.
     */
    public boolean changeGranted = false;
    /**
     * Columns set to assigned-null at the end of every triggerItemChanged call, whatever the
     * outcome for the item.
     */
    public String resetColumn[];

    /**
     * Snapshots taken in handleValidate; handleColumnChanged uses them as the old values in its
     * property change events.
     */
    public BigDecimal oldTaxamt = BigDecimal.ZERO;
    public BigDecimal oldBaseTaxamt = BigDecimal.ZERO;
    public BigDecimal oldBaseFTaxamt = BigDecimal.ZERO;
    public BigDecimal oldSubtotal = BigDecimal.ZERO;
    public BigDecimal oldBaseSubtotal = BigDecimal.ZERO;
    public Long oldItemID;
    public Long oldUnit;
    public String oldPID;
    public BigDecimal oldQty = BigDecimal.ZERO;
    public BigDecimal oldListprice = BigDecimal.ZERO;
    public String oldDiscExp;
    /**
     * Last discexp value seen by handleValidate, recorded even when unchanged; setItemPrice writes
     * it back when LAST_DISCEXP is enabled.
     */
    public String rememberDiscExp;
    public String oldTaxid;
    public boolean useBarcode = true;
    /**
     * Registry flags are read once, when each instance is constructed, so later registry changes
     * do not reach an existing instance.
     */
    public boolean useQtyX = Reg.getInstance().getValueBoolean("QTYX_ENABLED");
    public boolean regRememberDiscExp = Reg.getInstance().getValueBoolean("LAST_DISCEXP");
    public boolean checkPromotion = false;
    private TriggerSaleItemChangedListener triggerItem;
    /**
     * Replaced by a fresh factory result before every price lookup, so it only holds the list used
     * last.
     */
    private IPriceList iPriceList;
    /**
     * One-shot overrides for the next triggerItemChanged call; null means the item's sale unit and
     * a quantity of one are used.
     */
    private Long unit_On_TriggerItemChange;
    private BigDecimal qty_On_TriggerItemChange;

    /**
     * Written into wh_id each time a granted item_id change is handled.
     */
    public Long getWhID() {
        return POSBLUtil.getWhProp();
    }

    /**
     * Passes an empty fourth argument to the base table, then picks the item-change trigger before
     * the object is used.
     */
    public BTSDetail(BDM bdm, String tablename, String columns) {
        super(bdm, tablename, columns, "");
        initTrigger();
    }

    /**
     * When a listener is registered in the default Lookup, a new instance of its class is made
     * through its no-argument constructor, not the registered instance itself. If that fails, the
     * error is logged and triggerItem stays null. Without a registration, the inner default
     * delegates back to this object.
     */
    private void initTrigger() {
        TriggerSaleItemChangedListener lookup = Lookup.getDefault().lookup(TriggerSaleItemChangedListener.class);
        if (lookup != null) {
            try {
                Class<? extends TriggerSaleItemChangedListener> aClass = lookup.getClass();
                triggerItem = aClass.newInstance();
            } catch (InstantiationException ex) {
                java.util.logging.Logger.getLogger(BTSDetail.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                java.util.logging.Logger.getLogger(BTSDetail.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            triggerItem = new DefaultTriggerItem();
        }
    }

    /**
     * Recalculates every row that has a non-null, non-zero item_id, optionally resetting its tax
     * code first. Steps run in the order disc, base price, tax, subtotal, as in
     * handleColumnChanged. Bypass is set and dataset events are off, so the per-row writes raise
     * no events. The finally block restores events and the current row, and fires one
     * "resetmaster", even when a row fails.
     */
    public void resetAllTax(boolean resetTaxid) {
        if (getDataSet().rowCount() > 0) {
            int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);
            try {
                // Rows are visited by index, 0 up to rowCount minus 1; the bookmark taken above
                // returns the cursor to the row the user was on.
                getDataSet().first();
                for (int i = 0; i < dataset.rowCount(); i++) {
                    getDataSet().goToRow(i);
                    if (BHelp.isNullOrZeroLong(getDataSet(), "item_id")) {
                        continue;
                    }
                    // With resetTaxid false, existing tax codes are kept and only amounts are
                    // recomputed.
                    if (resetTaxid) {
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
                firePropertyChange("resetmaster", null, BigDecimal.ZERO);
                setBypass(false);
            }
        }
    }

    /**
     * Like resetAllTax, but leaves tax codes and discounts as they are and recomputes only base
     * price, tax and subtotal.
     */
    public void recalcAllTax() {
        if (getDataSet().rowCount() > 0) {
            int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);
            try {
                getDataSet().first();
                for (int i = 0; i < dataset.rowCount(); i++) {
                    getDataSet().goToRow(i);
                    if (BHelp.isNullOrZeroLong(getDataSet(), "item_id")) {
                        continue;
                    }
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

    /**
     * Reprices every row, rows without an item included. setItemPrice throws IllegalStateException
     * when no business partner id is set; the finally block still restores events and the row in
     * that case.
     */
    public void recalcListPrice() {
        if (getDataSet().rowCount() > 0) {
            int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);

            try {
                getDataSet().first();
                for (int i = 0; i < dataset.rowCount(); i++) {
                    getDataSet().goToRow(i);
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


    /**
     * Recalculates only the given row indexes, without skipping rows that lack an item. An empty
     * list still fires "resetmaster" as long as the table has rows.
     */
    public void recalcSubtotal(List<Integer> listRow) {
        if (getDataSet().rowCount() > 0) {
            int bookmark = getDataSet().getRow();
            setBypass(true);
            getDataSet().enableDataSetEvents(false);

            try {
                for (Integer row : listRow) {
                    getDataSet().goToRow(row);
                    calcItemDisc();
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


    public void resetItemTax() {
        setItemTaxID(isTaxed());
    }

    /**
     * Returns true when the qty column really changes value; in that case a
     * pending dataChanged flag is cleared so the change is still processed.
     */
    private boolean checkQtyCauseOfMerge(DataSet ds, Column col, Variant v) {
        // Example: stored qty 2 and incoming 3 gives true, and a pending dataChanged becomes
        // false, so the edit is validated. Equal values, a null stored qty, or any other column
        // give false.
        boolean result = "qty".equals(col.getColumnName()) && (!ds.isNull("qty") && ds.getBigDecimal("qty").compareTo(v.getBigDecimal()) != 0);
        if (dataChanged) {
            // When the result is false, a pending dataChanged stays true and the edit is not
            // validated.
            dataChanged = result ? false : true;
        }
        return result;
    }

    /**
     * Returns false only for columns outside the list below. When a change is already in progress
     * and the edit is not a real qty change, nothing is recorded and true is returned with
     * changeGranted left false. handleColumnChanged then ignores the edit.
     */
    public boolean handleValidate(DataSet ds, Column col, Variant v) {
        boolean handled = true;

        setChangeGranted(false);
        if (!dataChanged || checkQtyCauseOfMerge(ds, col, v)) {
            String colname = col.getColumnName();
            if ("taxamt".equalsIgnoreCase(colname)) {
                oldTaxamt = ds.getBigDecimal(colname);
                // Base amounts are the old tax times the exchange or fiscal rate, rounded by
                // BLUtil.MC_FOUR. Example: old tax 10 at an exchange rate of 2 gives a base tax of
                // 20; without a rate getter both base values equal the old tax.
                oldBaseTaxamt = oldTaxamt.multiply(
                        rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                oldBaseFTaxamt = oldTaxamt.multiply(
                        rateGetter != null ? rateGetter.getFisRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                if (oldTaxamt.compareTo(v.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("subtotal".equalsIgnoreCase(colname)) {
                oldSubtotal = ds.getBigDecimal(colname);
                oldBaseSubtotal = oldSubtotal.multiply(
                        rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE, BLUtil.MC_FOUR);
                if (oldSubtotal.compareTo(v.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("item_id".equalsIgnoreCase(colname)) {
                // The ids are compared with BHelp.compare, and the change is granted when it
                // reports a difference.
                oldItemID = ds.getLong(colname);
                if (!BHelp.compare(oldItemID, v.getLong())) {
                    setChangeGranted(true);
                }
            } else if ("pid".equalsIgnoreCase(colname)) {
                oldPID = ds.getString(colname);
                if (!java.util.Objects.equals(oldPID, v.getString())) {
                    setChangeGranted(true);
                }
            } else if ("unit".equalsIgnoreCase(colname)) {
                oldUnit = ds.getLong(colname);
                if (!BHelp.compare(oldUnit, v.getLong())) {
                    setChangeGranted(true);
                }
            } else if ("qty".equalsIgnoreCase(colname)) {
                oldQty = ds.getBigDecimal(colname);
                if (oldQty.compareTo(v.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("qtyx".equalsIgnoreCase(colname)) {
            } else if ("listprice".equalsIgnoreCase(colname)) {
                oldListprice = ds.getBigDecimal(colname);
                if (oldListprice.compareTo(v.getBigDecimal()) != 0) {
                    setChangeGranted(true);
                }
            } else if ("discexp".equalsIgnoreCase(colname)) {
                oldDiscExp = ds.getString(colname);
                // Stored before the comparison, so even an unchanged discexp becomes the
                // remembered one.
                rememberDiscExp = v.getString();
                if (!java.util.Objects.equals(oldDiscExp, v.getString())) {
                    setChangeGranted(true);
                }
            } else if ("tax_code".equalsIgnoreCase(colname)) {
                oldTaxid = ds.getString(colname);
                if (!java.util.Objects.equals(oldTaxid, v.getString())) {
                    setChangeGranted(true);
                }
            } else {
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Falls back to the registry's CUST_DEFAULT partner when none is set. The price is looked up
     * by currency, item, unit, partner, channel and quantity. discexp is overwritten only when the
     * price carries a non-empty expression, and the previous value is kept in oldDiscExp.
     */
    public void checkItemPromotion() {
        if (getBPID() == null) {
            setBPID(Reg.getInstance().getValueLong("CUST_DEFAULT"));
        }
 
        Price price = null;
        Long crc_id = null;
        if (crcChangeAdapter != null) {
            crc_id = crcChangeAdapter.getNewCrc();
        }
        iPriceList = IPriceListFactory.getInstance().getIPriceList();
        price = iPriceList.getPrice(crc_id, getDataSet().getLong("item_id"),
                getDataSet().getLong("unit"), getBPID(), getChannelID(), getDataSet().getBigDecimal("qty"));
        if (price != null) {
            if (price.getDiscExp() != null && price.getDiscExp().length() > 0) {
                oldDiscExp = dataset.getString("discexp");
                dataset.setString("discexp", price.getDiscExp());
            }
        }
    }

    /**
     * Runs only after handleValidate granted the change and while no other change is being
     * handled. Setting dataChanged first means the writes made here pass through handleValidate
     * without a grant, so they do not cascade. Returns true when the column's server name is in
     * acol and the column is one of those listed.
     */
    public boolean handleColumnChanged(BArrayString acol, DataSet ds, Column col, Variant v) {
        boolean handled = false;

        if ((!dataChanged) && (isChangeGranted())) {
            try {
                dataChanged = true;
                // Read before any handling, so the item_id event reports the value just entered.
                Long item_id = getLong("item_id");
                if (acol.isExist(col.getServerColumnName())) {
                    handled = true;
                    String colname = col.getColumnName();
                    // The trigger fills item data such as name, unit, quantity and tax code before
                    // the price lookup, which needs unit and quantity.
                    if ("item_id".equalsIgnoreCase(colname)) {
                        BHelp.setLong(getDataSet(), "wh_id", getWhID());
                        triggerItem.triggerItemChanged(this, acol, ds, col, v);
                        setItemPrice();
                        firePropertyChange(colname.toLowerCase(), oldItemID, item_id);
                        firePropertyChange("subtotal", null,
                                getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("lastchange", false, true);
                    } else if ("pid".equalsIgnoreCase(colname)) {
                        // Stores the trimmed code; this write is not handled again because
                        // dataChanged is set, and no event is fired for pid.
                        getDataSet().setString("pid", v.getString().trim());
                    } else if ("unit".equalsIgnoreCase(colname)) {
                        // Unit description and conversion factor come from the Unit registry. The
                        // row is then repriced, optionally checked for promotions, and fully
                        // recalculated.
                        setString("unit_desc", Unit.getInstance().getUnitDesc(getDataSet().getLong("unit")));
                        setBigDecimal("conv", Unit.getInstance().getConv(getDataSet().getLong("unit")));
                        setItemPrice();
                        if (isCheckPromotion()) {
                            checkItemPromotion();
                        }
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(colname.toLowerCase(), oldUnit, v.getLong());
                        firePropertyChange("lastchange", false, true);
                    } else if ("qty".equalsIgnoreCase(colname)) {
                        if (isCheckPromotion()) {
                            checkItemPromotion();
                        }

                        // With quantity-based pricing the list price must be refreshed when qty changes.
                        String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
                        // The check ignores case, so "qty" also reprices; with the default
                        // "PRICE", a quantity change keeps the current list price.
                        if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                            setItemPrice();
                        }

                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(colname.toLowerCase(), oldQty, v.getBigDecimal());
                        firePropertyChange("subtotal", null,
                                getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null,
                                getDataSet().getBigDecimal("basesubtotal"));
                        firePropertyChange("lastchange", false, true);

                    } else if ("listprice".equalsIgnoreCase(colname)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(colname.toLowerCase(), oldListprice, v.getBigDecimal());
                        firePropertyChange("subtotal", null,
                                getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null,
                                getDataSet().getBigDecimal("basesubtotal"));
                        firePropertyChange("lastchange", false, true);
                    } else if ("discexp".equalsIgnoreCase(colname)) {
                        calcItemDisc();
                        calcItemBaseprice();
                        calcItemTax();
                        calcItemSubtotal();
                        firePropertyChange(colname.toLowerCase(), oldDiscExp, v.getString());
                        firePropertyChange("subtotal", null,
                                getDataSet().getBigDecimal("subtotal"));
                        firePropertyChange("basesubtotal", null,
                                getDataSet().getBigDecimal("basesubtotal"));
                        firePropertyChange("lastchange", false, true);
                    } else if ("tax_code".equalsIgnoreCase(colname)) {
                        // Only the tax is recomputed; the subtotal and its events follow only when
                        // prices include tax.
                        calcItemTax();
                        firePropertyChange(colname.toLowerCase(), oldTaxid, v.getString());
                        if (isTaxInc()) {
                            calcItemSubtotal();
                            firePropertyChange("subtotal", null,
                                    getDataSet().getBigDecimal("subtotal"));
                            firePropertyChange("basesubtotal", null,
                                    getDataSet().getBigDecimal("basesubtotal"));
                            firePropertyChange("lastchange", false, true);
                        }
                    } else if ("taxamt".equalsIgnoreCase(colname)) {
                        // The events carry totals as per-unit amount times qty. Example: an old
                        // taxamt of 1.5 with qty 4 gives an old value of 6. For the base columns,
                        // the new side is read as stored.
                        firePropertyChange(colname.toLowerCase(), oldTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("taxamt").multiply(getDataSet().getBigDecimal("qty")));
                        firePropertyChange("basefistotaltaxamt",
                                oldBaseFTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("basefistotaltaxamt"));
                        firePropertyChange("basetotaltaxamt",
                                oldBaseTaxamt.multiply(getDataSet().getBigDecimal("qty")),
                                getDataSet().getBigDecimal("basetotaltaxamt"));
                    } else if ("subtotal".equalsIgnoreCase(colname)) {
                        // Old values are the snapshots from handleValidate; the new subtotal and
                        // basesubtotal are read from the row.
                        firePropertyChange(colname.toLowerCase(), oldSubtotal,
                                getDataSet().getBigDecimal(colname));
                        firePropertyChange("basesubtotal",
                                oldBaseSubtotal, getDataSet().getBigDecimal("basesubtotal"));
                        firePropertyChange("lastchange", false, true);
                    } else {
                        handled = false;
                    }
                }
            } finally {
                dataChanged = false;
            }
        }


        return handled;
    }

    public void setCloneDataSet(DataSetView clone) {
        dataClone = clone;
    }

    public void setNextFocusComponent(Component comp) {
        nextfocuscomponent = comp;
    }

    /**
     * Despite working from one row's edit, this reprices every row through recalcListPrice.
     */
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

    @Override
    public void calcItemTax() {

        // Without a rate getter, both rates passed here are 1, as in the subtotal and
        // handleValidate.
        tc.calcDetailTax(getDataSet(), isTaxInc(),
                rateGetter != null ? rateGetter.getFisRate() : BigDecimal.ONE,
                rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE);
    }

    @Override
    public void calcItemSubtotal() {

        // The subtotal uses only the exchange rate, defaulting to one without a rate getter.
        tc.calcDetailSubtotal(getDataSet(),
                rateGetter != null ? rateGetter.getExcRate() : BigDecimal.ONE);
    }

    @Override
    public void setItemPrice() {
        // A price lookup needs a business partner, so a missing one stops here before the row is
        // touched.
        if (getBPID() == null) {
            throw new IllegalStateException("Kode Member null. Silakan keluar dari menu POS dan masuk kembali");
        }

        Long crcid = null;

        if (crcChangeAdapter != null) {
            crcid = crcChangeAdapter.getNewCrc();
        }
        iPriceList = IPriceListFactory.getInstance().getIPriceList();

        Price price = iPriceList.getPrice(crcid, getDataSet().getLong("item_id"),
                getDataSet().getLong("unit"), getBPID(),
                getChannelID(), getDataSet().getBigDecimal("qty"));
        // With LAST_DISCEXP on, the price's own expression is replaced by the last validated
        // discexp, which may be null. In both branches a null price leaves the row as it is.
        // Recalculation runs only when the price has a discount expression, while listprice and
        // taxableamt take the list price either way.
        if (regRememberDiscExp && price != null) {
            getDataSet().setBigDecimal("listprice", price.getListPrice());
            if (price.getDiscExp() != null) {
                // Keep the discount expression last entered by the user.
                getDataSet().setString("discexp", rememberDiscExp);
                calcItemDisc();
                calcItemBaseprice();
                calcItemTax();
                calcItemSubtotal();
            }
            getDataSet().setBigDecimal("taxableamt", price.getListPrice());
        } else if (price != null) {
            getDataSet().setBigDecimal("listprice", price.getListPrice());
            if (price.getDiscExp() != null) {
                getDataSet().setString("discexp", price.getDiscExp());
                calcItemDisc();
                calcItemBaseprice();
                calcItemTax();
                calcItemSubtotal();
            }
            getDataSet().setBigDecimal("taxableamt", price.getListPrice());
        }

    }

    /**
     * Handles a newly entered item in three cases. An item that is not for sale is cleared from
     * the row, with an error shown when an exception handler is set. An inactive item is also
     * cleared. Any other valid item fills code, name, brand, group, unit, quantity and tax code.
     * In every case the reset columns are nulled and the one-shot overrides are cleared.
     */
    @Override
    public void triggerItemChanged() {
        BigDecimal qty = BigDecimal.ONE;
        Long itemid = getLong("item_id");
        String exception = "Item tidak untuk dijual!";
        ItemList itemList = ItemList.getInstance();

        // A null or zero item_id skips this branch and reaches the validity check below.
        if ((!BHelp.isNullOrZero(itemid) && (!itemList.isSale(itemid)))) {
            if (getBDBExceptionHandler() != null) {
                if (!itemList.isItemValid(itemid)) {
                    exception = "Item tidak ditemukan!";
                }
                if (nextfocuscomponent != null) {
                    BDBExceptionHandler.handleException(dataset, nextfocuscomponent, new Exception(exception));
                } else {
                    new DlgError(exception);
                }
            }
            // Clearing item_id leaves the row without an item, so the bulk recalculations skip it
            // later.
            getDataSet().setAssignedNull("item_id");
        } else if (ItemList.getInstance().isItemValid(itemid)) {
            if (!itemList.isActive(itemid)) {
                exception = "Item tidak aktif!";
                if (getBDBExceptionHandler() != null) {
                    if ("Item tidak aktif!".equalsIgnoreCase(exception)) {
                        new DlgError(exception);
                    } else if (nextfocuscomponent != null) {
                        BDBExceptionHandler.handleException(dataset, nextfocuscomponent, new Exception(
                                LocaleInstance.getInstance().getMessageBL(null, exception)));
                    } else {
                        BDBExceptionHandler.handleException(dataset, null, new Exception(
                                LocaleInstance.getInstance().getMessageBL(null, exception)));
                    }
                }
                getDataSet().setAssignedNull("item_id");
            } else {
                // The name gets "-" plus dnote appended when the DgItem lookup for this item_id
                // yields a non-empty id; otherwise the plain item name is used.
                String itemname = BHelp.isNullOrZero(DgItem.getInstance().findLong("item_id", getLong("item_id"), "item_id"))
                        ? itemList.getItemName(itemid) : itemList.getItemName(itemid) + "-" + getString("dnote");

                setString("item_code", itemList.getCode(itemid));
                setString("itemname", itemname);
                BHelp.setLong(getDataSet(), "brand_id", itemList.getBrand(itemid));
                BHelp.setLong(getDataSet(), "itemgrp1_id", itemList.getItGrp(itemid));
                // An override from setDataOnTriggerItemChange replaces the item's sale unit; the
                // conversion and description below follow whichever unit was set.
                if (BHelp.isNullOrZero(unit_On_TriggerItemChange)) {
                    BHelp.setLong(getDataSet(), "unit", itemList.getSaleUnit(itemid));
                } else {
                    BHelp.setLong(getDataSet(), "unit", unit_On_TriggerItemChange);
                }
                setString("unit_desc", Unit.getInstance().getUnitDesc(getDataSet().getLong("unit")));
                setBigDecimal("conv", Unit.getInstance().getConv(getDataSet().getLong("unit")));
                // Without an override the quantity starts at one.
                if (qty_On_TriggerItemChange == null) {
                    setBigDecimal("qty", qty);
                } else {
                    setBigDecimal("qty", qty_On_TriggerItemChange);
                }
                setBoolean("isautogen", false);
                setItemTaxID(isTaxed());
            }
        }
        if (null != getResetColumn()) {
            for (String string : getResetColumn()) {
                dataset.setAssignedNull(string);
            }
        }

        // Overrides are cleared on every path, so they affect only a single item change.
        resetDataOnTriggerItemChange();
    }

    /**
     * Set just before an item is entered so that triggerItemChanged uses this unit and quantity
     * once instead of the defaults.
     */
    public void setDataOnTriggerItemChange(Long unit_On_TriggerItemChange, BigDecimal qty_On_TriggerItemChange) {
        this.unit_On_TriggerItemChange = unit_On_TriggerItemChange;
        this.qty_On_TriggerItemChange = qty_On_TriggerItemChange;
    }

    public void resetDataOnTriggerItemChange() {
        this.unit_On_TriggerItemChange = null;
        this.qty_On_TriggerItemChange = null;
    }

    /**
     * The tax code comes from the item list's sale tax code for the row's item, or null for
     * untaxed transactions.
     */
    @Override
    public void setItemTaxID(boolean taxed) {
        if (taxed) {
            setString("tax_code",
                    ItemList.getInstance().getSaleTaxCode(dataset.getLong("item_id")));
        } else {
            setString("tax_code",
                    null);
        }
    }

    @Override
    public void setBPID(Long BP_ID) {
        bp_id = BP_ID;
    }

    @Override
    public Long getBPID() {
        return bp_id;
    }

    @Override
    public void setChannelID(Long channel_id) {
        this.channel_id = channel_id;
    }

    @Override
    public Long getChannelID() {
        return channel_id;
    }

    @Override
    public void setTaxInc(boolean taxInclude) {
        this.taxInc = taxInclude;
    }

    @Override
    public boolean isTaxInc() {
        return taxInc;
    }

    @Override
    public void setTaxed(boolean taxed) {
        this.taxed = taxed;
    }

    @Override
    public boolean isTaxed() {
        return taxed;
    }

    @Override
    public void setSaving(boolean saving) {
        this.saving = saving;
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    /**
     * Always throws, for both the setter and the getter of the last partner.
     */
    @Override
    public void setLastBP(Long bp_id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Long getLastBP() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSourcePrice(String src) {
        sourcePrice = src;
    }

    @Override
    public String getSourcePrice() {
        return sourcePrice;
    }

    /**
     * Each resource getter returns null for any key.
     */
    public String getResourcesUI(String string) {
        return null;
    }

    public String getResourcesBL(String string) {
        return null;
    }

    public String getResourcesLib(String string) {
        return null;
    }

    /**
     * The logger is static, so setLogger on any instance replaces it for all instances.
     */
    public static Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger aLogger) {
        logger = aLogger;
    }

    /**
     * @return the handler
     */
    public BDBExceptionHandler getBDBExceptionHandler() {
        return handler;
    }

    /**
     * @param handler the handler to set
     */
    public void setBDBExceptionHandler(BDBExceptionHandler handler) {
        this.handler = handler;
    }

    /**
     * @return the findCols
     */
    public String[] getFindCols() {
        return findCols;
    }

    /**
     * @param findCols the findCols to set
     */
    public void setFindCols(String[] findCols) {
        this.findCols = findCols;
    }

    public boolean isChangeGranted() {
        return changeGranted;
    }

    public void setChangeGranted(boolean tobe) {
        changeGranted = tobe;
    }

    public CurrencyRateGetter getRateGetter() {
        return rateGetter;
    }

    public void setRateGetter(CurrencyRateGetter cc) {
        rateGetter = cc;
    }

    public void setCrcListener(CrcChangeAdapter crc) {
        crcChangeAdapter = crc;
    }

    public CrcChangeAdapter getCrcChangeAdapter() {
        return crcChangeAdapter;
    }

    /**
     * @return the checkPromotion
     */
    public boolean isCheckPromotion() {
        return checkPromotion;
    }

    /**
     * @param checkPromotion the checkPromotion to set
     */
    public void setCheckPromotion(boolean checkPromotion) {
        this.checkPromotion = checkPromotion;
    }

    public String[] getResetColumn() {
        return resetColumn;
    }

    public void setResetColumn(String[] resetColumn) {
        this.resetColumn = resetColumn;
    }

    /**
     * Used when no listener is registered; ignores its arguments and runs triggerItemChanged on
     * the outer instance that created it.
     */
    class DefaultTriggerItem implements TriggerSaleItemChangedListener {

        @Override
        public void triggerItemChanged(BTSDetail btsDetail, BArrayString barray, DataSet ds, Column column, Variant value) {
            BTSDetail.this.triggerItemChanged();
        }

    }
}
