/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which the registries here do
 * not serve: only the members Dashboardfragment calls.
 */
package com.github.mikephil.charting.components;

/**
 * A part of the chart drawn beside the data. This chart draws neither the description nor the
 * legend, so switching one on or off changes nothing.
 */
public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
