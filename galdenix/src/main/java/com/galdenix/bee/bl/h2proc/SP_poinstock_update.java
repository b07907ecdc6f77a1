/*
 * Adjusts a business partner's point balance in the shared PoinStock dataset by a signed quantity,
 * refusing any change that would leave it below zero.
 */
package com.galdenix.bee.bl.h2proc;

import com.galdenix.bee.bl.poin.PoinStock;
import com.galdenix.lib.data.BDM;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;

public class SP_poinstock_update {

    public SP_poinstock_update() {
    }

    public static void execute(Long poinid, String bpid, BigDecimal totalqty, String pointype) throws Exception {
        updatePoinStock(bpid, totalqty);
    }

    /**
     * Finds the partner's row by bpid. With no row, a negative quantity throws, and a zero or
     * positive one creates an active row with that quantity. With a row and a balance of 30, a
     * quantity of -50 would give -20, so it throws, while -20 leaves 10.
     */
    private static void updatePoinStock(String bpid, BigDecimal qty) throws Exception {
        PoinStock poinStock = PoinStock.getInstance();
        DataSet dsPoinStock = poinStock.getDataSet();

        DataRow lookRow = new DataRow(dsPoinStock, new String[]{"bpid"});
        lookRow.setString("bpid", bpid);
        if (!dsPoinStock.locate(lookRow, Locate.FIRST)) {
            if (qty.compareTo(BigDecimal.ZERO) < 0) {
                throw new Exception("Poin Tidak Mencukupi !");
            }

            dsPoinStock.insertRow(false);
            dsPoinStock.setString("bpid", bpid);
            dsPoinStock.setBoolean("active", true);
            dsPoinStock.setBigDecimal("qty", qty);
        } else {
            if ((dsPoinStock.getBigDecimal("qty").add(qty)).compareTo(BigDecimal.ZERO) < 0) {
                throw new Exception("Sisa saldo poin kurang dari penggunaan");
            }
            dsPoinStock.setBigDecimal("qty", dsPoinStock.getBigDecimal("qty").add(qty));
        }
        BDM.getDefault().addTransaction(dsPoinStock);
    }

}
