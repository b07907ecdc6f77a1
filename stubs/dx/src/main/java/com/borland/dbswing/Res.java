// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dbswing;

public class Res {
    /** Text of the "Sort by" item of a data table's popup menu. */
    public static final String _SortBy = "Sort by";
}
