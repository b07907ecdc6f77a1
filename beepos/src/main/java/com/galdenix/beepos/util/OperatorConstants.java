package com.galdenix.beepos.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface OperatorConstants {

    // Define prefixes for different Indonesian mobile operators
    List<Integer> tsel = Arrays.asList(811, 812, 813, 821, 822, 823, 852, 853, 851);  // Telkomsel Prefixes
    /**
     * listOperator, listPrefix and listIcon are parallel lists. Index i in each refers to the same
     * operator, so a new operator must be added at the same position in all three.
     */
    List<Integer> isat = Arrays.asList(814, 815, 816, 855, 856, 857, 858);            // Indosat Prefixes
    List<Integer> xl = Arrays.asList(817, 818, 819, 859, 877, 878);                   // XL Prefixes
    List<Integer> three = Arrays.asList(895, 896, 897, 898, 899);                      // Three (3) Prefixes
    List<Integer> smart = Arrays.asList(881, 882, 883, 884, 885, 886, 887, 888, 889); // Smartfren Prefixes
    List<Integer> axis = Arrays.asList(838, 831, 832, 833);  // Axis Prefixes
    List<Integer> bolt = Arrays.asList(998, 999);            // Bolt Prefixes

    // List of operator names corresponding to the prefixes above
    List<String> listOperator = new ArrayList<String>() {{
        // Double-brace initialization builds an anonymous ArrayList subclass. These shared
        // constants stay mutable, so any change is seen by every user.
        add("DG-TSEL");   // Telkomsel
        add("DG-ISAT");   // Indosat
        add("DG-XL");     // XL
        add("DG-THREE");  // Three (3)
        add("DG-SMART");  // Smartfren
        add("DG-AXIS");   // Axis
        add("DG-BOLT");   // Bolt
    }};

    // List of prefixes for the above operators
    List<List<Integer>> listPrefix = new ArrayList<List<Integer>>() {{
        add(tsel);        // Prefixes for Telkomsel
        add(isat);        // Prefixes for Indosat
        add(xl);          // Prefixes for XL
        add(three);       // Prefixes for Three
        add(smart);       // Prefixes for Smartfren
        add(axis);        // Prefixes for Axis
        add(bolt);        // Prefixes for Bolt
    }};

    // List of icon file names corresponding to the operators above
    List<String> listIcon = new ArrayList<String>() {{
        add("Operator Telkomsel.png");  // Icon for Telkomsel
        add("Operator Indosat.png");    // Icon for Indosat
        add("Operator XL.png");         // Icon for XL
        add("Operator Three.png");      // Icon for Three
        add("Operator Smartfren.png");  // Icon for Smartfren
        add("Operator Axis.png");       // Icon for Axis
        add("Operator Bolt.png");       // Icon for Bolt
    }};

}
