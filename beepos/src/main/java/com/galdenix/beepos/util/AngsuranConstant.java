/*
 * Two parallel lists of installment provider names and icon file names, eight entries each, so one
 * index picks a provider and its icon. Both are shared, mutable ArrayLists filled once by instance
 * initializer blocks.
 */
package com.galdenix.beepos.util;

import java.util.ArrayList;
import java.util.List;

public interface AngsuranConstant {

    List<String> listPenyediaAngsuran = new ArrayList<String>() {
        {
            add("Adira Lain-Lain");
            add("Bussan Auto Finance");
            add("Columbia");
            add("Mega Auto Finance");
            add("Mega Central Finance");
            add("Woka Finance");
            add("WOM Finance");
            add("Bima Finance");
        }
    };
    List<String> listIconAngsuran = new ArrayList<String>() {
        {
            add("Operator Telkomsel.png");
            add("Operator Indosat.png");
            add("Operator XL.png");
            add("Operator Three.png");
            add("Operator Smartfren.png");
            add("Operator Axis.png");
            add("Operator Bolt.png");
            add("Operator Bolt.png");
        }
    };

}
