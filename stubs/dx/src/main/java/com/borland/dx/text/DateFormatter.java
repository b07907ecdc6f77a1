// Stand-in for Borland DataExpress / dbSwing (written from the project's callers).
package com.borland.dx.text;

import java.text.SimpleDateFormat;

/** Date format of a column (the default locale pattern). */
public class DateFormatter extends SimpleDateFormat {
}
