/*
 * Contract for anything that reports a number of due days, as a short.
 */
package com.galdenix.beepos.view.component;

public interface TermManager {
	short getDueDays();
}
