// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.dataset;

import java.text.MessageFormat;

public class Res {

    public static final Res bundle = new Res();

    public String format(int id, String arg) {
        String pattern = id == 27 ? "Cannot move to row {0}." : "DataSet error " + id + ": {0}";
        return MessageFormat.format(pattern, arg);
    }
}
