/*
 * Holds two public lists naming the same two game brands, one for vouchers and one for brands; the
 * lists themselves stay modifiable.
 */
package com.galdenix.beepos.util;

import java.util.ArrayList;
import java.util.List;

public class VoucherGameConstant {
    public static final List<String> listVoucherGame = new ArrayList<String>() {{
        add("Megaxus");
        add("Gemscool");
    }};
    
    public static final List<String> listBrandGame = new ArrayList<String>() {{
        add("Megaxus");
        add("Gemscool");
    }};
    
}
