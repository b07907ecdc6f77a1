/*
 * Adds nothing to PnlAmountDefault, so it behaves exactly as that base panel.
 */
package com.galdenix.beepos.view.sret;

import com.galdenix.beepos.view.impl.base.PnlAmountDefault;

public class PnlSretAmount extends PnlAmountDefault {

}
