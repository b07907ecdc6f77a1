package com.galdenix.beepos.bl.util;

import java.util.List;

/**
 * Branch-restriction check for a PmtD card rule, mirrors the pattern
 * {@code id_branch_m IS NULL OR id_branch_m IN (user branches)}.
 */
public final class PmtdBranchAccess {
    
    private PmtdBranchAccess() {
    }
    
    /**
     * @param restrictedBranchIds id_branch_m values set on the rule; null/empty = all branches
     * @param branchId            branch booking the sale; null = not allowed when the rule is restricted
     * @return true if PmtD is allowed at this branch
     */
    public static boolean isAllowed(List<Long> restrictedBranchIds, Long branchId) {
        // A null or empty list means the rule is unrestricted, even when branchId is null.
        if (restrictedBranchIds == null || restrictedBranchIds.isEmpty()) {
            return true;
        }
        // contains compares with Long.equals, so branch ids match by value.
        return branchId != null && restrictedBranchIds.contains(branchId);
    }
}
