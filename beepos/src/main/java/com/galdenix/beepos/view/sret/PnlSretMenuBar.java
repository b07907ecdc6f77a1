/*
 * Adds nothing to PnlMenuBarDefault; the empty constructor just runs the superclass constructor.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.impl.base.PnlMenuBarDefault;

public class PnlSretMenuBar extends PnlMenuBarDefault{


    public PnlSretMenuBar(){

    }

}
