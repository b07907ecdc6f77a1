/*
 * Gathers an item-create request for Jackson. The three unit names and the Item sit at the top
 * level, and callers fill the unit, barcode, price and tax lists through getters that return the
 * live lists. NON_NULL on the class, on Item and on Price leaves unset keys out of the JSON, so
 * only what a caller set is sent. Unit, Barcode and Tax are fixed rows built in a single
 * constructor call.
 */
package com.galdenix.cloud.syncengine.client.model.registration;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** JSON body of item/create: the item with its units, barcodes, prices and taxes. */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ItemCreatePost {

    @JsonProperty("purc_unit")
    public String purcUnit;
    @JsonProperty("sale_unit")
    public String saleUnit;
    @JsonProperty("stock_unit")
    public String stockUnit;
    /**
     * Final and created here, so item and all lists are never null; callers change their contents
     * rather than replace them.
     */
    @JsonProperty("item")
    public final Item item = new Item();
    @JsonProperty("units")
    public final List<Unit> unitList = new ArrayList<>();
    @JsonProperty("barcodes")
    public final List<Barcode> barcodeList = new ArrayList<>();
    @JsonProperty("prices")
    public final List<Price> priceList = new ArrayList<>();
    @JsonProperty("purchase_taxes")
    public final List<Tax> purchaseTaxList = new ArrayList<>();
    @JsonProperty("sale_taxes")
    public final List<Tax> saleTaxList = new ArrayList<>();

    public void setPurcUnit(String purcUnit) {
        this.purcUnit = purcUnit;
    }

    public void setSaleUnit(String saleUnit) {
        this.saleUnit = saleUnit;
    }

    public void setStockUnit(String stockUnit) {
        this.stockUnit = stockUnit;
    }

    public Item getItem() {
        return item;
    }

    /**
     * Returns the list itself, not a copy: adding to it adds rows to the body.
     */
    public List<Unit> getUnitList() {
        return unitList;
    }

    public List<Barcode> getBarcodeList() {
        return barcodeList;
    }

    public List<Price> getPriceList() {
        return priceList;
    }

    public List<Tax> getPurchaseTaxList() {
        return purchaseTaxList;
    }

    public List<Tax> getSaleTaxList() {
        return saleTaxList;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Item {
        public String code;
        public String name;
        @JsonProperty("itemtype_code")
        public String itemTypeCode;
        @JsonProperty("itemgrp1_id")
        public Long itemGroupId;
        @JsonProperty("brand_id")
        public Long brandId;
        @JsonProperty("unitdesc")
        public String unitDesc;
        /**
         * Boxed so NON_NULL can leave the key out while unset, but setUsePid takes a primitive, so
         * once it is called the key is always written, even as false.
         */
        @JsonProperty("usepid")
        public Boolean usePid;
        @JsonProperty("acccost")
        public Long accCost;
        @JsonProperty("accinv")
        public Long accInv;
        @JsonProperty("accsale")
        public Long accSale;
        @JsonProperty("accsret")
        public Long accSret;
        /**
         * Same rule as usePid: omitted until setStock or setPurchasable runs, and written as true
         * or false from then on.
         */
        @JsonProperty("isstock")
        public Boolean stock;
        @JsonProperty("ispurc")
        public Boolean purchasable;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setItemTypeCode(String itemTypeCode) {
            this.itemTypeCode = itemTypeCode;
        }

        public void setItemGroupId(Long itemGroupId) {
            this.itemGroupId = itemGroupId;
        }

        public void setBrandId(Long brandId) {
            this.brandId = brandId;
        }

        public void setUnitDesc(String unitDesc) {
            this.unitDesc = unitDesc;
        }

        public void setUsePid(boolean usePid) {
            this.usePid = usePid;
        }

        public void setAccCost(Long accCost) {
            this.accCost = accCost;
        }

        public void setAccInv(Long accInv) {
            this.accInv = accInv;
        }

        public void setAccSale(Long accSale) {
            this.accSale = accSale;
        }

        public void setAccSret(Long accSret) {
            this.accSret = accSret;
        }

        public void setStock(boolean stock) {
            this.stock = stock;
        }

        public void setPurchasable(boolean purchasable) {
            this.purchasable = purchasable;
        }
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Price {
        /**
         * Integer, unlike the Long ids elsewhere; both are written as JSON numbers.
         */
        @JsonProperty("crc_id")
        public Integer currencyId;
        @JsonProperty("pricelvl_id")
        public Long priceLevelId;
        /**
         * BigDecimal keeps each price as an exact decimal, for example 12500.50, and Jackson
         * writes it as a JSON number.
         */
        public BigDecimal price1;
        public BigDecimal price2;
        public BigDecimal price3;

        public void setCurrencyId(Integer currencyId) {
            this.currencyId = currencyId;
        }

        public void setPriceLevelId(Long priceLevelId) {
            this.priceLevelId = priceLevelId;
        }

        public void setPrice1(BigDecimal price1) {
            this.price1 = price1;
        }

        public void setPrice2(BigDecimal price2) {
            this.price2 = price2;
        }

        public void setPrice3(BigDecimal price3) {
            this.price3 = price3;
        }
    }

    /**
     * Unlike Item and Price, Unit carries no NON_NULL, so a null name or conversion follows the
     * mapper's default inclusion.
     */
    public static class Unit {
        /**
         * Public final fields without getters are still written, since Jackson picks up public
         * fields.
         */
        public final int sn;
        public final String name;
        /**
         * BigDecimal, so conversion factors such as 0.5 or 12 stay exact.
         */
        public final BigDecimal conversion;

        public Unit(int sn, String name, BigDecimal conversion) {
            this.sn = sn;
            this.name = name;
            this.conversion = conversion;
        }
    }

    public static class Barcode {
        public final int sn;
        public final String code;

        public Barcode(int sn, String code) {
            this.sn = sn;
            this.code = code;
        }
    }

    /**
     * One class serves both purchase and sale taxes; the list a row is added to decides whether it
     * goes under purchase_taxes or sale_taxes.
     */
    public static class Tax {
        public final int sn;
        @JsonProperty("tax_code")
        public final String taxCode;
        @JsonProperty("calc_method")
        public final String calcMethod;

        /**
         * All three values are fixed at construction; to change a tax, replace its row in the
         * list.
         */
        public Tax(int sn, String taxCode, String calcMethod) {
            this.sn = sn;
            this.taxCode = taxCode;
            this.calcMethod = calcMethod;
        }
    }
}
