/*
 * Holds string constants in three nested groups: transaction statuses, payment-type codes and
 * transaction-type labels. Nothing here has state or logic.
 */
package com.galdenix.beepos.util;

/**
 * Bag for Midtrans magic strings.
 */
public class MidtransConstant {
    /**
     * The private constructor keeps the outer holder from being instantiated.
     */
    private MidtransConstant(){}
    /**
     * Midtrans transaction status data.
     */
    public static final class Status {
        public static final String PENDING = "pending";
        public static final String SETTLEMENT = "settlement";
        public static final String CAPTURE = "capture";
        public static final String DENY = "deny";
        public static final String CANCEL = "cancel";
        public static final String EXPIRE = "expire";
        public static final String REFUND = "refund";
    }
    
    public static final class PaymentType {
        public static final String QRIS = "qris";
        public static final String GOPAY = "gopay";
        public static final String SHOPEEPAY = "shopeepay";
        /**
         * The values are codes that differ from the constant names: BCA maps to "bca_va" and
         * Mandiri to "echannel", so compare against the value.
         */
        public static final String BANK_TRANSFER_BCA = "bca_va";
        public static final String BANK_TRANSFER_MANDIRI = "echannel";
    }
    
    public static final class TransactionType {
        public static final String SALE = "sale";
        public static final String SO = "so";
    }
}
