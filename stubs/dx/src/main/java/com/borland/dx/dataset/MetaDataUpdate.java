// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

public interface MetaDataUpdate {
    int NONE = 0;
}
