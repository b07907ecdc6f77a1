// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface Locate {
    int NEXT = 2;
    int PRIOR = 4;
    int CASE_INSENSITIVE = 8;
    int PARTIAL = 16;
    int FIRST = 32;
    int LAST = 64;
    int FAST = 128;
}
