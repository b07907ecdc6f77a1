/*
 * Base view that adds resetting the item editor and a boolean focus request.
 */
package com.galdenix.beepos.view;

public interface POSView extends BaseView
{
    void resetItemEditor();
    void askForFocus(boolean focus);
}
