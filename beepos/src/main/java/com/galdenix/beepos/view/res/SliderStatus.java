/*
 * Contract for components whose slider can be enabled, queried and initialized.
 */
package com.galdenix.beepos.view.res;

public interface SliderStatus {
    void setEnableSlider(Boolean enableSlider);
    Boolean isSliderEnable();
    public void initEnableSlider();
}
