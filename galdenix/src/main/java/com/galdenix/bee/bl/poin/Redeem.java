/*
 * Wraps the redeem table as one shared in-memory dataset and answers lookups by id. The redeem
 * table holds redemption rules keyed by id. getInstance builds and loads the single instance, and
 * the getters then read one column of the row with the given id. getAmount_DISCINV turns a point
 * balance into a discount from the row's amount and qtypoin. getPoin_DISCINV turns a discount back
 * into points, so it relies on getAmount_DISCINV returning text that new BigDecimal can parse.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.abstraction.FindIdAble;
import com.galdenix.bee.bl.abstraction.Locatable;
import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.beepos.bl.Reg;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.data.BTable;
import com.galdenix.lib.data.Column;
import com.galdenix.lib.data.provider.BTableProvider;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class ini digunakan untuk menghandle table Redeem
 *
 *
 */
public class Redeem extends BTable implements ResourceGetter, FindIdAble, Locatable {

    /**
     * Shared instance, created by the first getInstance call and then kept.
     */
    private static Redeem singleton;
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(Redeem.class);

    public Redeem() {
        super(BDM.getDefault(), "redeem", "id", "");
        initTable();
    }

    private void initTable() {
        Column[] cols = new Column[]{
            new Column("id", "id", Variant.LONG),
            new Column("code", "code", Variant.STRING),
            new Column("name", "name", Variant.STRING),
            new Column("redeemtype_code", "redeemtype_code", Variant.STRING),
            new Column("amount", "amount", Variant.BIGDECIMAL),
            new Column("qtypoin", "qtypoin", Variant.BIGDECIMAL),
            new Column("isbranch", "isbranch", Variant.BOOLEAN),
            new Column("isbpgrp1", "isbpgrp1", Variant.BOOLEAN),
            new Column("isperiode", "isperiode", Variant.BOOLEAN),
            new Column("active", "active", Variant.BOOLEAN),
            new Column("isvoid", "isvoid", Variant.BOOLEAN),
            new Column("startdate", "startdate", Variant.TIMESTAMP),
            new Column("enddate", "enddate", Variant.TIMESTAMP),
            new Column("acc_sout", "acc_sout", Variant.LONG),
            new Column("created_at", getResourcesBL("col.created_at"), Variant.TIMESTAMP),
            new Column("created_by", getResourcesBL("col.created_by"), Variant.LONG),
            new Column("updated_at", getResourcesBL("col.updated_at"), Variant.TIMESTAMP),
            new Column("updated_by", getResourcesBL("col.updated_by"), Variant.LONG)};
        cols = addAdditionalColumn(cols);

        createDataSet(cols);

        dataset.open();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. If Load throws, the
     * error is only logged. The instance is still cached and returned, so later calls never retry
     * the load.
     */
    public static synchronized Redeem getInstance() {
        if (singleton == null) {
            singleton = BTableProvider.createTable(Redeem.class);
            try {
                singleton.Load();
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }
        return singleton;
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(Redeem.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(Redeem.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(Redeem.class, key);
    }

    public String getName(Long id) {
        return find("id", id, "name");
    }

    public Long getAccSout(Long id) {
        return findLong("id", id, "acc_sout");
    }

    public String getRedeemType(Long id) {
        return find("id", id, "redeemtype_code");
    }

    /**
     * Returns the discount that poinBp points are worth for this redeem, or null when no row has
     * this id. It computes amount × poinBp ÷ qtypoin, rounded toward positive infinity to the
     * scale given by the ROUND register value. Example: amount 10000, qtypoin 100, poinBp 250 and
     * ROUND 2 give 25000.00.
     */
    public String getAmount_DISCINV(Long id, BigDecimal poinBp) {

        BigDecimal amount = new BigDecimal(0);
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            amount = resultRow.getBigDecimal("amount");

            BigDecimal poinRedeem = this.getPoin(id);
            BigDecimal discFix = poinBp.multiply(amount).divide(poinRedeem, Reg.getInstance().getValueInt("ROUND"), BigDecimal.ROUND_CEILING);

            // The pattern has no grouping and keeps at most four fraction digits, dropping
            // trailing zeros, so 25000.00 becomes "25000" and 12.5000 becomes "12.5".
            DecimalFormat fDecimal = new DecimalFormat("###0.####");
            String string = fDecimal.format(discFix);
            String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
            // When the app's decimal separator is a comma, commas are replaced with periods. This
            // keeps the returned text in the form new BigDecimal parses, which getPoin_DISCINV
            // needs.
            if (decimalSeparator.equals(",")) {
                string = string.replaceAll(",", ".");
            }
            return string;
        }
        return null;
    }

    /**
     * Returns qtypoin of the row with this id, or null if there is none. getAmount_DISCINV uses it
     * as the divisor.
     */
    public BigDecimal getPoin(Long id) {
        DataRow lookupRow = new DataRow(dataset, new String[]{"id"});
        DataRow resultRow = new DataRow(dataset);

        BHelp.setLong2(lookupRow, "id", id);

        if (dataset.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("qtypoin");
        }
        return null;
    }

    /**
     * Converts a discount back into points as diskon × poinBp ÷ (the discount poinBp buys),
     * rounded up to a whole number. Example: 250 points buy 25000, so diskon "5000" gives 5000 ×
     * 250 ÷ 25000 = 50. diskon must be plain numeric text that new BigDecimal accepts.
     */
    public BigDecimal getPoin_DISCINV(Long id, BigDecimal poinBp, String diskon) {
        BigDecimal diskonNum = new BigDecimal(diskon);
        BigDecimal totalNum = new BigDecimal(getAmount_DISCINV(id, poinBp));
        // A zero total would make the division throw, so zero points are returned instead.
        if (totalNum.compareTo(BigDecimal.ZERO) != 0) {
            return diskonNum.multiply(poinBp).divide(totalNum, 0, BigDecimal.ROUND_CEILING);
        }
        return BigDecimal.ZERO;
    }
}
