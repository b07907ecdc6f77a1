package com.galdenix.bee.bl.promo;

import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.Price;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.beepos.bl.list.factory.IPriceList;
import com.galdenix.beepos.bl.list.factory.IPriceListFactory;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PromoCalculator implements PromoConstants, ResourceGetter {

    private void splitItem(
            int bookmark, BigDecimal qty, Long promo_id) {
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        //clone origin item jadi item baru
        dsDetail.goToRow(bookmark);
        DataRow resultRow = new DataRow(dsDetail);
        // The clone is taken before qty changes, so the new row inherits every original column;
        // the new row's qty, dno, listprice, discexp and isautogen are overwritten further down.
        dsDetail.copyTo(resultRow);
        //cek sebelum setQty
        DataRow drOldValue = new DataRow(dsDetail);
        dsDetail.copyTo(drOldValue);
        BigDecimal qty_old = dsDetail.getBigDecimal("qty");
        dsDetail.setBigDecimal("qty", qty);
        if (!MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                Short dno_first = dsDetail.getShort("dno");
                Long item_id_first = dsDetail.getLong("item_id");
                BigDecimal qty_first = dsDetail.getBigDecimal("qty");
                Long unit_first = dsDetail.getLong("unit");
                BigDecimal listPrice_first = dsDetail.getBigDecimal("listprice");
                boolean isBonus = dsDetail.getBoolean("isbonus");
                boolean isPriceOveride = false;
                DataRow lookupRowSalePromo = new DataRow(dsDetail, new String[]{"saledno", "promo_role"});
                lookupRowSalePromo.setShort("saledno", dno_first);
                lookupRowSalePromo.setString("promo_role", "D");
                // Only the first "D" promo row for this dno is read, so only that promo's override
                // flag counts.
                if (dsSalePromo.locate(lookupRowSalePromo, 32)) {
                    Long promo_id_first = dsSalePromo.getLong("promo_id");
                    isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id_first);
                }
                // qty_first was read after setQty, so this price is looked up for the reduced
                // quantity, not the quantity the row had before the split.
                Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
                        item_id_first, unit_first, dsMaster.getLong("bp_id"),
                        dsMaster.getLong("channel_id"), qty_first);
                BigDecimal listpriceNew = price.getListPrice();
                // Bonus lines and lines whose first "D" promo overrides price keep their
                // listprice. The column is written only when the looked-up price differs.
                if (!isBonus && !isPriceOveride && listPrice_first.compareTo(listpriceNew) != 0) {
                    dsDetail.setBigDecimal("listprice", listpriceNew);
                }
            }
        }
        //cek setelah setQty
        DataRow drNewValue = new DataRow(dsDetail);
        dsDetail.copyTo(drNewValue);
        LogHelper.setLogEditItemMulti(getClass(),
                String.format(getResourcesBL("log.edititem.applypromo.split"), promo_id),
                trxType, drOldValue, drNewValue);
        //cari qty total
        Long item_id = dsDetail.getLong("item_id");
        // The original row keeps qty and the new row takes the remainder, e.g. qty_old 10 and qty
        // 4 leave 4 here and give 6 to the new row. qty must be below qty_old for the new row to
        // get a positive quantity.
        BigDecimal qty_second = qty_old.subtract(qty);
        // The new row is priced at qtyTotal, its own remainder plus the value from
        // getQtyTotalPrice, not at qty_second alone.
        BigDecimal qtyTotal = qty_second.add(getQtyTotalPrice(
                item_id, dsDetail.getLong("unit"), BigDecimal.ZERO));
        Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
                item_id,
                dsDetail.getLong("unit"),
                dsMaster.getLong("bp_id"),
                dsMaster.getLong("channel_id"),
                qtyTotal);
        //add row baru
        Short dno_add = trans.getNextSaledno().shortValue();
        resultRow.setShort("dno", dno_add);
        resultRow.setBigDecimal("qty", qty_second);
        resultRow.setString("discexp", null);
        resultRow.setBigDecimal("listprice", price.getListPrice());
        resultRow.setBoolean("isautogen", false);
        dsDetail.addRow(resultRow);
        LogHelper.setLogDetailItem(getClass(),
                String.format(getResourcesBL("log.additem.applypromo.split"), promo_id),
                trxType, resultRow);
        // Return to the original row so the dno and qty passed on come from it, not from the row
        // just added.
        dsDetail.goToRow(bookmark);
        splitSalePromo(dsDetail.getShort("dno"),
                dsDetail.getBigDecimal("qty"), dno_add);
    }

    /**
     * Caps each promo row of saledno_src at qty_src and moves the excess to a copy pointing at
     * saledno_add. For example, promo_qty 10 and qty_src 4 leave 4 here and create a row with 6.
     * Rows at or below qty_src are left alone.
     */
    private void splitSalePromo(Short saledno_src, BigDecimal qty_src, Short saledno_add) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        lookupRow.setShort("saledno", saledno_src);
        if (dsSalePromo.locate(lookupRow, 32)) {
            BigDecimal promo_qty_old = dsSalePromo.getBigDecimal("promo_qty");
            if (promo_qty_old.compareTo(qty_src) > 0) {
                dsSalePromo.setBigDecimal("promo_qty", qty_src);
                int bookmark = dsSalePromo.getRow();
                DataRow resultRow = new DataRow(dsSalePromo);
                dsSalePromo.copyTo(resultRow);
                resultRow.setShort("saledno", saledno_add);
                resultRow.setBigDecimal("promo_qty", promo_qty_old.subtract(qty_src));
                dsSalePromo.addRow(resultRow);
                // Go back to the edited row so the next search continues from it. The added copy
                // carries saledno_add, so the lookup on saledno_src does not match it.
                dsSalePromo.goToRow(bookmark);
            }
            while (dsSalePromo.locate(lookupRow, 2)) {
                promo_qty_old = dsSalePromo.getBigDecimal("promo_qty");
                if (promo_qty_old.compareTo(qty_src) > 0) {
                    dsSalePromo.setBigDecimal("promo_qty", qty_src);
                    int bookmark = dsSalePromo.getRow();
                    DataRow resultRow = new DataRow(dsSalePromo);
                    dsSalePromo.copyTo(resultRow);
                    resultRow.setShort("saledno", saledno_add);
                    resultRow.setBigDecimal("promo_qty", promo_qty_old.subtract(qty_src));
                    dsSalePromo.addRow(resultRow);
                    dsSalePromo.goToRow(bookmark);
                }
            }
        }
    }

    private boolean isUsePID(Long item_id) {
        ItemList itemList = ItemList.getInstance();
        return itemList.usePID(item_id);
    }

    /**
     * True when the line has a promo row whose promo_id differs from promo_id_exc. With a null
     * promo_id_exc, any promo row counts. A line with no promo rows gives false.
     */
    private boolean isAutogen(Short saledno, Long promo_id_exc) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isAutogen = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            Long promo_id = dsSalePromo.getLong("promo_id");
            if (promo_id_exc == null){
                isAutogen = true;
            }else if (promo_id_exc != null && !Objects.equals(promo_id_exc, promo_id)) {
                isAutogen = true;
            }
            // The search stops at the first row that makes the result true.
            while (isAutogen == false && dsSalePromo.locate(lookupRow, 2)) {
                promo_id = dsSalePromo.getLong("promo_id");
                if (promo_id_exc == null){
                    isAutogen = true;
                }else if (promo_id_exc != null && !Objects.equals(promo_id_exc, promo_id)) {
                    isAutogen = true;
                }
            }
        }
        return isAutogen;
    }

    /**
     * True when the line has a "D" row for this promo.
     */
    private boolean isDeal(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isDeal = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            isDeal = true;
        }
        return isDeal;
    }

    /**
     * True when the line has an "S" row for this promo.
     */
    private boolean isSyarat(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isSyarat = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            isSyarat = true;
        }
        return isSyarat;
    }

    /**
     * Matches on item rather than line, so any line of the item with an "S" row for this promo
     * counts.
     */
    private boolean isSyarat(Long item_id, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", "S");
        lookupRow.setLong("promo_id", promo_id);
        boolean isSyarat = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            isSyarat = true;
        }
        return isSyarat;
    }

    /**
     * Matches on item rather than line, so any line of the item with a "D" row for this promo
     * counts.
     */
    private boolean isDeal(Long item_id, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", "D");
        lookupRow.setLong("promo_id", promo_id);
        boolean isDeal = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            isDeal = true;
        }
        return isDeal;
    }

    public boolean isBonusItem(Long item_id) {
        return isBonusItem(item_id, null);
    }

    /**
     * With a null saledno, any line of the item matches. Only the first "D" row found is checked,
     * and only its promo's deal mode decides the result.
     */
    public boolean isBonusItem(Long item_id, Short saledno) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        java.util.List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_role");
        listLookup.add("item_id");
        if (saledno !=null){
            listLookup.add("saledno");
        }
        String [] arrayOfStr = new String[listLookup.size()]; //buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setString("promo_role", "D");
        lookupRow.setLong("item_id", item_id);
        if (saledno !=null){
            lookupRow.setShort("saledno", saledno);
        }
        DataRow resultRow = new DataRow(dsSalePromo);
        if (dsSalePromo.lookup(lookupRow, resultRow, 32)) {
            Long promoid = resultRow.getLong("promo_id");
            String dealMode = PromoList.getInstance().getDealMode(promoid);
            if (dealMode.equals("BUYXGETY")
                    || dealMode.equals("BUYXGETX")
                    || dealMode.equals("MINTOTALBONUSITEM")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDealPromo(Long item_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_role");
        listLookup.add("item_id");
        String[] arrayOfStr = new String[listLookup.size()];//buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setString("promo_role", "D");
        BHelp.setLong2(lookupRow, "item_id", item_id);
        // The cursor is restored so a caller walking the sale promo rows keeps its position.
        int bookmark = dsSalePromo.getRow();
        boolean val = false;
        if (dsSalePromo.locate(lookupRow, 32)) {
            val = true;
        }
        dsSalePromo.goToRow(bookmark);
        return val;
    }

    /**
     * Reads promo_qty of the first matching "S" row only, and gives zero when the line has none.
     */
    private BigDecimal getQtySyarat(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        BigDecimal promo_qty = BigDecimal.ZERO;
        if (dsSalePromo.locate(lookupRow, 32)) {
            promo_qty = dsSalePromo.getBigDecimal("promo_qty");
        }
        return promo_qty;
    }

    /**
     * Reads promo_qty of the first matching "D" row only, and gives zero when the line has none.
     */
    private BigDecimal getQtyDeal(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        BigDecimal promo_qty = BigDecimal.ZERO;
        if (dsSalePromo.locate(lookupRow, 32)) {
            promo_qty = dsSalePromo.getBigDecimal("promo_qty");
        }
        return promo_qty;
    }

    /**
     * get total promo qty berdasarkan item, promo role dan promo id tertentu
     */
    private BigDecimal getPromoQty(Long item_id, Long promo_id, String promo_role) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", promo_role);
        lookupRow.setLong("promo_id", promo_id);
        BigDecimal promo_qty = BigDecimal.ZERO;
        // Unlike getQtySyarat and getQtyDeal, this adds promo_qty over every matching row, e.g.
        // rows of 2 and 3 give 5.
        if (dsSalePromo.locate(lookupRow, 32)) {
            promo_qty = promo_qty.add(dsSalePromo.getBigDecimal("promo_qty"));
            while (dsSalePromo.locate(lookupRow, 2)) {
                promo_qty = promo_qty.add(dsSalePromo.getBigDecimal("promo_qty"));
            }
        }
        return promo_qty;
    }

    /**
     * @return List<Long> : list promoid yang ada di sale promo
     */
    private java.util.List<Long> getAppliedPromo() {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        java.util.List<Long> listPromo = new ArrayList<>();
        int bookmark = dsSalePromo.getRow();
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            Long promoid = dsSalePromo.getLong("promo_id");
            if (!listPromo.contains(promoid)) {
                listPromo.add(promoid);
            }
        }
        dsSalePromo.goToRow(bookmark);
        return listPromo;
    }

    private boolean compareList(java.util.List<Long> list1, java.util.List<Long> list2) {
        if ((list1 == null || list1.isEmpty()) && (list2 == null || list2.isEmpty())) {
            return true;//kedua kosong
        }
        // Null and empty are treated alike, and order does not matter. Membership is checked from
        // list1 only, so with duplicates [1,1] and [1,2] compare as equal.
        if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty() || list1.size() != list2.size()) {
            return false;// jumlah tdk sama
        }
        for (Long pmtd_id : list1) {
            if (!list2.contains(pmtd_id)) {
                return false;// value tdk sama
            }
        }
        return true;
    }

    /**
     * With a null promo_role, rows of every role for the promo are collected. Rows without saledno
     * go under the null key, which HashMap allows. Roles are appended as found, so a line with two
     * rows of the same role lists it twice.
     */
    private Map<Short, java.util.List<String>> getMapSaledRole(Long promo_id,
            String promo_role) {
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        Map<Short, java.util.List<String>> mapSaleDRole = new HashMap<>();
        java.util.List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_id");
        if (promo_role != null) {
            listLookup.add("promo_role");
        }
        String[] arrayOfStr = new String[listLookup.size()];//buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setLong("promo_id", promo_id);
        if (promo_role != null) {
            lookupRow.setString("promo_role", promo_role);
        }
        if (dsSalePromo.locate(lookupRow, 32)) {
            String promo_role_sp = dsSalePromo.getString("promo_role");
            Short saledno = null;
            if (!dsSalePromo.isNull("saledno")) {
                saledno = dsSalePromo.getShort("saledno");
            }
            if (!mapSaleDRole.containsKey(saledno)) {
                mapSaleDRole.put(saledno, new ArrayList<String>());
            }
            mapSaleDRole.get(saledno).add(promo_role_sp);
            while (dsSalePromo.locate(lookupRow, 2)) {
                promo_role_sp = dsSalePromo.getString("promo_role");
                saledno = null;
                if (!dsSalePromo.isNull("saledno")) {
                    saledno = dsSalePromo.getShort("saledno");
                }
                if (!mapSaleDRole.containsKey(saledno)) {
                    mapSaleDRole.put(saledno, new ArrayList<String>());
                }
                mapSaleDRole.get(saledno).add(promo_role_sp);
            }
        }
        return mapSaleDRole;
    }

    /**
     * Sums "S" promo_qty per item, e.g. two rows for item 5 with 2 and 3 give 5 -> 5. Rows without
     * item_id are summed under the null key.
     */
    private Map<Long, BigDecimal> getMapQtySyaratItem(Long promo_id) {
        Map<Long, BigDecimal> mapQtySyaratItem = new HashMap<>();
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        if (dsSalePromo.locate(lookupRow, 32)) {
            Long item_id = null;
            if (!dsSalePromo.isNull("item_id")) {
                item_id = dsSalePromo.getLong("item_id");
            }
            BigDecimal promo_qty = dsSalePromo.getBigDecimal("promo_qty");
            if (!mapQtySyaratItem.containsKey(item_id)) {
                mapQtySyaratItem.put(item_id, promo_qty);
            } else {
                mapQtySyaratItem.put(item_id, mapQtySyaratItem.get(item_id).add(promo_qty));
            }
            while (dsSalePromo.locate(lookupRow, 2)) {
                item_id = null;
                if (!dsSalePromo.isNull("item_id")) {
                    item_id = dsSalePromo.getLong("item_id");
                }
                promo_qty = dsSalePromo.getBigDecimal("promo_qty");
                if (!mapQtySyaratItem.containsKey(item_id)) {
                    mapQtySyaratItem.put(item_id, promo_qty);
                } else {
                    mapQtySyaratItem.put(item_id, mapQtySyaratItem.get(item_id).add(promo_qty));
                }
            }
        }
        return mapQtySyaratItem;

    }

    /**
     * Same summing as getMapQtySyaratItem, but over "D" rows.
     */
    private Map<Long, BigDecimal> getMapQtyDealItem(Long promo_id) {
        Map<Long, BigDecimal> mapQtyDealItem = new HashMap<>();
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        if (dsSalePromo.locate(lookupRow, 32)) {
            Long item_id = null;
            if (!dsSalePromo.isNull("item_id")) {
                item_id = dsSalePromo.getLong("item_id");
            }
            BigDecimal promo_qty = dsSalePromo.getBigDecimal("promo_qty");
            if (!mapQtyDealItem.containsKey(item_id)) {
                mapQtyDealItem.put(item_id, promo_qty);
            } else {
                mapQtyDealItem.put(item_id, mapQtyDealItem.get(item_id).add(promo_qty));
            }
            while (dsSalePromo.locate(lookupRow, 2)) {
                item_id = null;
                if (!dsSalePromo.isNull("item_id")) {
                    item_id = dsSalePromo.getLong("item_id");
                }
                promo_qty = dsSalePromo.getBigDecimal("promo_qty");
                if (!mapQtyDealItem.containsKey(item_id)) {
                    mapQtyDealItem.put(item_id, promo_qty);
                } else {
                    mapQtyDealItem.put(item_id, mapQtyDealItem.get(item_id).add(promo_qty));
                }
            }
        }
        return mapQtyDealItem;
    }

    /**
     * Prints each item -> qty pair; a null map skips its section.
     */
    private void showDataSyaratReward(Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem,
            String method) {
        System.out.println("========== " + method + " ================");
        if (mapQtySyaratItem != null) {
            System.out.println("==========SYARAT===========");
            Iterator it = mapQtySyaratItem.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, BigDecimal> entry = (Map.Entry) it.next();
                Long item_id = entry.getKey();
                BigDecimal qtySyarat = entry.getValue();
                System.out.println(item_id + "->" + qtySyarat);
            }
        }

        if (mapQtyDealItem != null) {
            System.out.println("==========REWARD===========");
            Iterator it = mapQtyDealItem.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, BigDecimal> entry = (Map.Entry) it.next();
                Long item_id = entry.getKey();
                BigDecimal qtyDeal = entry.getValue();
                System.out.println(item_id + "->" + qtyDeal);
            }
        }
        System.out.println("===========================================");
        System.out.println("");
    }

    /**
     * Prints every row of the detail and sale promo datasets. The detail cursor is restored at the
     * end.
     */
    private void showDataTrans() {
        System.out.println("===========================================");
        System.out.println("==========SALE===========");
        DataSet dsSale = trans.getDataSetMaster();
        System.out.println(dsSale.toString());
        System.out.println("==========SALED===========");
        DataSet dsSaleD = trans.getDataSetDetail();
        int bookmark = dsSaleD.getRow();
        for (int i = 0; i < dsSaleD.getRowCount(); i++) {
            dsSaleD.goToRow(i);
            System.out.println(dsSaleD.toString());
        }
        dsSaleD.goToRow(bookmark);
        System.out.println("==========SALE PROMO===========");
        DataSet dsSalePromo = trans.getDataSetDetail(3);
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            System.out.println(dsSalePromo.toString());
        }
        System.out.println("===========================================");
        System.out.println("");
    }

    /**
     * Static, so every instance shares this value, and the split logs of all instances use
     * whatever was set last.
     */
    private static String trxType;
    private SaleTrans trans;

    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Read once when the object is built; later registry changes are not seen by this instance.
     */
    private Boolean MERGE_QTY = Reg.getInstance().getValueBoolean("MERGE_QTY_POS");
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PromoCalculator.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PromoCalculator.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PromoCalculator.class, key);
    }

    /**
     * Integer division truncates, e.g. 2,345,678,901 ns elapsed gives 2345 ms and prints "2 detik
     * 345 ms".
     */
    private void waktuProcess(String note, long start) {
        // Pengukuran waktu selesai
        long end = System.nanoTime();
        // Menghitung waktu dalam milidetik
        long duration = (end - start) / 1_000_000;
        // Menghitung waktu dalam detik dan milidetik
        long seconds = duration / 1000;
        long milliseconds = duration % 1000;
        System.out.println("Waktu proses: " + note + " ->" + seconds + " detik " + milliseconds + " ms");
    }
}
