/*
 * Derives the default branch, cashier position and customer ids from system properties, branch
 * metadata and the registry, and formats a business partner's mobile number with dashes.
 */
package com.galdenix.bee.bl;

import com.galdenix.beepos.bl.Reg;

/**
 * Getter untuk menentukan default cabang, cust dan lain-lain.
 *
 */
public class BLHelper {

  public static String getDefaultBranch() {
    // branch.id must hold a number; Long.valueOf throws NumberFormatException when the property is
    // missing or not numeric.
    return Branch.getInstance().getBranchId(Long.valueOf(System.getProperty("branch.id")));
  }

  public static String getDefaultPos() {
    return Pos.getInstance().getPosId(Long.valueOf(System.getProperty("cashier.id")));
  }

  public static String getDefaultCust() {
    // A non-empty customer id on the branch metadata takes precedence; otherwise the registry
    // value CUST_DEFAULT is used, and either one is resolved to a BP id.
    String branchDefaultCust = Branch_meta.getInstance().getCustID(System.getProperty("branch.id"));
    String defaultCustomer;
    if (branchDefaultCust != null && branchDefaultCust.length() > 0) {
      defaultCustomer = BP.getInstance().getBPId(Long.valueOf(branchDefaultCust));
    } else {
      defaultCustomer = BP.getInstance().getBPId(Reg.getInstance().getValueLong("CUST_DEFAULT"));
    }
    return defaultCustomer;
  }

  public static String getFormatPhone(String bpid) {

    String mobile = BPContact.getInstance().getMobilebyBP(bpid);
    if (mobile != null && mobile.length() > 0) {
      String mobile2 = "";
      int mobileSize = mobile.length();
      // Twelve characters get a dash every three, so 081234567890 becomes 081-234-567-890.
      if (mobileSize == 12) {
        for (int i = 0; i < mobileSize; i++) {
          if (i != 0 && i != mobileSize - 1 && i % 3 == 0) {
            mobile2 += "-";
          }
          mobile2 += mobile.charAt(i);
        }
      } else if (mobile.contains("+62") && mobileSize == 14) {
        for (int i = 0; i < mobileSize; i++) {
          if (i == 5 || i == 8 || i == 11) {
            mobile2 += "-";
          }
          mobile2 += mobile.charAt(i);
        }
      }
      mobile = mobile2;
    }
    return mobile;
  }

  public static String addCodeMassage(String correctMsg, String code) {
    return correctMsg + "\n";
  }
}
